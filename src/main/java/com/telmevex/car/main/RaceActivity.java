/*
 * Runs the 3D race screen on top of the GameActivity base. onCreate registers the activity with
 * GameManager, shows the loading view, reads the race data from the launching intent and attaches
 * the GL view. onReady then counts rendered frames to run first-frame setup, send the initial
 * restart code and dismiss the loading view. Race and UI events arrive as integer codes in
 * onMessage, which pauses or resumes the controller and audio, waits on the AbstractRace.class
 * monitor after posting game events, or leaves for MainActivity with extras choosing the landing
 * screen. Exits go through exitActivity, whose exiting flag silences later messages and back
 * presses, and onGameFinish's finishing flag keeps cleanup to one run.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.threed.jpct.World;
import com.threed.jpct.GLSLShader;
import com.telmevex.car.config.GameConfig;
import com.telmevex.car.config.RaceSettings;
import com.telmevex.car.debug.DebugService;
import com.telmevex.car.debug.PerformanceProfilingWindow;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.play.data.GameData;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.LevelType;
import com.telmevex.car.play.goldrace.GoldRaceScene;
import com.telmevex.car.scene.LoadingView;
import com.telmevex.car.scene.SceneFactory;
import com.telmevex.car.scene.ShaderLoader;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.game.StartView;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.XmlTranslateAnimationSet;
import com.telmevex.car.wxshare.WeChatShare;
import com.telmevex.gui.customview.LinearLayout2;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.context.GameController.GameState;
import com.telmevex.woo3d.game.GameActivity;
import com.telmevex.woo3d.game.GameFactory;
import com.telmevex.woo3d.log.DebugLog;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;
import com.telmevex.woo3d.resource.LightmapUtil;
import com.telmevex.woo3d.util.Engine;

public class RaceActivity extends GameActivity {

	public static int delayTime = 4000;

	/**
	 * Set only by exitActivity and cleared in onCreate; while true, onMessage drops every message
	 * and onBackPressed does nothing, so a second exit request cannot start another MainActivity.
	 */
	private boolean exiting = false;
	/**
	 * Guards onGameFinish so the cleanup runs once, even though onDestroy calls it again after the
	 * base class may already have done so.
	 */
	private boolean finishing;
	
	/* 显示2D界面 */
	final void show2DView() {
		DebugLog.d("msg", "show2DView");
		GameViewManager.getInstance().attachRoot();
	}
	
	/* 初始化加载界面 */
	private void initScene() {
		LoadingView.createSingleton();
		LoadingView.getInstance().showAsync();
	}
	
	final void resume2DView() {
		GameViewManager.getInstance().restartRace();
	}
	
	
	/* 返回选车界面 */
	private void returnToSelectCar() {
		// Steps run as beforeSwitchingActivity, then exitActivity (which saves player data and
		// calls finish), then the new intent. The type extra is "normal" for a SINGLE level and
		// "challenge" for any other. The suggest extra is the selected character id as a string,
		// for example 4 becomes "4".
		Logger.info("return to select car");
		beforeSwitchingActivity();
		exitActivity();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("from", "race");
		if (playerData.getCamera().type == LevelType.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}
		intent.putExtra("suggest", Integer.valueOf(PlayerInit.getInstance().selectedCharacterId).toString());
		
		startActivity(intent);
		setupWindow();
	}

	/* 返回选车页面 */
	protected void returnToCharacter() {
		// Unlike the other return paths, this one skips the before and after switching hooks and
		// only passes the fromCharacter extra.
		exitActivity();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("fromCharacter", "Character");
		startActivity(intent);
	}

	private void returnToSelectMap() {
		Logger.info("return to seclect map");

		beforeSwitchingActivity();
		exitActivity();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// MainActivity reads this extra pair to open map selection; message 3403 lands here when
		// no rewarded car was found.
		intent.putExtra("fromMain", "toSelectMap");
		startActivity(intent);
		setupWindow();
	}

	private void returnToMainFromRace() {
		beforeSwitchingActivity();
		exitActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("toMain", "fromTorace");
		startActivity(intent);
		setupWindow();
	}

	private void returnToEnhanceSkill() {
		Logger.info("return to enchance skill");
		exitActivity();
		beforeSwitchingActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("flag", true);
		startActivity(intent);
		setupWindow();
	}

	private void returnToChallenge(int challengeType, int ranking) {
		Logger.info("return to challenge");
		// The outcome index is read before exitActivity, while the 2D view manager is still alive.
		int raceOutcome = GameViewManager.getInstance().getRaceOutcomeIndex();
		exitActivity();
		beforeSwitchingActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("backFromRace", true);
		// Only a ranking of 1 forwards the race outcome index; any other ranking, such as 2, sends
		// 0.
		intent.putExtra("ranking", ranking == 1 ? raceOutcome : 0);

		startActivity(intent);
		setupWindow();
	}

	/**
	 * 当准备进入GameActivity时设置GoldRace信息
	 * 
	 * @param data
	 */
	private void setupGoldRace(GameData data) {
		// GameInfo.init must run before onCreate reads the camera state from GameInfo into
		// playerData, which the return paths later dereference.
		GoldRaceScene.finished = data.isEnabled();
		DebugLog.print("gold", "gen big gold: " + GoldRaceScene.finished);
		GameInfo.init(this, data);
	}

	/**
	 * 刷新View，使脏页面重新显示
	 */
	final void refreshDirtyLayout() {
		if (GameViewManager.getInstance() != null) {
			ViewGroup root = GameViewManager.getInstance().getRootLayout();
			// Only a RelativeLayout2 root can be flagged dirty; any other root type is left as it
			// is.
			if (root instanceof RelativeLayout2) {
				((RelativeLayout2) root).setDirty(true);
			}
		}
	}

	/**
	 * Same extras as returnToSelectCar, but without the before and after switching hooks.
	 */
	private void returnToSelectCarOnly() {
		exitActivity();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("from", "race");
		if (playerData.getCamera().type == LevelType.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}
		intent.putExtra("suggest", Integer.valueOf(PlayerInit.getInstance().selectedCharacterId).toString());
		
		startActivity(intent);
	}
	
	

	/**
	 * The view's tag must hold a decimal string; a tag of "2" posts message what=1 with arg1=2 to
	 * the view manager's handler. A null or non-numeric tag makes parseInt throw
	 * NumberFormatException, and the method returns without posting anything.
	 */
	public void showNewPlayerGuide(View v) {
		int index = 0;
		try {
			index = Integer.parseInt((String) v.getTag());
		} catch (NumberFormatException e) {
			return;
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = index;
		GameViewManager.getInstance().handler.sendMessage(msg);
	}
	
	private void releaseView2D() {
		// Checking hasInstance first avoids creating a manager just to destroy it.
		if (GameViewManager.hasInstance()) GameViewManager.getInstance().destroy();
	}

	private void pauseGame1() {
		getGameContext().getGameController().pause();
	}

	/**
	 * Besides resuming the controller, this wakes any threads waiting on the StartView.class
	 * monitor and clears the shared paused flag.
	 */
	public void resumeGame1() {
		Logger.info("resume game 1");
		getGameContext().getGameController().resume();
		notifyRaceActivity();
		paused = false;
	}
	
	
	public void notifyRaceActivity() {
		// notifyAll needs the caller to hold the monitor it signals, so the lock and the notify
		// use the same StartView.class object.
		synchronized (StartView.class) {
			Logger.info("notify RaceActivity");
			StartView.class.notifyAll();
		}
	}
	
	/**
	 * Counts onReady calls; only values 1, 20 and 30 trigger work, and later frames just keep
	 * counting.
	 */
	private int frameCount = 0;
	
	@Override
	public void onReady() {
		frameCount++;
		if (frameCount == 1) {	// first frame
			onSetup();
		} else if (frameCount == 20) {
			Engine.mainHandler.sendEmptyMessage(3416);
		} else if (frameCount == 30) {
			// 至此已渲染过图片，可撤销loading界面，显示3D场景
			LoadingView.getInstance().dismiss();
		}
	}
	
	/**
	 * Camera state from GameInfo, set in onCreate; its type picks the "normal" or "challenge"
	 * extra, and isEnabled decides whether a restart also resumes the 2D view.
	 */
	CameraState playerData;
	
	@Override
	protected void onSetup() {
		Logger.info("on draw first frame");

		// The load task runs on the viewport's handler, not inside this first-frame callback.
		getGameContext().getViewport().getHandler().post(new GameLoadTask(this));
		
		// In HD mode the world and controller are handed to the profiling window through static
		// fields before its service starts; onGameFinish stops that service under the same
		// condition.
		if (GameConfig.getInstance().isHdMode()) {
			PerformanceProfilingWindow.world = getGameContext().getWorld();
			DebugUtils.checkNotNull(PerformanceProfilingWindow.world);
			
			PerformanceProfilingWindow.controller = getGameContext().getGameController();
			DebugService.start2(this, PerformanceProfilingWindow.class);
		}
		
		getGameContext().getWorld().a(getGameContext().getViewport());
		
		LightmapUtil.applyLightmap(getGameContext().getWorld().k());
	}
	
	protected void setupWindow() {
		Logger.info("after switching to other activity");
	}

	protected void beforeSwitchingActivity() {
		Logger.info("before switching to other activity");
	}
	
	private void exitActivity() {
		// exiting is set first so any message arriving during the save or finish is ignored.
		exiting = true;
		BossRegistry.writePlayerData(this);
		
		// Every exit marks the first race as over; message 3402 does the same when restarting.
		GameSession.isFirstRace = false;
		
		finish();
	}

    private void returnToSuggestedCar(int suggestedCar) {
        Logger.info("return to select car");
        beforeSwitchingActivity();
        exitActivity();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("from", "race");
        if (playerData.getCamera().type == LevelType.SINGLE) {
            intent.putExtra("type", "normal");
        } else {
            intent.putExtra("type", "challenge");
        }
        // 最大值是7
        Integer suggestId = suggestedCar > 7? 7: suggestedCar;
        intent.putExtra("suggest", suggestId.toString());

        startActivity(intent);
        setupWindow();

    }

	@Override
	protected void setGameView(GLSurfaceView view) {
		// The GL view is placed inside the view_3d container of the match_activity layout, so
		// setContentView must have run first.
		RelativeLayout gameLayout = (RelativeLayout) findViewById(R.id.view_3d);
		gameLayout.addView(view);
	}
	
	public void dummy(View v) {
		
	}
	
	@Override
	protected GameModule createConfig() {
		return new RaceSettings();
	}

	@Override
	protected String getGameName() {
		return "Moto_V11";
	}

	@Override
	protected BaseComponent createSettings() {
		return new SceneFactory();
	}
	
	@Override
	protected boolean shouldFullscreen() {
		return true;
	}
	
	private boolean canResume = true;

	@Override
	protected void onMessage(Message msg) {
		int what;
		
		// After exitActivity all queued messages, including pause and resume codes, are dropped
		// rather than acted on a finishing activity.
		if (exiting)  { 
			return;
		}
		
		what = msg.what;
		
		switch (what) {
		case 3200:
			returnToCharacter();
			break;
		case 3400:
			Logger.info("pause game 1");
			pauseGame1();
			// arg1 of 1 also opens the pause dialog; an arg2 of 3 leaves music and sounds playing
			// while the game is paused.
			if (msg.arg1 == 1) {
				GameViewManager.getInstance().showDialog();
				Logger.info("show pause game menu");
			}
			if (msg.arg2 != 3) {
				ResourceMusicPlayer.getInstance().pause();
				MusicPlayer.getInstance().pause();
				SoundPlayer.getInstance().pauseAll();
			}
			break;
		case 3401:
			ResourceMusicPlayer.getInstance().resume();
			MusicPlayer.getInstance().resume();
			SoundPlayer.getInstance().resumeAll();
			resumeGame1();
			break;
		case 3405:
			returnToSelectCar();
			break;
		case 3411:
			returnToMainFromRace();
			break;
		case 3402:
			GameSession.isFirstRace = false;
			DebugLog.trace("DEV", "restart game 1");
			resumeGame1();
			// The event is posted while holding the AbstractRace.class lock, so a notify from the
			// game thread cannot be missed before wait starts; an interrupt only prints the trace
			// and waits again, and the loop ends once wait returns normally.
			synchronized (AbstractRace.class) {
				GameFactory.getGame(getGameName()).postEvent(3402, null);
				// wait until the game thread has handled the message
				while (true) {
					try {
						AbstractRace.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			GameViewManager.getInstance().resetRace();
			// When playerData is not enabled the 2D race view is also restarted after the reset.
			if (!playerData.isEnabled())
				resume2DView();
			break;
		case 3416:
			// Same restart as 3402 but without clearing the first-race flag; the pause-resume pair
			// passes through resumeGame1, which also notifies StartView waiters and clears paused.
			pauseGame1();
			resumeGame1();
			
			synchronized (AbstractRace.class) {
				GameFactory.getGame(getGameName()).postEvent(3402, null);
				while (true) {
					try {
						AbstractRace.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			
			GameViewManager.getInstance().resetRace();
			if (!playerData.isEnabled())
				resume2DView();
			break;
		case 3506:
			// The controller is resumed directly here, so StartView waiters are not notified as
			// they are in resumeGame1.
			getGameContext().getGameController().resume();
			paused = false;
			synchronized (AbstractRace.class) {
				// This event goes through RaceLauncher rather than the game posted to in 3402, but
				// it waits on the same AbstractRace.class monitor.
				RaceLauncher.sendObjectMessage(3506, null);
				while (true) {
					try {
						AbstractRace.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 3404:
			returnToSelectCarOnly();
			break;
		case 3407:
			returnToEnhanceSkill();
			break;
		case 3408:
			// 3408 and 3409 differ only in the challenge type argument; msg.arg1 carries the
			// ranking.
			returnToChallenge(0, msg.arg1);
			break;
		case 3409:
			returnToChallenge(1, msg.arg1);
			break;
		case 3410:
			resume2DView();
			break;
		case 3415:
			returnToLuckGift();
			break;
		case 3412:
			pauseGame1();
			break;
		case 3417:
			getGameContext().getGameController().resume();
			paused = false;
			
			synchronized (AbstractRace.class) {
				GameFactory.getGame(getGameName()).postEvent(3417, null);
				while (true) {
					try {
						AbstractRace.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case 3418:
			GameViewManager.getInstance().removeOverlay();
			// The 2D race view is rebuilt and attached before 3417 is sent, so the game event runs
			// with the new view in place.
			GameViewManager.getInstance().initRaceView();
			GameViewManager.getInstance().attachRoot();
			
			Engine.mainHandler.sendEmptyMessage(3417);
			
			break;
			
        case 3403:
            // Picks the largest nonzero id; for rewardedCarIds {0, 3, 5} the suggestion is 5.
            // Every slot is reset to -1 during the scan, so a second 3403 finds nothing and goes
            // to map selection.
            int[] rewardedCarIds = GameManager.getInstance().rewardedCarIds;
            int suggested = -1;
            for (int i = 0; i < rewardedCarIds.length; i++) {
                if (rewardedCarIds[i] != 0 && rewardedCarIds[i] > suggested) {
                    suggested = rewardedCarIds[i];
                }
                // clear
                GameManager.getInstance().rewardedCarIds[i] = -1;
            }
            if (suggested != -1) {
                returnToSuggestedCar(suggested);
            } else {
                returnToSelectMap();
            }
            break;
		default:
			// Any code not listed here fails fast instead of being ignored.
			throw new RuntimeException("undefined msg: " + msg.what);
		}
	}

	boolean gameRunning = false;

	public void setCanResume(boolean state) {
		this.canResume = state;
	}
	
	@Override
	protected void onGameFinish() {
		if (!finishing) {
			finishing = true;

			LightmapUtil.disable();
			// The reference to this activity set in onCreate is cleared before views and resources
			// are released.
			GameManager.getInstance().setRaceActivity((RaceActivity) null);
			ActivityLifecycleLogger.logDestroy(this);
			releaseResources();
			paused = false;
			if (GameConfig.getInstance().isHdMode()) {
				DebugService.stop(this, PerformanceProfilingWindow.class);
			}

			// Music players are released here, while SoundPlayer is only paused and resumed in
			// this class.
			ResourceMusicPlayer.getInstance().release();
			MusicPlayer.getInstance().release();
			
			super.onGameFinish();
		}
		
	}

	private void releaseResources() {
		Logger.info("release all!");
		// The game host listener is detached before the 2D views and animations are torn down.
		getGameHost().setListener(null);
		
		if (GameManager.getInstance().getPlayManager() != null) {
			GameManager.getInstance().getPlayManager().getRaceData().releaseAnimations();
		}
		Logger.info("destroy 2d view!");
		releaseView2D();
		GameInfo.getInstance().release();
	}

	@Override
	protected void pauseGame() {
		Logger.info("on game pause");

		// Pausing is skipped when the controller is already in PAUSE or gameRunning is false, so
		// the dialog is not shown twice.
		if (getGameContext().getGameController().getGameState() != GameState.PAUSE) {
			if (gameRunning) {
				DebugLog.print("gold", "pause 3d game ");
				pauseGame1();
				GameViewManager.getInstance().showDialog();
			}
		}
	}
	
	/**
	 * Static, so it is shared across instances; set in onPause and cleared when focus returns, in
	 * resumeGame1, and in codes 3506 and 3417.
	 */
	public static boolean paused;
	@Override
	protected void resumeGame() {
		if (gameRunning) {
			getGameContext().getGameController().resume();
		}
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while exiting or when setCanResume(false) was called; otherwise it only
		// pauses and shows the dialog, never closing the activity.
		if (exiting || !canResume) {
			return;
		}
		if (gameRunning) {
			pauseGame1();
			GameViewManager.getInstance().showDialog();
		}
	}

	public boolean initGame() {
		return canResume;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration with GameManager comes first; onGameFinish clears it again.
		GameManager.getInstance().setRaceActivity(this);
		ActivityLifecycleLogger.logCreate(this);
		// The loading view is shown before the layout is set and stays up until the thirtieth
		// rendered frame.
		initScene();
		exiting = false;

		setContentView(R.layout.match_activity);

		GLSLShader.a(new ShaderLoader(getAssets()));
		
		// The launching intent must carry a GameData parcel under "gameData"; setupGoldRace reads
		// isEnabled from it directly.
		setupGoldRace(getIntent().<GameData> getParcelableExtra("gameData"));
		
		playerData = GameInfo.getInstance().getCameraState();
		
		WeChatShare.getInstance().handleIntent(this);
		
		// Sound-on-start stays off for the life of this activity and is turned back on in
		// onDestroy.
		GameSettings.soundEnabledOnStart = false;
		attachGameView();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

	@Override    
    protected void onDestroy() {
		super.onDestroy();
		
        // The finishing flag makes this call do nothing when cleanup has already run.
        onGameFinish();
        
        WheelAnimator.reset();
        World.setDefaultThread((Thread)null);
		GameSettings.soundEnabledOnStart = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		ActivityLifecycleLogger.logPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSession.startTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleLogger.logStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    // Only a window regaining focus after onPause wakes StartView waiters and clears the flag;
	    // losing focus changes nothing here.
	    if (paused) {
	        if (hasFocus) {
	            notifyRaceActivity();
	            paused = false;
	        }
	    }
	    super.onWindowFocusChanged(hasFocus);
	};

	/**
	 * 返回抽大奖主界面（fromRace)
	 */
	public void returnToLuckGift() {
		beforeSwitchingActivity();
		exitActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("fromLuckGift", "returnToLuckGift");
		startActivity(intent);
		setupWindow();	
	}

	public void setControlsVisible(boolean visible) {
		View controlLeft = findViewById(R.id.control_left);
		View controlRight = findViewById(R.id.control_right);
		LinearLayout2 controlLeftLayout = (LinearLayout2) findViewById(R.id.left_bottom_layout);
		LinearLayout2 controlRightLayout = (LinearLayout2) findViewById(R.id.right_bottom_layout);
		// If any of the four views is missing from the current layout, nothing changes.
		if ((controlLeft == null) || (controlRight == null) || (controlLeftLayout == null)
				|| (controlRightLayout == null)) {
			return;
		}

		if (visible) {
			// The show animations start only when at least one control is hidden, so repeated
			// calls with true do not replay them.
			if (controlLeft.getVisibility() != View.VISIBLE || controlRight.getVisibility() != View.VISIBLE) {
				controlLeft.setVisibility(View.VISIBLE);
				controlRight.setVisibility(View.VISIBLE);

				XmlTranslateAnimationSet showLeftAnim = new XmlTranslateAnimationSet(this,
						R.anim.game_control_left_show);
				XmlTranslateAnimationSet showRightAnim = new XmlTranslateAnimationSet(this,
						R.anim.game_control_right_show);
				controlLeftLayout.startAnimation(showLeftAnim);
				controlRightLayout.startAnimation(showRightAnim);

				controlLeftLayout.setDirty(true);
				controlRightLayout.setDirty(true);
				refreshDirtyLayout();
			}
		} else {
			// The hide path starts only if a control is visible; the controls' visibility is not
			// changed here but each dismiss animation gets a listener holding its layout and
			// control.
			if (controlLeft.getVisibility() == View.VISIBLE || controlRight.getVisibility() == View.VISIBLE) {
				XmlTranslateAnimationSet dismissLeftAnim = new XmlTranslateAnimationSet(this,
						R.anim.game_control_left_dismiss);
				XmlTranslateAnimationSet dismissRightAnim = new XmlTranslateAnimationSet(this,
						R.anim.game_control_right_dismiss);
				dismissRightAnim.setAnimationListener(new ViewHideAnimationListener(this, controlRightLayout,
						controlRight));
				dismissLeftAnim.setAnimationListener(new ViewHideAnimationEndListener(this, controlLeftLayout,
						controlLeft));

				controlLeftLayout.startAnimation(dismissLeftAnim);
				controlRightLayout.startAnimation(dismissRightAnim);
			}
		}
	}
	
	public void showControlTip(boolean firstLCEnterBC) {
		// 如果没有激活手机控制
		if (PlayerInit.getInstance().cashTotal==0) {
			setControlsVisible(true);
			if (firstLCEnterBC) {
				Toast.makeText(this, "点按屏幕两侧，控制赛车。", Toast.LENGTH_SHORT).show();
			}
			// Both branches send cashTotal through RaceLauncher and save player data; they differ
			// only in control visibility and the tip text shown when firstLCEnterBC is true.
			RaceLauncher.sendIntMessage(PlayerInit.getInstance().cashTotal);
			BossRegistry.writePlayerData(this);
			
		} else {
			setControlsVisible(false);
			if (firstLCEnterBC) {
				Toast.makeText(this, "左右倾斜手机，控制赛车。", Toast.LENGTH_SHORT).show();
			}
			RaceLauncher.sendIntMessage(PlayerInit.getInstance().cashTotal);
			BossRegistry.writePlayerData(this);
		}
	}
}
