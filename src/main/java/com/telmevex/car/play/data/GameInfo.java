/*
 * Process-wide singleton that links an Activity to the save data taken from a GameData and to the
 * tables read by one GameConfig. init builds it once, and getInstance returns it afterwards. The
 * car, person and control tables and the camera registry are static fields filled by loadConfig.
 * Getters rerun loadConfig when their field is null, so they must be called after init. release
 * clears the instance and its per-session fields but leaves the static tables in place.
 */
package com.telmevex.car.play.data;

import android.app.Activity;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.woo3d.log.DebugUtils;

public class GameInfo {
    private Activity activity;
    private static GameInfo instance;

    private static CameraConfigRegistry cameraConfig;
    private static ControlConfig controlConfig;

    /** 存档等数据 */
    private SaveData resource;

    private GameConfig config;

    private static RecordTable carTable;

    private static PersonTable personTable;

    /** ai配置 */
    private RaceSetup[] aiProfiles;

    private AbstractRace gameView;

    private CameraState cameraState;

    /**
     * activity must be assigned before loadConfig runs, because loadConfig builds its GameConfig
     * from that Activity.
     */
    private GameInfo(Activity ctx, GameData data) {
        activity = ctx;
        resource = data.getScene();
        loadConfig();
        cameraState = new CameraState(data.getRunInfo());
    }

    /**
     * Only the first call builds the instance. Later calls ignore their arguments until release
     * sets instance back to null.
     */
    public static void init(Activity ctx, GameData data) {
        if (instance == null) {
            instance = new GameInfo(ctx, data);
        }
    }

    public static GameInfo getInstance() {
        if (instance == null) {
            throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");
        }
        return instance;
    }

    public static boolean isUninitialized() {
        return instance == null;
    }

    public static RecordTable getCarTable() {
        if (carTable == null) {
            instance.loadConfig();
        }
        return carTable;
    }

    public static PersonTable getPersonTable() {
        if (personTable == null) {
            instance.loadConfig();
        }
        return personTable;
    }

    public static ControlConfig getControlConfig() {
        if (controlConfig == null) {
            instance.loadConfig();
        }
        return controlConfig;
    }

    /**
     * Replaces every table together from one new GameConfig. A reload started by any single getter
     * that found a null field therefore also refreshes all the other tables and the stored config.
     */
    private void loadConfig() {
        GameConfig config = new GameConfig(activity);
        this.config = config;
        carTable = config.getCarTable();
        personTable = config.getPersonTable();
        aiProfiles = config.getAiProfiles();
        cameraConfig = config.getCameras();
        controlConfig = config.getControlConfig();
    }

    public GameConfig getConfig() {
        return config;
    }

    public void setGameView(AbstractRace gameView) {
        this.gameView = gameView;
    }

    public void release() {
        activity = null;
        resource = null;
        cameraState = null;
        // After this, getInstance throws again and isUninitialized returns true, so a later init
        // builds a new instance.
        instance = null;
    }

    public CameraConfigRegistry getCameraConfig() {
        if (cameraConfig == null) {
            loadConfig();
        }
        return cameraConfig;
    }

    public SaveData getResource() {
        DebugUtils.checkNotNull(resource);
        return resource;
    }

    public RaceSetup[] getAiProfiles() {
        if (aiProfiles == null) {
            loadConfig();
        }
        return aiProfiles;
    }

    public CameraState getCameraState() {
        return cameraState;
    }
}
