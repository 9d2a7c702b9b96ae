/*
 * Static helpers that activities call from their lifecycle callbacks. Each helper logs the
 * callback with the activity's class name, then keeps the game session, reporting services and
 * audio in step with the activity. Create registers the activity and runs game initialization.
 * Pause stops the session timer and pauses both music players and all sounds. Resume registers the
 * activity again, restarts the timer, sends the player's tier to the account report and resumes
 * the audio. Destroy releases both music players.
 */
package com.telmevex.car.main;

import android.app.Activity;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.stats.GameSession;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.Logger;

public final class ActivityLifecycleLogger {
    
    private static int pauseDepth = 1;
    
    public static String getActivityName(Activity activity) {
        return activity.getClass().getName();
    }
    
    public static void playMenuMusic() {
        ResourceMusicPlayer.getInstance().playResource(R.raw.game_2d, true);
    }
    
    public static void playGameMusic() {
        AbstractRace playManager = GameManager.getInstance().getPlayManager();
        // With no race there is nothing to choose, so no music starts; a boss fight gets its own
        // looping track, and every other race type gets the standard 3D track.
        if (playManager != null) {
            if (RaceType.BOSS_FIGHT == playManager.getType()) {
                ResourceMusicPlayer.getInstance().playResource(R.raw.game_3d_bossfight, true);
            } else {
                ResourceMusicPlayer.getInstance().playResource(R.raw.game_3d, true);
            }
        }
    }
    
    public static void logCreate(Activity activity) {
        Logger.info(getActivityName(activity) + " onCreate");
        Logger.info("task id: " + activity.getTaskId());
        // The activity is set as current before AppInitializer.initGame runs, so the session
        // already refers to it during initialization.
        GameSession.setCurrentActivity(activity);
        
        AppInitializer.initGame(activity);
    }
    
    public static void logDestroy(Activity activity) {
        Logger.info(getActivityName(activity) + " onDestory");
        ResourceMusicPlayer.getInstance().release();
        MusicPlayer.getInstance().release();
    }
    
    public static void logPause(Activity activity) {
        Logger.info(getActivityName(activity) + " onPause");
        GameSession.stopTimer();
        Report.session.onPause(activity);
        
        pauseDepth++;
        
        ResourceMusicPlayer.getInstance().pause();
        MusicPlayer.getInstance().pause();
        SoundPlayer.getInstance().pauseAll();
    }
    
    public static void logResume(Activity activity) {
        Logger.info(getActivityName(activity) + " onResume");
        // Resume sets the current activity again, because the create of another activity may have
        // replaced it in the meantime.
        GameSession.setCurrentActivity(activity);
        GameSession.startTimer();
        Report.session.onResume(activity);
        Report.account.setup(activity);
        final int level = GameSession.getTier();
        Logger.info("set LV: " + level);
        Report.account.setLevel(level);
        
        pauseDepth--;
        
        ResourceMusicPlayer.getInstance().resume();
        MusicPlayer.getInstance().resume();
        SoundPlayer.getInstance().resumeAll();
    }
    
    public static void logStop(Activity activity) {
        Logger.info(getActivityName(activity) + " onStop");
    }
    
}
