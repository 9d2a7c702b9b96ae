/*
 * Static helpers over EGL10 used by the config chooser. One reads a single config attribute with a
 * fallback, one counts matching configs without fetching any, and one fetches matches into an
 * array of a given size. Two more write EGL strings and config attributes to the log.
 * EglConfigChooser calls countConfigs and then chooseConfigs with the same attribute list, passing
 * the count as the array size.
 */
package com.telmevex.woo3d.egl;

import com.telmevex.woo3d.log.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglUtil {

    /**
     * Returns defaultValue whenever eglGetConfigAttrib reports failure, so a failed query cannot
     * be told apart from an attribute that really holds that value; logConfig passes -1 and the
     * chooser passes 0.
     */
    public static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute,
            int defaultValue) {

        int[] values = new int[1];
        if (egl.eglGetConfigAttrib(display, config, attribute, values)) {
            return values[0];
        } else {
            return defaultValue;
        }
    }

    public static int countConfigs(EGL10 egl, EGLDisplay display, int[] attribs) {
        int[] configCount = new int[1];
        int glResult = 0;
        // A null array of size 0 asks EGL only for the number of matches in configCount; a false
        // return leaves the result at 0.
        if (egl.eglChooseConfig(display, attribs, null, 0, configCount)) {
            glResult = configCount[0];
        }
        return glResult;
    }

    /**
     * Each eglQueryString result is concatenated directly, so a null result is logged as the text
     * "null".
     */
    public static void logVendorInfo(EGL10 egl, EGLDisplay display) {
        Logger.info("egl vendor: " + egl.eglQueryString(display, EGL10.EGL_VENDOR));
        Logger.info("egl version: " + egl.eglQueryString(display, EGL10.EGL_VERSION));
        Logger.info("egl extension: " + egl.eglQueryString(display, EGL10.EGL_EXTENSIONS));
    }

    /**
     * Logs each listed attribute of cfg on its own line, printing -1 where the query failed.
     */
    public static void logConfig(EGL10 egl, EGLDisplay display, EGLConfig cfg) {
        // EGL_COLOR_BUFFER_TYPE (0x303F) has no constant in EGL10
        Logger.info("eglconfig: EGL_COLOR_BUFFER_TYPE: " + getConfigAttrib(egl, display, cfg, 0x303F, -1));
        Logger.info("eglconfig: EGL_RED_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_RED_SIZE, -1));
        Logger.info("eglconfig: EGL_GREEN_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_GREEN_SIZE, -1));
        Logger.info("eglconfig: EGL_BLUE_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_BLUE_SIZE, -1));
        Logger.info("eglconfig: EGL_ALPHA_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_ALPHA_SIZE, -1));
        Logger.info("eglconfig: EGL_TRANSPARENT_TYPE: "
                + getConfigAttrib(egl, display, cfg, EGL10.EGL_TRANSPARENT_TYPE, -1));
        Logger.info("eglconfig: EGL_DEPTH_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_DEPTH_SIZE, -1));
        Logger.info("eglconfig: EGL_RENDERABL_TYPE: "
                + getConfigAttrib(egl, display, cfg, EGL10.EGL_RENDERABLE_TYPE, -1));
        Logger.info("eglconfig: EGL_SAMPLE_BUFFERS: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_SAMPLE_BUFFERS, -1));
        Logger.info("eglconfig: EGL_SAMPLES: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_SAMPLES, -1));
        Logger.info("eglconfig: EGL_STENCIL_SIZE: " + getConfigAttrib(egl, display, cfg, EGL10.EGL_STENCIL_SIZE, -1));
        // EGL14 constants are plain ints, so they work with the EGL10 query.
        Logger.info("eglconfig: EGL_MIN_SWAP_INTERVAL: "
                + getConfigAttrib(egl, display, cfg, android.opengl.EGL14.EGL_MIN_SWAP_INTERVAL, -1));
        Logger.info("eglconfig: EGL_MAX_SWAP_INTERVAL: "
                + getConfigAttrib(egl, display, cfg, android.opengl.EGL14.EGL_MAX_SWAP_INTERVAL, -1));
        Logger.info("eglconfig: EGL_TRANSPARENT_TYPE: "
                + getConfigAttrib(egl, display, cfg, EGL10.EGL_TRANSPARENT_TYPE, -1));
    }

    /**
     * Get a list of configurations
     * 
     * @param count
     *            the size of the configs array
     * @param options
     *            list of attributes
     * @return an array of configurations, or null if none matched
     */
    public static EGLConfig[] chooseConfigs(EGL10 egl, EGLDisplay display, int count, int[] options) {
        // EGL fills at most count slots, and slots past chosenCount stay null.
        EGLConfig[] configs = new EGLConfig[count];

        int[] chosenCount = new int[1];
        if (egl.eglChooseConfig(display, options, configs, count, chosenCount)) {
            // Both a failed call and zero matches give null, so callers need only one check.
            if (chosenCount[0] > 0) {

                return configs;
            }
        }

        return null;
    }
}
