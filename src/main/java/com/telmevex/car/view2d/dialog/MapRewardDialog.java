/*
 * Shows which character's stage the player is on, using the map of the current lap and the current
 * checkpoint. It sets a caption from the character's level string plus the checkpoint, an avatar
 * for known person ids, and a button that dismisses the dialog. The content is set in
 * inflateContent during the BaseDialog constructor, so setupContent can find its views afterwards.
 */
package com.telmevex.car.view2d.dialog;

import com.telmevex.car.view2d.init2d.PlayerData;
import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

public class MapRewardDialog extends BaseDialog {
	public MapRewardDialog(final Context context) {
		super(context);
		setupContent(context);
	}

	private void setupContent(final Context context) {
		PlayerData playerData = PlayerInit.getInstance();
		// The map's person id keys both the BossRegistry lookup below and the avatar switch.
		int id = LevelManager.getInstance().getMap(playerData.currentLap).getPersonId();

		String stringId = context.getResources().getString(
				((CharacterTemplate) BossRegistry.persons.get(id)).getLevel());
		if (stringId == null) {
			throw new RuntimeException("Error: Not find stringId by name: "
					+ ((CharacterTemplate) BossRegistry.persons.get(id)).getLevel());
		}

		// For example, checkpoint 3 appends the suffix followed by 3 to the character's level
		// text.
		stringId += "的关卡" + playerData.currentCheckpoint;
		((TextView2) findViewById(R.id.dailog_map_id_text)).setText(stringId);
		
		ImageView2 imageView = (ImageView2) findViewById(R.id.image_person);
		// Ids other than 1, 2 and 3 leave the image background unchanged.
		switch (id) {
		case 1:
			imageView.setBackgroundResource(R.drawable.conv_avatar_afei);
			break;
		case 2:
			imageView.setBackgroundResource(R.drawable.conv_avatar_wang);
			break;
		case 3:
			imageView.setBackgroundResource(R.drawable.conv_avatar_welo);
			break;
		}
		findViewById(R.id.dialog_message_button).setOnClickListener(
				new DismissClickListener(this));
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_double_reward_map);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		dismiss();
	}
}
