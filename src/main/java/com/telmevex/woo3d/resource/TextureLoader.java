/*
 * Reads texture images from resource streams and hands each one to the TextureManager object under
 * a key the caller chooses. The other public methods forward cache operations to that same object,
 * which lets this class act as a ResourceCache. loadTexture and loadTextureWithFlag resolve a path
 * with Res.createRequest, decode the stream and store the result. loadTextureFromRes decodes
 * without storing.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.log.Logger;

import java.io.IOException;
import java.io.InputStream;

public class TextureLoader extends ResourceCache {

	public TextureLoader(Context context) {
		super(context);
	}

	private static Texture decodeTexture(InputStream in, boolean alpha) {
		Texture texture = new Texture(in, alpha);
		if (texture.a() != texture.b()) {
			texture.g(false);
		}
		texture.e(GameSettings.wireframe);
		return texture;
	}

	/**
	 * The stream is closed only after decoding returns. A close failure is printed and rethrown
	 * unchecked, so no texture is returned in that case.
	 */
	private Texture readTextureStream(String path, Res.LoadType loadType, boolean alpha) {
		InputStream in = Res.openStream(context, path, loadType);
		Texture texture = decodeTexture(in, alpha);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return texture;
	}

	/**
	 * Reads from pathNoCache, the resolved location, but stores under path, the caller's key, so
	 * the key and the file location can differ.
	 */
	private Texture loadTextureEntry(String path, String pathNoCache, Res.LoadType loadType, boolean alpha) {
		Texture texture = readTextureStream(pathNoCache, loadType, alpha);
		cacheTexture(texture, path);
		return texture;
	}

	/**
	 * Branches on the same TextureManager check that contains uses: it calls b for a key that
	 * passes and a otherwise, and logs which branch ran.
	 */
	private static void cacheTexture(Texture texture, String path) {
		TextureManager textureRegistry = TextureManager.a();
		if (textureRegistry.c(path)) {
			textureRegistry.b(path, texture);
			Logger.info("relpace texture: " + path);
		} else {
			textureRegistry.a(path, texture);
			Logger.info("add new texture: " + path);
		}
	}

	public Texture getTexture(String path) {
		Texture texture = TextureManager.a().e(path);
		return texture;
	}

	public Texture loadTexture(String resKey, String path) {
		return loadTextureWithFlag(resKey, path, false);
	}

	/**
	 * resKey becomes the storage key, while path is only resolved to a location and load type.
	 * alpha is passed through to the Texture constructor.
	 */
	public Texture loadTextureWithFlag(String resKey, String path, boolean alpha) {
		ResourceLocation rl = Res.createRequest(path);
		Texture texture = loadTextureEntry(resKey, rl.path, rl.loadType, alpha);
		return texture;
	}

	/**
	 * The decoded texture is only returned; nothing is stored under any key.
	 */
	public Texture loadTextureFromRes(String path, boolean alpha) {
		ResourceLocation rl = Res.createRequest(path);
		Texture texture = readTextureStream(rl.path, rl.loadType, alpha);
		return texture;
	}

	@Override
	public void clear() {
		TextureManager.a().c();
	}

	public void addFrameBuffer(String key, FrameBuffer frameBuffer) {
		TextureManager.a().a(key, frameBuffer);
	}

	public void removeTexture(String key) {
		TextureManager.a().b(key);
	}

	@Override
	public boolean contains(String key) {
		return TextureManager.a().c(key);
	}

	/**
	 * Lets generic ResourceCache callers fetch a texture by key through getTexture.
	 */
	@Override
	public Object get(String key) {
		return getTexture(key);
	}

}
