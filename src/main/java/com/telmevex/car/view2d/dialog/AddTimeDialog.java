/*
 * Shows the prompt after the time limit runs out, offering more time for a 2 yuan charge. The
 * confirm button starts payment, while the decline button or the back key resumes the game.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

/**
 * 限时结束后购买延时
 */
public class AddTimeDialog extends BaseDialog
{
	public AddTimeDialog(final Activity activity)
	{
		super(activity);
		// Overrides the non-cancelable default set by BaseDialog, so the super call in
		// onBackPressed closes the dialog.
		setCancelable(true);
		bindButtons();
	
	}

	/**
	 * Runs after inflateContent, which BaseDialog already called from its constructor, so both
	 * buttons exist by this point.
	 */
	private void bindButtons()
	{
		((RelativeButton) findViewById(R.id.add_time_sure_btn))
				.setOnClickListener(new AddTimeSureClickListener(this));
		((RelativeButton) findViewById(R.id.add_time_canle_btn))
				.setOnClickListener(new AddTimeCancelClickListener(this));
	}

	@Override
	protected void inflateContent(LayoutInflater inflater)
	{
		setContentView(R.layout.dialog_add_time);
		TextView textView=(TextView)findViewById(R.id.first_pay);
		textView.setText(Html.fromHtml("限时结束，继续再战？<font color='red'>购买</font>延时需要支付<font color='red'>2元</font>话费。"));
	}

	@Override
	public void onBackPressed()
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		GameManager.getInstance().setInited(true);
		GameManager.getInstance().setPaused(false);
		Engine.mainHandler.sendEmptyMessage(3401);
		super.onBackPressed();
	}
}
