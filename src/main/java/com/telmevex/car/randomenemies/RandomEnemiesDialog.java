/*
 * Shows three randomly rolled enemy items, lights that show their difficulty, and a countdown. A
 * new round rolls a batch from RandomEnemySpawner; otherwise the batch cached in
 * PlayerInit.cachedCars is restored. Each refresh rolls again at a rising gold price, and the
 * refresh count is kept in PlayerInit.stageCount so it outlasts the dialog. Accepting backs up two
 * PlayerInit fields into GameUtil, writes the batch's round id and cost into them, and launches a
 * race activity. When the timer expires, it zeroes the counters and closes the dialog.
 */
package com.telmevex.car.randomenemies;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.ItemInventory;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.dialog.BaseDialog;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.report.Report;

import java.util.ArrayList;

public class RandomEnemiesDialog extends BaseDialog {
	// 当前随机到的车
	private ArrayList mRandomEnemyBatches = new ArrayList();
	private RandomEnemyItem[] mCurrentItems;
	private long mDurationMs; // 持续时间
	private RandomEnemySpawner mRandomSource;
	/**
	 * Must be 0, 1 or 2. Any other value makes updateLightViews throw.
	 */
	private int mDifficulty; // 当前所对应的难道类型

	private RandomEnemiesTimer mCountDownTimer;

	private boolean mIsNewRound;
	TextView mTimeText;

	/**
	 * Mirrors PlayerInit.stageCount, which is loaded in updateRefreshPrice and written back in
	 * refreshEnemies.
	 */
	private int mRefreshCount;

	// 灯
	private View[] mLightInViews;
	private View[] mLightOutViews;
	private int[] mLightInIds;
	private int[] mLightOutIds;
	private View contentView;

	public RandomEnemiesDialog(final Context context, long durationMs, boolean isNewRound) {
		super(context);

		mLightInViews = new View[3];
		mLightOutViews = new View[3];
		mLightInIds = new int[] { R.id.random_light_in_01,
				R.id.random_light_in_02, R.id.random_light_in_03 };
		mLightOutIds = new int[] { R.id.random_light_out_01,
				R.id.random_light_out_02, R.id.random_light_out_03 };

		mCurrentItems = new RandomEnemyItem[3];
		mRefreshCount = 0;
		mDurationMs = durationMs;
		mIsNewRound = isNewRound;
		initView();
	}

	/**
	 * Price by refresh count: 0 gives 500, 1 gives 1000, 2 gives 2000 and 3 gives 4000. Any other
	 * count, including negative ones, gives 5000.
	 */
	private int getRefreshPrice(int count)
	{
		int price = 0;
		switch (count)
		{
			case 0:
				price = 500;
				break;
			case 1:
				price = 1000;
				break;
			case 2:
				price = 2000;
				break;
			case 3:
				price = 4000;
				break;
			default:
				price = 5000;
				break;
		}
		
		return price;
	}

	@Override
	protected void inflateContent(final LayoutInflater inflater) {
	}

	/**
	 * Fractional seconds are dropped. For example, 3725000 ms becomes "01:02:05" and 65400 ms
	 * becomes "01:05"; the hour field appears only when it is above zero.
	 */
	String formatTime(long time) {
		long hour = time / 3600000;
		long minute = (time - 3600000 * hour) / 60000;
		long second = (time - 3600000 * hour - 60000 * minute) / 1000;
		String hStr = hour < 10 ? ("0" + hour) : ("" + hour);
		String mStr = minute < 10 ? "0" + minute : minute + "";
		String sStr = second < 10 ? "0" + second : second + "";
		return hour > 0 ? hStr + ":" + mStr + ":" + sStr : mStr + ":" + sStr;
	}

	/**
	 * contentView must be inflated first because every findViewById below uses it. The light views
	 * must exist before refresh or restoreLastRound calls updateLightViews.
	 */
	private void initView() {
		// 1.创建视图
		contentView =  ((LayoutInflater) GameManager
				.getInstance().getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_random_enemies, null);
		setContentView(contentView);

		// 1.创建随机源
		mRandomSource = new RandomEnemySpawner();
		// 2.创建相应的Views
		initLightViews();
		if (mIsNewRound) {
			refresh();
		} else {
			restoreLastRound();
		}
		
		// 设置刷新花费
		updateRefreshPrice();

		// 刷新随机敌人点击侦听器
		contentView.findViewById(R.id.random_refesh_button)
				.setOnClickListener(new RefreshClickListener(this));
		// 关闭
		contentView.findViewById(R.id.random_button_close)
				.setOnClickListener(new CloseClickListener(this));
		// 开始游戏
		contentView.findViewById(R.id.random_changle_button)
				.setOnClickListener(new ChangeClickListener(this));

		// 2.3启动开始计时器
		startCountdown();
	}

	private void startCountdown() {
		// 随机敌人倒计时
		mCountDownTimer = new RandomEnemiesTimer(this, mDurationMs, 1000L);	// 定时器,持续mDurationMs毫秒,每秒触发一次
		mCountDownTimer.start();
		mTimeText = (TextView) contentView.findViewById(R.id.random_time);
	}

	/**
	 * 初始化亮灯Views
	 */
	private void initLightViews() {
		for (int i = 0; i < 3; i++) {
			mLightInViews[i] = contentView.findViewById(mLightInIds[i]);
			mLightOutViews[i] = contentView.findViewById(mLightOutIds[i]);
		}
	}

	final void onAccepted() {
		startRandomGame();
	}

	private void startRandomGame() {
		// 开始随机的比赛
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		// 临时数据的存储
		GameUtil.loadedCount = PlayerInit.getInstance().maxSpeed;
		GameUtil.rotationIndex = PlayerInit.getInstance().turboCount;
		//------------------------- 结束备份------------------------
		
		// 随机到的地图
		PlayerInit.getInstance().maxSpeed = 
				((RandomEnemyBatch) mRandomEnemyBatches.get(0)).getRoundId();
		// 使用的金币
		PlayerInit.getInstance().turboCount = 
				((RandomEnemyBatch) mRandomEnemyBatches.get(0)).getCost();
		GameData gameData = GameData.create(LevelType.SINGLE);
		gameData.getScene().setInventory(
				new ItemInventory(
						PlayerInit.getInstance().garageSlots));
		
		GameUtil.setPaused(true);
		
		// 设置挂起的倒计时
		PlayerInit.getInstance().unlockPending = false;
		
		// 重置计时器
		resetGameTimers();
		
		// The renderer is stopped and this activity finished before the race activity is launched
		// with the prepared game data.
		activity.stopRenderer();
		activity.finish();
		RaceLauncher.startRaceActivity(activity, gameData);
		
	}
	
	/**
	 * Zeroing stageCount resets the next refresh price to 500. The countdown timer also calls this
	 * when it expires.
	 */
	final void resetGameTimers()
	{
		PlayerInit.getInstance().accumulatedGems = 0;
		PlayerInit.getInstance().stageCount = 0;
	}

	private void restoreLastRound() {
		// 恢复随机到的地图

		// 如果没有缓存的随机车关那么直接返回
		if (PlayerInit.getInstance().cachedCars.size() == 0)
			return;
		// 取出随机到的车
		mRandomEnemyBatches = PlayerInit.getInstance().cachedCars;
		mCurrentItems = ((RandomEnemyBatch) mRandomEnemyBatches.get(0)).getItems();
		mDifficulty = ((RandomEnemyBatch) mRandomEnemyBatches.get(0)).getDifficulty();
		// 更新灯的显示
		updateLightViews();

		// 更新刷新花费显示
		updateRefreshPrice();

	}

	private void updateLightViews() {
		View[] itemViews = new View[] { contentView.findViewById(R.id.random_item_01),
				contentView.findViewById(R.id.random_item_02),
				contentView.findViewById(R.id.random_item_03)};

		for (int i = 0; i < 3; ++i) {
			// All three current items must be non-null here.
			itemViews[i].setBackgroundResource(mCurrentItems[i]
					.getBackgroundRes());
		}

		// Difficulty d turns on "in" lights 0 through d and shows "out" lights for the rest. For
		// example, 1 lights in-views 0 and 1 and leaves out-view 2 visible.
		switch (mDifficulty) {
		case 0:
			mLightInViews[0].setVisibility(View.VISIBLE);
			mLightInViews[1].setVisibility(View.INVISIBLE);
			mLightInViews[2].setVisibility(View.INVISIBLE);

			mLightOutViews[0].setVisibility(View.INVISIBLE);
			mLightOutViews[1].setVisibility(View.VISIBLE);
			mLightOutViews[2].setVisibility(View.VISIBLE);

			break;
		case 1:
			mLightInViews[0].setVisibility(View.VISIBLE);
			mLightInViews[1].setVisibility(View.VISIBLE);
			mLightInViews[2].setVisibility(View.INVISIBLE);

			mLightOutViews[0].setVisibility(View.INVISIBLE);
			mLightOutViews[1].setVisibility(View.INVISIBLE);
			mLightOutViews[2].setVisibility(View.VISIBLE);

			break;
		case 2:
			mLightInViews[0].setVisibility(View.VISIBLE);
			mLightInViews[1].setVisibility(View.VISIBLE);
			mLightInViews[2].setVisibility(View.VISIBLE);

			mLightOutViews[0].setVisibility(View.INVISIBLE);
			mLightOutViews[1].setVisibility(View.INVISIBLE);
			mLightOutViews[2].setVisibility(View.INVISIBLE);

			break;
		default:
			throw new RuntimeException("错误的难道类型：" + mDifficulty);
		}
	}

	private void updateRefreshPrice()
	{
		// 获取下一次刷新需要的花费,更新显示
		mRefreshCount = PlayerInit.getInstance().stageCount;
		TextView mText = (TextView) contentView.findViewById(R.id.random_refesh_gold);
		int refreshPrice = getRefreshPrice(mRefreshCount);
		Log.i("zxy", "----count---" + mRefreshCount + "----gold----" + refreshPrice);
		mText.setText(Integer.valueOf(refreshPrice).toString());
	}

	private void refreshEnemies() {
		// The count goes up first, so the label shows the next price while the charge uses the
		// previous count. From 0 this shows 1000 and charges 500.
		mRefreshCount++;

		TextView mText = (TextView) contentView.findViewById(R.id.random_refesh_gold);

		// 显示下一次刷新需要的金币数
		int refreshPrice = getRefreshPrice(mRefreshCount) ;
		mText.setText("" + refreshPrice);
		Log.i("zxy", "----count222---" + mRefreshCount + "----gold222----" + refreshPrice);
		// 扣取上一次刷新需要的金币数
		int lastRefreshPrice = getRefreshPrice(mRefreshCount - 1) ;
		// A negative amount is passed here to take away the price of the refresh just done.
		GameManager.grantCurrency(-lastRefreshPrice, null);
		GameUtil.refreshCurrencyViews(GameManager.getInstance().getMainActivity());
     	
     	Report.item.onPurchase("刷新随机敌人", 1, lastRefreshPrice);
		
		PlayerInit.getInstance().stageCount = mRefreshCount;
	}

	/**
	 * Compares the price for the current count with PlayerInit.getHealthValue(). Since no price is
	 * above 5000, the cap never changes the result.
	 */
	private boolean canAffordRefresh() {
		// 判断是否可以刷新
		int refreshGold = getRefreshPrice(mRefreshCount);
		if (refreshGold >= 5000)
			refreshGold = 5000;
		return PlayerInit.getInstance().getHealthValue() >= refreshGold;
	}

	/**
	 * The first roll of a new round only updates the price label, so no gold is taken, although it
	 * still needs enough gold to pass canAffordRefresh. Every later roll is charged through
	 * refreshEnemies.
	 */
	public void refresh() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		
		// 如果够钱,那么进行刷新
		if (canAffordRefresh()) {
			if (mRandomSource != null) {
				mCurrentItems = mRandomSource
						.pickRewards();
				
				if (mRandomEnemyBatches.size() != 0) 
				{
					mRandomEnemyBatches.clear();
				}
				mRandomEnemyBatches.add(mRandomSource.getSelectedEntry());
				mDifficulty = ((RandomEnemyBatch) mRandomEnemyBatches.get(0)).getDifficulty();
				((RandomEnemyBatch) mRandomEnemyBatches.get(0))
						.setItems(mCurrentItems);
				// The batch is cached so that a dialog opened with isNewRound false can restore
				// it.
				PlayerInit.getInstance().cachedCars = mRandomEnemyBatches;
				updateLightViews();
				if (mIsNewRound)
					updateRefreshPrice();
				else
					refreshEnemies();
				mIsNewRound = false;
			}
		}
		else
		{
			Toast.makeText(activity, "金币不够", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void dismiss()
	{
		// Cancelling stops a pending onFinish from resetting counters or dismissing this dialog
		// again after it has closed.
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
		}
		
		super.dismiss();
	}
	
}
