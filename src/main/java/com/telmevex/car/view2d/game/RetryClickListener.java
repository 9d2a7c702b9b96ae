/*
 * Click handler for the result dialog's retry button. It plays the click sound, sends 3402 to the
 * engine's main handler, closes the dialog, and empties the race activity's game_start container.
 * If the manager already had a start view, it puts a new, invisible StartView there. It then logs
 * and reports the mission as failed under the manager's reportId, and sends a police report only
 * while PoliceController.policeChasing is set.
 */
package com.telmevex.car.view2d.game;

import android.view.View;
import android.widget.FrameLayout;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.stats.PoliceStats;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.util.Engine;

class RetryClickListener implements android.view.View.OnClickListener {
	final GameViewManager manager;

    RetryClickListener(GameViewManager gameviewmanager) {
        manager = gameviewmanager;
    }

	@Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        RaceActivity raceactivity = GameManager.getInstance().getRaceActivity();
        Engine.mainHandler.sendEmptyMessage(3402);
        manager.resultDialog.dismiss();
        FrameLayout framelayout = (FrameLayout)raceactivity.findViewById(R.id.game_start);
        // A missing game_start container is thrown as a RuntimeException, which skips the view
        // rebuild, the failure report and the police report.
        if(framelayout == null) {
            throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
        } else {
            framelayout.removeAllViews();
            // A new StartView is created only when one existed before; otherwise the container
            // stays empty after removeAllViews.
            if(manager.startView != null) {
                manager.startView = null;
                manager.startView = new StartView(raceactivity);
                // INVISIBLE keeps the new view in layout but not drawn, unlike GONE.
                manager.startView.setVisibility(View.INVISIBLE);
                framelayout.addView(manager.startView);
            }
            DebugLog.log("XZhJ", (new StringBuilder(String.valueOf(manager.reportId))).append(" failed \u4E2D\u9014\u91CD\u65B0\u5F00\u59CB\u6BD4\u8D5B.").toString());
            Report.mission.onFailed(manager.reportId, "\u4E2D\u9014\u91CD\u65B0\u5F00\u59CB\u6BD4\u8D5B");
            if(PoliceController.policeChasing) {
                PoliceStats policestats = new PoliceStats("\u7ED3\u679C", "\u9000\u51FA\u6216\u91CD\u73A9");
                GameSession.sendReport(raceactivity, policestats);
            }
            return;
        }
    }
}
