// Stand-in for jPCT-AE's Loader under its obfuscated name `ad` (the engine cannot be had here): reads a text file.
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ad {

	ad() {
	}

	/** the stream's content as UTF-8 text (the stream is read to its end, not closed) */
	public static String a(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
