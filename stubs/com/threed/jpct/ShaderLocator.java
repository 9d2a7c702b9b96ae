// Stand-in for jPCT-AE's ShaderLocator (the engine cannot be had here):
// finds the source of the engine's own shaders by name, by default in a zip held as a raw resource.
package com.threed.jpct;

import android.content.res.Resources;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ShaderLocator {

	private final Resources resources;
	private final int rawId;

	public ShaderLocator() {
		this(null, 0);
	}

	public ShaderLocator(Resources resources, int rawId) {
		this.resources = resources;
		this.rawId = rawId;
	}

	/** the source of the named shader, null if there is none */
	public String a(String name) throws IOException {
		// Without resources this gives null, unlike jPCT-AE, whose default locator loads the
		// engine's own shaders.
		if (resources == null) {
			return null;
		}
		String wanted = name.startsWith("/") ? name.substring(1) : name;
		InputStream in = resources.openRawResource(rawId);
		ZipInputStream zip = new ZipInputStream(in);
		try {
			for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
				String entryName = entry.getName();
				if (entryName.equals(wanted) || entryName.endsWith("/" + wanted)) {
					return Loader.a(zip);
				}
			}
			return null;
		} finally {
			zip.close();
		}
	}
}
