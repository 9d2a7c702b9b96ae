/*
 * Share button of ShareDialog. If the share client is available, it sends the typed message with
 * the timeline option taken from flag, grants at most one reward per day and saves player data.
 * Otherwise it shows a toast and leaves the dialog open.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.car.wxshare.ShareBuilder;
import com.telmevex.car.wxshare.WeChatShare;

class WeChatShareClickListener implements DialogInterface.OnClickListener {

	final ShareDialog dialog;
	private final EditText messageText;
	private final Boolean flag;

	WeChatShareClickListener(final ShareDialog thisdialog, final Boolean flag,
			final EditText msgText) {
		dialog = thisdialog;
		this.flag = flag;
		messageText = msgText;
	}

	@Override
	public void onClick(final DialogInterface d, final int which) {
		ShareBuilder builder = WeChatShare.getInstance().getBuilder();
		if (!builder.checkAvailable()) {
			Toast toast = Toast.makeText(dialog.getContext(),
					"微信客户端未安装，请确认", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			// The callback only shows toasts; the reward below is granted right after share is
			// called, without waiting for the share result.
			builder.setCallback(new WeChatShareCallback(this));

			builder.setTimeline(flag);
			final String msg = messageText.getText().toString();
			builder.share(msg);
			d.dismiss();
			final long today = GameUtil.getDaysSinceEpoch();
			// Days are whole days since the epoch, so a share on day 19001 after one on day 19000
			// pays out, while a second share on the same day does not.
			if (today - PlayerInit.getInstance().lastCollectTime >= 1) {
				PlayerInit.getInstance().lastCollectTime = today;
				dialog.gameClient = dialog.shareHelper.drawReward();
				dialog.showRewardHint(dialog.gameClient.getRewardType(),
						dialog.gameClient.getRewardAmount());
				final Activity mainActivity = GameManager.getInstance()
						.getCurrentActivity();
				if (mainActivity != null) {
					BossRegistry.writePlayerData(mainActivity);
				}
			}
		}
	}
}
