/*
 * Bare dialog that hosts gift purchase content: creating one sets the store's dialog-open flag,
 * and dismissing it clears that flag, resets the luck page's prize-dialog flag and asks the luck
 * page to refresh.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class BlankDialog extends BaseDialog {
    public BlankDialog(Context context) {
        super(context, R.style.mydialog);
        StoreScreen.dialogOpen = true;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {}

    @Override
    public void dismiss() {
        super.dismiss();
        LuckPage.prizeDialogShown = false;
        LuckPage.needRefresh = true;
        StoreScreen.dialogOpen = false;
    }

    @Override
    public void onBackPressed() {
    	SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
        dismiss();
    }
}
