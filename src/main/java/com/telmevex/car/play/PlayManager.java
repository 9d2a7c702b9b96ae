/*
 * Process-wide singleton that relays button triggers. init creates the instance once and returns
 * true only on that first call; getInstance returns null before then.
 */
package com.telmevex.car.play;

import com.telmevex.car.main.BaseMainPage;
import com.telmevex.woo3d.message.Trigger;

public class PlayManager {
	protected static PlayManager instance;

	protected PlayManager() {}

	public static boolean init() {
		boolean init = false;
		if (instance == null) {
			instance = new PlayManager();
			init = true;
		}
		return init;
	}

	public static PlayManager getInstance() {
		return instance;
	}

	protected Trigger listener = null;
	public void onTrigger(BaseMainPage page, Trigger action) {
		action.onTriggered(null);
	}

	public void setListener(Trigger action) {
		this.listener = action;
	}

	/**
	 * The key is ignored; any registered listener fires with null.
	 */
	public void onTrigger(String buttonKey) {
		if (listener != null) {
			listener.onTriggered(null);
		}
	}

	public void reset() {
	}
}
