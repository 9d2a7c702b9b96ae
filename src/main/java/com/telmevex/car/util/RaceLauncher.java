/*
 * Sends numbered commands to the running game, either as Android Messages on Engine.mainHandler or
 * as events posted to the game registered under "Moto_V11", and opens the race screen.
 * startRaceActivity prepares the selected character's record, loads boss models and the sky
 * colour, frees garage and Res resources, then starts one of two activities chosen by the
 * high-resolution setting, passing GameData as an extra. The Handler-based senders do nothing
 * while mainHandler is null; the postEvent senders have no such check.
 */
package com.telmevex.car.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.telmevex.car.config.GameConfig;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.main.RaceActivityWithNewProcess;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.UpgradeRecord;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.game.GameFactory;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.util.Engine;

/**
 * 向游戏发送消息并启动比赛界面的工具类
 */
public class RaceLauncher {
	
	/**
	 * 通过主线程Handler发送消息3400，arg1为0
	 */
	public static void sendStartMessage() {
		if (Engine.mainHandler != null) {
			// Message.obtain takes a Message from Android's shared pool instead of allocating a
			// new one.
			final Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			Engine.mainHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 向游戏发送消息3500，携带一个整数值
	 */
	public static void sendIntMessage(int value) {
		GameFactory.getGame("Moto_V11").postEvent(3500, Integer.valueOf(value));
	}

	public static void sendObjectMessage(int param, Object obj) {
		GameFactory.getGame("Moto_V11").postEvent(param, obj);
	}
	
	public static void sendObjectArrayMessage(int param, Object[] obj) {
		GameFactory.getGame("Moto_V11").postEvent(param, obj);
	}
	
	/**
	 * 启动比赛界面
	 * @param ctx	发起启动的界面
	 * @param gameData 传给比赛界面的游戏数据
	 */
	public static void startRaceActivity(Activity ctx, GameData gameData) {
		final PlayerData playerInit = PlayerInit.getInstance();
		final UpgradeRecord upgradeRecord = PlayerInit.getInstance()
				.getTrackRecord(playerInit.selectedCharacterId);
		
		// An active item for the selected character clears the unlocked flag on its track record
		// before the race starts.
		if (GameUtil.isItemActive(playerInit.selectedCharacterId)) {
			upgradeRecord.setUnlocked(false);
		}

		BossRegistry.loadModels(ctx.getApplicationContext());
		
		GameFactory.setClearColor(RaceFactory.loadSkyId(ctx
				.getApplicationContext()));
		
		// The high-resolution setting only decides which activity class the intent targets;
		// everything after is shared.
		Intent intent;
        if (GameConfig.getInstance().isUseHighResolution()) {
    		intent = new Intent(ctx.getApplicationContext(), RaceActivityWithNewProcess.class);
        	  	Logger.info("在新进程中启动游戏！");
        }
        else {
    		intent = new Intent(ctx.getApplicationContext(), RaceActivity.class);
        	  	Logger.info("在老进程中启动游戏！");
        }
		
		// Releasing happens after boss models and the sky colour are loaded and before the intent
		// is fired.
		GameUtil.releaseGarageResources(ctx);
		Res.release();
		
		// putExtra accepts GameData here only because it is Serializable or Parcelable, so it is
		// copied into the intent.
		intent.putExtra("gameData", gameData);
		// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing instance of the target in
		// the task instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	public static void sendItemMessage(ItemUseEvent itemUseData) {
		sendObjectMessage(4000,
				itemUseData);
	}

	public static void sendStopMessage() {
		if (Engine.mainHandler != null) {
			Message msg = Message.obtain();
			msg.what = 3401;
			Engine.mainHandler.sendMessage(msg);
		}
	}

	public static void sendResetMessage() {
		GameFactory.getGame("Moto_V11").postEvent(3501, null);
	}

	public static void sendFinishMessage() {
		GameFactory.getGame("Moto_V11").postEvent(3504, null);
	}
}
