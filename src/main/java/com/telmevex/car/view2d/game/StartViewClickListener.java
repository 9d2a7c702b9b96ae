/*
 * Click handler that closes the result dialog and restarts the race's start sequence. It plays the
 * click sound, clears RaceActivity.paused and checks the play manager's current state. In PRESTART
 * it only sends 3401 to the engine's main handler. In any other state it resets the manager's
 * views, empties the game_start container and either shows the existing start view again or has
 * the manager build one, then shows the control tip if the dialog factory reports controls as set.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.widget.FrameLayout;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

class StartViewClickListener implements android.view.View.OnClickListener {
	final GameViewManager manager;

    StartViewClickListener(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        manager.resultDialog.dismiss();
        RaceActivity raceactivity = GameManager.getInstance().getRaceActivity();
        RaceActivity.paused = false;
        RaceState racestate = GameManager.getInstance().getPlayManager().getCurrentState();
        // A null state counts as not PRESTART and takes the reset path.
        if(racestate == null || racestate != RaceState.PRESTART) {
            FrameLayout framelayout = (FrameLayout)raceactivity.findViewById(R.id.game_start);
            if(!RaceActivity.paused) {
                // A missing game_start container throws a RuntimeException before any view is
                // reset.
                if(framelayout == null)
                    throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
                manager.resetViews();
                framelayout.removeAllViews();
                // An existing start view is reused: it is made visible, switched to fastMode and
                // added back to the emptied container. Only when there is none does showStartView
                // build one.
                if(manager.startView != null) {
                    manager.startView.setVisibility(View.VISIBLE);
                    manager.startView.fastMode = true;
                    framelayout.addView(manager.startView);
                } else {
                    manager.showStartView();
                }
            }
            if(RaceActivity.paused && manager.paused)
                manager.resumeRace();
            if(manager.dialogFactory.isControlsSet())
                raceactivity.showControlTip(true);
        } else {
            Engine.mainHandler.sendEmptyMessage(3401);
        }
    }
}
