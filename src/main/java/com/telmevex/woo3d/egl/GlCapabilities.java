/*
 * Reads the device's OpenGL ES major version from the package manager's feature list. When that
 * version is at least 2, the other two methods log GL strings and the enabled state of several
 * capabilities through GLES20. Those logging calls query GL directly and need a current GL context
 * on the calling thread; the version check does not.
 */
package com.telmevex.woo3d.egl;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.opengl.GLES20;

import com.telmevex.woo3d.log.Logger;

public class GlCapabilities {
    /**
     * The major version sits in the upper 16 bits: 0x00030001 masks to 0x00030000 and shifts down
     * to 3.
     */
    private static  int extractMajorVersion(int reqGlEsVersion) {
        int mask = 0xFFFF0000;
        return (mask & reqGlEsVersion) >> 16;
    }
    
    /**
     * Determine the major OpenGL ES version reported by the device
     * 
     * @param ctx the game context
     * @return the major OpenGL ES version, or 1 if it is not reported
     */
    public static int getGlEsVersion(Context ctx) {
        PackageManager packageMgr = ctx.getPackageManager();
        FeatureInfo[] configurationInfos = packageMgr.getSystemAvailableFeatures();
        if (configurationInfos != null && configurationInfos.length > 0) {
            for (FeatureInfo info : configurationInfos) {
                // the feature without a name carries the OpenGL ES version
                if (info.name == null) {
                    int reqGlEsVersion = 1;
                    if (info.reqGlEsVersion != 0) {
                        reqGlEsVersion = extractMajorVersion(info.reqGlEsVersion);
                    }

                    return reqGlEsVersion;
                }
            }
        }
        
        return 1;
    }
    
    
    public static void logEnabledStates(Context ctx) {
        // Each call re-reads the feature list through getGlEsVersion; below version 2 nothing is
        // logged.
        if (GlCapabilities.getGlEsVersion(ctx) >= 2) {
            Logger.info("GL_BLEND is: " + GLES20.glIsEnabled(GLES20.GL_BLEND));
            Logger.info("GL_CULL_FACE is: " + GLES20.glIsEnabled(GLES20.GL_CULL_FACE));
            Logger.info("GL_DEPTH_TEST is: " + GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST));
            Logger.info("GL_DITHER is: " + GLES20.glIsEnabled(GLES20.GL_DITHER));
            Logger.info("GL_POLYGON_OFFSET_FILL is: " + GLES20.glIsEnabled(GLES20.GL_POLYGON_OFFSET_FILL));
            Logger.info("GL_SAMPLE_ALPHA_TO_COVERAGE is: " + GLES20.glIsEnabled(GLES20.GL_SAMPLE_ALPHA_TO_COVERAGE));
            Logger.info("GL_SAMPLE_COVERAGE is: " + GLES20.glIsEnabled(GLES20.GL_SAMPLE_COVERAGE));
            Logger.info("GL_SCISSOR_TEST is: " + GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST));
            Logger.info("GL_STENCIL_TEST is: " + GLES20.glIsEnabled(GLES20.GL_STENCIL_TEST));
        }

    }
    
    public static void logGlInfo(Context ctx) {
        if (GlCapabilities.getGlEsVersion(ctx) >= 2) {
            Logger.info("GL vendor:" + GLES20.glGetString(GLES20.GL_VENDOR));
            Logger.info("GL version:" + GLES20.glGetString(GLES20.GL_VERSION));
            Logger.info("GL renderer:" + GLES20.glGetString(GLES20.GL_RENDERER));
            Logger.info("GLSL version:" + GLES20.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION));

            // Spaces are replaced with newlines so each extension name appears on its own log
            // line.
            Logger.info("GL extensions:" + GLES20.glGetString(GLES20.GL_EXTENSIONS).replace(" ", "\n"));
        }

    }
    
}
