/*
 * Race system that drives the current level's task. onPreStart fetches the task, binds it and
 * restarts it, and update forwards each frame to it. onFinishing and onFinished turn its result
 * into the network-ready flag, level completion and mission reports. createTask maps configuration
 * names to new task objects. With no task the race counts as a three-star success, while disabling
 * the system forces the reported state to EInvalid.
 */
package com.telmevex.car.play.task;

import com.telmevex.car.stats.EncounterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.scene.level.LevelStar;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.log.DebugLog;

public class TaskSystem extends RaceSystem {
	protected boolean finishing;
	protected boolean disabled;
	protected AbstractRace race;
	/**
	 * Failure reason for the mission report; reset clears it, so a reason never carries over into
	 * the next run.
	 */
	protected String reason;
	protected RaceTarget task;
	
	protected String taskName;

	public TaskSystem(AbstractRace race) {
		super(race.getGameContext());
		this.race = race;
		this.disabled = false;
		this.taskName = GameSession.getCurrentState();
	}
	
	/**
	 * Names must match exactly, so a null or empty name, or one with surrounding spaces, throws.
	 * Each call returns a fresh object whose parseConfig has not yet run.
	 */
	public static XmlTaskConfigurable createTask(String name) {
		if (name == null || name.equals("")) {
			throw new RuntimeException("当前关卡Task名字为空");
		}
		
		XmlTaskConfigurable task;
		if (name.equals("timeToDestroy")) {
			task = new TimedDestroyTarget();
		}
		else if (name.equals("timeToDestroyGoldCarrier")) {
			task = new GoldCarrierDestroyTarget();
		}
		else if (name.equals("timeToFinish")) {
			task = new FinishTask();
		}
		else if (name.equals("timeToKill")) {
			task = new KillTask();
		}
		else if (name.equals("timeInCombo")) {
			task = new ComboTimeTarget();
		}
		else if (name.equals("timeToComboAccrued")) {
			task = new ComboAccruedTask();
		}
		else if (name.equals("timeToGetCoin")) {
			task = new GetCoinTask();
		}
		else if (name.equals("timeToSurvive")) {
			task = new SurviveTask();
		}
		else if (name.equals("timeToFly")) {
			task = new FlyTask();
		}
		else if (name.equals("byRanking")) {
			task = new RankTarget();
		}
		else if (name.equals("byRankingOne")) {
			task = new UnbeatenTarget();
		}
		else if (name.equals("byEliminate")) {
			task = new EliminatedTarget();
		}
		else if (name.equals("beingHit")) {
			task = new BeingHitTarget();
		}
		else if (name.equals("alwaysThree")) {
			task = new AlwaysThreeStarTarget();
		}
		else if (name.equals("escapeCop")) {
			task = new EscapeCopTarget();
		}
		else if (name.equals("avoidCollisions")) {
			task = new AvoidCollisionsTask();
		}
		else if (name.equals("breakShield")) {
			task = new BreakShieldTarget();
		}
		else if (name.equals("killBoss")) {
			task = new KillBossTarget();
		}
		else {
			throw new RuntimeException("未找到合适Task(确认名字首尾不包含空格):" + name);
		}
		
		return task;
	}
	
	public static SystemType defaultType() {
		return SystemType.ETaskSystem;
	}
	
	public RaceTarget getTask() {
		return task;
	}
	
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	
	public void finishTask() {
		task.incrementCount();
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	@Override
	protected boolean canUpdate(RaceState state) {
		return state == RaceState.START
				|| state == RaceState.FINISHING;
	}
	
	protected void reportResult() {
		// Reports success or failure under the session state name taken at construction. A failure
		// names the reason set by setReason and falls back to the task's prefix. The extra session
		// report is sent only while the game is paused.
		if (task.isCompleted()) {
			DebugLog.log("Dev", taskName  + " completed.");
			Report.mission.onCompleted(taskName);
			if (GameUtil.getPaused()) {
				GameSession.sendReport(getGameContext().getContext(), new EncounterStats("完成"));
			}
		} else {
			Report.mission.onFailed(taskName, reason != null ? reason : task.getPrefix());
			if (GameUtil.getPaused()) {
				GameSession.sendReport(getGameContext().getContext(), new EncounterStats("失败"));
			}
		}
	}
	
	public boolean isDisabled() {
		return disabled;
	}
	
	public LevelStar getCurrentState() {
		LevelStar result = LevelStar.EInvalid;
		if (!disabled) {
			// A missing task counts as three stars, matching the rank of 3 that onFinished records
			// when there is no task.
			result = task != null ? task.getResult() : LevelStar.EThree;
		}
		
		return result;
	}

	@Override
	public SystemType getType() {
		return defaultType();
	}
	
	@Override
	public void onDestroy() {
		if (task != null) {
			task.release();
		}
	}
	
	@Override
	protected void onFinished() {
		if (task != null) {
			task.finish();
		} else {
			//顺利完成
			GameManager.getInstance().getCurrentLevelInfo().recordRank(3);
			GameManager.getInstance().getCurrentLevel().onComplete();
		}
		
		reportResult();
	}
	
	@Override
	protected void onFinishing() {
		super.onFinishing();
		finishing = true;
		
		if (task != null) {
			PlayerInit.getInstance().isNetworkReady = task.getResult() == LevelStar.EInvalid ? false : true;
		} else {
			PlayerInit.getInstance().isNetworkReady = true;
		}
	}
	
	@Override
	protected void onPreStart() {
		task = GameManager.getInstance().getCurrentLevel().getCarTask();
		if (task != null) {
			task.bind(race);
			task.restart();
		}
		
		DebugLog.log("Report", taskName + " begin.");
		Report.mission.onBegin(taskName);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// 延迟获取task
		if (task == null) {
			// If the level had no task at pre-start, the lookup is retried here, which also logs
			// and reports a second mission begin.
			onPreStart();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		if (task != null) {
			// reset clears the task's own state but does not bind it again, so the task keeps the
			// race given to it in onPreStart.
			task.clearState();
		}
		finishing = false;
		disabled = false;
		reason = null;
	}
	
	@Override
	public void update(long ms) {
		task.update(ms);
	}
	
}
