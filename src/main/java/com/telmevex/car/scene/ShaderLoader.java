/*
 * Maps a shader resource name to an asset under the shader folder, swapping .src for .frag or
 * .vert, and returns Loader.a's result for that asset's stream.
 */
package com.telmevex.car.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class ShaderLoader extends ShaderLocator {

	private AssetManager assets;

	public ShaderLoader(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public String a(String shader) throws IOException {
		if (shader.contains("Fragment")) {
			shader = shader.replace(".src", ".frag");
		} else {
			shader = shader.replace(".src", ".vert");	
		}
		// No separator is added, so "/baseFragment.src" opens "shader/baseFragment.frag".
		InputStream stream = assets.open("shader" + shader, 3);
		String source = Loader.a(stream);
		stream.close();

		return source;
	}

}
