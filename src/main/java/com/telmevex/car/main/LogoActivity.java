package com.telmevex.car.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The splash shown at start; message 1 of its handler opens the main menu.
 */
public class LogoActivity extends Activity implements Handler.Callback {

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		handler.postDelayed(new LogoDelayTask(this), 2000);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == 1) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
		return true;
	}
}
