/*
 * Chooses the EGL framebuffer configuration for a GLSurfaceView. The constructor fixes the
 * requested RGBA sizes from GameSettings.frameRateLimit, and chooseConfig then takes either a
 * fixed legacy attribute list or the OpenGL ES 2.0 path. The 2.0 path counts matches for 2-sample
 * MSAA, then coverage sampling, then no anti-aliasing. It stores a code in i.X for the first list
 * that has matches, fetches that many configs and keeps the first whose red size equals the
 * requested one. Failures on that path end in failConfigChoice, which throws.
 */
package com.telmevex.woo3d.egl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import com.threed.jpct.i;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.log.Logger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Depth bits requested by all three ES 2.0 attribute lists.
     */
    static final int DEPTH_SIZE_PREFERRED = 16;

    /**
     * Requested channel sizes, set once by the constructor and read by each ES 2.0 attribute
     * builder; redSize also decides the pick in findMatchingConfig.
     */
    private int redSize;
    private int greenSize;
    private int blueSize;
    private int alphaSize = 0;
    private boolean useGles20;

    public EglConfigChooser(boolean es20) {
        useGles20 = es20;

        // Mode 0 and any unknown value give 5-6-5 with no alpha, 1 gives 5-5-5 with a 1-bit alpha,
        // 2 gives 8-8-8 with no alpha and 3 gives 8-8-8-8.
        switch (GameSettings.frameRateLimit) {
        case 0:
            redSize = 5;
            greenSize = 6;
            blueSize = 5;
            alphaSize = 0;
            break;

        case 1:
            redSize = 5;
            greenSize = 5;
            blueSize = 5;
            alphaSize = 1;
            break;

        case 2:
            redSize = 8;
            greenSize = 8;
            blueSize = 8;
            alphaSize = 0;
            break;

        case 3:
            redSize = 8;
            greenSize = 8;
            blueSize = 8;
            alphaSize = 8;
            break;

        default:
            redSize = 5;
            greenSize = 6;
            blueSize = 5;
            alphaSize = 0;
            break;
        }
    }

    /**
     * Used when ES 2.0 is off: asks EGL for at most one config matching a fixed list of
     * attribute/value pairs, so the constructor's channel sizes play no part here.
     */
    private static EGLConfig chooseLegacyConfig(EGL10 egl, EGLDisplay display) {
        int[] legacyOpts = new int[5];

        legacyOpts[0] = 12325;
        legacyOpts[1] = 16;
        legacyOpts[2] = 12321;
        legacyOpts[3] = 1;
        legacyOpts[4] = 12344;

        EGLConfig[] tempConfigs = new EGLConfig[1];

        int[] sizeConfigs = new int[1];

        // Only a false return from eglChooseConfig is treated as failure, and the EGL error code
        // goes into the exception message.
        if (!egl.eglChooseConfig(display, legacyOpts, tempConfigs, 1, sizeConfigs)) {
            throw new RuntimeException("can't find egl config: " + egl.eglGetError());
        }

        return tempConfigs[0];
    }

    /**
     * configCount comes from countConfigs on the same options, so the array can hold every match.
     * With redSize 8 and configs reporting red 5, 8, 8, index 1 is returned; if none report 8,
     * index 0 is used and a note is logged.
     */
    private EGLConfig findMatchingConfig(EGL10 egl, EGLDisplay display, int configCount, int[] options) {
        EGLConfig[] configs = EglUtil.chooseConfigs(egl, display, configCount, options);
        if (configs == null) {
            failConfigChoice();
        }

        // take the first config whose red size matches the requested one
        int bestMatch = -1;
        for (int i = 0; i < configs.length; i++) {
            // A failed query yields 0, which matches no redSize the constructor sets, so that
            // config is skipped.
            int r = EglUtil.getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE, 0);
            if (r == redSize) {
                bestMatch = i;
                break;
            }
        }

        if (bestMatch == -1) {
            Logger.info("Unable to find a matching config...using default!");
            bestMatch = 0;
        }

        return configs[bestMatch];
    }

    /**
     * Resets i.X to 0 and always throws, so a caller continues past it only when a config was
     * found.
     */
    private static void failConfigChoice() {
        i.X = 0;
        Logger.info("Failed to choose config!");
        throw new RuntimeException("failed to choose egl config");
    }

    /**
     * MSAA is tried only when shadowsEnabled and vsyncEnabled are both set, coverage sampling only
     * when shadowsEnabled is set, and the plain list last; with shadows on, vsync off and coverage
     * configs present, i.X ends as 2.
     */
    private EGLConfig chooseGles2Config(EGL10 egl, EGLDisplay display) {
        EGLConfig chosenCfg = null;

        int[] gles2Opts = null;
        int count = 0;

        if (GameSettings.shadowsEnabled) {
            if (GameSettings.vsyncEnabled) {
                int msaaConfigCount = EglUtil.countConfigs(egl, display, msaaAttribs());
                if (msaaConfigCount > 0) {
                    i.X = 1;
                    gles2Opts = msaaAttribs();
                    count = msaaConfigCount;
                    Logger.debug("choose EGLConfig: MSAA enabled with 2 samples!");
                }
            }

            // if no msaa config, try csaa
            if (gles2Opts == null) {
                int csaaConfigCount = EglUtil.countConfigs(egl, display, gles2Attribs());
                if (csaaConfigCount > 0) {
                    i.X = 2;
                    gles2Opts = gles2Attribs();
                    count = csaaConfigCount;
                    Logger.debug("choose EGLConfig: CSAA enabled!");
                }
            }

        }

        // if no msaa or csaa config, try no aa
        if (gles2Opts == null) { // still nothing chosen
            int noAaConfigCount = EglUtil.countConfigs(egl, display, noAaAttribs());
            if (noAaConfigCount > 0) {
                i.X = 0;
                gles2Opts = noAaAttribs();
                count = noAaConfigCount;
                Logger.debug("choose EGLConfig: NoAA enabled!");
            } else {
                failConfigChoice();
            }
        }

        chosenCfg = findMatchingConfig(egl, display, count, gles2Opts);

        if (chosenCfg == null) {
            failConfigChoice();
        }

        EglUtil.logConfig(egl, display, chosenCfg);
        return chosenCfg;
    }

    /**
     * Each builder returns a fresh EGL_NONE-terminated list of attribute/value pairs from the
     * current channel sizes, so the list that was counted and the list that is fetched agree.
     */
    private int[] gles2Attribs() {
        return new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE,
                blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, DEPTH_SIZE_PREFERRED,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                // vendor-specific coverage sampling attributes
                12512, 1, 12513, 2, 12514, 12515,
                EGL10.EGL_NONE };
    }

    private int[] msaaAttribs() {
        return new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE,
                blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, DEPTH_SIZE_PREFERRED,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_SAMPLE_BUFFERS, 1,
                EGL10.EGL_SAMPLES, 2,
                EGL10.EGL_NONE };
    }

    private int[] noAaAttribs() {
        return new int[] { EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE,
                blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, DEPTH_SIZE_PREFERRED,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE };
    }

    /**
     * Logs the EGL vendor, version and extensions, then takes the path fixed by the constructor's
     * es20 flag.
     */
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        EGLConfig chosenCfg;
        EglUtil.logVendorInfo(egl, display);

        if (useGles20) {
            Logger.info("support opengl-es 2.0");
            chosenCfg = chooseGles2Config(egl, display);
        } else {
            chosenCfg = chooseLegacyConfig(egl, display);
        }

        return chosenCfg;
    }
}
