/*
 * Posts game events to the handler held by GameViewManager, through a lazily created shared
 * instance. sendMessage fills a pooled Message with a type code and either the series number or,
 * for the fly event, a display text.
 */
package com.telmevex.car.view2d.dialog;

import android.os.Message;

import com.telmevex.car.view2d.game.GameViewManager;

public class GameMessageNotifier {

	private static GameMessageNotifier instance;

	public static GameMessageNotifier getInstance() {
		if (instance == null) {
			instance = new GameMessageNotifier();
		}
		return instance;
	}

	public void sendMessage(FlyMessageType type, int seriesNum) {
		Message msg = null;
		msg = Message.obtain();
		switch (type) {
		case MSG_SERIES_HIT_DESTOR: {
			msg.what = 16;
			msg.arg1 = seriesNum;
			GameViewManager.getInstance().handler.sendMessage(msg);
			break;
		}
		case MSG_SERIETS_FLY: {
			msg.what = 17;
			// The reward in the text is seriesNum squared times 10000, so 3 gives 90000.
			msg.obj = "飞跃X" + seriesNum + "获得金币"
					+ (seriesNum * seriesNum * 10000);
			GameViewManager.getInstance().handler.sendMessage(msg);
			break;
		}
		default: {
			throw new RuntimeException("错误的Type:" + type);
		}
		}
	}

	public static enum FlyMessageType {
		MSG_SERIES_HIT_DESTOR, MSG_SERIETS_FLY,
	}

}
