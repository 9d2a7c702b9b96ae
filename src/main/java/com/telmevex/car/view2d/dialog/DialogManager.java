/*
 * Keeps one shared map of reward entries that callers fill with addEntries, display in a
 * RewardHintDialog with showEntries, and empty with clear.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;

import com.telmevex.car.view2d.init2d.PlayerInit;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that collects reward entries and shows them in a dialog.
 */
public class DialogManager {

	/**
	 * Keyed by DialogEntry.key; adding an existing key replaces its value, so {A,5} then {A,7}
	 * leaves A mapped to 7.
	 */
	private Map entries;

	private static DialogManager instance;

	private DialogManager() {
		entries = new HashMap();
	}

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	public void showEntries(final Context context) {
		if (entries == null || entries.isEmpty()) {
			return;
		}
		Dialog dialog = new RewardHintDialog(context, entries, false);
		dialog.show();
	}

	public void addEntries(final DialogEntry[] entryArray) {
		if (entryArray != null) {
			// Set for any non-null array, even an empty one; clear does not reset it.
			PlayerInit.getInstance().entriesPending = true;
			for (int i = 0; i < entryArray.length; i++) {
				entries.put(entryArray[i].key, entryArray[i].value);
			}
		}
	}

	public void clear() {

		entries.clear();
	}
}
