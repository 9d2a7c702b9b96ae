/*
 * Handler subclass that hands every message it receives to the owning GameActivity's onMessage.
 */
package com.telmevex.woo3d.game;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理者
 */
class MessageHandler extends Handler {

	final GameActivity activity;
	
	MessageHandler(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.onMessage(msg);
	}

}
