/*
 * Draws sky models in their own World, kept apart from the scene's world: each model is added once
 * and given its texture and a SkyBoxCallback render hook, and render reads a value from the
 * current world before drawing skyWorld into the buffer.
 */
package com.telmevex.woo3d.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.log.DebugUtils;

import java.util.ArrayList;

public class SkyBox implements Layer {

	public SkyBox() {
		// a blank sky box
	    skyWorld = new World();
	    skyWorld.a(255, 240, 244);
	}
	
	public SkyBox(ArrayList skyModels, ArrayList skyTextures) {
		// Models and textures pair by index, so the lists must match in size; skyModel ends up as
		// the last model.
		if (skyModels.size() != skyTextures.size()) {
			throw new RuntimeException("Error: SkyBox size of skyModels not corresponding with skyTextures");
		}
		
		skyWorld = new World();
		skyWorld.a(255, 240, 244);

		for (int i = 0; i < skyModels.size(); i++) {
			attachModel((Object3D)skyModels.get(i));
			setTexture((String)skyTextures.get(i));
			skyModel.d(false);
			TextureManager.a().e((String)skyTextures.get(i)).f(true);
		}
	}
	
	@Override
	public void dispose() {
		World.a((Thread)null);
	    skyWorld.a();
	    skyModel = null;
	    skyWorld = null;
	}
	
	protected void attachModel(Object3D model) {
		skyModel = model;
	    // Added only when skyWorld.a returns null for it, so a model already present is not added
	    // again.
	    if (skyWorld.a(skyModel.m()) == null) {
	    	skyModel.a(0);
	    	skyWorld.b(skyModel);
	    }
	    skyModel.a(new SkyBoxCallback(this));
	}

	@Override
	public void render(World current, FrameBuffer buffer) {
		skyWorld.c().a(current.c().g());
		skyWorld.a(buffer);
		skyWorld.b(buffer);
	}
	
	protected void setTexture(String texture) {
		DebugUtils.checkNotNull(skyModel);
		skyModel.b(texture);
	}
	
	protected Object3D  skyModel;
	protected World     skyWorld;
}
