/*
 * Loads twenty string resources once, at construction, and returns one of them at random on each
 * call.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;

import com.telmevex.moto11.mtkb.R;

import java.util.ArrayList;

/**
 * 从资源文件中随机读取一个字符串
 * 
 */
public class RandomStringPicker {
	
	/**
	 * 需要随机读取的字符串
	 */
	private int[] stringResIds = {
			R.string.finish_lost_text_2, R.string.finish_lost_text_3, R.string.finish_lost_text_4, R.string.finish_lost_text_5,
			R.string.finish_lost_text_6, R.string.finish_lost_text_7, R.string.finish_lost_text_8, R.string.finish_lost_text_9,
			R.string.finish_lost_text_10, R.string.finish_lost_text_11, R.string.finish_lost_text_12, R.string.finish_lost_text_13,
			R.string.finish_lost_text_14, R.string.finish_lost_text_15, R.string.finish_lost_text_16, R.string.finish_lost_text_17,
			R.string.finish_lost_text_18, R.string.finish_lost_text_19, R.string.finish_lost_text_20, R.string.finish_lost_text_21 };

	/**
	 * 对应上面的字符串资源，读取后的字符串
	 */
	private ArrayList strings = new ArrayList();

	/**
	 * 构造
	 * 
	 * @param activity
	 */
	public RandomStringPicker(Activity activity) {
		// The strings are resolved once here, so pickRandom needs no Activity and does no resource
		// lookups.
		this.loadStrings(activity);
	}

	/**
	 * 获取需要随机显示的字符串
	 * 
	 * @param activity
	 */
	private void loadStrings(Activity activity) {
		// The list keeps the same order as stringResIds, so list index i holds the text of
		// stringResIds[i].
		for (int i = 0; i < this.stringResIds.length; i++) {
			String str = activity.getString(this.stringResIds[i]);
			this.strings.add(str);
		}
	}

	/**
	 * 从列表中随机取得一个字符串
	 * 
	 * @return
	 */
	public String pickRandom() {
		int len = this.strings.size();
		// Math.random returns a value in [0,1), so the index falls in 0 to size minus 1. With 20
		// strings, 0.999 gives index 19.
		int index = (int) (Math.random() * len);
		// The cast is needed because the list is a raw ArrayList.
		return (String) this.strings.get(index);
	}
}
