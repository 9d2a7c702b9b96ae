/*
 * Drives the boss-fight HUD. initViews inflates the boss layout, builds tables that map hero and
 * boss keys to artwork, loads the animations, binds the portraits and hides the HUD. During the
 * fight, HP and shield bars are drawn by setting their width out of 160, the VS intro is stepped
 * through playVsAnimation, and each round restarts the KO animation. The animation fields are
 * loaded lazily by updateMissionTiming; playVsAnimation(-1) nulls most of them and refreshAll
 * loads them again. updateBossMission reads the entry tables, so updateMissionText must run before
 * it.
 */
package com.telmevex.car.view2d.game;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.bossfight.BossAiBase;
import com.telmevex.car.play.bossfight.BossFightPlayerComponent;
import com.telmevex.car.play.data.CameraState;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.util.Engine;

public class BossFightView extends RaceHudView{

	protected View redVsLayout, vsLightView, vsTitleView;
	/**
	 * bossFullHp is the boss AI's full HP and the divisor for the boss bar. playerHasAi becomes 5
	 * only when the player car has an AI component.
	 */
	protected int bossFullHp, playerHasAi;
	
	/**
	 * Set to this by createHpBarController, so refreshHpBar works only after initViews has run.
	 */
	protected BossFightView hpBarController;
	
	protected ImageView shieldHpBar, playerHpBack, playerHpFront, bossHpBack, bossHpFront;
	/**
	 * Cached from the front bar views on the first update; later updates change their width in
	 * place.
	 */
	protected ViewGroup.LayoutParams playerHpParams, bossHpParams;
	/**
	 * Records the first width computed for each bar and keeps it while it is nonzero.
	 */
	protected int playerHpFullWidth, bossHpFullWidth;
	
	/**
	 * Each MessageEntry pairs a key text with two drawable ids (startX and endX). An icon array
	 * shares its indices with the matching portrait array, so both must be filled in the same
	 * order.
	 */
	protected MessageEntry[] heroEntries, bossEntries;
    protected MessageEntry[] heroIconEntries, bossIconEntries;
    
    /**
     * Loaded by updateMissionTiming. slideInLeftAnim carries a ChainAnimationListener,
     * slideInRightAnim an AnimationEndListener and koAnim a KoLayoutAnimListener.
     */
    protected Animation slideInLeftAnim, slideInRightAnim, scaleTwoToOneAnim,
    scaleZeroToOneAnim, shakeNegativeAnim, shakePositiveAnim, koAnim;
    
    protected int koCounter;
	
	public BossFightView(CameraState cameraData) {
		super(cameraData);
	}
	
	protected final int maxRounds = 5;
	protected View blueVsLayout;
	
	
	/**
	 * Loads each animation only when its field is null, so repeated calls from initViews and
	 * refreshAll reuse existing instances. After playVsAnimation(-1) clears six of them, the next
	 * call reloads those; koAnim is never cleared.
	 */
	protected void updateMissionTiming() {
		RaceActivity activity = GameManager.getInstance().getRaceActivity();
		
		if (shakePositiveAnim == null) {
			shakePositiveAnim = AnimationUtils.loadAnimation(
					activity, R.anim.shake_x_positive_infinite);		
		}
		
		if (shakeNegativeAnim == null) {
			shakeNegativeAnim = AnimationUtils.loadAnimation(
					activity, R.anim.shake_x_negative_infinite);		
		}
		
		if (slideInLeftAnim == null) {
			slideInLeftAnim = AnimationUtils.loadAnimation(
					activity, R.anim.slide_in_left_acc);
			slideInLeftAnim.setAnimationListener(
					new ChainAnimationListener(this));		
		}
		
		if (slideInRightAnim == null) {
			slideInRightAnim = AnimationUtils.loadAnimation(
					activity, R.anim.slide_in_right_acc);
			slideInRightAnim.setAnimationListener(
					new AnimationEndListener(this));		
		}
		
		if (scaleTwoToOneAnim == null) {
			scaleTwoToOneAnim = AnimationUtils.loadAnimation(
					activity, R.anim.scale_two_to_one);								
		}
		
		if (scaleZeroToOneAnim == null) {
			scaleZeroToOneAnim = AnimationUtils.loadAnimation(
					activity, R.anim.scale_zero_to_one);								
		}
		
		if (koAnim == null) {
			koAnim = AnimationUtils.loadAnimation(activity, R.anim.koanim);
			koAnim.setAnimationListener(new KoLayoutAnimListener(this));
		}
		
	}
	
	/**
	 * Empty override: speed updates from the race have no effect on this HUD.
	 */
	@Override
	public void setSpeed(int speed) {
		
	}
	
	// type 0: player hp, 1: boss hp, 2: boss shield percentage
	public void updateHpBar(int type, int m) {
		// Player bar: width is 160*m/5, so m=3 gives 96 and m=5 gives 160. m is not clamped here,
		// unlike the boss value.
		if (type  == 0) {
			if (playerHpParams == null) {
				playerHpParams = playerHpFront.getLayoutParams();
				
				
			}
			
			playerHpParams.width = 160*m / 5;
			
			if (playerHpFullWidth == 0) {
				playerHpFullWidth = playerHpParams.width;
			}
			
			// Each update posts another ResetLeftWidthTask 1500 ms later, so fast updates queue
			// several tasks.
			Engine.mainHandler.postDelayed(new ResetLeftWidthTask(this), 1500);
		} else if (type == 1) {
			// A boss HP update swaps the shield bar back out for the boss bars.
			bossHpFront.setVisibility(View.VISIBLE);
        	bossHpBack.setVisibility(View.VISIBLE);
        	shieldHpBar.setVisibility(View.INVISIBLE);
        	
			// m is clamped to 0..bossFullHp before scaling. With bossFullHp 200 and m 50, the
			// width is 160*50/200 = 40. Multiplying before dividing keeps integer precision.
			if (m < 0) {
				m = 0;
			} else if (m > bossFullHp) {
				m = bossFullHp;
			}
			
			if (bossHpParams == null) {
				bossHpParams = bossHpFront.getLayoutParams();
				
			}
			
			bossHpParams.width = 160*m / bossFullHp;
			
			if (bossHpFullWidth == 0) {
				bossHpFullWidth = bossHpParams.width;
			}
			
			Engine.mainHandler.postDelayed(new ResetRightWidthTask(this), 1500);
		} else if (type == 2) {
			// Type 2 treats m as a shield percentage and shows the shield bar in place of the boss
			// bars.
			if(null != shieldHpBar){
				bossHpFront.setVisibility(View.INVISIBLE);
            	bossHpBack.setVisibility(View.INVISIBLE);
            	shieldHpBar.setVisibility(View.VISIBLE);
            	
				// An empty shield (m of 0 or less) restores the boss bars.
				if(m <= 0){
					bossHpFront.setVisibility(View.VISIBLE);
                	bossHpBack.setVisibility(View.VISIBLE);
                	shieldHpBar.setVisibility(View.INVISIBLE);
				}else{
					
					ViewGroup.LayoutParams param = shieldHpBar.getLayoutParams();
					
					m = (m >= 0 ? m : 0);
					// For example, 75 percent gives 160*75/100 = 120.
					int width = 160*m / 100; 
					param.width = width;
					shieldHpBar.setLayoutParams(param);
				}
				
            	
			}
		}
	}
	
	@Override
	public void setHudVisible(boolean visible) {
		hudVisible = visible;
		
		
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		
		
		View time100Layout = gameView.findViewById(R.id.game_time_secHundred);

        time100Layout.setVisibility(visibility);

        View time10Layout = gameView.findViewById(R.id.game_time_secTen);
        
        time10Layout.setVisibility(visibility);

        View time1Layout = gameView.findViewById(R.id.game_time_secOne);
        
        time1Layout.setVisibility(visibility);

        if (PlayerInit.getInstance().cashTotal == 0) {
                setControlsVisible(visible);
            }else{
            	setControlsVisible(false);    
            }
        
        pauseController.setPauseVisible(visible);
        hudPanel.setItemsClickable(visible);
        
        // playerSkillLayout is GONE when the HUD is shown and INVISIBLE when it is hidden.
        if (visibility == View.VISIBLE) {
        	playerSkillLayout.setVisibility(View.GONE);
        } else {
        	playerSkillLayout.setVisibility(View.INVISIBLE);
        }
	}
	
	@Override
	public void initViews() {
		LayoutInflater factory = (LayoutInflater) GameManager.getInstance()
				.getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gameView = (RelativeLayout2)factory.inflate(R.layout.game_view_2d_boss, null);
			
		updateMissionText();
		updateMissionTiming();
		updateBossMission();
		initRankViews();
		initTopViews();
		initPauseController();
		initExtra();
		
		initStars();
        initRankBar();
		
		createHpBarController();
		
		setTimeVisible(false);
		setHudVisible(false);
	}

	
	/**
	 * Stores the round's KO count and replays koAnim on the KO view. koLayout is made visible only
	 * from INVISIBLE, so a GONE layout stays gone. koAnim must already be loaded.
	 */
	public void onRoundStart(int koCount) {
		koCounter = koCount;
		View koLayout = gameView.findViewById(R.id.ko_layout);
		if (koLayout.getVisibility() == View.INVISIBLE) {

			koLayout.setVisibility(View.VISIBLE);

		} 
		
		koLayout.findViewById(R.id.KO).startAnimation(koAnim);
	}
	
	public void refreshHpBar(int type, int hp) {
		hpBarController.updateHpBar(type, hp);
	}
	
	
	/**
	 * Fills the tables used by updateBossMission. Hero keys are "hero_" plus a skin index. Boss
	 * keys are compared with the engine's skyTexture, and entries 9 and 10 reuse the knight_2 and
	 * king_1 artwork. All 11 boss slots are filled, which the lookup loop relies on because it
	 * reads text from every entry.
	 */
	protected void updateMissionText() {
		heroEntries = new MessageEntry[3];
    	heroEntries[0] = new MessageEntry(this, 
    			"hero_0", R.drawable.hero_fei_big, R.drawable.vs_afei);
    	heroEntries[1] = new MessageEntry(this, 
        		"hero_1", R.drawable.hero_wang_big, R.drawable.vs_wang);
    	heroEntries[2] = new MessageEntry(this, 
        		"hero_2", R.drawable.hero_welo_big, R.drawable.vs_welo);
    	
    	bossEntries = new MessageEntry[11];
    	
    	bossEntries[0] = new MessageEntry(this, 
    			"FinalBoss", R.drawable.king_0_big, R.drawable.name_king_0);
    	bossEntries[1] = new MessageEntry(this, 
    			"FinalBoss_1", R.drawable.king_1_big, R.drawable.name_king_1);
    	bossEntries[2] = new MessageEntry(this, 
    			"FinalBoss_2", R.drawable.king_2_big, R.drawable.name_king_2);
    	
    	bossEntries[3] = new MessageEntry(this, 
    			"PrimaryBoss", R.drawable.knight_0_big, R.drawable.name_knight_0);
    	bossEntries[4] = new MessageEntry(this, 
    			"PrimaryBoss_2", R.drawable.knight_1_big, R.drawable.name_knight_1);
    	bossEntries[5] = new MessageEntry(this, 
    			"PrimaryBoss_3", R.drawable.knight_2_big, R.drawable.name_knight_2);
    	bossEntries[9] = new MessageEntry(this, 
    			"PrimaryBoss_4", R.drawable.knight_2_big, R.drawable.name_knight_2);
    	bossEntries[10] = new MessageEntry(this, 
    			"FinalBoss1", R.drawable.king_1_big, R.drawable.name_king_1);
    	
    	bossEntries[6] = new MessageEntry(this, 
    			"ThreeBoss", R.drawable.queen_0_big, R.drawable.name_queen_0);
    	bossEntries[7] = new MessageEntry(this, 
    			"ThreeBoss_2", R.drawable.queen_1_big, R.drawable.name_queen_1);
    	bossEntries[8] = new MessageEntry(this, 
    			"ThreeBoss_3", R.drawable.queen_2_big, R.drawable.name_queen_2);
    	
    	heroIconEntries = new MessageEntry[3];
    	heroIconEntries[0] = new MessageEntry(this, 
    			"hero_0", R.drawable.fei, R.drawable.feiname);
    	heroIconEntries[1] = new MessageEntry(this, 
        		"hero_1", R.drawable.wang, R.drawable.wangname);
    	heroIconEntries[2] = new MessageEntry(this, 
        		"hero_2", R.drawable.weiluo, R.drawable.weiluoname);
    	
    	bossIconEntries = new MessageEntry[11];
    	bossIconEntries[0] = new MessageEntry(this, 
    			"FinalBoss", R.drawable.king, R.drawable.bossname);
    	bossIconEntries[1] = new MessageEntry(this, 
    			"FinalBoss_1", R.drawable.king01, R.drawable.bossname);
    	bossIconEntries[2] = new MessageEntry(this, 
    			"FinalBoss_2", R.drawable.king02, R.drawable.bossname);   	
    	
    	bossIconEntries[3] = new MessageEntry(this, 
    			"PrimaryBoss", R.drawable.knight, R.drawable.bossname);
    	bossIconEntries[4] = new MessageEntry(this, 
    			"PrimaryBoss_2", R.drawable.knight01, R.drawable.bossname);
    	bossIconEntries[5] = new MessageEntry(this, 
    			"PrimaryBoss_3", R.drawable.knight02, R.drawable.bossname);
    	bossIconEntries[9] = new MessageEntry(this, 
    			"PrimaryBoss_4", R.drawable.knight02, R.drawable.bossname);
    	
    	bossIconEntries[6] = new MessageEntry(this, 
    			"ThreeBoss", R.drawable.queen, R.drawable.bossname);
    	bossIconEntries[7] = new MessageEntry(this, 
    			"ThreeBoss_2", R.drawable.queen01, R.drawable.bossname);
    	bossIconEntries[8] = new MessageEntry(this, 
    			"ThreeBoss_3", R.drawable.queen02, R.drawable.bossname);
    	bossIconEntries[10] = new MessageEntry(this, 
    			"FinalBoss1", R.drawable.king01, R.drawable.bossname);
    	
    	// The casts fail with ClassCastException if an AI component is another type. If the boss
    	// has no AI component, bossFullHp keeps its earlier value.
    	AbstractRace playManager = GameManager.getInstance().getPlayManager();
		DebugUtils.checkNotNull(playManager);
		
		BossAiBase bossAi = (BossAiBase) playManager.getRaceData().bossCar.getComponentByType(ComponentType.AI);
		if (bossAi != null) {
			bossFullHp = (int) bossAi.getFullHp();
		}
		
		BossFightPlayerComponent playerAi = 
			(BossFightPlayerComponent) playManager.getRaceData().playerCar.
				getComponentByType(ComponentType.AI);
		if (playerAi != null) {
			playerHasAi = 5;
		}
	}
	
	/**
	 * Steps the VS intro by type. 0 slides both panels in and shows vs_layout, 1 stops the slides,
	 * 2 scales in the title and light, and -1 tears everything down. Any other value does nothing.
	 */
	public void playVsAnimation(int type) {
		if (type == 0) {
			blueVsLayout.startAnimation(slideInLeftAnim);
			redVsLayout.startAnimation(slideInRightAnim);			
			blueVsLayout.setVisibility(View.VISIBLE);
			redVsLayout.setVisibility(View.VISIBLE);
			gameView.findViewById(R.id.vs_layout).setVisibility(View.VISIBLE);
		} else if (type == 1) {
			blueVsLayout.clearAnimation();
			redVsLayout.clearAnimation();
			
		} else if (type == 2) {
			vsTitleView.startAnimation(scaleTwoToOneAnim);	
			vsLightView.startAnimation(scaleZeroToOneAnim);
			vsTitleView.setVisibility(View.VISIBLE);
			vsLightView.setVisibility(View.VISIBLE);
			
		} else if (type == -1) {
			blueVsLayout.clearAnimation();
			redVsLayout.clearAnimation();
			vsTitleView.clearAnimation();
			vsLightView.clearAnimation();
			
			// Once these are nulled, types 0 and 2 should not run again until updateMissionTiming
			// reloads them, as refreshAll does.
			slideInLeftAnim = null;
			slideInRightAnim = null;
			scaleTwoToOneAnim = null;
			scaleZeroToOneAnim = null;
			shakeNegativeAnim = null;
			shakePositiveAnim = null;
			
			gameView.findViewById(R.id.vs_layout).setVisibility(View.GONE);
			
			// After teardown, GameViewManager's handler receives message 19 with arg1 1, followed
			// by message 9.
			Message msg = Message.obtain();
			msg.what = 19;
			msg.arg1 = 1;
			GameViewManager.getInstance().handler.sendMessage(msg);
			
			Message msg2 = Message.obtain();
			msg2.what = 9;
			GameViewManager.getInstance().handler.sendMessage(msg2);

		}
	}
	
	/**
	 * Looks up the bar views, then binds portraits and names. The hero is matched on "hero_" plus
	 * the selected skin id, and the boss on skyTexture. The first match wins; with no match the
	 * layout's own backgrounds stay. heroEntries and bossEntries must already exist.
	 */
	protected void updateBossMission() {
		playerHpBack = (ImageView)gameView.findViewById(R.id.playerhpback);
		playerHpFront = (ImageView)gameView.findViewById(R.id.playerhpfront);
		bossHpBack = (ImageView)gameView.findViewById(R.id.bosshpback);
		bossHpFront = (ImageView)gameView.findViewById(R.id.bosshpfront);
		shieldHpBar = (ImageView) gameView.findViewById(R.id.boss_shield_hp);
		
	
		blueVsLayout = gameView.findViewById(R.id.vs_blue_lay);
		if (blueVsLayout !=null) {
		
		for(int i = 0; i < heroEntries.length; i++){
			if(heroEntries[i].text.equals("hero_" + PlayerInit.getInstance().selectedSkinId)){       						
				// The same index i selects from the icon array, which is why those arrays must
				// stay parallel.
				blueVsLayout.findViewById(R.id.head).setBackgroundResource(heroEntries[i].startX);
	        	blueVsLayout.findViewById(R.id.name).setBackgroundResource(heroEntries[i].endX);
	        	
	        	
	        	gameView.findViewById(R.id.playerhead).setBackgroundResource(heroIconEntries[i].startX);
	        	gameView.findViewById(R.id.playername).setBackgroundResource(heroIconEntries[i].endX);
	        	break;
	        	
	    	}
		}
		}
		
		redVsLayout = gameView.findViewById(R.id.vs_red_lay);
		if (redVsLayout != null) {
		String id = GameManager.getInstance().getEngine().skyTexture;
		for(int i = 0; i < bossEntries.length; i++){
			if(bossEntries[i].text.equals(id)){       						
				redVsLayout.findViewById(R.id.head).setBackgroundResource(bossEntries[i].startX);
				redVsLayout.findViewById(R.id.name).setBackgroundResource(bossEntries[i].endX);
	        	
	        	gameView.findViewById(R.id.bosshead).setBackgroundResource(bossIconEntries[i].startX);
	        	gameView.findViewById(R.id.bossname).setBackgroundResource(bossIconEntries[i].endX);
	        	break;
	    	}
		}
		}
		
		vsTitleView = gameView.findViewById(R.id.vs_title);
		vsLightView = gameView.findViewById(R.id.vs_light);

		gameView.findViewById(R.id.vs_layout).setVisibility(View.GONE);
		
	}
	
	/**
	 * Returns the view to its pre-fight state: hides the HUD, reloads any animations cleared by
	 * the VS teardown, and hides the HP background, VS layout, panels, title and light.
	 */
	@Override
	public void refreshAll() {
		onHide();
		hideHud();
		
		updateMissionTiming();
		
		
		gameView.findViewById(R.id.player_hp_bg_layerout).setVisibility(View.INVISIBLE);
		gameView.findViewById(R.id.vs_layout).setVisibility(View.GONE);
		
		redVsLayout.findViewById(R.id.vs_red_lay).setVisibility(View.INVISIBLE);
		vsTitleView.findViewById(R.id.vs_title).setVisibility(View.INVISIBLE);
		vsLightView.findViewById(R.id.vs_light).setVisibility(View.INVISIBLE);
	}
	
	
	
	@Override
	protected void onHide() {
		gameView.findViewById(R.id.game_got_hit_view_missle_mine1).setVisibility(View.GONE);
	}
	
	/**
	 * Points hpBarController at this view, so refreshHpBar updates this view's own bars.
	 */
	public void createHpBarController() {
		hpBarController = this;
	}
	
}
