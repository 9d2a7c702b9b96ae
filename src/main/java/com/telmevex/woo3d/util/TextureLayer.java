/*
 * Draws a fixed list of textures into the frame buffer as one layer. The constructor resolves each
 * name through the TextureManager and caches its width and height in two lists kept at the same
 * indexes, which render then reads in list order.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

public class TextureLayer implements Layer {
	
	private ArrayList textures = new ArrayList();
	private ArrayList widths   = new ArrayList();
	private ArrayList heights  = new ArrayList();
	
	public TextureLayer(ArrayList textures) {
		for (int i = 0; i < textures.size(); i++) {
			Texture texture = TextureManager.a().e((String)textures.get(i));
			this.textures.add(texture);
			this.widths.add(Integer.valueOf(texture.a()));
			this.heights.add(Integer.valueOf(texture.b()));
		}
	}
	
	@Override
	public void dispose() {
		// After dispose the lists are null, so calling render again throws NullPointerException.
		textures.clear();
		widths.clear();
		heights.clear();
		textures = null;
		widths   = null;
		heights  = null;
	}

	@Override
	public void render(World current, FrameBuffer buffer) {
		for (int i = 0; i < textures.size(); i++) {
			buffer.a((Texture)textures.get(i), 
						  		   0, 0, 0, 0, 
						  		   ((Integer)widths.get(i)).intValue(), 
						  		   ((Integer)heights.get(i)).intValue(), 
						  		   buffer.d(), buffer.e(), 
						  		   -1, false);
		}
	} 
}
