/*
 * Handles the buy button of the gift car dialog. Each click clears GameUtil.garageReady, then
 * checks the PlayerInit flag paired with the owner's carType; if that flag is set a
 * one-time-purchase toast is shown, otherwise the click sound plays and the owner's purchase
 * starts payment.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

class GiftBuyClickListener implements View.OnClickListener {

    final GiftCarDialogBuilder owner;
    private final Dialog dialog;

    GiftBuyClickListener(GiftCarDialogBuilder owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        GameUtil.garageReady = false;
        // Types 1, 2, 3, 4, 5, 9 and 10 each have a flag; any other carType has none and always
        // goes to purchase. For example, type 9 with isGuideVisible true shows the toast.
        if (!(owner.carType == 1 && PlayerInit.getInstance().isRaceFinished
                || owner.carType == 2 && PlayerInit.getInstance().isBoosting
                || owner.carType == 3 && PlayerInit.getInstance().isSoundOn
                || owner.carType == 4 && PlayerInit.getInstance().isVibrating
                || owner.carType == 5 && PlayerInit.getInstance().isTutorialShown
                || owner.carType == 9 && PlayerInit.getInstance().isGuideVisible
                || owner.carType == 10 && PlayerInit.getInstance().isTrainingMode)) {
            SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
            owner.purchase(owner.carType, dialog);
        } else {
            Toast.makeText(owner.context, "只能购买一次!", Toast.LENGTH_SHORT).show();
        }
    }

}
