/*
 * Runs one race. It owns a RaceState machine, a set of RaceSystem objects that a SystemBuilder
 * produces and the singleton SystemManager holds, and registries of message, touch, post-draw and
 * query listeners that those systems fill in. entry() must run first: it binds the scene's
 * GameContext, initialises the RaceScene and builds the systems. After that, integer messages sent
 * to handleMessage move the state through STOP, PRESTART, START, FINISHING and FINISH, and can
 * restart or release the systems. Each frame, update() clamps and scales the delta, advances race
 * time, updates the systems that accept the current state and fires time events on the race's car
 * entities.
 */
package com.telmevex.car.play;

import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.threed.jpct.i;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.context.GameContextAware;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.util.Engine;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractRace implements GameContextAware {
	/**
	 * Holds the elapsed race time; updateRaceTime adds to it and reStart zeroes it.
	 */
	protected TimeTracker mRaceContext;
	protected RaceSetup mSwitchCarInGame;
	/**
	 * Maps a message id to an ArrayList of EventListeners; dispatchMessages reads it for ids that
	 * handleMessage passes on.
	 */
	private SparseArray mMsgListeners;
	private GameContext mGameContext;
	/**
	 * Stays false until message 3501 arrives; until then dispatchTouchEvent skips every listener
	 * and reports the event as consumed.
	 */
	private boolean mEnableTouch;
	private ArrayList mTouchListeners;
	private ArrayList mPostDrawListener;

	/**
	 * Scales every frame delta in update(); 1 keeps real time. The product is truncated back to a
	 * long, so 0.5 turns a 33 ms frame into 16 ms.
	 */
	private float mSlowTimeMulti = 1f;
	
	/**
	 * Systems from the last initAllSystem call, in builder order; update() walks this array, so
	 * entry() has to run before the first update.
	 */
	private RaceSystem[] mSystems;
	private RaceScene raceData;
	/**
	 * update() passes this state to each system's canUpdate, which decides whether that system
	 * runs this frame.
	 */
	private RaceState mState;
	/**
	 * Flipped by each touch-down in fast-load mode, so touches alternate between sending the start
	 * message and posting message 3401.
	 */
	private boolean isPaused;
	/**
	 * Holds one ValueProvider per query id; registerQueryListener refuses a second provider for
	 * the same id.
	 */
	private SparseArray mQueryListener;
	private boolean mbUpdateCharacterSkill;
	private SystemBuilder mSystemFactory;
	private SystemManager mSystemManager;
	
	public void setResumeAmbientPlayer(boolean resumeAmbientPlayer) {
		mResumeAmbientPlayer = resumeAmbientPlayer;
	}

	private boolean mResumeAmbientPlayer = false;
	private long mResumePlayerTime = 0;
	private final long RESUME_AMBIENTPLAYER_TIME = 1300;
	/**
	 * Called at the end of every update() with the already clamped and scaled delta. While the
	 * flag is set, frame time adds up until it passes 1300 ms; then music resumes and both the
	 * counter and the flag reset. For example, 33 ms frames reach 1320 on the 40th frame.
	 */
	protected void resumeAmbientPlayer(long deltaTime) {
		if (mResumeAmbientPlayer) {
			mResumePlayerTime += deltaTime;
			if (mResumePlayerTime > RESUME_AMBIENTPLAYER_TIME) {
				mResumePlayerTime = 0;
				mResumeAmbientPlayer = false;
				MusicPlayer.getInstance().resume();
			}
		}
	}
	
	/**
	 * Starts in STOP and calls SystemManager.create() before fetching the instance; it only stores
	 * the scene and builder, and nothing is built until entry().
	 */
	public AbstractRace(RaceScene raceData, SystemBuilder systemFactory) {
		isPaused = false;
		mbUpdateCharacterSkill = true;
		mState = RaceState.STOP;
		mMsgListeners = new SparseArray(16);
		mTouchListeners = new ArrayList(4);
		mPostDrawListener = new ArrayList(4);
		mQueryListener = new SparseArray(8);
		SystemManager.create();
		mSystemManager = SystemManager.getInstance();
		this.raceData = raceData;
		this.mRaceContext = new TimeTracker();
		mSystemFactory = systemFactory;
		mSwitchCarInGame = new RaceSetup();
	}
	
	protected void onEntry() {}
	
	/**
	 * Only a START race becomes PAUSE, but the systems are paused from any state other than PAUSE,
	 * so PRESTART keeps its state while its systems pause.
	 */
	public final void onPause() {
		if (mState != RaceState.PAUSE) {
			if (mState == RaceState.START) {
				mState = RaceState.PAUSE;
			}
			mSystemManager.pause();
		}
	}
	
	/**
	 * Calls the render hooks in registration order; the size is read once, so a hook added during
	 * the pass first runs next frame.
	 */
	public final void onPostDraw(World world, FrameBuffer fb, long deltaTime) {
		int count = mPostDrawListener.size();
		for (int i = 0; i < count; i++) {
			RenderHook drawer = (RenderHook)mPostDrawListener.get(i);
			drawer.onRender(world, fb, deltaTime);
		}
	}
	
	/**
	 * Message 3504 calls this only while the state is STOP.
	 */
	public final void onPreStart() {
		mSystemManager.preStart();
		mState = RaceState.PRESTART;
	}
	
	/**
	 * Restores START only from PAUSE, yet resumes the systems whatever the state.
	 */
	public final void onResume() {
		if (mState == RaceState.PAUSE) {
			mState = RaceState.START;
		}
		mSystemManager.resume();
	}
	
	/**
	 * Message 3501 calls this only from STOP or PRESTART.
	 */
	public final void onStart() {
		mSystemManager.start();
		mState = RaceState.START;
	}

	/**
	 * The 3417 restart path calls this before rebuilding, so the old systems' listeners stop
	 * receiving events and the new systems register into empty registries.
	 */
	public final void clearAllListener() {
		mMsgListeners.clear();
		mTouchListeners.clear();
		mPostDrawListener.clear();
		mQueryListener.clear();
	}
		
	/**
	 * Returns true while touch is disabled, so the event counts as consumed; once enabled, it
	 * returns whether any touch listener exists.
	 */
	public final boolean dispatchTouchEvent(MotionEvent event) {
		if (mEnableTouch) {
			// In fast-load mode, each touch event seen while the pointer is down alternates
			// between sending the start message and posting message 3401 to the main handler.
			if (getGameContext().getTouchData().isDown() && GameConfig.getInstance().isFastLoad()) {
				if (!isPaused) {
					RaceLauncher.sendStartMessage();
					isPaused = true;
				} else {
					Engine.mainHandler.sendEmptyMessage(3401);
					isPaused = false;
				}
			}
			int count = mTouchListeners.size();
			for (int i = 0; i < count; i++) {
				TouchListener listener = (TouchListener)mTouchListeners.get(i);
				listener.onTouch(event);
			}
			
			return count > 0;
		}
        return true;
	}
	
	/**
	 * Order matters here: the context is bound before raceData.init and initAllSystem, because
	 * systems read the race's GameContext in their constructors, as SensorSteerController does.
	 * onEntry runs last, so subclasses see the built systems.
	 */
	public final void entry(Scene scene) {
		Logger.info("entry race " + GameInfo.getInstance().getCameraState().getMode());
		setGameContext(scene.getGameContext());
		this.raceData.init(scene);  
        
        GameInfo.getInstance().getCameraState().setMode(this.raceData.env.raceType);
        GameInfo.getInstance().setGameView(this);
        
		Logger.info("#######################start init all systems!##################");
		initAllSystem();
		Logger.info("#######################finish init all systems!##################");
		
		onEntry();
	}

	public final RaceState getCurrentState() {
		return mState;
	}
	
	public final GameContext getGameContext() {
		return mGameContext;
	}

	public final TimeTracker getRaceContext() {
		return mRaceContext;
	}

	/** 比赛结果 */
	public final SystemManager getLevelResult() {
		return mSystemManager;
	}

	public RaceScene getRaceData() {
		return raceData;
	}

    public float getSlowTimeMulti() {
        return mSlowTimeMulti;
    }

    public RaceSetup getSwitchCar() {
		return this.mSwitchCarInGame;
	}
	
	public final RaceType getType() {
		return this.raceData.env.raceType;
	}
	
	/**
	 * Handles the race-lifecycle ids itself and passes every other id to dispatchMessages. The
	 * return value tells the caller whether the message was handled; 3503, 3505, 3502 and 3506 act
	 * but still return false.
	 */
	public final boolean handleMessage(int msg, Object[] params) {
		switch (msg) {
		case 3501:
			Logger.info("try start race");
			if (mState == RaceState.STOP || mState == RaceState.PRESTART) {
				Logger.info("handle msg: race really start!");
				onStart();
			} else {
				Logger.info("handle msg: race not start, from state: " + mState);
			}
			// Touch is enabled even when the race was not started here, for example on a repeated
			// 3501 while already in START.
			mEnableTouch = true;
			return true;
		case 3504:
			Logger.info("try pre start race");
			if (mState == RaceState.STOP) {
				Logger.info("handle msg: race pre start!");
				onPreStart();
			} else {
				Logger.info("handle msg: race not pre start, from state: " + mState);
			}
			return true;
		case 3503:
			// 3503 goes straight to FINISH; 3505 and 3502 below enter FINISHING with success set
			// to true or false.
			mState = RaceState.FINISH;
			mSystemManager.finish();
			return false;
		case 3505:
			SystemManager.getInstance().setSuccess(true);
			mState = RaceState.FINISHING;
			mSystemManager.finishing();
			return false;
		case 3502:
			SystemManager.getInstance().setSuccess(false);
			mState = RaceState.FINISHING;
			mSystemManager.finishing();
			return false;
		case 3417:
			// notifyAll on the class lock wakes any thread waiting on AbstractRace.class once the
			// restart steps are done.
			synchronized (AbstractRace.class) {
				// Restart sequence: back to STOP, drop the listeners, stop the systems, reset the
				// car setup, rebuild the systems, then post 3402 so reStart runs on a later
				// message.
				mState = RaceState.STOP;
				clearAllListener();
				mSystemManager.stopAll();
				mSwitchCarInGame.setupRace();
				if (i.ag) {
					ModelComponent model = (ModelComponent)raceData.playerCar.getComponentByType(ComponentType.MODEL3D);
					model.getObject3d().a(true);
					for (Object3D object : (Collection<Object3D>) model.getExtraObject3ds().values()) {
						object.a(true);
					}
				}
				initAllSystem();
				Engine.mainHandler.sendEmptyMessage(3402);
				AbstractRace.class.notifyAll();
			}
			// Breaking instead of returning passes 3417 on to dispatchMessages, so listeners
			// registered by the freshly built systems receive it.
			break;
		case 3402:
			synchronized (AbstractRace.class) {
				// Runs after 3417 has rebuilt the systems, resetting them and the race clock.
				reStart();
				AbstractRace.class.notifyAll();	
			}
			return true;
		case 3506:
			synchronized (AbstractRace.class) {
				mSystemManager.release();
				AbstractRace.class.notifyAll();
				Message msgRemoveBoss = new Message();
				msgRemoveBoss.what = 50;
				// Posts message 50 to the GameViewManager handler after the systems are released.
				GameViewManager.getInstance().handler.sendMessage(msgRemoveBoss);
			}
			
			return false;
		default:
			break;
		}
		return dispatchMessages(msg, params);
	}

	/**
	 * 初始化所有的system
	 */
	private void initAllSystem() {
		mSystems = mSystemFactory.getSystems(this);
		
		//清空system builder
		mSystemFactory.clear();
		for (int i = 0; i < mSystems.length; i++) {
			mSystemManager.addSystem(mSystems[i]);
		}
		mSystemManager.init();
	}
	
	public boolean isUpdateCharacterSkill() {
		return mbUpdateCharacterSkill;
	}
	
	/**
	 * Releases the manager singleton and the scene. Afterwards raceData is null, so this is the
	 * last call on the race.
	 */
	public void onDestroy() {
		mSystemManager.clear();
		mSystemManager.stopAll();
		mSystemManager = null;
		SystemManager.destroy();
		raceData.onDestroy();
		this.raceData = null;
		mGameContext = null;
		mState = RaceState.STOP;
	}
	
	/**
	 * Logs and returns null when no provider is registered for the id; otherwise it returns the
	 * provider's value for that id and params.
	 */
	public Object query(int queryId, Object[] params) {
		if (mQueryListener.get(queryId) == null) {
			Logger.info("query fail: " + queryId);
			return null;
		}
		
		return ((ValueProvider)mQueryListener.get(queryId)).provide(queryId, params);
	}

	/**
	 * Several listeners may share an id, and no duplicate check is made, so a listener added twice
	 * is called twice.
	 */
	public final void registerMessageListener(int msgType, EventListener listener) {
		if (mMsgListeners.get(msgType) == null) {
			mMsgListeners.put(msgType, new ArrayList(8));
		}
		((ArrayList)mMsgListeners.get(msgType)).add(listener);
	}
	
	/**
	 * A hook that is already present, by equals, is not added again.
	 */
	public final void registerPostDrawListener(RenderHook listener) {
		if (!mPostDrawListener.contains(listener)) {
			mPostDrawListener.add(listener);
		}
	}
	
	/**
	 * A second registration for the same id throws RuntimeException, so clearAllListener must run
	 * before rebuilt systems register again.
	 */
	public final void registerQueryListener(int queryId, ValueProvider valueProvider) {
		if (mQueryListener.get(queryId) != null) {
			throw new RuntimeException("已经注册过此查询ID: " + queryId);
		}
		mQueryListener.put(queryId, valueProvider);
	}
	
	public final void registerTouchListener(TouchListener listener) {
		if (!mTouchListeners.contains(listener)) {
			mTouchListeners.add(listener);
		}
	}
	
	@Override
	public final void setGameContext(GameContext context) {
        mGameContext = context;
    }

	public void setSlowTimeMulti(float slowTimeMulti) {
		mSlowTimeMulti = slowTimeMulti;
	}
	
	public final void setState(RaceState state) {
		mState = state;
	}

	public void setUpdateCharacterSkill(boolean mbUpdateCharacterSkill) {
		this.mbUpdateCharacterSkill = mbUpdateCharacterSkill;
	}

	public void update(long deltaTime) {
		// Keeps one frame between 1 and 200 ms: 500 becomes 200 and 0 becomes 1.
		deltaTime = Math.max(1, Math.min(deltaTime, 200));
		deltaTime *= mSlowTimeMulti;
		updateRaceTime(deltaTime);
		
		for (int i = 0; i < mSystems.length; i++) {
			if (mSystems[i].canUpdate(mState)) {
				mSystems[i].update(deltaTime);
			}
		}
		
		
		// The player, the boss, each non-null NPC and civilian, and the big car all get the same
		// scaled delta.
		if (this.raceData.playerCar != null) {
			this.raceData.playerCar.fireTimeEvent(deltaTime);
		}
		if (this.raceData.bossCar != null) {
			this.raceData.bossCar.fireTimeEvent(deltaTime);
		}
		if (this.raceData.npcCars != null) {
			for (GameEntity npc : this.raceData.npcCars) {
				if (npc != null) {
					npc.fireTimeEvent(deltaTime);
				}
			}
		}
		//刷新平民车数据
		if (this.raceData.getCivilians() != null) {
			for (GameEntity civilian : this.raceData.getCivilians()) {
				if (civilian != null) {
					civilian.fireTimeEvent(deltaTime);
				}
			}
		}
		if (this.raceData.getBigcars() != null) {
			this.raceData.bigCar.fireTimeEvent(deltaTime);
		}
		
		resumeAmbientPlayer(deltaTime);
	}

	/**
	 * Advances elapsed time only in START. With the SLOW_TIME skill effect active it adds a tenth
	 * of the delta, so a 30 ms frame adds 3 ms. The sum is stored in both the tracker and its
	 * helper.
	 */
	protected void updateRaceTime(long deltaTime) {
		if (mState == RaceState.START) {
			long time = mRaceContext.getElapsed();
			if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME))
			{
				time += deltaTime * 0.1f;
			}
			else
			{
				time += deltaTime;
			}
			mRaceContext.setElapsed(time);
			mRaceContext.helper.raceTime = time;
		}
	}
	
	/**
	 * Returns false when no list exists for the id, and true otherwise even if the list is empty;
	 * listeners run in registration order.
	 */
	private boolean dispatchMessages(int msg, Object[] params) {
		ArrayList listeners = (ArrayList)mMsgListeners.get(msg);
		if (listeners == null) {
			return false;
		}
		
		for (int i = 0, count = listeners.size(); i < count; i++) {
			EventListener listener = (EventListener)listeners.get(i);
			listener.onEvent(msg, params);
		}
		return true;
	}

	/**
	 *  重新开始游戏
	 */
	private final void reStart(){
		mSystemManager.restart();
		mState = RaceState.STOP;
		mRaceContext.setElapsed(0);
		mRaceContext.helper.raceTime = 0;
		GameManager.flushData();
	}
	
}
