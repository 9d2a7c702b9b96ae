/*
 * Builds and drives the in-race 2D heads-up display. The constructor records the race mode, then
 * initViews inflates the layout, creates the item panel, pause button, rank bar and timer view in
 * a fixed order, and finally hides the HUD. The per-frame setters (speed, time, round, countdown,
 * mission) keep the last value they showed and touch views only when it changes. After a change
 * they flag the changed layout and the root as dirty for the custom layouts. Mission and star
 * updates bind to the SystemManager's task system the first time it has a task, and the race mode
 * chooses which groups show and which mission path runs.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.LinearLayout2;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.util.Engine;

public class RaceHudView {

	/**
	 * This is the root of the inflated HUD. Every lookup and dirty mark goes through it, so it
	 * must exist before any other init step.
	 */
	protected RelativeLayout2 gameView;
	/**
	 * Stays null until one of the mission methods finds a task system that has a task. Once set,
	 * nothing in this class clears it.
	 */
	protected TaskSystem missionState = null;
	protected ItemSkillPanel hudPanel;
	/**
	 * Gates updateTime and setControlsVisible, and only setHudVisible writes it.
	 */
	protected boolean hudVisible = false;
	protected PauseButtonController pauseController;
	protected SkillView rankBar;
	protected PoliceChaseView timerView;

	protected LinearLayout numCacheLayout;
	protected LinearLayout2 displayAreaLayout;
	protected RelativeLayout2 destinationLayout;
	protected LinearLayout2 missionLayout;
	protected RelativeLayout2 pickupItemLayout;
	protected RelativeLayout2 playerSkillLayout;
	protected LinearLayout2 leftBottomLayout;
	protected LinearLayout2 rightBottomLayout;

	/**
	 * These fields cache the last values shown. Their initial values (-1, EInvalid and the mission
	 * text) mean nothing has been drawn yet, so the first update that differs redraws.
	 */
	protected int currentRound = -1;
	protected int countdownValue = -1;
	protected String missionText = "I'm different from everyone!";
	protected LevelStar stars = LevelStar.EInvalid;
	protected int speed = -1;
	protected long timeLeft = -1;
	protected int timeFlag = -1;

	/**
	 * The index is the countdown number and slot 0 is a placeholder, so countdown 3 reads
	 * goldNumDrawables[3]. Valid values are 1 to 8.
	 */
	int[] goldNumDrawables = {0, R.drawable.gold_num_1, R.drawable.gold_num_2, R.drawable.gold_num_3,
		R.drawable.gold_num_4, R.drawable.gold_num_5, R.drawable.gold_num_6,
		R.drawable.gold_num_7, R.drawable.gold_num_8};

	private RaceType raceType;
	private ImageView2 rankCurView;
	private ImageView2 rankTotalView;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private TextView missionResultText;

	/**
	 * raceType must be set before initViews, because initRankViews and setHudVisible both branch
	 * on it.
	 */
	public RaceHudView(CameraState cameraState) {
		this.raceType = cameraState.getMode();
		initViews();
	}

	private void updateMissionTiming() {
		// The stars come from initStars, and if any is missing the method returns without doing
		// anything.
		if ((star1 == null) || (star2 == null) || (star3 == null)) {
			return;
		}
		// Binding happens only when both the task system and its task exist. The prefix, suffix
		// and target texts are written just once, at the moment of binding.
		if (missionState == null && SystemManager.getInstance().getTaskSystem() != null
				&& SystemManager.getInstance().getTaskSystem().getTask() != null) {
			missionState = SystemManager.getInstance().getTaskSystem();
			RaceTarget task = missionState.getTask();
			((TextView) gameView.findViewById(R.id.mission_desc_start)).setText(task.getPrefix());
			((TextView) gameView.findViewById(R.id.mission_desc_end)).setText(task.getSuffix());
			((TextView) gameView.findViewById(R.id.mission_target))
					.setText(task.getDenominator());
		}

		if (missionState != null) {
			LevelStar level = missionState.getTask().getResult();
			String missionTextStr = missionState.getTask().getValueText();
			// The result text is rewritten and cached only when it differs from what was last
			// shown.
			if (missionResultText != null && !missionText.equals(missionTextStr)) {
				missionResultText.setText(missionTextStr);
				// Dirty control is switched on for the mission layout here, because initTopViews
				// does not enable it.
				setLinearDirtyControl(missionLayout, true);
				markLinearDirty(missionLayout);
				missionText = missionTextStr;
			}

			setStars(level);
		}
	}

	/**
	 * Fills as many stars as the level gives, from one to three. Any other level, including
	 * EInvalid, shows three empty stars, and nothing is done when the level equals the cached one.
	 */
	private void setStars(LevelStar level) {
		if (stars != level) {
			if (level == LevelStar.EOne) {
				star1.setBackgroundResource(R.drawable.dest_star_full);
				star2.setBackgroundResource(R.drawable.dest_star_empty);
				star3.setBackgroundResource(R.drawable.dest_star_empty);
			} else if (level == LevelStar.ETwo) {
				star1.setBackgroundResource(R.drawable.dest_star_full);
				star2.setBackgroundResource(R.drawable.dest_star_full);
				star3.setBackgroundResource(R.drawable.dest_star_empty);
			} else if (level == LevelStar.EThree) {
				star1.setBackgroundResource(R.drawable.dest_star_full);
				star2.setBackgroundResource(R.drawable.dest_star_full);
				star3.setBackgroundResource(R.drawable.dest_star_full);
			} else {
				star1.setBackgroundResource(R.drawable.dest_star_empty);
				star2.setBackgroundResource(R.drawable.dest_star_empty);
				star3.setBackgroundResource(R.drawable.dest_star_empty);
			}
			// The stars sit inside the destination group, so that group and the root are flagged
			// for redraw.
			markRelativeDirty(destinationLayout);
			stars = level;
		}
	}

	/**
	 * This is the rank-mode path. The delta argument is not read; the task's value text and result
	 * drive the update.
	 */
	protected void updateRankMission(int delta) {
		if ((star1 == null) || (star2 == null) || (star3 == null)) {
			return;
		}
		if(missionState == null && SystemManager.getInstance().getTaskSystem()!=null && SystemManager.getInstance().getTaskSystem().getTask() != null){
			missionState =  SystemManager.getInstance().getTaskSystem();
			RaceTarget task = missionState.getTask();
			((TextView) gameView.findViewById(R.id.mission_desc_start)).setText(task.getPrefix());
			((TextView) gameView.findViewById(R.id.mission_desc_end)).setText(task.getSuffix());
			((TextView) gameView.findViewById(R.id.mission_target)).setText(task.getDenominator());
		}
		if(missionState!=null){
			RaceTarget task = missionState.getTask();
			if(missionResultText!=null && !missionText.equals(task.getValueText()) ){
				missionResultText.setText(task.getValueText());
				setLinearDirtyControl(missionLayout, true);
				markLinearDirty(missionLayout);
				missionText = task.getValueText();
			}
			LevelStar level= task.getResult();
			setStars(level);
		}
	}

	/**
	 * Gold mode refreshes only the result text. It draws no stars, so it has no star check.
	 */
	private void updateMissionText(){
		if(missionState == null && SystemManager.getInstance().getTaskSystem()!=null && SystemManager.getInstance().getTaskSystem().getTask() != null){
			missionState =  SystemManager.getInstance().getTaskSystem();
			RaceTarget task = missionState.getTask();
			((TextView) gameView.findViewById(R.id.mission_desc_start)).setText(task.getPrefix());
			((TextView) gameView.findViewById(R.id.mission_desc_end)).setText(task.getSuffix());
			((TextView) gameView.findViewById(R.id.mission_target)).setText(task.getDenominator());
		}
		if(missionState!=null){

			String missionTextStr = missionState.getTask().getValueText();
			if(missionResultText!=null && !missionText.equals(missionTextStr) ){
				missionResultText.setText(missionTextStr);
				setLinearDirtyControl(missionLayout, true);
				markLinearDirty(missionLayout);
				missionText = missionTextStr;
			}
		}
	}

	/**
	 * Follows the same steps as the timing path, but updateMissionProgress calls it only when
	 * delta is -1.
	 */
	private void updateBossMission(){
		if ((star1 == null) || (star2 == null) || (star3 == null)) {
			return;
		}

		if(missionState == null && SystemManager.getInstance().getTaskSystem()!=null && SystemManager.getInstance().getTaskSystem().getTask() != null){
			missionState =  SystemManager.getInstance().getTaskSystem();
			RaceTarget task = missionState.getTask();
			((TextView) gameView.findViewById(R.id.mission_desc_start)).setText(task.getPrefix());
			((TextView) gameView.findViewById(R.id.mission_desc_end)).setText(task.getSuffix());
			((TextView) gameView.findViewById(R.id.mission_target)).setText(task.getDenominator());
		}

		if(missionState!=null){
			LevelStar level = missionState.getTask().getResult();
			String missionTextStr = missionState.getTask().getValueText();
			if(missionResultText!=null && !missionText.equals(missionTextStr) ){
				missionResultText.setText(missionTextStr);
				setLinearDirtyControl(missionLayout, true);
				markLinearDirty(missionLayout);
				missionText = missionTextStr;
			}
			setStars(level);
		}
	}
	
	public void onProgress(float currentLeg, int currentRound){
	}
	
	public void setSpeed(int speed2) {
		if (this.speed != speed2) {
			RaceActivity gameActivity = GameManager.getInstance().getRaceActivity();
			// The display shows a quarter of the input, e.g. 400 becomes 100. numCacheLayout
			// supplies the digit images to GameUtil.
			int speed3 = (int) (speed2 * 0.25);
			GameUtil.showNumberInGroup((ViewGroup) gameView.findViewById(R.id.game_speed), gameActivity, speed3, 1, numCacheLayout);
			markRelativeDirty(gameView);
			this.speed = speed3;
		}
	}

	public void onFlagChanged(int flags, boolean newValue){
	}

	public void setTimeLeft(long timeleft){
		// Forwards directly to the timer view that initViews creates.
		timerView.updateCursor(timeleft);
	}

	public void updateTime(long seconds, int secondsColor) {
		// Nothing is drawn while the HUD is hidden. A change in either the seconds or the color
		// flag triggers a redraw.
		if (!hudVisible) {
			return;
		}
		if (timeLeft != seconds || timeFlag != secondsColor) {
			// Digits are drawn when the layout has no game_time group or that group is visible. If
			// the group is hidden, the cache stays stale, so the next visible call redraws.
			if (gameView.findViewById(R.id.game_time) == null ||
					gameView.findViewById(R.id.game_time).getVisibility() == View.VISIBLE) {
				// The style argument is one of two values, picked by whether secondsColor is zero.
				GameUtil.showCountdownDigits(gameView.findViewById(R.id.game_time_secHundred),
						gameView.findViewById(R.id.game_time_secTen),
						gameView.findViewById(R.id.game_time_secOne),
						seconds, secondsColor == 0 ? 8 : 9,
						numCacheLayout);
				markLinearDirty(displayAreaLayout);
				timeLeft = seconds;
				timeFlag = secondsColor;
			}
		}
	}

	/**
	 * The child is flagged only if it exists, but the root is always flagged.
	 */
	public void markLinearDirty(LinearLayout2 linearLayout) {
		if (linearLayout != null) {
			linearLayout.setDirty(true);
		}
		gameView.setDirty(true);
	}

	/**
	 * Sets only the dirty-control flag, without marking anything dirty. A null layout is skipped.
	 */
	public void setLinearDirtyControl(LinearLayout2 linearLayout, boolean dirty) {
		if (linearLayout != null) {
			linearLayout.setDirtyControl(dirty);
		}
	}

	public void markRelativeDirty(RelativeLayout2 relativeLayout) {
		if (relativeLayout != null) {
			relativeLayout.setDirty(true);
		}
		gameView.setDirty(true);
	}

	public void setRelativeDirtyControl(RelativeLayout2 relativeLayout, boolean dirty) {
		if (relativeLayout != null) {
			relativeLayout.setDirtyControl(dirty);
		}
	}

	/**
	 * Uses hudPanel and pauseController, so it can run only after initTopViews and
	 * initPauseController.
	 */
	public void setHudVisible(boolean visible) {
		this.hudVisible = visible;
		int visibilityStatus = View.VISIBLE;
		if(!visible){
			visibilityStatus = View.INVISIBLE;
		}
		// In gold mode the speed display is gone and the destination is invisible, whatever the
		// visible argument says.
		if (raceType == RaceType.GOLD) {
			gameView.findViewById(R.id.playerSpeed).setVisibility(View.GONE);
		} else {
			gameView.findViewById(R.id.playerSpeed).setVisibility(visibilityStatus);
		}		
		gameView.findViewById(R.id.display_area).setVisibility(visibilityStatus);
		gameView.findViewById(R.id.mission).setVisibility(visibilityStatus); 
		if (raceType == RaceType.GOLD) {
			gameView.findViewById(R.id.destination).setVisibility(View.INVISIBLE);			
		} else {
			gameView.findViewById(R.id.destination).setVisibility(visibilityStatus);			
		}

		// The left and right controls follow visibility only while PlayerInit's cashTotal is zero.
		// Otherwise they are hidden.
		boolean items = PlayerInit.getInstance().cashTotal == 0;
		if (items) {
			setControlsVisible(visible);
		} else {
			setControlsVisible(false);
		}
		pauseController.setPauseVisible(visible);
		hudPanel.setItemsClickable(visible);	
		// The skill group is GONE while the HUD shows and INVISIBLE while it is hidden, so this
		// method never makes it visible.
		if (visibilityStatus == View.VISIBLE) {
			playerSkillLayout.setVisibility(View.GONE);				
		} else {
			playerSkillLayout.setVisibility(View.INVISIBLE);
		}
		// Many groups change here, so every tracked layout is flagged.
		markAllDirty();
	}

	public void setFlags(boolean newValue,boolean enable){
	}


	/**
	 * Caches the sub-layouts and enables dirty control on them. The mission layout is enabled
	 * later, when its text first changes.
	 */
	protected void initTopViews() {
		hudPanel = new ItemSkillPanel(gameView);

		numCacheLayout = (LinearLayout) gameView.findViewById(R.id.num_cache);
		displayAreaLayout = (LinearLayout2) gameView.findViewById(R.id.display_area);
		destinationLayout = (RelativeLayout2) gameView.findViewById(R.id.destination);
		missionLayout = (LinearLayout2) gameView.findViewById(R.id.mission);
		pickupItemLayout = (RelativeLayout2) gameView.findViewById(R.id.pickup_item);
		playerSkillLayout = (RelativeLayout2) gameView.findViewById(R.id.player_skill);
		// Bottom Layout
		leftBottomLayout = (LinearLayout2) gameView.findViewById(R.id.left_bottom_layout);	
		rightBottomLayout = (LinearLayout2) gameView.findViewById(R.id.right_bottom_layout);

		setLinearDirtyControl(displayAreaLayout, true);
		setRelativeDirtyControl(destinationLayout, true);
		setRelativeDirtyControl(pickupItemLayout, true);
		setLinearDirtyControl(leftBottomLayout, true);
		setLinearDirtyControl(rightBottomLayout, true);
		setRelativeDirtyControl(playerSkillLayout, true);
	}

	protected void initPauseController() {
		pauseController = new PauseButtonController(gameView);
	}

	protected void initRankBar() {
		rankBar = new SkillView(gameView);
	}

	protected void initTimerView(){
		timerView = new PoliceChaseView(gameView);
	}
	/**
	 * All three stars start empty. The stars cache is still EInvalid, so a first setStars call
	 * with EInvalid changes nothing, which matches what is on screen.
	 */
	public void initStars() {
		star1 = (ImageView) gameView.findViewById(R.id.star_1);
		star2 = (ImageView) gameView.findViewById(R.id.star_2);
		star3 = (ImageView) gameView.findViewById(R.id.star_3);
		star1.setBackgroundResource(R.drawable.dest_star_empty);
		star2.setBackgroundResource(R.drawable.dest_star_empty);
		star3.setBackgroundResource(R.drawable.dest_star_empty);

		// May be null if the layout lacks the view, and the mission methods check for that.
		missionResultText = (TextView) gameView.findViewById(R.id.mission_result);
	}

	protected void initExtra() {
	}

	/**
	 * The layout is inflated through GameManager's race activity, so that activity must exist.
	 * setHudVisible must come last because it needs the pause controller and the item panel.
	 */
	public void initViews() {
		gameView = (RelativeLayout2) ((LayoutInflater) GameManager.getInstance().getRaceActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.game_view_2d_normal, null);

		initRankViews();
		initTopViews();
		initPauseController();
		initStars();
		initExtra();
		initRankBar();
		initTimerView();
		setHudVisible(false);
	}

	public void setControlsVisible(boolean visible) {

		// Visibility is ANDed with hudVisible, so hudVisible false with visible true still gives
		// INVISIBLE.
		visible = hudVisible & visible;
		View leftControl = gameView.findViewById(R.id.control_left);
		View rightControl = gameView.findViewById(R.id.control_right);

		if (visible) {
			leftControl.setVisibility(View.VISIBLE);
			rightControl.setVisibility(View.VISIBLE);
		} else {
			leftControl.setVisibility(View.INVISIBLE);
			rightControl.setVisibility(View.INVISIBLE);
		}

		markLinearDirty(leftBottomLayout);
		markLinearDirty(rightBottomLayout);
	}

	public void updateHudCounts(int slot, int badgeCount){
		hudPanel.updateCooldown(slot, badgeCount);
	}
	
	public void setPaused(boolean paused){
		// The timer view draws the change and the root is flagged. setNitroActive follows the same
		// pattern.
		timerView.onDangerChanged(paused);
		markRelativeDirty(gameView);
	}

	public void setRound(int round){		
		// The round image is set only when the round changes. GameUtil maps the number to a digit
		// drawable.
		if (currentRound != round) {
			gameView.findViewById(R.id.game_current_round)
			.setBackgroundResource(GameUtil.getYellowDigitIcon(round));
			markLinearDirty(displayAreaLayout);
			currentRound = round;
		}
	}
	
	public void updateHudScores(int slot, int badgeCount){
		hudPanel.updateSkillState(slot, badgeCount);
	}


	public void setNitroActive(boolean enable){
		timerView.showSuppression(enable);
		markRelativeDirty(gameView);
	}

	/**
	 * Returns the HUD to its pre-race state: the onHide hook, item panel reset and hide, pick item
	 * hidden, timer reset, then a full redraw.
	 */
	public void refreshAll() {
		onHide();
		hideHud();
		hudPanel.hidePanels();
		rankBar.hidePickItem();
		timerView.reset();
		markAllDirty();
	}

	protected void setTotalRounds(int numLegs) {
		// A value of zero or less hides the whole round group. Otherwise GameUtil's icon for the
		// count is shown.
		if (numLegs <= 0) {
			gameView.findViewById(R.id.game_round).setVisibility(View.GONE);
		} else {					
			gameView.findViewById(R.id.game_total_rounds)
			.setBackgroundResource(GameUtil.getVipTitleIcon(numLegs));
		}
		markLinearDirty(displayAreaLayout);
	}

	public void setTimeVisible(boolean visible) {
		int visibilityStatus = View.VISIBLE;
		if(!visible){
			visibilityStatus = View.INVISIBLE;
		}
		// Does nothing when the layout has no game_time group.
		if (gameView.findViewById(R.id.game_time) != null) {
			gameView.findViewById(R.id.game_time).setVisibility(visibilityStatus);
			markLinearDirty(displayAreaLayout);
		}
	}

	/**
	 * Dispatches by race mode. Rank and boss modes act only when delta is -1, and rank modes then
	 * show totalDelta as the current rank. An unknown mode throws.
	 */
	public void updateMissionProgress(int delta,int totalDelta) {	
		switch (raceType) {
		case NORMAL:
		case ELIMINATE:			
		case TUTORIAL:
			if ((delta == -1)) {
				rankCurView.setBackgroundResource(GameUtil.getBigDigitIcon(totalDelta));
				updateRankMission(totalDelta);
			}
			break;
		case GOLD:
			updateMissionText();
			break;
		case TIMING:
			updateMissionTiming();
			break;
		case DEMOLITION:
			break;
		case BOSS_FIGHT:
			if(delta == -1){
				updateBossMission();
			}
			break;
		default:
			throw new RuntimeException("not find mRaceType = " + raceType);
		}
	}

	/**
	 * Empty here; refreshAll calls it first.
	 */
	protected void onHide() {
	}

	/**
	 * Countdown values 1 to 8 show the matching digit, play the sound once and restart the zoom
	 * animation. Any other value, such as 0, clears the animation and hides the image. The cache
	 * stops a repeated value from replaying the sound.
	 */
	public void showCountdown(int countdown) {
		if (countdownValue != countdown) {
			ImageView countdownImg = (ImageView) gameView.findViewById(R.id.countdown_img);
			if (countdown >= 1 && countdown < goldNumDrawables.length) {
				countdownImg.setVisibility(View.VISIBLE);				
				if (countdownImg != null) {
					countdownImg.setBackgroundResource(goldNumDrawables[countdown]);
					SoundPlayer.getInstance().playSoundOnce(R.raw.countdown);
					RaceActivity gameActivity = GameManager.getInstance().getRaceActivity();
					// The running zoom is cleared first so the new one starts from its beginning.
					countdownImg.clearAnimation();
					countdownImg.startAnimation(AnimationUtils.loadAnimation(gameActivity, R.anim.anim_img_zoom_countdown));
				}

			} else {
				countdownImg.clearAnimation();
				countdownImg.setVisibility(View.INVISIBLE);
			}
			markRelativeDirty(gameView);
			countdownValue = countdown;
		}
	}	

	/**
	 * A count of 2 to 6 maps to countDrawables[count - 2], e.g. 4 shows the eliminated_4 image.
	 * Counts below 2 show nothing.
	 */
	public void showEliminated(int count){
		int[] countDrawables = new int[]{
				R.drawable.eliminate_eliminated_2,
				R.drawable.eliminate_eliminated_3,
				R.drawable.eliminate_eliminated_4,
				R.drawable.eliminate_eliminated_5,
				R.drawable.eliminate_eliminated_6,
		};
		ImageView countdownImg = (ImageView)gameView.findViewById(R.id.eliminated_img);
		if(count >= 2 ){
			countdownImg.setVisibility(View.VISIBLE);
			if(countdownImg != null){
				countdownImg.setBackgroundResource(countDrawables[count - 2]);
			}
			// HideImageTask hides the image again 1400 ms later on Engine.mainHandler.
			Engine.mainHandler.postDelayed(new HideImageTask(this, countdownImg), 1400);
		}
	}

	public void hideHud() {
		hudPanel.onReady();
	}

	public void setHudValue(int newValue){
		hudPanel.refreshItemCount(newValue);
	}


	public void playFinishEffect(){
		// rankBar is null-checked here, while the other rankBar calls rely on initViews having
		// created it.
		if(rankBar!=null){
			rankBar.release();
		}
	}
	public void updateRankBar(int cur){
		rankBar.playSkill(cur);
	}
	/**
	 * Disables items and pause and blocks resume, and resumeRace reverses all three.
	 */
	public void pauseRace(){
		hudPanel.disableAll();
		pauseController.disablePause();
		GameManager.getInstance().getRaceActivity().setCanResume(false);
	}
	public void resumeRace(){
		hudPanel.enableAll();
		pauseController.enablePause();
		GameManager.getInstance().getRaceActivity().setCanResume(true);
	}

	public View getRootView() {
		return gameView;
	}

	public boolean isHudShown() {
		return hudVisible;
	}

	/**
	 * Both rank views are looked up for every mode, but only NORMAL draws them. Later rank updates
	 * arrive through updateMissionProgress.
	 */
	public void initRankViews() {
		rankCurView = (ImageView2) gameView.findViewById(R.id.rank_cur);
		rankTotalView = (ImageView2) gameView.findViewById(R.id.rank_total);

		switch (raceType) {
		case NORMAL:
			gameView.findViewById(R.id.game_time).setVisibility(View.GONE);
			rankCurView.setBackgroundResource(R.drawable.num_yellow_0);
			RaceScene raceData = GameManager.getInstance().getPlayManager().getRaceData();
			// The total is the NPC count plus the player, e.g. 5 NPCs show 6. Without race data,
			// or with 9 or more NPCs, it shows 7.
			if(raceData != null && raceData.npcCars != null && raceData.npcCars.length>=0 && raceData.npcCars.length<9){
				rankTotalView.setBackgroundResource(GameUtil.getVipTitleIcon(raceData.npcCars.length +1));
			}else{
				rankTotalView.setBackgroundResource(GameUtil.getVipTitleIcon(7));
			}			
			break;
		case GOLD:
			gameView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		// ELIMINATE, TIMING and DEMOLITION fall through to TUTORIAL and hide the rank group.
		case ELIMINATE:	
			
		case TIMING:

		case DEMOLITION:

		case TUTORIAL:
			gameView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		case BOSS_FIGHT:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + raceType);
		}
	}
	public void refreshRankUi() {
		rankBar.showGameTarget();
	}
	/**
	 * The root is always flagged, and each sub-layout only if initTopViews found it.
	 */
	public void markAllDirty() {
		gameView.setDirty(true);
		if (displayAreaLayout != null) {
			displayAreaLayout.setDirty(true);
		}
		if (destinationLayout != null) {
			destinationLayout.setDirty(true);
		}
		if (missionLayout != null) {
			missionLayout.setDirty(true);
		}
		if (pickupItemLayout != null) {
			pickupItemLayout.setDirty(true);
		}
		if (leftBottomLayout != null) {
			leftBottomLayout.setDirty(true);
		}
		if (rightBottomLayout != null) {
			rightBottomLayout.setDirty(true);
		}
		if (playerSkillLayout != null) {
			playerSkillLayout.setDirty(true);
		}
	}
}
