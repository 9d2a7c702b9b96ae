/*
 * Themed dialog with star animations. Construction marks StoreScreen.dialogOpen, show starts six
 * star animations on views of the content the builder set, and dismiss, also reached through the
 * back key, resets the store and LuckPage flags.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class StarShiningDialog extends BaseDialog {

	public StarShiningDialog(Context context) {
		super(context, R.style.mydialog);
		// Set at construction rather than at show, so the flag is true from creation until
		// dismiss.
		StoreScreen.dialogOpen = true;
	}

	/**
	 * Looks up views by id, so it is called from show, after the content is attached.
	 */
	protected void showStars() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_15), 1);
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_11), 2);
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_12), 3);
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_13), 4);
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_14), 1);
		GameUtil.playGoldAnimation(activity, (ImageView) findViewById(R.id.star_shining_16), 2);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
	}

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

	@Override
	public void show() {
		super.show();
		showStars();
	}
}
