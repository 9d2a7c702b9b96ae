/*
 * Click handler for a gift dialog's price button. It starts a purchase unless the player flag tied
 * to the gift type is already set; in that case it only shows a short toast.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class BuyClickListener implements android.view.View.OnClickListener {
    private final Dialog dialog;

    BuyClickListener(GiftDialogBuilder gdb, Dialog d) {
    	owner = gdb;
        dialog = d;
    }

    @Override
    public void onClick(View v) {
    	// This flag is cleared on every tap, before the check, whether or not a purchase starts.
    	GameUtil.garageReady = false;
    	// these gift types may only be bought once
        if (owner.giftType == 1 && PlayerInit.getInstance().isRaceFinished || owner.giftType == 2 && PlayerInit.getInstance().isBoosting || owner.giftType == 3 && PlayerInit.getInstance().isSoundOn 
        		|| owner.giftType == 4 && PlayerInit.getInstance().isVibrating || owner.giftType == 5 && PlayerInit.getInstance().isTutorialShown || owner.giftType == 9 && PlayerInit.getInstance().isGuideVisible 
        		|| owner.giftType == 10 && PlayerInit.getInstance().isTrainingMode) {
            // Because && binds tighter than ||, each type is tested only against its own player
            // flag. Types 6, 7 and 8 are never blocked.
            Toast.makeText(owner.context, "只能购买一次!", Toast.LENGTH_SHORT).show();
        } else {
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
            // The dialog is passed along so the pay callback can dismiss it on success.
            owner.purchaseItem(owner.giftType, dialog);
        }
    }

	final GiftDialogBuilder owner;
}
