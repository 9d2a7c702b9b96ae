/*
 * Runs the main menu page: loadPendingDialog inflates the main layout, looks up the settings-panel
 * views and builds the panel animators, and onEnter then starts the button and light animations,
 * so it needs loading done first. onClick routes taps by the view's string tag to car selection,
 * exit, the settings tabs, the redeem dialog, or the voice, control and vibration toggles. The
 * toggles flip fields on the shared PlayerInit instance, save them through
 * BossRegistry.writePlayerData and redraw the switch icons. spreadState records whether the panel
 * is open and decides what the select-car tap does.
 */
package com.telmevex.car.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmevex.car.redeem.RedeemDialog;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.ScaleUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.UI3DRenderer.CAMERA_MODE;

@TargetApi(11)
public class MainMenuPage extends BaseMainPage {

	/**
	 * Last page passed to onPageChanged.
	 */
	private PageType currentPage;

	private RelativeLayout setContent;
	private RelativeLayout aboutContent;
	private RelativeLayout helpContent;

	private RelativeButton setButton;
	private RelativeButton aboutButton;
	private RelativeButton helpButton;

	private ImageView setIcon;
	private ImageView aboutIcon;
	private ImageView helpIcon;
	private ImageView exchangeIcon;

	/**
	 * Tab backgrounds: dark marks an unselected tab, bright the selected one.
	 */
	private final int darkBgRes = R.drawable.set_btn_dark;
	private final int brightBgRes = R.drawable.set_btn_bright;

	private RelativeLayout pressSquare;
	private ImageView spreadLight;
	private ImageView spreadArrow;
	private RelativeLayout setPanel;

	/**
	 * The panel starts shrunk; togglePanelSpread flips this and runs the matching animators.
	 */
	private SetPanelState spreadState = SetPanelState.ESHRINK;

	/**
	 * Built in initAnimations only on SDK 11 and above, and left null below that.
	 */
	private Animator panelSpreadAnim;
	private Animator panelShrinkAnim;
	private Animator squareSpreadAnim;
	private Animator squareShrinkAnim;

	/**
	 * Blinking hint on spreadLight, played only while the panel is shrunk.
	 */
	private Animation lightBlinkAnim;

	/**
	 * Created on first use and reused after that.
	 */
	private RedeemDialog exchangeHelper;
	
	/**
	 * Layout inflated by loadPendingDialog; onEnter finds the start button in it and resetState
	 * clears it.
	 */
	private View rootView;
	
	/**
	 * Unscaled vertical travel of the panel and press square when spreading; a negative value
	 * moves them up. initAnimations multiplies it by the height scale.
	 */
	private final float shrinkOffset = -208f;
	
	/**
	 * Shows or hides the debug menu.
	 */
	private void setDebugMenuVisible(boolean visible) {
		// Looked up on the activity's current view, so the main layout must already be in place.
		LinearLayout debugMenu = (LinearLayout) GameManager.getInstance().getMainActivity().findViewById(R.id.debug_menu);
		
		if (visible) {
			debugMenu.setVisibility(View.VISIBLE);
			
			// Listeners are attached only when the menu is shown, and hiding just sets GONE.
			debugMenu.findViewById(R.id.debug_add_money).setOnClickListener(new CoinRewardClickListener(this));
			debugMenu.findViewById(R.id.debug_unlock_maps).setOnClickListener(new UnlockMapClickListener(this));
			debugMenu.findViewById(R.id.debug_unlock_items).setOnClickListener(new UnlockWeaponClickListener(this));
		} else {
			debugMenu.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Switches from the main page to the car selection page.
	 */
	public void onSelectCarClick(View btn) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// Sets the tutorial flag in BossRegistry before leaving the menu.
		BossRegistry.tutorialDone = true;
		// Disabling the button keeps repeated taps from queuing another page switch.
		btn.setEnabled(false);
		mainActivity.switchPage(PageType.PAGE_MAIN, PageType.PAGE_SELECT_CAR);
	}
	
	/**
	 * Ignores targetPage: leaving the main menu this way opens the exit dialog.
	 */
	@Override
	protected void switchPage(PageType targetPage) {
		// dispatch exit scene ...
		GameManager.getInstance().getMainActivity().showExitDialog();
	}

	@Override
	protected void loadPendingDialog() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		if (mainActivity == null) {
			// The page cannot be built without an activity, so it fails at once with an empty
			// message.
			throw new RuntimeException("");
		}

		rootView = LayoutInflater.from(mainActivity).inflate(R.layout.main_activity, null);
		// initSetViews and initAnimations look views up on the activity, not on rootView, so they
		// run after resetView.
		mainActivity.resetView(rootView);
		mainActivity.getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON); // don't hibernate screen!
		
		// The renderer may not exist yet; when it does, its camera is set to NORMAL mode.
		if (mainActivity.renderer != null) {
			mainActivity.renderer.cameraMode = CAMERA_MODE.NORMAL;
		}

		// Views come first, because initAnimations animates setPanel and pressSquare, which
		// initSetViews assigns.
		initSetViews();

		initAnimations();

		setDebugMenuVisible(false);
		
		// Base loading runs last, after this page's views and animators exist.
		super.loadPendingDialog();
	}

	@Override
	protected void onPageChanged(PageType arg) {
		currentPage = arg;
	}

	@Override
	protected void onEnter() {
		// Needs loadPendingDialog to have run, since rootView, spreadLight and lightBlinkAnim are
		// set there.
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		// animate the start button
		View beginBtn = rootView.findViewById(R.id.begin_btn);
		Animation beginClickAnim = AnimationUtils.loadAnimation(mainActivity,
				R.anim.main_tap_start);
		beginBtn.startAnimation(beginClickAnim);

		// The panel begins shrunk, so the hint light blinks on entry.
		spreadLight.startAnimation(lightBlinkAnim);
	}
	
	@Override
	public void resetState() {
		// Drops the inflated layout reference before the base reset.
		rootView = null;
		super.resetState();
	}

	/**
	 * Finds the settings views and gives every tab its unselected look: dark backgrounds and
	 * icons, with all content hidden. Each show panel method calls this first, so only the tab it
	 * then brightens stays selected.
	 */
	protected void initSetViews() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		setPanel = (RelativeLayout) mainActivity
				.findViewById(R.id.mainpage_set);
		pressSquare = (RelativeLayout) mainActivity
				.findViewById(R.id.main_press_square);
		spreadLight = (ImageView) mainActivity
				.findViewById(R.id.mainpage_set_spread_light);
		spreadArrow = (ImageView) mainActivity
				.findViewById(R.id.mainpage_set_spread);

		setButton = (RelativeButton) mainActivity
				.findViewById(R.id.mainpage_set_set_bg);
		aboutButton = (RelativeButton) mainActivity
				.findViewById(R.id.mainpage_set_about_bg);
		helpButton = (RelativeButton) mainActivity
				.findViewById(R.id.mainpage_set_help_bg);

		setButton.setBackgroundResource(darkBgRes);
		aboutButton.setBackgroundResource(darkBgRes);
		helpButton.setBackgroundResource(darkBgRes);

		setIcon = (ImageView) mainActivity.findViewById(R.id.mainpage_set_set);
		aboutIcon = (ImageView) mainActivity
				.findViewById(R.id.mainpage_set_about);
		helpIcon = (ImageView) mainActivity
				.findViewById(R.id.mainpage_set_help);
		exchangeIcon = (ImageView) mainActivity
				.findViewById(R.id.mainpage_set_exchange);
		
		setIcon.setBackgroundResource(R.drawable.option_set_dark);
		aboutIcon.setBackgroundResource(R.drawable.option_about_dark);
		helpIcon.setBackgroundResource(R.drawable.option_help_dark);
		exchangeIcon.setBackgroundResource(R.drawable.option_exchange_dark);

		setContent = (RelativeLayout) mainActivity
				.findViewById(R.id.mainpage_set_set_content);
		aboutContent = (RelativeLayout) mainActivity
				.findViewById(R.id.mainpage_set_about_content);
		helpContent = (RelativeLayout) mainActivity
				.findViewById(R.id.mainpage_set_help_content);

		setContent.setVisibility(View.INVISIBLE);
		aboutContent.setVisibility(View.INVISIBLE);
		helpContent.setVisibility(View.INVISIBLE);
	}

	@TargetApi(11)
	protected void initAnimations() {
		final MainActivity mainActivity = GameManager.getInstance()
				.getMainActivity();

		lightBlinkAnim = AnimationUtils.loadAnimation(mainActivity, R.anim.setinterface_tip_alpha);

		// police top layer
		ImageView policeTopLayer1 = (ImageView) mainActivity
				.findViewById(R.id.shine2);
		ImageView policeTopLayer2 = (ImageView) mainActivity
				.findViewById(R.id.shine3);
		ImageView policeTopLayer3 = (ImageView) mainActivity
				.findViewById(R.id.shine4);

		ImageView policeTopShine1 = (ImageView) mainActivity
				.findViewById(R.id.shine6);
		ImageView policeTopShine2 = (ImageView) mainActivity
				.findViewById(R.id.shine7);
		ImageView policeTopShine3 = (ImageView) mainActivity
				.findViewById(R.id.shine8);

		GameUtil.playPoliceShine(mainActivity, policeTopLayer1, policeTopShine1, 1);
		GameUtil.playPoliceShine(mainActivity, policeTopLayer2, policeTopShine2, 2);
		GameUtil.playPoliceShine(mainActivity, policeTopLayer3, policeTopShine3, 0);

		// Animations
		if (Build.VERSION.SDK_INT >= 11) {
			// With a height scale of 1.5 this gives -312, so both views move 312 pixels up over
			// 300 ms.
			final float value = shrinkOffset
					* ScaleUtil.getHeightScale(mainActivity);
			
			// Spread and shrink animators are mirror pairs over one range, so shrinking brings
			// each view back to exactly 0.
			panelSpreadAnim = ObjectAnimator.ofFloat(setPanel,
					"translationY", 0f, value).setDuration(300);
			panelShrinkAnim = ObjectAnimator.ofFloat(setPanel,
					"translationY", value, 0f).setDuration(300);
			
			squareSpreadAnim = ObjectAnimator.ofFloat(
					pressSquare, "translationY", 0f, value).setDuration(300);
			squareShrinkAnim = ObjectAnimator.ofFloat(
					pressSquare, "translationY", value, 0f).setDuration(300);
		}
	}
	
	protected void showExchange() {
		if (exchangeHelper == null) {
			exchangeHelper = new RedeemDialog();
		}
		exchangeHelper.showRedeemDialog();
	}

	protected void showSetPanel() {
		// Resets all tabs first, so after a switch only Set stays highlighted.
		initSetViews();

		setButton.setBackgroundResource(brightBgRes);
		setIcon.setBackgroundResource(R.drawable.option_set_bright);
		setContent.setVisibility(View.VISIBLE);

		// Syncs the voice, control and vibration icons with the stored settings each time the Set
		// tab opens.
		refreshSetButtons();
	}

	@Override
	public void onClick(View v) {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		// Base handling runs before the routing by tag.
		super.onClick(v);

		if (v.getTag().equals("selectCar")) {
			// While the panel is open, a select-car tap only closes it, and a second tap switches
			// pages.
			if (SetPanelState.ESPREAD == spreadState) {
				togglePanelSpread();
			} else {
				onSelectCarClick(v);
			}
		} else if (v.getTag().equals("exit")) {
			mainActivity.exit(v);
		} 
		else 
			if ("option_set".equals(v.getTag())) {
			showSetPanel();
		} else if ("option_about".equals(v.getTag())) {
			showAboutPanel();
		} else if ("option_help".equals(v.getTag())) {
			showHelpPanel();
		} else if ("option_exchange".equals(v.getTag())) {
			showExchange();
		} else if ("voice".equals(v.getTag())) {
			toggleVoice();
		} 
		else if ("control".equals(v.getTag())) {
			toggleControl();
		} else if ("vibration".equals(v.getTag())) {
			toggleVibration();
		}
		else if ("setinterface_spread".equals(v.getTag())) {
			togglePanelSpread();
		} 
	}

	protected void showAboutPanel() {
		// 每次都调用这个方法，初始化这几个panel的可见性为invisible
		initSetViews();

		aboutButton.setBackgroundResource(brightBgRes);
		aboutIcon.setBackgroundResource(R.drawable.option_about_bright);
		aboutContent.setVisibility(View.VISIBLE);
	}

	protected void showHelpPanel() {
		initSetViews();

		helpButton.setBackgroundResource(brightBgRes);
		helpIcon.setBackgroundResource(R.drawable.option_help_bright);
		helpContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps stored settings to icons: isRacing true shows voice on, cashTotal 0 shows touch control
	 * and any other value gravity, and isPaused true shows vibration on.
	 */
	protected void refreshSetButtons() {
		final MainActivity mainActivity = GameManager.getInstance().getMainActivity();
		
		View voice = mainActivity
				.findViewById(R.id.set_set_voice_control);
		if (PlayerInit.getInstance().isRacing) {
			voice.setBackgroundResource(R.drawable.set_set_on);
		} else {
			voice.setBackgroundResource(R.drawable.set_set_off);
		}

		View control = mainActivity
				.findViewById(R.id.set_set_control);
		if (PlayerInit.getInstance().cashTotal == 0) {
			control.setBackgroundResource(R.drawable.control_touch);
		} else {
			control.setBackgroundResource(R.drawable.control_gravity);
		}

		View vibration = mainActivity
				.findViewById(R.id.set_set_vibration_control);
		if (PlayerInit.getInstance().isPaused) {
			vibration.setBackgroundResource(R.drawable.set_set_on);
		} 
		else {
			vibration.setBackgroundResource(R.drawable.set_set_off);
		}
	}

	protected void toggleVoice() {
		MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		// change media here.
		if (PlayerInit.getInstance().isRacing) {
			// Turning sound off disables effects and stops then disables both music players;
			// turning it on enables all three and restarts the menu music.
			PlayerInit.getInstance().isRacing = false;
			
			SoundPlayer.getInstance().disable();
			ResourceMusicPlayer.getInstance().stop();
			ResourceMusicPlayer.getInstance().disable();
			MusicPlayer.getInstance().stop();
			MusicPlayer.getInstance().disable();
		} else {
			PlayerInit.getInstance().isRacing = true;

			SoundPlayer.getInstance().enable();
			ResourceMusicPlayer.getInstance().enable();
			MusicPlayer.getInstance().enable();
			
			ActivityLifecycleLogger.playMenuMusic();
		}

		// Saves the new setting before the icons are redrawn.
		BossRegistry.writePlayerData(mainActivity);

		refreshSetButtons();
	}

	protected void toggleControl() {
		// Flips between 0 and 1, and any non-zero value becomes 0: 0 gives 1, 1 gives 0, 3 gives
		// 0.
		PlayerInit.getInstance().cashTotal = PlayerInit.getInstance().cashTotal == 0 ? 1 : 0;
		BossRegistry.writePlayerData(GameManager.getInstance().getMainActivity());
		refreshSetButtons();
	}

	protected void toggleVibration() {
		final MainActivity mainActivity = GameManager.getInstance().getMainActivity();

		if (PlayerInit.getInstance().isPaused) {
			PlayerInit.getInstance().isPaused = false;
		} else {
			PlayerInit.getInstance().isPaused = true;
			// Only enabling posts a VibrateRunnable, to the decor view, so it runs on the UI
			// thread after the current click handling.
			mainActivity.getWindow().getDecorView().post(new VibrateRunnable(this));
		}

		// 保存
		BossRegistry.writePlayerData(mainActivity);

		refreshSetButtons();
	}

	protected void togglePanelSpread() {
		// Spreading stops and hides the blinking hint, points the arrow down and opens the Set
		// tab; shrinking brings back the blink and the up arrow but leaves the tab contents as
		// they were.
		if (spreadState == SetPanelState.ESHRINK) {
			spreadState = SetPanelState.ESPREAD;
			if (Build.VERSION.SDK_INT >= 11) {
				squareSpreadAnim.start();
				panelSpreadAnim.start();
			}
			spreadLight.clearAnimation();
			spreadLight.setVisibility(View.INVISIBLE);
			spreadArrow.setBackgroundResource(R.drawable.set_arrow_down);

			showSetPanel();
		} else {
			spreadState = SetPanelState.ESHRINK;
			if (Build.VERSION.SDK_INT >= 11) {
				squareShrinkAnim.start();
				panelShrinkAnim.start();
			}
			
			spreadLight.startAnimation(lightBlinkAnim);
			spreadLight.setVisibility(View.VISIBLE);
			spreadArrow.setBackgroundResource(R.drawable.set_arrow_up);
		}
	}
}
