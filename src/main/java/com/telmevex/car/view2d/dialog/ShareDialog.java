/*
 * Dialog offering share icons, each wired to a listener that holds this dialog. showWxShareDialog
 * builds a separate AlertDialog with an editable share text and share/cancel buttons.
 * showRewardHint grants a reward chosen by index, shows a RewardHintDialog listing it, then writes
 * player data. The constructor creates the RewardPool before setupViews inflates the icons.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.reward.GameClient;
import com.telmevex.car.reward.RewardPool;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.moto11.mtkb.R;

import java.util.HashMap;
import java.util.Map;

public class ShareDialog extends Dialog {
	private DialogCallback2 itemManager = null;
	GameClient gameClient;
	RewardPool shareHelper;
	
	public ShareDialog(Activity context) {
		super(context, R.style.mydialog);
		initShareHelper(context);
		setupViews();
	}
	
	/**
	 * rewardType selects the reward and count its amount; for example, type 5 with count 2 calls
	 * grantItem(EDEFENSE, 2, 0) and lists {EDEFENSE: 2}. Types 2 and 10 to 18 all grant currency
	 * under key 358. Types 19 and 20 ignore count: they call buyTrack with 3 or 5 and store that
	 * value in slot 0 or 1 of rewardedCarIds.
	 */
	void showRewardHint(int rewardType, int count) {
		DialogEntry[] bonus = null;
		switch (rewardType) {
		case 1:
			GameManager.grantItem(ItemType.ETHUNDER, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.ETHUNDER, count)};
			break;
		case 2:
			GameManager.grantCurrency(count, null);
			bonus = new DialogEntry[]{new DialogEntry(358, count)};
			break;
		case 3:
			GameManager.grantItem(ItemType.E_C_RENT_CARD, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.E_C_RENT_CARD, count)};
			break;
		case 4:
			GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.EMICRO_AIR_VEHICLE, count)};
			break;
		case 5:
			GameManager.grantItem(ItemType.EDEFENSE, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.EDEFENSE, count)};
			break;
		case 6:
			GameManager.grantItem(ItemType.EITEM_KEEP_CARD, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.EITEM_KEEP_CARD, count)};
			break;
		case 7:
			GameManager.grantItem(ItemType.EGEAR, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.EGEAR, count)};
			break;
		case 8:
			GameManager.grantItem(ItemType.E_B_RENT_CARD, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.E_B_RENT_CARD, count)};
			break;
		case 9:
			GameManager.grantItem(ItemType.EARMOR, count, 0);
			bonus = new DialogEntry[]{new DialogEntry(ItemType.EARMOR, count)};
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			GameManager.grantCurrency(count, null);
			bonus = new DialogEntry[]{new DialogEntry(358, count)};
			break;
		case 19:
			PlayerInit.getInstance().buyTrack(getContext(), 3);
			bonus = new DialogEntry[]{new DialogEntry(353, 3)};
			GameManager.getInstance().rewardedCarIds[0] = 3;
			break;
		case 20:
			PlayerInit.getInstance().buyTrack(getContext(), 5);
			bonus = new DialogEntry[]{new DialogEntry(353, 5)};
			GameManager.getInstance().rewardedCarIds[1] = 5;
			break;
		default:
			// Unknown indices throw before anything is granted, so bonus is never null after the
			// switch.
			throw new RuntimeException("错误的微信分享奖品Index" + rewardType);
		}
		
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		// Each case yields one entry, so no key is overwritten while building the map.
		Map<Object, Object> rewards = new HashMap<Object, Object>();
		for (int i = 0; i < bonus.length; i++) {
			rewards.put(bonus[i].key, bonus[i].value);
		}
		new RewardHintDialog(activity, rewards, true).show();
		// Player data is saved only after the grant and the hint dialog have both run.
		BossRegistry.writePlayerData(getContext());
	}
	
	private void initShareHelper(Activity context) {
		shareHelper = new RewardPool(context);
	}

	/**
	 * The share button's listener receives the EditText itself, so it can read whatever text is
	 * present at click time; sendFriend is passed through unchanged.
	 */
	void showWxShareDialog(Context context, Boolean sendFriend){
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.dialog_wx_share, null);

		EditText wxShareEditText = (EditText) view.findViewById(R.id.wx_share_text);
      // The positive slot carries the cancel label and the negative slot the share label.
      builder.setPositiveButton("取消", new DialogDismissListener(this));
      builder.setNegativeButton("分享", new WeChatShareClickListener(this,sendFriend,wxShareEditText));
      builder.setView(view);
      AlertDialog dialog = builder.create();
      dialog.setInverseBackgroundForced(true);
      dialog.setTitle("3D摩托狂飙");
      dialog.show();
	}
	
	/**
	 * Inflates the icon layout and gives every clickable view a listener holding this dialog; the
	 * plain share icon and the close view use dismiss listeners, and the friend icon uses
	 * ConfirmClickListener.
	 */
	public void setupViews() {
		View contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.dialog_wx_icon, null);

		ImageView wxShareImageView = (ImageView) contentView.findViewById(R.id.dialog_share_wx);
		wxShareImageView.setOnClickListener(new DismissClickListener2(this));
		ImageView2 wxShareFriendImageView = (ImageView2) contentView.findViewById(R.id.dialog_share_friend);
		wxShareFriendImageView.setOnClickListener(new ConfirmClickListener(this));
		contentView.findViewById(R.id.dialog_wx_close).setOnClickListener(new DismissClickListener3(this));
		setContentView(contentView);
	}
}
