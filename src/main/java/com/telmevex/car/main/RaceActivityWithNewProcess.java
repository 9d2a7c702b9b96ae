/*
 * Race activity meant to run in its own process: it sets up game state from the launching intent
 * before the parent starts, and ends the process after the parent's window setup.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.os.Bundle;

import com.telmevex.car.config.GameConfig;
import com.telmevex.car.play.data.GameData;
import com.telmevex.woo3d.log.Logger;

public class RaceActivityWithNewProcess extends RaceActivity {

    @Override
    protected void setupWindow() {
        super.setupWindow();
        
        Logger.info("结束Race进程！");
        System.exit(0);
    }

    @Override
    protected void beforeSwitchingActivity() {
        super.beforeSwitchingActivity();

        // Broadcasts the reload action before the switch so another component can react to it.
        Intent intent = new Intent("com.telmevex.car.action.reload");
        Logger.info("send broadcast: " + intent.getAction());
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // Game setup and config come before super.onCreate so they are in place during the
        // parent's creation; the intent must carry "gameData".
        AppInitializer.initGame(this);
        GameData data = getIntent().<GameData>getParcelableExtra("gameData");
        GameConfig.setInstance(data.getConfig());

        super.onCreate(savedInstanceState);
    }

}
