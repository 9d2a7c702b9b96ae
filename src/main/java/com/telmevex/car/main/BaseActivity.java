/*
 * Base for the app's activities that logs each lifecycle callback and keeps the shared music
 * player in step with the foreground. BossRegistry.switchingActivity is shared state: while it is
 * set, pausing leaves the music playing, and the next focus gain clears it.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.os.Bundle;

import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        ActivityLifecycleLogger.logCreate(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        ActivityLifecycleLogger.logDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleLogger.logPause(this);
        
        // Set during a switch between activities, so music carries on across the handoff rather
        // than stopping and restarting.
        if (!BossRegistry.switchingActivity) {
            ResourceMusicPlayer.getInstance().pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        ActivityLifecycleLogger.logResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        
        ActivityLifecycleLogger.logStop(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // With nothing loaded there is nothing to resume, so menu music is started instead.
            if (!ResourceMusicPlayer.getInstance().isLoaded()) {
            	ActivityLifecycleLogger.playMenuMusic();
            } else {
                ResourceMusicPlayer.getInstance().resume();
            }

            // Cleared only on focus gain, which ends the switch once the new activity is shown.
            BossRegistry.switchingActivity = false;
        }
    }
    
}
