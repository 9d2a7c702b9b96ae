// Stand-in for jPCT-AE's Texture (the engine cannot be had here): it reads the image's size and keeps
// its settings; no pixels are uploaded anywhere.
package com.threed.jpct;

import android.graphics.BitmapFactory;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture {

	private static boolean defaultMipmap;
	private static boolean defaultFiltering;
	private static boolean defaultCompression;

	private final int width;
	private final int height;
	private final boolean alpha;
	private boolean mipmap = defaultMipmap;
	private boolean filtering = defaultFiltering;
	private boolean compressed = defaultCompression;
	private boolean lowQuality;
	private boolean clamping;
	private boolean wireframe;

	/** bytes the texture takes in memory */
	int memory() {
		return width * height * (lowQuality ? 2 : 4);
	}

	/** a texture from an image stream (its size is read from the image; the stream is read to its end) */
	public Texture(InputStream image, boolean alpha) {
		byte[] bytes = readAll(image);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		this.width = Math.max(options.outWidth, 0);
		this.height = Math.max(options.outHeight, 0);
		this.alpha = alpha;
	}

	/** a plain texture of the given size and colour */
	public Texture(int width, int height, RGBColor color) {
		this.width = width;
		this.height = height;
		this.alpha = true;
	}

	private static byte[] readAll(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			try {
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** width */
	public int a() {
		return width;
	}

	/** height */
	public int b() {
		return height;
	}

	/** stores the texture with fewer bits per pixel */
	public void a(boolean on) {
		lowQuality = on;
	}

	/** draws as wireframe */
	public void e(boolean on) {
		wireframe = on;
	}

	/** clamps instead of wrapping */
	public void f(boolean on) {
		clamping = on;
	}

	/** mipmapping */
	public void g(boolean on) {
		mipmap = on;
	}

	/** default mipmapping of new textures */
	public static void b(boolean on) {
		defaultMipmap = on;
	}

	/** default filtering of new textures */
	public static void c(boolean on) {
		defaultFiltering = on;
	}

	/** default compression of new textures */
	public static void d(boolean on) {
		defaultCompression = on;
	}
}
