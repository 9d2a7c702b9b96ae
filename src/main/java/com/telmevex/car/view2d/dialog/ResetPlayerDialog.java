/*
 * Offers to revive the player after death for a 2 yuan charge. The sure button goes through
 * ResetPlayerSureClickListener, while the cancel button and the back key both set the boss-fight
 * component's revive flag to false before closing.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.bossfight.BossFightPlayerComponent;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * 复活玩家
 */
public class ResetPlayerDialog extends BaseDialog
{
	public ResetPlayerDialog(final Activity activity)
	{
		super(activity);

		// Overrides BaseDialog's non-cancelable default, so super.onBackPressed cancels and closes
		// the dialog.
		setCancelable(true);
		bindButtons();
	
	}

	private void bindButtons()
	{
		((RelativeButton) findViewById(R.id.reset_player_sure_btn))
				.setOnClickListener(new ResetPlayerSureClickListener(this));
		((RelativeButton) findViewById(R.id.reset_player_canle_btn))
				.setOnClickListener(new ResetPlayerCancelClickListener(this));
	}

	@Override
	protected void inflateContent(LayoutInflater inflater)
	{
		// Runs from the BaseDialog constructor, so the text is set before bindButtons looks up the
		// buttons.
		setContentView(R.layout.player_reset_of_boss);
		TextView textView=(TextView)findViewById(R.id.reset_player_text);
		textView.setText(Html.fromHtml("你已死亡，是否复活英雄？<font color='red'>购买</font>复活需要支付<font color='red'>2元</font>话费。"));
		
	}

	@Override
	public void onBackPressed()
	{
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		BossFightPlayerComponent fightPlayerComponent=(BossFightPlayerComponent) GameManager.getInstance().getPlayManager().getRaceData().playerCar.getComponentByType(ComponentType.AI);
		fightPlayerComponent.setResetPlayerofBoss(false);
		super.onBackPressed();
	}
}
