/*
 * Hosts the menu: a 3D garage behind a layout that shows one 2D page at a time. onCreate builds
 * the renderer, enters a first page picked from the intent extras and then starts the game loop
 * thread. updateWorld accumulates elapsed milliseconds, which updateFrame takes and clears to
 * drive page exits, page timers and the reload of the selected car. A page switch runs as exit, an
 * optional delay, then enter, and clicks are queued on the handler before they reach the active
 * page.
 */
package com.telmevex.car.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.view2d.dialog.ExitGameDialog;
import com.telmevex.car.view2d.dialog.VipDialog;
import com.telmevex.car.view2d.duobao.DuobaoPage;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.purchase.CharacterSelectView;
import com.telmevex.car.view2d.selectcar.SelectCarPage;
import com.telmevex.car.view2d.skill.SkillSelectPage;
import com.telmevex.car.view2d.store.StoreScreen;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.car.view2d.widget.SelectMapPage;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.woo3d.animation.AnimationChannel;
import com.telmevex.woo3d.animation.ChannelIdAllocator;
import com.telmevex.woo3d.components.AsyncLoading;
import com.telmevex.woo3d.components.LoadEntry;
import com.telmevex.woo3d.components.LoadRequest;
import com.telmevex.woo3d.components.UI3DRenderer;
import com.telmevex.woo3d.resource.Res;

/**
 * The menu host: the 3D garage behind the 2D pages, and the switching between the pages.
 */
public class MainActivity extends BaseActivity {

	/**
	 * Static, so each onCreate overwrites it with the newest activity's handler.
	 */
	public static Handler handler;

	public UI3DRenderer renderer;
	public PageType currentPage = PageType.PAGE_NONE;
	public BaseMainPage activePage;
	public ViewGroup uiLayout;
	public VipDialog vipDialog;
	public Object3D[] models;
	public boolean initialized;
	public boolean rendererReady;
	public boolean isActive;

	private final BaseMainPage[] pages = new BaseMainPage[PageType.values().length];
	private PageSwitchState switchState = PageSwitchState.EDEFAULT;
	private PageType switchFrom;
	private PageType switchTo;
	/**
	 * The milliseconds still to wait before the pending page is entered, counted down by
	 * updateFrame.
	 */
	private long switchDelay;
	/**
	 * Time from updateWorld that updateFrame has not yet consumed; both methods touch it only
	 * under this object's lock.
	 */
	private long worldTime;

	private GameLoopThread gameLoop;
	private int sceneChannel;
	private boolean[] attached;
	private Object3D carModel;
	/**
	 * Id of the car whose load was last submitted. The start value of -1 matches no id, so the
	 * first updateFrame with the loader idle requests the selected car.
	 */
	private int carShown = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameManager.getInstance().setMainActivity(this);
		handler = new MainActivityHandler(this);
		PlayManager.init();
		BaseMainPage.reset();

		renderer = new UI3DRenderer(this);
		renderer.initialize();
		// the garage camera holds where initialize() put it until a page moves it
		renderer.setShader(UI3DRenderer.SHADER_TYPE.NORMAL);
		renderer.moveCamera(SimpleVector.a(0f, 0f, -1f), SimpleVector.a(0f, 1f, 0f), SimpleVector.a(-25f, 20f, 140f), 1f);
		renderer.setCameraController(new LoadingProgressListener(this));
		sceneChannel = ChannelIdAllocator.allocateId();

		setContentView(R.layout.main);
		((ViewGroup) findViewById(R.id.woo3d_main)).addView(renderer.getSurfaceView());
		uiLayout = (ViewGroup) findViewById(R.id.ui_layout);

		models = GameUtil.loadedModels;
		// Kept parallel to models, so attachBone adds each garage model to the renderer at most
		// once.
		attached = new boolean[models.length];
		GameUtil.loadGarageAssets(this);

		// No page is active yet, so the exit delay is 0 and the start page is entered within this
		// call, before onTrigger receives activePage.
		switchPage(null, readStartPage(getIntent()));
		PlayManager.getInstance().onTrigger(activePage, new MainActivityTrigger(this, this));

		rendererReady = true;
		handler.sendEmptyMessage(MainActivityHandler.MSG_REFRESH_RENDERER);
		gameLoop = new GameLoopThread();
		gameLoop.start();
	}

	/** the page to open, from the extras that RaceActivity sends back */
	private PageType readStartPage(Intent intent) {
		// The checks run in this order and the first hit wins. For example, an intent carrying
		// both fromCharacter and backFromRace opens the character page. A non-numeric suggest
		// value makes parseInt throw NumberFormatException.
		if (intent.getStringExtra("suggest") != null) {
			PlayerInit.getInstance().selectedCharacterId = Integer.parseInt(intent.getStringExtra("suggest"));
			return PageType.PAGE_SELECT_CAR;
		} else if (intent.hasExtra("fromCharacter")) {
			return PageType.PAGE_SELECT_CHARACTER;
		} else if (intent.hasExtra("fromMain") || intent.getBooleanExtra("backFromRace", false)) {
			return PageType.PAGE_SELECT_MAP;
		} else if (intent.getBooleanExtra("flag", false)) {
			return PageType.PAGE_UPGRADE_SKILLS;
		} else if (intent.hasExtra("fromLuckGift")) {
			return PageType.PAGE_LUCK;
		}
		return PageType.PAGE_MAIN;
	}

	private BaseMainPage getPage(PageType type) {
		BaseMainPage page = pages[type.ordinal()];
		if (page == null) {
			// PAGE_TASKS_AND_TOOLS and PAGE_UPGRADE_SKILLS both build a SkillSelectPage, but each
			// type gets its own cached instance. Every other type, PAGE_NONE included, gets a
			// MainMenuPage.
			switch (type) {
			case PAGE_SELECT_CAR: page = new SelectCarPage(); break;
			case PAGE_SELECT_MAP: page = new SelectMapPage(); break;
			case PAGE_SELECT_CHARACTER: page = new CharacterSelectView(); break;
			case PAGE_TASKS_AND_TOOLS:
			case PAGE_UPGRADE_SKILLS: page = new SkillSelectPage(); break;
			case PAGE_STORE_BUY_GOLDE: page = new StoreScreen(); break;
			case PAGE_LUCK: page = new LuckPage(); break;
			case PAGE_DUOBAO: page = new DuobaoPage(); break;
			default: page = new MainMenuPage(); break;
			}
			pages[type.ordinal()] = page;
		}
		return page;
	}

	/**
	 * Leaves the shown page (its exit delay first) and enters the page of type to;
	 * from is handed to the new page as the page to go back to.
	 */
	public void switchPage(PageType from, PageType to) {
		switchFrom = from;
		switchTo = to;
		// A positive delay leaves the state at EXITING, so updateFrame enters the new page later.
		// For example, a 300 ms delay with 100 ms frames enters on the third frame.
		switchDelay = activePage == null ? 0 : activePage.getDelay();
		switchState = PageSwitchState.ESWITCH_PAGE_EXIT;
		if (activePage != null) {
			activePage.onExit();
		}
		switchState = PageSwitchState.ESWITCH_PAGE_EXITING;
		if (switchDelay <= 0) {
			enterPage();
		}
	}

	private void enterPage() {
		switchState = PageSwitchState.ESWITCH_PAGE_ENTER;
		if (activePage != null) {
			// The outgoing page is reset before the new one is fetched. Switching to the same type
			// resets the cached page and then enters it again.
			activePage.resetState();
		}
		activePage = getPage(switchTo);
		currentPage = switchTo;
		activePage.onPageChanged(switchFrom);
		activePage.loadPendingDialog();
		activePage.getDuration();
		activePage.onEnter();
		switchState = PageSwitchState.EDEFAULT;
	}

	public void resetView(View view) {
		uiLayout.removeAllViews();
		uiLayout.addView(view);
	}

	/** one refresh of the menu on the UI thread: page switch, page timers, the car shown */
	public void updateFrame() {
		long elapsed;
		synchronized (this) {
			// Takes and clears the accumulated time in one locked step, so time that updateWorld
			// adds meanwhile counts toward the next frame.
			elapsed = worldTime;
			worldTime = 0;
		}
		// While a switch is waiting, the page timers do not advance.
		if (switchState == PageSwitchState.ESWITCH_PAGE_EXITING) {
			switchDelay -= elapsed;
			if (switchDelay <= 0) {
				enterPage();
			}
		} else if (activePage != null) {
			activePage.updateTimers(elapsed);
		}
		// Reloads only when the selection changed and no request is pending. carShown moves only
		// after submitRequests accepts the request, so a refused submit is retried on a later
		// frame.
		if (carShown != PlayerInit.getInstance().selectedCharacterId && !isLoading()) {
			loadCar(PlayerInit.getInstance().selectedCharacterId);
		}
	}

	/** called by the game loop about 30 times a second */
	public synchronized void updateWorld(long dtMs) {
		worldTime += dtMs;
	}

	private void loadCar(int id) {
		TrackConfig car = BossRegistry.allCars.get(id);
		LoadRequest[] requests = { new LoadRequest(AsyncLoading.getInstance()) };
		requests[0].entries = new LoadEntry[] { new LoadEntry(requests[0]), new LoadEntry(requests[0]) };
		// A title ending in .bones is loaded as an animated model and any other title as a plain
		// model. The second entry loads the description string as a texture.
		requests[0].entries[0].type = car.title.endsWith(".bones") ? AsyncLoading.DATA_TYPE.ANIMATED3D : AsyncLoading.DATA_TYPE.OBJECT3D;
		requests[0].entries[0].name = car.title;
		requests[0].entries[0].path = car.title;
		requests[0].entries[1].type = AsyncLoading.DATA_TYPE.TEXTURE;
		requests[0].entries[1].name = car.description;
		requests[0].entries[1].path = car.description;
		requests[0].callback = new ComponentReadyListener(this);
		if (AsyncLoading.getInstance().submitRequests(requests)) {
			carShown = id;
			AsyncLoading.getInstance().startLoading();
		}
	}

	/** puts the loaded model of the selected car into the garage */
	public void updateModels() {
		TrackConfig car = BossRegistry.allCars.get(carShown);
		// Looks the title up in the same kind of map that loadCar chose. If the entry is missing,
		// the old model is still removed and the garage shows no car.
		Object3D model = (Object3D) (car.title.endsWith(".bones") ? Res.animations.get(car.title) : Res.models.get(car.title));
		renderer.lock();
		if (carModel != null) {
			renderer.removeObject(carModel);
		}
		carModel = model;
		if (carModel != null) {
			carModel.b(car.description);
			renderer.addObject(carModel);
		}
		renderer.unlock();
	}

	/** puts garage model i into the world once it has been loaded */
	public void attachBone(int i) {
		// i must be a valid index into models; a repeated call adds nothing.
		if (!attached[i]) {
			attached[i] = true;
			renderer.addObject(models[i]);
		}
	}

	public AnimationChannel getScene() {
		return renderer.getResourceCache().getChannel(sceneChannel);
	}

	public Object3D getCarModel() {
		return carModel;
	}

	public boolean isLoading() {
		// A missing loader counts as loading, so no car load starts until a loader exists.
		return AsyncLoading.getInstance() == null || AsyncLoading.getInstance().hasRequests();
	}

	/** the android:onClick of the menu layouts; the page handles it on the next turn of the handler */
	public void onClick(View v) {
		handler.sendMessage(handler.obtainMessage(MainActivityHandler.MSG_DISPATCH_CLICK, v));
	}

	public void dispatchClick(View v) {
		if (activePage != null) {
			activePage.onClick(v);
		}
	}

	public void updateMoneyBadge() {
		if (activePage != null) {
			activePage.refreshOverlay();
		}
	}

	/** stops the 3D garage before the race starts */
	public void stopRenderer() {
		// Each part is nulled after it is released, so a second call, such as the one from
		// onDestroy, does nothing more.
		rendererReady = false;
		if (gameLoop != null) {
			gameLoop.stopLoop();
			gameLoop = null;
		}
		if (renderer != null) {
			renderer.lock();
			renderer.release();
			renderer.unlock();
			renderer = null;
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back does not finish the activity by itself; the
		// active page decides what happens.
		if (activePage != null) {
			activePage.switchPage(null);
		}
	}

	public void showExitDialog() {
		new ExitGameDialog(this).show();
	}

	public void exit(View v) {
		showExitDialog();
	}

	/** asks the pay SDK to finish before the game exits */
	public void initSdks() {
		PayManager.getInstance().initSdk(this, new MainActivityPayListener(this));
	}

	public void exitApp() {
		finish();
		// Kills this app's own process right after finish, so nothing later runs in it.
		Process.killProcess(Process.myPid());
	}

	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		if (renderer != null) {
			renderer.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;
	}

	@Override
	protected void onDestroy() {
		stopRenderer();
		// The channel id taken in onCreate goes back to the allocator after the renderer is
		// released.
		ChannelIdAllocator.releaseId(sceneChannel);
		super.onDestroy();
	}
}
