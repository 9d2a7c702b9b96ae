/*
 * Owns the 2D overlay of a race screen: one HUD chosen by race mode, a start view, result and
 * pause dialogs, and short effects such as hit counters, screen cracks, energy slots and
 * passive-item banners. A single instance is built from a CameraState by createSingleton and
 * fetched with getInstance; destroy clears it. Most public calls switch on the fixed raceType and
 * forward to the one HUD object that initRaceView created, so the other HUD fields stay null.
 * Delayed steps go through the handler built in initRaceView or Engine.mainHandler as small task
 * objects holding a reference back to this manager.
 */
package com.telmevex.car.view2d.game;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.telmevex.car.debug.DebugPanel;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.ai.PoliceController;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.stats.EncounterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.stats.PoliceStats;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.view2d.dialog.AddTimeDialog;
import com.telmevex.car.view2d.dialog.GamePauseDialogBuilder;
import com.telmevex.car.view2d.dialog.PlainDialog;
import com.telmevex.car.view2d.dialog.ResetPlayerDialog;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.ScaleUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.util.Engine;

public class GameViewManager {
	
	private static GameViewManager instance;

	private ViewGroup container2d;

	private View overlayView;
	boolean paused;

	/**
	 * Starts at -1 and is set back to -1 by destroy.
	 */
	private int currentIndex = -1;

	/**
	 * Created in initRaceView and set to null by destroy, so the scheduling methods need a live
	 * instance.
	 */
	public Handler handler;

	private DebugPanel debugPanel;

	
	ResetPlayerDialog popupDialog;

	StartView startView;
	private AddTimeDialog loadingDialog;
	
	private LevelStar raceOutcome;
	
	/**
	 * Not read or written anywhere in this class.
	 */
	boolean startAnimPlaying;
	
	/**
	 * Two reusable margin holders, one per screen-crack view in showBreakScreen; the length is
	 * layoutCount.
	 */
	private RelativeLayout.LayoutParams[] buttonLayoutParams;
	
	private final int layoutCount = 2;
	
	protected View energyCacheFullView;
	protected View energyCacheEmptyView;
	protected View energyButton;
	protected View centerItemLight1;
	protected View centerItemLight2;
	
	View seriesHitView;
	private ViewGroup seriesHitNumView;

	/**
	 * Sized to three entries in the constructor and dropped by destroy.
	 */
	public int[] positions;
	
	/**
	 * Root view of whichever HUD was created; create*Race assigns it, and lookups by view id all
	 * run against it.
	 */
	ViewGroup rootLayout;
	//***************************************************比賽布局的視圖***************************************************//
	/** 普通模式 */
	RaceHudView normalRace;
	/** 大奖赛模式 */
	BigCarHudView goldRace;
	/** Boss模式 */
	BossFightView bossRace;
	/** 教程模式 */
	TutorialOverlay tutorialRace;
	/** 创建结果对话框 */
	GamePauseDialogBuilder dialogFactory;
	/** 结果对话框 */ 
	PlainDialog resultDialog;
	
	/**
	 * Delay in milliseconds before scheduleStart runs its ShowDialogTask.
	 */
	private final int REFRESH_INTERVAL = 500;
	
	public static GameViewManager getInstance() {
		// Fails fast instead of returning null, so callers must run createSingleton first and must
		// not call this after destroy.
		if(instance == null)
			throw new RuntimeException("should call GameViewManager.createSingleton() first!");
		return instance;
	}
	public static void createSingleton(CameraState state) {
		// Once an instance exists, later calls do nothing and their state argument is ignored
		// until destroy sets instance back to null.
		if(instance == null)
			instance = new GameViewManager(state);
	}
	public static boolean hasInstance() {
		return instance != null;
	}


	private RaceType raceType;
	private CameraState raceData;
	String reportId;
	
	/** 顯示讀取對話框 */
	final void showPopupDialog()
	{
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		// Each call builds a new dialog and replaces the loadingDialog reference.
		loadingDialog = new AddTimeDialog(mActivity);
		loadingDialog.show();
	}
	
	/** 延迟执行重置任务 */
	final void scheduleStart() {
		ShowDialogTask task = new ShowDialogTask(this);
		
		// Needs a handler, so it works only between initRaceView and destroy.
		handler.postDelayed(task, REFRESH_INTERVAL);
	}

	private GameViewManager(CameraState data) {
		// raceType must be set before initRaceView, because that method picks the HUD and start
		// view by mode.
		raceData = data;
		raceType = data.getMode();
		initRaceView();
		positions = new int[3];
		reportId = GameSession.getCurrentState();
	}
	
	private void onPreShow() {
		
	}

	protected void fadeInView(final ImageView iv, float maxAlpha) {
		// Fades from fully transparent up to maxAlpha over 1.5 s; BarAnimEndHandler receives the
		// same view and alpha for the end step.
		AlphaAnimation aa = new AlphaAnimation(0f, maxAlpha);
		aa.setDuration(1500L);
		aa.setAnimationListener(new BarAnimEndHandler(this, iv, maxAlpha));
		iv.startAnimation(aa);
	}
	/**
	 * 时间闪烁提示
	 */
	public void setTimeFlash(boolean paused, float timer) {
		ImageView2 flash = (ImageView2) rootLayout
				.findViewById(R.id.game_time_flash_block);
		// A timer of zero or less hides the block. Otherwise alpha is 1.2 - timer/6000: 3000 gives
		// 0.7 and 6000 gives 0.2, so the block grows more opaque as timer falls.
		if (timer <= 0) {
			flash.setVisibility(View.GONE);
		} else {
			flash.setVisibility(View.VISIBLE);
			flash.setAlpha(1.2f - timer * (1f / 6000));
		}
	}
	/**
	 * 血量时的底部闪烁背景 
	 */
	protected void updateHpWarning(float percent) {
		ImageView2 iv = (ImageView2) rootLayout
				.findViewById(R.id.player_hp_bg);
		// Reads bossRace.maxRounds, so it needs a boss HUD. At or above that bound the warning is
		// hidden and its animation cleared.
		if (percent >= bossRace.maxRounds) {
			iv.setVisibility(View.INVISIBLE);
			iv.clearAnimation();
		} else {
			rootLayout.findViewById(R.id.player_hp_bg_layerout).setVisibility(
					View.VISIBLE);
			iv.setVisibility(View.VISIBLE);
			// For example, percent 1 gives alpha 1.0 and percent 0 gives 1.2. The old animation is
			// cleared so the new fade-in starts from 0.
			float ratio = 1.2f - 0.2f * percent;
			iv.setAlpha(ratio);
			iv.clearAnimation();
			fadeInView(iv, ratio);
		}
	}
	
	public void onFlagChanged(int flagIndex, boolean topFlag) {
		// NORMAL, ELIMINATE, TIMING and DEMOLITION all use normalRace. This switch shape is shared
		// by the dispatch methods below, and any mode not listed throws.
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.onFlagChanged(flagIndex, topFlag);
			break;
		case GOLD:
			goldRace.onFlagChanged(flagIndex, topFlag);
			break;
		case BOSS_FIGHT:
			bossRace.onFlagChanged(flagIndex, topFlag);
			break;
		case TUTORIAL:
			tutorialRace.onFlagChanged(flagIndex, topFlag);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}

	public void onDisplayCount(int flagIndex) {
		// Only the normal HUD has a countdown; in other modes this call does nothing.
		if (normalRace != null) {
			normalRace.showCountdown(flagIndex);
		}
	}

	public void onProgress(float currentProgress, int playerIndex) {
		// Calls normalRace without a null check, so only modes that create the normal HUD may call
		// it.
		normalRace.onProgress(currentProgress, playerIndex);
	}

	void showStartView() {
		showStartViewNow();
	}

	private void showStartViewNow() {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		if (mActivity == null) {
			throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
		}
		
		// This local hides the rootLayout field; it is the activity's game_start frame, not the
		// HUD root.
		FrameLayout rootLayout = (FrameLayout) mActivity.findViewById(R.id.game_start);
		if (rootLayout == null) {
			throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
		}
		// The frame is emptied first, so repeat calls never add startView twice.
		rootLayout.removeAllViews();
		// Boss and tutorial modes leave the start frame empty.
		if (startView != null && raceType!=RaceType.BOSS_FIGHT && raceType!=RaceType.TUTORIAL) {
			startView.setVisibility(View.VISIBLE);
			rootLayout.addView(startView);
		}
		setBorderVisible(false);
	}

	void resetViews() {
		// Only the reference is dropped; the overlay view stays in container2d until
		// clearContainer or removeOverlay runs.
		if (overlayView != null) {
			overlayView = null;
		}
		if(resultDialog!=null)
		{
			resultDialog.dismiss();
		}
		if (seriesHitView != null) {
			seriesHitView.setVisibility(View.INVISIBLE);
			// Forgetting the view makes the next showSeriesHit look it up again in the current
			// rootLayout.
			seriesHitView = null;
		}
		if (rootLayout != null) {
			View task = rootLayout.findViewById(R.id.game_task);
			if (task != null) {
				task.setVisibility(View.GONE);
			}
		}
	}
	
	public void setHudVisible(boolean b){
		// Despite its name, checkRaceEnded returns the HUD's isHudShown. The call is forwarded
		// only when the wanted visibility differs from the current one; for example, asking to
		// show a HUD already shown does nothing.
		if(b != checkRaceEnded()) {
			switch(raceType) {
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				normalRace.setHudVisible(b);
				break;
			case GOLD:
				goldRace.setHudVisible(b);
				break;
			case BOSS_FIGHT:
				bossRace.setHudVisible(b);
				break;
			case TUTORIAL:
				tutorialRace.setHudVisible(b);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + raceType);
			}
		}
	}

	private boolean checkRaceEnded() {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			return normalRace.isHudShown();
		case GOLD:
			return goldRace.isHudShown();
		case BOSS_FIGHT:
			return bossRace.isHudShown();
		case TUTORIAL:
			return tutorialRace.isHudShown();
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}
	
	
	/**
	 * Field initializers run before the constructor body, so this set and endAnimSet already exist
	 * when initAnimations adds their children.
	 */
	private AnimationSet startAnimSet = new AnimationSet(true);

	
	/**
	 * Reposted by showSeriesHit after every hit and nulled by destroy.
	 */
	private Runnable hitFadeRunnable = new StartAnimationTask(this);// 时间到了自动消失
	AnimationSet endAnimSet = new AnimationSet(true);	
	
	public void onSkillChange(int index) {}


	public void showSeriesHit(int hit) {
		// Skipped while paused or before any HUD root exists.
		if (!paused && rootLayout!=null) {
			RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
			if (seriesHitView == null) {
				seriesHitView = rootLayout.findViewById(R.id.series_hit);
			}
			if(seriesHitNumView == null) {
				seriesHitNumView = (ViewGroup) rootLayout
						.findViewById(R.id.series_hit_num);
			}
			if (seriesHitNumView != null && seriesHitView != null) {
				GameUtil.showNumberInGroup(seriesHitNumView, mActivity, hit,
						4, null);
				seriesHitView.clearAnimation();
				seriesHitView.setVisibility(View.VISIBLE);
				// Removing before reposting restarts the 1000 ms delay, so quick hits in a row
				// keep the counter up until 1 s after the last one.
				Engine.mainHandler.removeCallbacks(hitFadeRunnable);
				Engine.mainHandler.postDelayed(hitFadeRunnable, 1000);
			}
		}
	}
	public void setTotalRounds(int value) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.setTotalRounds(value);
			break;
		case GOLD:
			goldRace.setTotalRounds(value);
			break;
		case BOSS_FIGHT:
			bossRace.setTotalRounds(value);
			break;
		case TUTORIAL:
			tutorialRace.setTotalRounds(value);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}

	public void setSpeed(int speed) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.setSpeed(speed);
			break;
		case GOLD:
			goldRace.setSpeed(speed);
			break;
		case BOSS_FIGHT:
			bossRace.setSpeed(speed);
			break;
		case TUTORIAL:
			tutorialRace.setSpeed(speed);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}

	public void updateHudScores(int first, int next) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.updateHudScores(first, next);
			break;
		case GOLD:
			goldRace.updateHudScores(first, next);
			break;
		case BOSS_FIGHT:
			bossRace.updateHudScores(first, next);
			break;
		case TUTORIAL:
			tutorialRace.updateHudScores(first, next);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}
	/**
	 * 已经经过了多少
	 * @param currentRound
	 * @param totalRounds
	 */
	public void updateHudCounts(int currentRound, int totalRounds) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.updateHudCounts(currentRound, totalRounds);
			break;
		case GOLD:
			goldRace.updateHudCounts(currentRound, totalRounds);
			break;
		case BOSS_FIGHT:
			bossRace.updateHudCounts(currentRound, totalRounds);
			break;
		case TUTORIAL:
			tutorialRace.updateHudCounts(currentRound, totalRounds);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}
	/**
	 * 能量
	 * @param energy
	 * @param state
	 */
	public void updateEnergyPoints(int energy, boolean state) {
		// The five views are looked up once and cached in fields; any still null are looked up
		// again on the next call.
		if(energyCacheFullView == null) {
			energyCacheFullView = rootLayout.findViewById(R.id.energy_point_cache_full);
		}
		if(energyCacheEmptyView == null) {
			energyCacheEmptyView = rootLayout.findViewById(R.id.energy_point_cache_empty);
		}
		if(energyButton == null) {
			energyButton = rootLayout.findViewById(R.id.energy_btn);
		}
		if(centerItemLight1 == null) {
			centerItemLight1 = rootLayout.findViewById(R.id.center_item_light_1);
		}
		if(centerItemLight2 == null) {
			centerItemLight2 = rootLayout.findViewById(R.id.center_item_light_2);
		}
		
		RaceActivity a = GameManager.getInstance().getRaceActivity();
		int[] ids = {R.id.energy_point_1, R.id.energy_point_2, R.id.energy_point_3, R.id.energy_point_4, R.id.energy_point_5};
		for(int i = 0;i < ids.length;++i) {
			// Slot i is full when i < energy: energy 3 fills slots 1 to 3 and empties 4 and 5.
			// Energy 0 or below empties all five, and values over 5 fill all five.
			if(i < energy) {
				if(energyCacheFullView != null) {
					rootLayout.findViewById(ids[i]).setBackgroundDrawable(energyCacheFullView.getBackground());
				}
			} else {
				if(energyCacheEmptyView != null) {
					rootLayout.findViewById(ids[i]).setBackgroundDrawable(energyCacheEmptyView.getBackground());
				}
			}
		}
		if(energyButton != null && centerItemLight1 != null && centerItemLight2 != null) {
			// The button and both rotating lights show only with a full bar (5 or more) and state
			// true; otherwise they are hidden and their animations cleared.
			if(energy >= 5 && state) {
				energyButton.setVisibility(View.VISIBLE);
				centerItemLight1.setVisibility(View.VISIBLE);
				centerItemLight2.setVisibility(View.VISIBLE);
				centerItemLight1.startAnimation(AnimationUtils.loadAnimation(a, R.anim.rotate_left));
				centerItemLight2.startAnimation(AnimationUtils.loadAnimation(a, R.anim.rotate_right));
			} else {
				energyButton.setVisibility(View.GONE);
				centerItemLight1.clearAnimation();
				centerItemLight2.clearAnimation();
				centerItemLight1.setVisibility(View.GONE);
				centerItemLight2.setVisibility(View.GONE);
			}
			
			// Clickability and the shake follow state alone, so with state true and fewer than 5
			// points the hidden button still gets both.
			if(state) {
				energyButton.setClickable(true);
				energyButton.startAnimation(AnimationUtils.loadAnimation(a, R.anim.anim_shake));

			} else {
				energyButton.setClickable(false);
				energyButton.clearAnimation();
			}
		}
	}
	/**
	 * 经过的时间
	 * @param totalTime
	 * @param leftTime
	 */
	public void updateTime(long totalTime, int leftTime) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.updateTime(totalTime, leftTime);
			break;
		case GOLD:
			goldRace.updateTime(totalTime, leftTime);
			break;
		case BOSS_FIGHT:
			bossRace.updateTime(totalTime, leftTime);
			break;
		case TUTORIAL:
			tutorialRace.updateTime(totalTime, leftTime);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}
	/**
	 * 設置HUD倒計時的局部狀況
	 * @param time
	 */
	public void setTimeLeft(long time) {
		// Only the normal HUD handles this; other modes ignore it.
		if (normalRace != null) {
			normalRace.setTimeLeft(time);
		}
	}

	public void updateEliminated(int playerIndex) {
		// Unlike the other dispatchers, this list has no NORMAL case, so any mode not listed below
		// reaches the default and throws.
		switch(raceType) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.showEliminated(playerIndex);
			break;
		case GOLD:
			goldRace.showEliminated(playerIndex);
			break;
		case BOSS_FIGHT:
			bossRace.showEliminated(playerIndex);
			break;
		case TUTORIAL:
			tutorialRace.showEliminated(playerIndex);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}

	public void updateRankMission(int flag) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.updateRankMission(flag);
			break;
		case GOLD:
			goldRace.updateRankMission(flag);
			break;
		case BOSS_FIGHT:
			bossRace.updateRankMission(flag);
			break;
		case TUTORIAL:
			tutorialRace.updateRankMission(flag);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		
	}
	/**
	 * 背景大字幕 
	 */
	public void showGameTask(String taskName) {
		RaceActivity a = GameManager.getInstance().getRaceActivity();
		
		View taskView = rootLayout.findViewById(R.id.game_task);
		TextView taskTv = (TextView) rootLayout
				.findViewById(R.id.game_task_text);
		taskTv.setText(taskName);
		taskView.setVisibility(View.VISIBLE);
		Animation taskAnim = AnimationUtils
				.loadAnimation(a, R.anim.game_task);
		// HideViewOnAnimEnd receives taskView, so the banner's visibility is left to that listener
		// once the game_task animation ends.
		taskAnim.setAnimationListener(new HideViewOnAnimEnd(this, taskView));
		taskView.setAnimation(taskAnim);
	}

	/** 停止比賽所有的動畫等暫停型顯示  */
	public void pauseRace() {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.pauseRace();
			break;
		case GOLD:
			goldRace.pauseRace();
			break;
		case BOSS_FIGHT:
			bossRace.pauseRace();
			break;
		case TUTORIAL:
			tutorialRace.pauseRace();
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	
	}
	
	/**  刷新当前的HUD */
	public void refreshCurrent() {
		// Checks in a fixed order and touches only the first non-null HUD. Since initRaceView
		// creates one HUD per instance, that is the current one.
		if(normalRace != null) {
			normalRace.markAllDirty();
		} else if(bossRace != null) {
			bossRace.markAllDirty();
		} else if(goldRace != null) {
			goldRace.markAllDirty();
		} else if(tutorialRace != null) {
			tutorialRace.markAllDirty();
		}
	
	}
	/** 暂停并显示开始视图 */
	public void restartRace() {
		// Pauses the HUD before the start view is shown again.
		pauseRace();
		showStartView();
	}
	/** 恢复比赛 */
	public void resumeRace() {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.resumeRace();
			break;
		case GOLD:
			goldRace.resumeRace();
			break;
		case BOSS_FIGHT:
			bossRace.resumeRace();
			break;
		case TUTORIAL:
			tutorialRace.resumeRace();
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
		// Marks every HUD element dirty after resuming so it redraws with current values.
		refreshCurrent();
	}
	
	/** 设置当前回合值 */
	public void setRound(int currentRound) {
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			normalRace.setRound(currentRound);
			break;
		case GOLD:
			goldRace.setRound(currentRound);
			break;
		case BOSS_FIGHT:
			bossRace.setRound(currentRound);
			break;
		case TUTORIAL:
			tutorialRace.setRound(currentRound);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}

	/**
	 * 显示结果的对话框
	 */
	public void showDialog() {
		// Both music players pause even when no dialog ends up being shown.
		MusicPlayer.getInstance().pause();
		ResourceMusicPlayer.getInstance().pause();
		// A result overlay from showRaceResult, or a dialog already on screen, blocks a second
		// display.
		if ((overlayView == null) && (resultDialog == null || !resultDialog.isShowing())) {
			if(raceData.getCamera().type == LevelType.SINGLE && raceType != RaceType.GOLD){
				onPreShow();
			}
			if(normalRace != null) {
				normalRace.hideHud();
			}
			// The dialog is built once from dialogFactory and reused; resetViews only dismisses
			// it.
			if(resultDialog == null){
			
				RaceActivity a = GameManager.getInstance().getRaceActivity();
				resultDialog = dialogFactory.createDialog(raceData,a);
			}
			resultDialog.show();
		}
	}
	/** 中途退出比赛 */
	public void onRaceQuit() {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		DebugLog.log("XZhJ",reportId+"-中途退出比赛");
		// The failure is always reported under reportId; the encounter and police reports are sent
		// only when their flags are set.
		Report.mission.onFailed(reportId, "中途退出比赛");
		if(GameUtil.getPaused()) {
			GameSession.sendReport(mActivity,
					new EncounterStats("中途退出"));
		}
		if(PoliceController.policeChasing){
			GameSession.sendReport(mActivity,
					new PoliceStats("结果", "退出或重玩"));
		}
		SoundPlayer.getInstance().stopAll();
		// When paused, PlayerInit's maxSpeed and turboCount are restored from GameUtil and the
		// pause flag is cleared; otherwise the current progress is stored. Every path then sends
		// the same message when Engine.mainHandler exists.
		if(GameUtil.getPaused()) {
			PlayerInit.getInstance().maxSpeed = GameUtil.loadedCount;
			PlayerInit.getInstance().turboCount = GameUtil.rotationIndex;
			GameUtil.setPaused(false);
			if(Engine.mainHandler != null) {
				Engine.mainHandler.sendEmptyMessage(3403);
			}
		} else {
			PlayerInit.getInstance().progressRatio = GameUtil.getProgress();
			if(GameUtil.isWorldComplete(PlayerInit.getInstance().currentStage)) {
				if(Engine.mainHandler != null) {
					Engine.mainHandler.sendEmptyMessage(3403);
				}
			} else {
				if(Engine.mainHandler != null) {
					Engine.mainHandler.sendEmptyMessage(3403);
				}
			}
		}
		if(resultDialog!=null)
		{
			resultDialog.dismiss();
		}
	}
	
	protected AnimationSet createSlideInAnim(long delay1, long duration1, long delay2, long duration2) {
		// Both children share the set's interpolator because of the true argument. Offsets count
		// from the set's start: with (0, 500, 2000, 2000) the view fades in over 0 to 500 ms and
		// slides from 2000 to 4000 ms.
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaIn = new AlphaAnimation(0f, 1);
		alphaIn.setStartOffset(delay1);
		alphaIn.setDuration(duration1);
		set.addAnimation(alphaIn);
		
		// In RELATIVE_TO_PARENT units, X moves from 0 to 100 parent widths while Y stays at 0.
		TranslateAnimation moveIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 100f, TranslateAnimation.RELATIVE_TO_PARENT,
				0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		moveIn.setStartOffset(delay2);
		moveIn.setDuration(duration2);
		set.addAnimation(moveIn);
		return set;
	}
	
	
	//****************************************************布局类********************************************/////
	
	public void refreshAllViews() {
		// Every mode listed here runs refreshViews; any mode not listed does nothing.
		switch(raceType) {
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		case BOSS_FIGHT:
		case TUTORIAL:
			refreshViews();
			break;
		}
	
	}
private void showRaceResult() {
	
		// raceOutcome is set only here, so getRaceOutcomeIndex expects this method to have run.
		raceOutcome = GameManager.getInstance().getPlayManager().getLevelResult().getStar();
		RaceFinishView raceFinishView = new RaceFinishView(raceOutcome);
	
		// Keeping the overlay reference makes showDialog skip the result dialog while the finish
		// view is up.
		overlayView = raceFinishView.getView();
		raceFinishView.show(container2d);
	}
	public void removeOverlay() {
		container2d.removeView(overlayView);
		overlayView = null;
		// Clears every remaining child of container2d, not just the overlay.
		clearContainer();
	}
	/**
	 * 结果星级的序号,无效时为0
	 * @return
	 */
	public int getRaceOutcomeIndex() {
		// EInvalid maps to 0; any other star returns its enum ordinal.
		return raceOutcome == LevelStar.EInvalid ? 0 : raceOutcome.ordinal();
	}	
	/**
	 * 初始化比赛视图
	 */
	public void initRaceView() {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		// The container is cast to RelativeLayout but stored as ViewGroup; the HUD root and
		// overlays are all added to it.
		container2d = (RelativeLayout) mActivity.findViewById(R.id.view_2d);
		// Each mode creates a StartView and exactly one HUD, and that HUD's create method sets
		// rootLayout.
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			startView = new StartView(mActivity);
			createNormalRace(raceData);
			break;
		case GOLD:
			startView = new StartView(mActivity);
			createGoldRace(raceData);
			break;
		case BOSS_FIGHT:
			startView = new StartView(mActivity);
			createBossRace(raceData);
			break;
		case TUTORIAL:
			startView = new StartView(mActivity);
			createTutorialRace(raceData);
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	
		// Dialogs, layout params, the handler and the animation sets are built after the HUD.
		initDialogs();
		initLayoutParams();
		handler = new MessageHandler(this);
		initAnimations();
	}
	private void initAnimations() {
		TranslateAnimation startMoveOut = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		startMoveOut.setDuration(500);

		AlphaAnimation startFadeOut = new AlphaAnimation(0f, 1f);
		startFadeOut.setDuration(200);

		ScaleAnimation startScaleOut = new ScaleAnimation(1.2f, 1f, 1.2f, 1f);
		startScaleOut.setDuration(200);

		// endAnimSet fades 1 to 0 over 500 ms and ends through ClearAnimOnEnd. startAnimSet scales
		// from 0 to full size over 50 ms and ends through ResetFlagOnAnimEnd.
		AlphaAnimation endAnim = new AlphaAnimation(1f, 0f);
		endAnim.setDuration(500);
		endAnimSet.addAnimation(endAnim);

		endAnimSet.setAnimationListener(new ClearAnimOnEnd(this));
		ScaleAnimation startAnim = new ScaleAnimation(0, 1, 0, 1);
		startAnim.setDuration(50);
		
		startAnimSet.addAnimation(startAnim);
		startAnimSet.setAnimationListener(new ResetFlagOnAnimEnd(this));
	}
	private void initLayoutParams() {
		buttonLayoutParams = new RelativeLayout.LayoutParams[layoutCount];
		for (int i = 0; i < layoutCount; i++) {
			buttonLayoutParams[i] = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}
	private void initDialogs() {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		dialogFactory = new GamePauseDialogBuilder();
		dialogFactory.setContinueListener(new StartViewClickListener(this));
		// The retry button gets a listener only for SINGLE levels. Continue and exit are wired for
		// every level type.
		if(raceData.getCamera().type==LevelType.SINGLE){
			dialogFactory.setAgainListener(new RetryClickListener(this));
		}
		dialogFactory.setExitListener(new DismissClickListener(this));
		debugPanel = new DebugPanel(mActivity);
	}
	
	private void clearContainer() {
		container2d.removeAllViews();
	}

	private void refreshViews() {
		// The order matters: clear the container, drop the stale references, then add the fresh
		// result overlay.
		clearContainer();
		resetViews();
		showRaceResult();
	}

	public void setBorderVisible(boolean visible) {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();
		ImageView topBorder = (ImageView) mActivity
				.findViewById(R.id.top_border_image);
		// Either border image may be missing from the activity layout, so each is checked for null
		// on its own.
		if (topBorder != null) {
			topBorder.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		ImageView bottomBorder = (ImageView) mActivity
				.findViewById(R.id.bottom_border_image);
		if (bottomBorder != null) {
			bottomBorder.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	protected void fadeOutView(final ImageView iv, float percent) {
		// Mirror of fadeInView: fades from percent down to 0 over 1.5 s, ending through
		// BarAnimEndAltHandler.
		AlphaAnimation aa = new AlphaAnimation(percent, 0f);
		aa.setDuration(1500L);
		aa.setAnimationListener(new BarAnimEndAltHandler(this, iv, percent));
		iv.startAnimation(aa);
	}

	

	public void attachRoot() {
		// ViewGroup.addView rejects a child that already has a parent, so rootLayout must be out
		// of container2d (for example, after clearContainer) before this runs.
		container2d.addView(rootLayout);
		setBorderVisible(true);
		Log.i("index","添加布局完毕");
	}

	public void setTimeVisible(boolean visible) {
		// Only the boss HUD has a time display to toggle; the other modes do nothing.
		switch(raceType) {
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			break;
		case GOLD:
			break;
		case BOSS_FIGHT:
			if(bossRace != null) {
				bossRace.setTimeVisible(visible);
			}
			break;
		case TUTORIAL:
			break;
		}
	}

	public void onBreakScreen() {
		showBreakScreen();
	}

	final void showBreakScreen() {
		RaceActivity mActivity = GameManager.getInstance().getRaceActivity();

		View breakView2 = rootLayout.findViewById(R.id.break_screan_2);
		View breakView1 = rootLayout.findViewById(R.id.break_screan_1);

		// Returns at once if either crack is still up, so overlapping hits don't move it.
		if (breakView2.getVisibility() == View.VISIBLE
				|| breakView1.getVisibility() == View.VISIBLE) {
			return;
		}

		if (buttonLayoutParams == null) {
			buttonLayoutParams = new RelativeLayout.LayoutParams[layoutCount];
			for (int i = 0; i < layoutCount; i++) {
				buttonLayoutParams[i] = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		}

		for (int i = 0; i < layoutCount; i++) {
			// 用强大的分辨率适配，设置position
			int x = RandomUtil.nextInt(660) - (500 / 2);
			int y = RandomUtil.nextInt(390) - (400 / 2);
			if (i == 1) {
				// For the second crack, a squared distance under 180000 from the first crack's
				// stored margins counts as too close. Example: first at (100, 0) and second at
				// (150, 0) gives 2500; since 100 - 300 = -200 is above -250, x becomes -200, or
				// else first + 300.
				if ((buttonLayoutParams[0].leftMargin - x)
						* (buttonLayoutParams[0].leftMargin - x)
						+ (buttonLayoutParams[0].topMargin - y)
						* (buttonLayoutParams[0].topMargin - y) < 180000) {
					// 如果两个view距离过进，设置一个新的两距离
					if ((buttonLayoutParams[0].leftMargin - 300) > -500 / 2) {
						x = buttonLayoutParams[0].leftMargin - 300;
					} else {
						x = buttonLayoutParams[0].leftMargin + 300;
					}

				}
			}

			buttonLayoutParams[i].leftMargin = ScaleUtil.toScaledWidth(mActivity, x);
			buttonLayoutParams[i].topMargin = ScaleUtil.toScaledHeight(mActivity, y);

		}
		// 用强大的分辨率适配之显示位置设置
		breakView2.setLayoutParams(buttonLayoutParams[0]);
		// View.setRotation exists only from API 11, so older devices show the cracks unrotated.
		if (Build.VERSION.SDK_INT >= 11) {
			breakView2.setRotation(RandomUtil.nextInt(360));
		}
		breakView1.setLayoutParams(buttonLayoutParams[1]);
		if (Build.VERSION.SDK_INT >= 11) {
			breakView1.setRotation(RandomUtil.nextInt(360));
		}
		// breakView2 shows at once with the hit sound. ShowHitViewTask handles breakView1 after
		// 100 ms, and HideTwoViewsTask gets both views after 1000 ms.
		breakView2.setVisibility(View.VISIBLE);
		SoundPlayer.getInstance().playSoundOnce(R.raw.voice_player_hitted);

		handler.postDelayed(new HideTwoViewsTask(this, breakView2, breakView1),
				1000);
		handler.postDelayed(new ShowHitViewTask(this, breakView1), 100);

	}

	/** 创建大奖赛HUD */
	private void createGoldRace(CameraState data) {
		goldRace = new BigCarHudView(data);
		rootLayout = (ViewGroup) goldRace.getRootView();
	}
	/** 创建普通模式HUD */
	private void createNormalRace(CameraState data){
		normalRace = new RaceHudView(data);
		rootLayout = (ViewGroup) normalRace.getRootView();
	}
	/** 创建教程模式HUD */
	private void createTutorialRace(CameraState data) {
		tutorialRace = new TutorialOverlay(data);
		rootLayout = (ViewGroup) tutorialRace.getRootView();
	}
	/** 创建Boss模式HUD */
	private void createBossRace(CameraState data) {
		bossRace = new BossFightView(data);
		rootLayout = (ViewGroup) bossRace.getRootView();
	}

	public void updateAllCounts(int totalRound, int round) {
		// Unlike the switch-based dispatchers, this fans out to every HUD that exists, which in
		// practice is the single one created.
		if (bossRace != null) {
			bossRace.updateMissionProgress(totalRound, round);
		
		}
		
		if(normalRace != null) {
			normalRace.updateMissionProgress(totalRound, round);
		}
		
		if (goldRace != null) {
			goldRace.updateMissionProgress(totalRound, round);
		}
		
		if (tutorialRace != null) {
			tutorialRace.updateMissionProgress(totalRound, round);
		}
	
	}

	public void setFlags(boolean a, boolean b) {
		// Only GOLD and BOSS_FIGHT forward the flags. The other listed modes ignore them, and any
		// mode not listed throws.
		switch(raceType) {
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			break;
		case GOLD:
			goldRace.setFlags(a, b);
			break;
		case BOSS_FIGHT:
			bossRace.setFlags(a, b);
			break;
		case TUTORIAL:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceData);
		}
	}
	void showBossSkillGuide(int force) {
		// The message is sent before the bossRace check, so it goes out in every mode.
		Engine.mainHandler.sendEmptyMessage(3400);
		if (bossRace != null) {
			View bgView = rootLayout.findViewById(R.id.boss_fight_guid_skill_bg);
			View frameView = rootLayout.findViewById(R.id.boss_fight_guid_skill_fream);
			Activity mActivity = GameManager.getInstance().getCurrentActivity();
			if(mActivity != null) {
				Animation frameAnim = AnimationUtils.loadAnimation(mActivity, R.anim.guide_tran_anim_anger);
				frameView.startAnimation(frameAnim);
			}
			if(bgView != null) {
				bgView.setVisibility(View.VISIBLE);
				// Only when the background view exists is it shown and ResetViewsAndEnterTask
				// posted 3 s later with both views.
				Engine.mainHandler.postDelayed(new ResetViewsAndEnterTask(this, bgView, frameView), 3000);
			}
		}
	}
	void showBossBulletGuide(int face) {
		Engine.mainHandler.sendEmptyMessage(3400);
		if (bossRace != null) {
			View bgView = rootLayout.findViewById(R.id.boss_fight_guid_bullte_bg);
			View frameView = rootLayout.findViewById(R.id.boss_fight_guid_bullte_fream);
			Activity mActivity = GameManager.getInstance().getCurrentActivity();
			if(mActivity != null) {
				Animation frameAnim = AnimationUtils.loadAnimation(mActivity, R.anim.guide_tran_anim_anger);
				frameView.startAnimation(frameAnim);
			}
			if(bgView != null) {
				bgView.setVisibility(View.VISIBLE);
				// Same flow as showBossSkillGuide, but for the bullet guide views and its own task
				// class.
				Engine.mainHandler.postDelayed(new ResetViewsAndEnterCopyTask(this,
						bgView, frameView), 3000);
			}
		}
	}

	public void setHudValue(int handupValue){
		if(normalRace != null) {
			normalRace.setHudValue(handupValue);
		}
		
		if(bossRace != null) {
			bossRace.setHudValue(handupValue);
		}
		
		if(goldRace != null) {
			goldRace.setHudValue(handupValue);
		}
		
		if(tutorialRace != null) {
			tutorialRace.setHudValue(handupValue);
		}
	}

	/** 开始视图未在计时且HUD未显示时显示HUD */
	public void checkStart() {
		if(startView != null) {
			// Returns early only when a start view exists and has started or the HUD is already
			// shown. With no start view, the HUD is always shown and redrawn.
			if(startView.started || checkRaceEnded()) {
				return;
			}
		}
	
		setHudVisible(true);
		refreshCurrent();
	}

	/** 重置比赛界面 */
	public void resetRace() {
		if(normalRace != null) {
			normalRace.refreshAll();
		}
		
		if(bossRace != null) {
			bossRace.refreshAll();
		}
		
		if(goldRace != null) {
			goldRace.refreshAll();
		}
		
		if(tutorialRace != null) {
			tutorialRace.refreshAll();
		}
		// After each HUD refreshes, rank, CarUtil state and time go back to zero and the borders
		// come back.
		updateRankMission(0);
		CarUtil.setState(0);
		updateTime(0L, 0);
		resetViews();
		setBorderVisible(true);
		// The HUD is hidden again and the start view marked not started, so checkStart can later
		// show the HUD.
		if(startView != null) {
			setHudVisible(false);
			startView.started = false;
		}
	}
	
	public void destroy() {
		if(normalRace != null) {
			normalRace.playFinishEffect();
		}
		
		if(bossRace != null) {
			bossRace.playFinishEffect();
		}
		
		if(goldRace != null) {
			goldRace.playFinishEffect();
		}
		
		if(tutorialRace != null) {
			tutorialRace.playFinishEffect();
		}
		
		// Pending handler tasks are dropped before the fields they touch are nulled. Clearing
		// instance makes getInstance throw until createSingleton runs again.
		if(instance != null) {
			if(handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			handler = null;
			instance = null;
		}
	
		// rootLayout is nulled before resetViews, so that call skips the game_task lookup.
		// container2d must still be set for clearContainer, which is why it is nulled after it.
		rootLayout.removeAllViews();
		rootLayout = null;
		resetViews();
		
		clearContainer();
		
		container2d = null;
	
		startView = null;

		positions = null;
		
		currentIndex = -1;
		
		hitFadeRunnable = null;

		endAnimSet = null;
		
		dialogFactory = null;

		debugPanel = null;
		
		buttonLayoutParams = null;
	
		startAnimSet = null;

		normalRace = null;

		bossRace = null;

		goldRace = null;
		
		tutorialRace = null;
		resultDialog = null;

		raceData = null;
	}
	
	public void showAttackWarning() {
		// Skipped in boss fights. The warning object comes from the player car's model component
		// under the name attackWarning.
		if(GameManager.getInstance().getEngine().raceType != RaceType.BOSS_FIGHT) {
			Object3D warningObject = ((ModelComponent) GameManager.getInstance().getPlayManager().getRaceData().playerCar
					.getComponentByType(Component.ComponentType.MODEL3D)).getExtraObject3d("attackWarning");
			// When g() is false, b(true) is called and DisableObjectTask is posted 1500 ms later
			// with the same object.
			if (!warningObject.g()) {
				warningObject.b(true);
				handler.postDelayed(new DisableObjectTask(this, warningObject),
						1500);
			}
		}
	}
	

	public void showPassiveEquipAnim() {
		ItemEntry[] items = GameInfo.getInstance().getResource().getInventory().getEntries();
		if (items != null) {
			// Flags for armor, nitrogen intensify and gear, set only from enabled inventory
			// entries.
			boolean[] states = new boolean[3];
			for (int i = 0; i < items.length; i++) {
				if (items[i].enabled) {
					ItemType id = ItemManager.getItemType(items[i].itemId);
					if(id == ItemType.EARMOR ) {
						states[0] = true;
					}
					if (id == ItemType.ENITROGEN_INTENSIFY) {
						states[1] = true;
					}
					if (id == ItemType.EGEAR) {
						states[2] = true;
					}
				}
			}
			
			if(!states[0] && !states[1] && !states[2]) {
				return;
			}
			rootLayout.findViewById(R.id.first).setVisibility(View.GONE);
			rootLayout.findViewById(R.id.passive_equip_anim).setVisibility(View.VISIBLE);
			// ResetPassiveEquipTask runs at 3000 ms no matter which banners play.
			handler.postDelayed(new ResetPassiveEquipTask(this), 3000);
			if(states[0]) {
				rootLayout.findViewById(R.id.passive_equip_anim_armor).setVisibility(View.VISIBLE);
				// Armor slides with offsets (0, 500, 2000, 2000) and is hidden at 4500 ms.
				AnimationSet set = createSlideInAnim(0, 500, 2000, 2000);
				rootLayout.findViewById(R.id.passive_equip_anim_armor).startAnimation(set);
			
				handler.postDelayed(new HideArmorAnimTask(this), 4500); 
			}
			if(states[1]) {
				long delay1 = 0;
				long delay2 = 2000;
				// Each earlier banner pushes this one back: 400 ms for the fade and 200 ms for the
				// slide. With armor present, delay1 is 400 and delay2 is 2200, so the hide task
				// runs at 400 + 500 + 2200 + 2000 = 5100 ms.
				if(states[0]) {
					delay1 += 400;
					delay2 += 200;
				}
				rootLayout.findViewById(R.id.passive_equip_anim_nitrogen).setVisibility(View.VISIBLE);
				AnimationSet set = createSlideInAnim(delay1, 500, delay2, 2000);
				rootLayout.findViewById(R.id.passive_equip_anim_nitrogen).startAnimation(set);
				handler.postDelayed(new HideNitrogenAnimTask(this), delay1 + 500 + delay2 + 2000); 
				
			}
			
			if(states[2]) {
				long delay1 = 0;
				long delay2 = 2000;
				if(states[0]) {
					delay1 += 400;
					delay2 += 200;
				}
				// With both earlier banners, delay1 is 800 and delay2 is 2400, so the gear is
				// hidden at 5700 ms.
				if(states[1]){
					delay2 += 200;
					delay1 += 400;
				}
				rootLayout.findViewById(R.id.passive_equip_anim_gear).setVisibility(View.VISIBLE);
				AnimationSet set = createSlideInAnim(delay1, 500, delay2, 2000);
				rootLayout.findViewById(R.id.passive_equip_anim_gear).startAnimation(set);
				handler.postDelayed(new HideGearAnimTask(this), delay1 + 500 + delay2 + 2000); 
			}
		}
	}
	
	/**
	 * 是否装备被动技能
	 * 
	 * @return true 装备了 false 没有装备
	 */
	public boolean hasPassiveEquip() {
		boolean hasPassiveItem = false;
		ItemEntry[] items = GameInfo.getInstance().getResource().getInventory().getEntries();
		if(items != null) {
			// Stops at the first enabled armor, nitrogen or gear entry. A null entry array returns
			// false.
			for(int i = 0; i < items.length; ++i) {
				if(items[i].enabled) {
					ItemType type = ItemManager.getItemType(items[i].itemId);
					if(type == ItemType.EARMOR) {
						hasPassiveItem = true;
						break;
					} else if(type == ItemType.ENITROGEN_INTENSIFY) {
						hasPassiveItem = true;
						break;
					} else if(type == ItemType.EGEAR) {
						hasPassiveItem = true;
						break;
					}
				}
			}
		}
		return hasPassiveItem;
	}
	public ViewGroup getRootLayout() {
		return rootLayout;
	}
	
}
