/*
 * Shows VIP levels that the player pages through with the arrows or a horizontal fling, along with
 * a progress bar, a remind line and a price line. level is the level on display; it starts one
 * above GameManager.getDiamonds() unless that is already maxLevel 7 or more. shownLevel records
 * which level's descriptions are on screen, so updateDescription can skip repeat work. All view
 * fields are assigned by VipDialogBuilder after construction.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.reward.RewardManager;
import com.telmevex.car.play.reward.VipLevel;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

import java.util.ArrayList;
import java.util.Iterator;

public class VipDialog extends BaseDialog implements GestureDetector.OnGestureListener {
	
	protected int maxLevel = 7;
	ArrayList vipList;
	protected View leftView;
	protected View rightView;
	protected ImageView rightArrow;
	protected ImageView leftArrow;
	protected int[] levelIcons;
	protected TextView2 remindText;
	protected String remindMessage;
	protected int[] barIcons;
	protected View levelTitleView;
	
	protected ImageView2 progressFront;
	protected ViewGroup.LayoutParams progressParams;
	protected TextView2 payDetailText;
	protected final String priceFormat = "￥%s/%s";
	protected View levelNumView;
	protected View payButton;
	protected View hideView;
	
	protected TextView2[] descTexts;
	protected VipClickListener clickListener;
	
	protected int level = -1;
	protected int currentCoins = -1;
	protected int shownLevel = -1;
	protected GestureDetector gestureDetector;

	public VipDialog(Context context) {
		super(context);
		vipList = null;
		levelIcons = new int[] { R.drawable.vip_0, R.drawable.vip_1,
				R.drawable.vip_2, R.drawable.vip_3, R.drawable.vip_4,
				R.drawable.vip_5, R.drawable.vip_6, R.drawable.vip_7 };
		barIcons = new int[] { R.drawable.vip_1, R.drawable.vip_2,
				R.drawable.vip_3, R.drawable.vip_4, R.drawable.vip_5,
				R.drawable.vip_6, R.drawable.vip_7 };
		vipList = RewardManager.getInstance().getLevels();
		// Example: getDiamonds 3 gives level 4, while 7 stays 7.
		level = GameManager.getDiamonds();
		if (level < maxLevel)
			level++;
		gestureDetector = new GestureDetector(this);
	}
	
	protected static final int[] descIds = new int[] { R.id.des_0, R.id.des_1,
										      R.id.des_2, R.id.des_3, R.id.des_4 };
	/**
	 * Fills up to five description rows from the first VipLevel whose getLevel equals level. Rows
	 * beyond the description count become INVISIBLE. Nothing happens when vipList is null or
	 * shownLevel already equals level. shownLevel stays unchanged when no entry matches.
	 */
	public void updateDescription() {
		if (vipList == null)
			return;
		if (shownLevel == level)
			return;
		updateArrows();
		VipLevel config = null;
		for (Iterator iterator = vipList.iterator(); iterator.hasNext();)
		{
			VipLevel vipLevel = (VipLevel)iterator.next();
			if (vipLevel.getLevel() == level)
			{
				config = vipLevel;
				break;
			}
		}

		if (config == null)
			return;
		// Title icons start at level 1: barIcons[0] is vip_1, so level 3 uses index 2.
		int i = level - 1;
		if (i >= 0 && i < barIcons.length && levelTitleView != null)
			levelTitleView.setBackgroundResource(barIcons[i]);
		shownLevel = level;

		int idx = 0;
		ArrayList texts = config.getDescriptions();
		for (; (idx < texts.size()) && (idx < 5); idx++)
		{
			Spanned text = Html.fromHtml((String)texts.get(idx));
			descTexts[idx].setText(text);
			descTexts[idx].setVisibility(View.VISIBLE);
		}

		for (; idx < 5; idx++)
			descTexts[idx].setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Example: 50 gives 282 * 50 * 0.01 = 141 pixels; 150 is clamped to 100, giving 282.
	 */
	protected void setProgress(int percent)
	{
		int max = 282;
		if (percent > 100)
			percent = 100;
		progressParams.width = (int)((float)(max * percent) * 0.01F);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {}
	
	public void onPrevLevel(View view)
	{
		if (level > 1)
		{
			level--;
			updateDescription();
		}
	}
	
	protected void updateArrows()
	{
		if (level == 1)
		{
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
			return;
		}
		if (level == 7)
		{
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
			return;
		} else
		{
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
			return;
		}
	}
	
	/**
	 * Once getDiamonds reaches the number of configured levels, the remind line shows the fixed
	 * top-level message. Otherwise it shows threshold minus currentCoins and the displayed level;
	 * for example, threshold 100 and currentCoins 30 give 70.
	 */
	protected void updateRemind(int threshold) {
		int diamond = GameManager.getDiamonds();
		if (diamond >= RewardManager.getInstance().getLevels().size())
		{
			remindMessage = "您已是等级VIP";
		}else
		{
			int diff = threshold - currentCoins;
			remindMessage = new StringBuilder("再充值").append(diff)
					.append("元，升级到VIP").append(level).toString();
		}
		remindText.setText(remindMessage);
	}
	
	
	public void onNextLevel(View view)
	{
		if (level < maxLevel)
		{
			level++;
			updateDescription();
		}
	}
	
	/**
	 * Initial fill, run by VipDialogBuilder after it has assigned the views. It sets the level and
	 * title icons, reads currentCoins, and sets progress, remind and price text from the VipLevel
	 * for level. shownLevel becomes level - 1, so the next updateDescription sees a different
	 * level and fills the rows.
	 */
	protected void refreshLevel() {
		int index = level - 1;
		if (level >= 0 && level < levelIcons.length && levelNumView != null)
		{
			levelNumView.setBackgroundResource(levelIcons[index]);
		}
		
		if (index >= 0 && index < barIcons.length
				&& levelTitleView != null) {
			levelTitleView.setBackgroundResource(barIcons[index]);
		}
		
		
		currentCoins = GameManager.getLevelFromExp();
		VipLevel vipConfig = RewardManager.getInstance().findLevel(level);
		// Integer percent: 45 of a threshold of 150 gives 4500 / 150 = 30.
		setProgress((currentCoins * 100) / vipConfig.getThreshold());
		updateRemind(vipConfig.getThreshold());
		if (payDetailText != null) {
			payDetailText.setText(String.format(priceFormat, currentCoins, vipConfig
					.getThreshold()));
			payDetailText.setVisibility(View.VISIBLE);
		}
		shownLevel = level - 1;
	}
	
	
	public void onPay(View view)
	{
		dismiss();
		final MainActivity ma = GameManager.getInstance().getMainActivity();
		if (ma != null)
			ma.switchPage(ma.currentPage, PageType.PAGE_STORE_BUY_GOLDE);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		dismiss();
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_btn_click);
		
		// A fling more than 30 pixels to the right pages back, and more than 30 to the left pages
		// forward. Shorter flings only play the sound, and the fling is always consumed.
		if (e2.getX() - e1.getX() > 30) {
			onPrevLevel(null);
		} else if (e2.getX() - e1.getX() < -30) {
			onNextLevel(null);
		}
		return true;
	}


	@Override
	public void onLongPress(MotionEvent e) {	
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Every touch goes to the gesture detector so flings reach onFling, while the default
		// dialog handling still decides the result.
		gestureDetector.onTouchEvent(e);
		return super.onTouchEvent(e);
	}
	
	@Override
	public void show() {
		// Same derivation as the constructor, so any paging from an earlier showing is reset to
		// the player's own level.
		int gameLevel = GameManager.getDiamonds();
		if (gameLevel < maxLevel)
			gameLevel++;
		if (gameLevel != level) {
			level = gameLevel;
			int index = level - 1;
			if (index >= 0 && index < levelIcons.length)
				levelNumView.setBackgroundResource(levelIcons[index]);
		}

		// Progress, remind and price are rebuilt only when getLevelFromExp changed since the last
		// read.
		if (currentCoins != GameManager.getLevelFromExp()) {
			currentCoins = GameManager.getLevelFromExp();
			VipLevel vipConfig = RewardManager.getInstance().findLevel(level);
			setProgress((currentCoins * 100) / vipConfig.getThreshold());
			updateRemind(vipConfig.getThreshold());
			if (payDetailText != null)
				payDetailText.setText(String.format(priceFormat, currentCoins, vipConfig
						.getThreshold()));
		}

		updateDescription();
		GameUtil.flashTwoViews(GameManager.getInstance().getMainActivity(), rightArrow, leftArrow);
		super.show();
	}
}
