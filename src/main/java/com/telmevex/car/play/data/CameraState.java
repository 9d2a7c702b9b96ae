/*
 * Keeps a camera copy of a level's stage, track, type and variant, plus a race mode that starts
 * null and an on/off flag that starts false.
 */
package com.telmevex.car.play.data;

import com.telmevex.car.play.RaceType;

public class CameraState {
    private RaceType mode;
    private boolean enabled = false;
    private LevelInfo camera;

    /**
     * Copies the four fields into a new LevelInfo, so assigning fields on the returned camera
     * object later does not change the info object passed in.
     */
    CameraState(LevelInfo info) {
        camera = new LevelInfo();
        camera.stage = info.stage;
        camera.track = info.track;
        camera.type = info.type;
        camera.variant = info.variant;
    }

    public LevelInfo getCamera() {
        return camera;
    }

    public void setMode(RaceType mode) {
        this.mode = mode;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public RaceType getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
