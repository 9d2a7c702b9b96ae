/*
 * Handles the exchange dialog's arrows and OK button: each click plays the click sound, then an
 * arrow moves the owner's pageIndex by one and redraws through refreshPage, while OK dismisses the
 * dialog if one was given.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.view.View;

import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

/** 换页监听器 */
class ExchangePageClickListener implements View.OnClickListener {

    final ExchangeDialogBuilder owner;
    Dialog dialog;

    public ExchangePageClickListener(ExchangeDialogBuilder owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        int pressedButtonId = view.getId();
        switch (pressedButtonId) {
        case R.id.exchange_dialog_center_left_arrow:
            // refreshPage hides the left arrow on page 0 and the right arrow on the last page,
            // which is what keeps pageIndex in range.
            owner.pageIndex--;
            owner.refreshPage(owner.pageIndex);
            break;
        case R.id.exchange_dialog_center_right_arrow:
            owner.pageIndex++;
            owner.refreshPage(owner.pageIndex);
            break;
        case R.id.exchange_dialog_ok:
            if (dialog != null) {
                dialog.dismiss();
            }
            break;
        }
    }
}
