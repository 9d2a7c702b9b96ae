/*
 * Handles a tap on the race-finish screen. When the owning RaceFinishView allows clicks, it stores
 * a random reward roll in the player's isDirty flag, plays the button sound and posts message 3404
 * to the engine's main handler.
 */
package com.telmevex.car.view2d.game;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

class BossClickSend3404Listener implements android.view.View.OnClickListener {
    final RaceFinishView owner;

    @Override
    public void onClick(android.view.View view) {
        if(!owner.canClick) 
        	return;
        PlayerInit.getInstance().isDirty = GameUtil.rollRandomReward();
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        Engine.mainHandler.sendEmptyMessage(3404);
    }

    BossClickSend3404Listener(RaceFinishView raceFinishView) {
        super();
        owner = raceFinishView;
    }
}
