/*
 * Store page. Loading it puts the gold-store layout in the activity's UI layout, starts the shine
 * and badge animations and blocks clicks on the money area. onClick routes taps to back
 * navigation, direct gold payments, gift dialogs or tag-matched item payments, each handing off to
 * a payment callback in this package. updateTimers replays a random shine highlight roughly once a
 * second. The static dialogOpen flag blocks item icon clicks after a gift dialog is shown.
 */
package com.telmevex.car.view2d.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CarStats;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.components.UI3DRenderer;

import java.util.ArrayList;

public class StoreScreen extends BaseMainPage {
    /**
     * Static, so it is shared by every StoreScreen; it is set when a gift dialog opens and read in
     * onClick.
     */
    public static boolean dialogOpen = false;
	private View storeLayout;
	
	/**
	 * Page passed to onPageChanged, which the back button switches to.
	 */
	private PageType itemHolder;
	
	/**
	 * Shine image views, two per store item, appended by collectShineViews; null entries are
	 * skipped wherever they are used.
	 */
	private ArrayList<View> shineViews 	   = new ArrayList<View>();
	/**
	 * Index and style of the last highlight, which updateShineHighlight compares new random picks
	 * against.
	 */
	private int             shineIndex;
	private int             shineStyle;
	/**
	 * Time gathered since the last highlight, reset to 0 once it passes shineIntervalMillis.
	 */
	private long	        elapsedMillis;
	private final long      shineIntervalMillis = 1000;


	@Override
	protected void loadPendingDialog() {
		super.loadPendingDialog();
		
		final MainActivity a = GameManager.getInstance().getMainActivity();
		
		// This layout becomes the only child of uiLayout. The lookups that follow go through the
		// activity, so they only find these views once this add has happened.
		storeLayout = LayoutInflater.from(a).inflate(R.layout.store_buy_gold, null);
		a.uiLayout.removeAllViews();
		a.uiLayout.addView(storeLayout); 
		// 屏蔽点击
		View layout = storeLayout.findViewById(R.id.money_layout);
		// The money area stays unclickable while the store is shown, and resetState makes it
		// clickable again.
		layout.setClickable(false);
		
		collectShineViews();

		startShineAnimations();
		
		// 更新3倍徽章
		updateThreeTimesBadge();
		
		// 更新金币和奖杯
		GameUtil.refreshCurrencyViews(a);
		
		// 屏蔽next按钮
		hideNextButton();	
		// 报告用户点击商店按钮
		reportStoreOpen();
	}
	

	
	@Override
	protected void onPageChanged(PageType toType) {
		itemHolder = toType;
	}
	
	@Override
	protected void onExit() {
		super.onExit();
		unlockPending = true;
	}
	
	
	@Override
	protected void resetState() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		// 恢复点击
		View layout = a.findViewById(R.id.money_layout);
		layout.setClickable(true);
		super.resetState();
	}
	

	
	/**
	 * Opens the gift dialog listing the prizes for itemId (7 or 8 from onItemClick) and sets
	 * dialogOpen.
	 */
	protected void showPurchaseDialog(int itemId) {
	    MainActivity a = GameManager.getInstance().getMainActivity();
	    new GiftDialogBuilder(a, LuckPage.buildPrizeList(LuckPage.getPrizeList(itemId)), itemId)
	            .buildDialog().show();
		dialogOpen = true;
	}
	


	/**
	 * Pays using the item's name resource from LuckPage, and GoldPurchaseCallback applies the
	 * reward on success.
	 */
	protected void payForItem(int itemId) {
		MainActivity a = GameManager.getInstance().getMainActivity();
		GoldPurchaseCallback callback = new GoldPurchaseCallback(this, itemId);
		PayManager.getInstance().payWithResult(a, LuckPage.getItemNameRes(itemId), callback);
	}
	
	
	private void onItem4Click() {
		
	}
	
	/**
	 * 报告用户点击商店
	 */
	private void reportStoreOpen() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		Report.event.onEvent(a, "用户点击商店按钮", null); 
	}
	
	/**
	 * 隐藏"下一关"按钮
	 */
	private void hideNextButton() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		View view = a.findViewById(R.id.next);
		view.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Appends the views in item order, so indices 0 and 1 belong to item 1 and 10 and 11 to item
	 * 6.
	 */
	protected void collectShineViews() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		shineViews.add(a.findViewById(R.id.store_item_1_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_1_shining_2));
		shineViews.add(a.findViewById(R.id.store_item_2_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_2_shining_2));
		shineViews.add(a.findViewById(R.id.store_item_3_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_3_shining_2));
		shineViews.add(a.findViewById(R.id.store_item_4_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_4_shining_2));
		shineViews.add(a.findViewById(R.id.store_item_5_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_5_shining_2));
		shineViews.add(a.findViewById(R.id.store_item_6_shining_1));
		shineViews.add(a.findViewById(R.id.store_item_6_shining_2));
	}
	
	/**
	 * Gives every non-null shine view a gold animation with a style from RandomUtil.nextInt(3)+1,
	 * then starts anim_shop_hot on the hot and discount icons if they exist.
	 */
	protected void startShineAnimations() {
		MainActivity a = GameManager.getInstance().getMainActivity();

		if (shineViews.isEmpty()) {
			return;
		}
		
		ImageView sv;
		for (int i = 0; i < shineViews.size(); i++) {
			sv = (ImageView)shineViews.get(i);
			if (sv == null) {
				continue;
			}
			GameUtil.playGoldAnimation(a, sv, RandomUtil.nextInt(3)+1);			
		}
		
		// 活动图标
		sv = (ImageView)a.findViewById(R.id.store_item_hot);
		if (sv != null) {
			Animation anim = AnimationUtils.loadAnimation(a, R.anim.anim_shop_hot);
			sv.startAnimation(anim);
		}
		sv = (ImageView)a.findViewById(R.id.store_item_discount);
		if (sv != null) {
			Animation anim = AnimationUtils.loadAnimation(a, R.anim.anim_shop_hot);
			sv.startAnimation(anim);
		}
	}
	
	protected void updateShineHighlight() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		
		if (shineViews.isEmpty()) {
			return;
		}
		
		int newIndex = RandomUtil.nextInt(shineViews.size()-1);
		int newStyle = RandomUtil.nextInt(3)+1;
		// The highlight changes only when both picks differ from the last ones: previous (4, 2)
		// with new (4, 3) is skipped.
		if (shineIndex == newIndex || shineStyle == newStyle) {
			return;
		}
		
		shineIndex = newIndex;
		shineStyle = newStyle;
		ImageView sv = (ImageView)shineViews.get(shineIndex);
		if (sv == null) {
			return;
		}
		
		GameUtil.playGoldAnimation(a, sv, shineStyle);	
	}
	
	/**
	 * While the hidden score is 0, the three-times badges on items 1 to 3 are shown and animated;
	 * otherwise their animation is cleared and they are set to GONE. ItemPurchaseCallback calls
	 * this after changing the score.
	 */
	protected void updateThreeTimesBadge() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		if (PlayerInit.getInstance().getHiddenScore() == 0) {
			Animation badgeAnim = AnimationUtils.loadAnimation(a, R.anim.scale_loop);
			View badge1 = a.findViewById(R.id.store_item_1_3times);
			badge1.setVisibility(View.VISIBLE);
			badge1.startAnimation(badgeAnim);
			
			View badge2 = a.findViewById(R.id.store_item_2_3times);
			badge2.setVisibility(View.VISIBLE);
			badge2.startAnimation(badgeAnim);
			
			View badge3 = a.findViewById(R.id.store_item_3_3times);
			badge3.setVisibility(View.VISIBLE);
			badge3.startAnimation(badgeAnim);
		} else {
			View badge1 = a.findViewById(R.id.store_item_1_3times);
			badge1.clearAnimation();
			badge1.setVisibility(View.GONE);
			
			View badge2 = a.findViewById(R.id.store_item_2_3times);
			badge2.clearAnimation();
			badge2.setVisibility(View.GONE);
			
			View badge3 = a.findViewById(R.id.store_item_3_3times);
			badge3.clearAnimation();
			badge3.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void updateTimers(long elapsedMillis) {
		super.updateTimers(elapsedMillis);
		// Frame times add up until they pass 1000 ms: 16 ms frames trigger on the 63rd frame at
		// 1008 ms, and the reset to 0 drops the extra 8 ms.
		this.elapsedMillis += elapsedMillis;
		if (this.elapsedMillis > shineIntervalMillis) {
			this.elapsedMillis = 0;
			
			updateShineHighlight();
		}
	}
	
	protected void onBackClick(View v) {
		super.switchPage(itemHolder);
	}

	protected boolean isGoldItemId(int id) {
		return id == R.id.store_item_buy_5 || id == R.id.store_item_buy_6;
	}
	
	/**
	 * Buy buttons 5 and 6 pay directly as items 7 and 8, with no dialog.
	 */
	protected void buyGoldItem(int viewId) {
		if (viewId == R.id.store_item_buy_5) {
			payForItem(7);
		} else if (viewId == R.id.store_item_buy_6) {
			payForItem(8);
		}
	}
	
	/**
	 * Icons 4 to 6 and buy button 4 form the group that onClick ignores while dialogOpen is set.
	 */
	protected boolean isItem4Id(int id) {
		return id == R.id.store_item_4_icon || id == R.id.store_item_buy_4
				|| id == R.id.store_item_5_icon
				|| id == R.id.store_item_6_icon;
	}
	
	/**
	 * Icon 4 and buy button 4 go to onItem4Click, while icons 5 and 6 open the gift dialog for
	 * items 7 and 8, the same ids their buy buttons pay for.
	 */
	protected void onItemClick(int viewId) {
		if (viewId == R.id.store_item_4_icon || viewId == R.id.store_item_buy_4) {
			this.onItem4Click();
		} else if (viewId == R.id.store_item_5_icon) {
			showPurchaseDialog(7);
		} else if (viewId == R.id.store_item_6_icon) {
			showPurchaseDialog(8);
		}
	}
	
	/**
	 * Every shop item whose name equals the view's tag starts a payment, and the product and the
	 * callback's item id both come from getMana().
	 */
	protected void buyByTag(View v) {
		MainActivity a = GameManager.getInstance().getMainActivity();


		for (int i = 0; i < BossRegistry.shopItems.size(); i++) {
			CarStats stats = (CarStats)BossRegistry.shopItems.get(i);
			if (stats.getName().equals(v.getTag())) {
				PayManager.getInstance().payWithResult(a, stats.getMana(),
						          new ItemPurchaseCallback(this, stats.getMana()));
			}
		}
	}
	
	@Override
	public long getDuration() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		a.renderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		
		SimpleVector v1 = SimpleVector.create(1.f, 0.f, 0.f);
		SimpleVector v2 = SimpleVector.create(0.f, 1.f, 0.f);
		SimpleVector pos = SimpleVector.create(136.4f, 37.5f, 53.1f);
		a.renderer.moveCamera(v1, v2, pos, 1.2f);
		
		return 1200;
	}
	
	@Override
	public void onClick(View v) {
		// The checks run in order: a "back" tag, then buy buttons 5 and 6, then the item group,
		// and anything else is treated as a tag purchase.
		super.onClick(v);
		if (v.getTag() != null && v.getTag().equals("back")) {
			onBackClick(v);
		} else if (isGoldItemId(v.getId())) {
			buyGoldItem(v.getId());
		} else if (isItem4Id(v.getId())) {
			if (dialogOpen) {
				return;
			}
			onItemClick(v.getId());
		} else {
			buyByTag(v);
		}
	}
}
