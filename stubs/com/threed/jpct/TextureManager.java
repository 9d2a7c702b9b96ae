// Stand-in for jPCT-AE's TextureManager (the engine cannot be had here): the named textures of the
// game, in one instance.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextureManager {

	private final Map<String, Texture> textures = new HashMap<String, Texture>();
	private final List<Texture> textureIds = new ArrayList<Texture>();

	private static TextureManager instance;

	private TextureManager() {
	}

	public static synchronized TextureManager a() {
		if (instance == null) {
			instance = new TextureManager();
		}
		return instance;
	}

	public static TextureManager getInstance() {
		return a();
	}

	/** addTexture */
	public synchronized void a(String name, Texture texture) {
		// jPCT-AE reports an error when a name is added twice; here the new texture quietly takes
		// that name.
		textures.put(name, texture);
		if (!textureIds.contains(texture)) {
			textureIds.add(texture);
		}
	}

	public void addTexture(String name, Texture texture) {
		a(name, texture);
	}

	/** adds a texture the frame buffer renders into */
	public void a(String name, FrameBuffer buffer) {
		a(name, new Texture(buffer.width, buffer.height, RGBColor.b));
	}

	/** replaceTexture */
	public void b(String name, Texture texture) {
		a(name, texture);
	}

	/** removeTexture */
	public synchronized void b(String name) {
		textures.remove(name);
	}

	/** containsTexture */
	public synchronized boolean c(String name) {
		return textures.containsKey(name);
	}

	public boolean containsTexture(String name) {
		return c(name);
	}

	/** getTexture */
	public synchronized Texture e(String name) {
		return textures.get(name);
	}

	public Texture getTexture(String name) {
		return e(name);
	}

	/** the id of a named texture, -1 if there is none */
	public synchronized int getTextureID(String name) {
		Texture texture = textures.get(name);
		return texture == null ? -1 : textureIds.indexOf(texture);
	}

	/** flush: removes every texture */
	public synchronized void c() {
		textures.clear();
		textureIds.clear();
	}

	/** preWarm: uploads every texture (nothing to upload here) */
	public void a(FrameBuffer buffer) {
	}

	public void preWarm(FrameBuffer buffer) {
		a(buffer);
	}

	/** frees a texture's memory on the graphics side (nothing held there here) */
	public void unloadTexture(FrameBuffer buffer, Texture texture) {
	}

	/** bytes the textures take in memory */
	public synchronized int b() {
		int sum = 0;
		for (Texture texture : textures.values()) {
			sum += texture.memory();
		}
		return sum;
	}
}
