/*
 * Runs a ten-slot prize draw page. On entry it restores a saved round or draws a fresh set of ten
 * weighted prizes. Each press of start charges the price for the current stage, picks a winner,
 * and moves a highlight around the unrevealed slots until it lands on that winner. updateTimers
 * drives that animation from frame deltas; on landing, the slot is marked revealed, the prize
 * leaves the pool, it is awarded, and the round is saved through PlayerInit. stage, refreshCount,
 * currentPrizes, selectedPrizes, slotRevealed and wonItemIds are shared by all these steps and
 * persisted together by saveState.
 */
package com.telmevex.car.view2d.duobao;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.components.UI3DRenderer.CAMERA_MODE;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class DuobaoPage extends BaseMainPage {
	
	/**
	 * Page to return to on back. onPageChanged sets it, and the bottom tutorial clears it before
	 * switching away itself.
	 */
	private PageType pendingPage;
	private PageType page = PageType.PAGE_DUOBAO;
	// 第几个
	private int stage = 0;
	// 刷新了多少次
	private int refreshCount = 0;
	// 抽奖的物品
	private List currentPrizes = new ArrayList();
	// 选中的物品(10个)
	private List selectedPrizes;
	// 保存的状态
	private RoundData savedState;
	
	private List levelTable; // 第几次刷新需要的等级
	
	private List prizes;     // 所有物品信息
	
	private Handler handler = new Handler();
	
	/**
	 * Layout ids of the ten slot images, in slot order. findSlotIndex maps a view id back to its
	 * slot position through this table.
	 */
	private static final int[] imageViewIds = {R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6,
		R.id.img7, R.id.img8, R.id.img9, R.id.img10};
	private static final int[] prizeNumIds = {R.id.prizeNum1, R.id.prizeNum2, R.id.prizeNum3, R.id.prizeNum4, R.id.prizeNum5,
		R.id.prizeNum6, R.id.prizeNum7, R.id.prizeNum8, R.id.prizeNum9, R.id.prizeNum10};
	private final int slotCount = 10;
	
	private ImageView2 slotImage1;
	private ImageView2 slotImage2;
	private ImageView2 slotImage3;
	private ImageView2 slotImage4;
	private ImageView2 slotImage5;
	private ImageView2 slotImage6;
	private ImageView2 slotImage7;
	private ImageView2 slotImage8;
	private ImageView2 slotImage9;
	private ImageView2 slotImage10;
	
	private TextView2 slotText1;
	private TextView2 slotText2;
	private TextView2 slotText3;
	private TextView2 slotText4;
	private TextView2 slotText5;
	private TextView2 slotText6;
	private TextView2 slotText7;
	private TextView2 slotText8;
	private TextView2 slotText9;
	private TextView2 slotText10;
	
	/**
	 * Built at construction from the slotImageN fields while they are still null. bindSlotImages
	 * later fills this array's elements directly, so code uses the array, not the individual
	 * fields.
	 */
	private ImageView2[] slotImages = {slotImage1, slotImage2, slotImage3, slotImage4,
			slotImage5, slotImage6, slotImage7, slotImage8, slotImage9, slotImage10};
	
	private TextView2[] slotTexts = {slotText1, slotText2, slotText3, slotText4, slotText5, 
			slotText6, slotText7, slotText8, slotText9, slotText10};
	
    /**
     * True for each slot whose prize has been won this round. A true slot is left out of the
     * spinning highlight and shown blank.
     */
    private boolean[] slotRevealed = new boolean[slotCount];
    
    /**
     * Ids won in the current round. drawPrizes clears it, and showPrizes uses it to rebuild
     * currentPrizes after a restore.
     */
    private ArrayList wonItemIds = new ArrayList();
    
    private View view ;
    
    boolean spinning = false;
    
    private int highlightIndex = 0;
    
    /**
     * Id of the prize chosen for the running spin; -1 before the first spin. It stays set after a
     * spin because resetSpinState does not clear it.
     */
    private int winningItemId = -1;
    private int winningSlot = -1;
    
    private long elapsedTime;
    
    private final int baseDelay = 5;
    /**
     * Milliseconds per highlight step. updateTimers recomputes it every frame while spinning, so
     * this starting value only matters before that.
     */
    private long tickInterval = 100;
    
    private int ticksElapsed = 0;
    
    /**
     * Minimum number of highlight steps for a spin. spin sets it to five per active slot; the spin
     * then continues until the highlight reaches the winner.
     */
    private int totalTicks = 0 ;
    
    long lastSpinTime = 0;
    
    private List activeSlots = new ArrayList();
    
    TextView2 timeText;//还有多长时间
    
    RoundTimer refreshTimer = null;
      
    private ImageView runStateImage;
    private TextView2 goldText; 
    private List priceList; //第几次刷新需要的价格
    private RelativeButton startButton;
    
    /**
     * Length of one prize round: 300000 ms is five minutes, after which the set is redrawn or a
     * saved state is discarded.
     */
    private final long refreshWindowMs = 300000L; // 5分钟 区间，到期刷新数据
    
    private Random random = new Random();
    
    /**
     * Cleared when a spin starts and set again by awardPrize. While false, onClick ignores start,
     * back and store presses.
     */
    boolean canSpin = true;
    
    
	/**
	 * Switches the renderer to normal mode and moves the camera toward a fixed point. The returned
	 * 1200 matches the 1.2 passed to moveCamera, expressed in thousandths.
	 */
	@Override
	protected long getDuration() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		activity.renderer.cameraMode = CAMERA_MODE.NORMAL;
		SimpleVector dir = SimpleVector.create(1.0f, 0.0f, 0.0f);
    	SimpleVector y = SimpleVector.create(0.0f, 1.0f, 0.0f);
    	// 镜头位置
    	SimpleVector pos = SimpleVector.create(154.0f, 32.7f, -55.5f);
    	activity.renderer.moveCamera(dir, y, pos, 1.2f);

    	return 1200;
	}
	
	/**
	 * Inflates the page layout into the activity's UI layer and hides the shared next button. It
	 * then binds the start button, status views and slot views before the base class continues.
	 * The tutorial branch also sets isPremium, and onEnter reads that flag to decide whether the
	 * refresh timer starts.
	 */
	@Override
	protected void loadPendingDialog() {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		view = LayoutInflater.from(activity).inflate(R.layout.duobao, null);
		activity.uiLayout.addView(view);
		activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
		startButton = (RelativeButton)view.findViewById(R.id.start);
        startButton.setOnClickListener(this);
        runStateImage = (ImageView)view.findViewById(R.id.runstate);
        timeText = (TextView2)view.findViewById(R.id.time);
        goldText = (TextView2)view.findViewById(R.id.duobao_gold);
        bindSlotImages();
        bindSlotTexts();
        // selectedIndex is compared against 501 here; the same value gates showBottomTutorial.
        if (PlayerInit.getInstance().selectedIndex == 501) {
        	showTutorial(activity);
        	PlayerInit.getInstance().isPremium = true;
        } else {
        	PlayerInit.getInstance().isPremium = false;
        }
        
        super.loadPendingDialog();
	}
	
	@Override
	protected void onPageChanged(PageType page) {
		this.pendingPage = page;
	}
	
	/**
	 * Shows the tutorial overlay and its first hint, and starts the hint animation. onClick hides
	 * them again when start is pressed.
	 */
	private void showTutorial(MainActivity act) {
		act.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
		act.findViewById(R.id.duobao_tutorial_1).setVisibility(View.VISIBLE);
		act.findViewById(R.id.duobao_tutorial_1).startAnimation(AnimationUtils.loadAnimation(act, R.anim.guide_tran_anim_anger));
	}
	
	@Override
	public void playClickSound() {
		
	}
	
	@Override
	public void playBackSound() {
		
	}
	
	/**
	 * Clicks go through three gates, in order. An active tutorial overlay takes every click and
	 * only reacts to start. An active bottom tutorial only reacts to back. Then three
	 * selectedIndex values block everything. Past those gates, clicks are handled only when
	 * canSpin is true, so presses during a spin do nothing.
	 */
	@Override
	public void onClick(View v) {
		MainActivity activity = GameManager.getInstance().getMainActivity();
		//提示框先处理点击事件
		View tutorialLayout = activity.findViewById(R.id.tutorial_layout);
		if (tutorialLayout!=null && tutorialLayout.getVisibility() == View.VISIBLE) {
			// getTag is assumed non-null for every view that uses this listener; the tags are the
			// strings start, back and the two store strings.
			if (v.getTag().equals("start")) {
				activity.findViewById(R.id.duobao_tutorial_1).setVisibility(View.GONE);
				activity.findViewById(R.id.duobao_tutorial_1).clearAnimation();
				tutorialLayout.setVisibility(View.GONE);
				// Persists player data before the first spin starts, so the tutorial is not shown
				// again on the next entry.
				BossRegistry.writePlayerData(activity);
				startSpinSound();
			}
			return;
		}
		
		View tmp = activity.findViewById(R.id.page_bottom_tutorial_layout);
		if (tmp != null && tmp.getVisibility() == View.VISIBLE) {
			if (v.getTag().equals("back")) {
				activity.findViewById(R.id.page_bottom_back).setVisibility(View.GONE);
				activity.findViewById(R.id.page_bottom_tutorial_back).setVisibility(View.GONE);
				activity.findViewById(R.id.page_bottom_tutorial_back).clearAnimation();
				tmp.setVisibility(View.GONE);
				// Sets selectedIndex to 2000, leaving the 501 value that triggers both tutorials,
				// then writes it out. pendingPage is cleared because this path switches directly
				// to the car selection page.
				PlayerInit.getInstance().selectedIndex = 2000;
				BossRegistry.writePlayerData(activity);
				pendingPage = null;
				activity.switchPage(null, PageType.PAGE_SELECT_CAR);
			}
			return;
		}
		
		int index = PlayerInit.getInstance().selectedIndex;
		if(index == 20
				|| index == 21
				|| index == 22) {
			return;
		}
		if (canSpin) {
			// The base class handles the click before this page does its own tag dispatch.
			super.onClick(v);	
			if (v.getTag().equals("start")) {
				startSpinSound();
			} else if (v.getTag().equals("back")) {
				super.switchPage(pendingPage);
			} else if("store".equals(v.getTag())  || "storeBuyGolde".equals(v.getTag()) ){
				activity.switchPage(page, PageType.PAGE_STORE_BUY_GOLDE);
			}
		}
	}
	
	
	/**
	 * Restores or starts a round, then makes sure the price, prize and level tables are loaded
	 * before the price text or a new draw needs them. A saved state is reused only if it was
	 * written less than refreshWindowMs ago. For example, a save from 2 minutes ago resumes the
	 * old round, while one from 6 minutes ago starts over at stage 1.
	 */
	@Override
	protected void onEnter() {
		unlockPending = true;
		GameUtil.refreshCurrencyViews(GameManager.getInstance().getMainActivity());
		
		// 初始化 刷新的次数以及 所处等级
		RoundData data = loadSavedState();
		if (data == null) {
			stage = 1;
			refreshCount = 1;
			refreshTimer = new RoundTimer(this, refreshWindowMs, 1*1000);
			if (selectedPrizes != null) {
				selectedPrizes.clear();
			}
		} else {
			// The value stored with setElapsed is the wall-clock time of the save, so this
			// difference is the time since the last save.
			long startTime = data.getElapsed();
			long expiredTime = currentTimeMillis() - startTime;
			if (expiredTime > refreshWindowMs) {
				stage = 1;
				refreshCount = 1;
				refreshTimer = new RoundTimer(this, refreshWindowMs, 1*1000);
				if (selectedPrizes != null) {
					selectedPrizes.clear();
				}
			} else { //还在刷新区间内
				int oldStage = data.getCurrentRound();
				int refreshCountFromSaved = data.getTotalRounds();
				long surplusTime = data.getStartTime() - expiredTime;
				this.stage = oldStage; //到底 游戏的哪一关 
				this.refreshCount = refreshCountFromSaved;
				refreshTimer = new RoundTimer(this, surplusTime, 1*1000);
				
				
				// The saved flag array and history list replace the page's own, so later reveals
				// modify the restored objects directly.
				slotRevealed = data.getFlags();
    	        wonItemIds = data.getHistory();
    	        
    	        // 显示10个图片
    	        if (data.getPlayers() != null && data.getPlayers().size() == 10) {
    	        	if (prizes == null || prizes.size() == 0) {
    	        		loadPrizes(); // 读取奖品数值表
    	        	}
    	            showPrizes(data.getPlayers());
    	            
    	            selectedPrizes = new ArrayList();
    	            selectedPrizes = data.getPlayers();
    	        }
			}
		}
		
		// A fresh holder for the next saveState. saveState does nothing until this is set, so
		// saves made before the first onEnter are skipped.
		savedState = new RoundData();
		
		// 加载 抽奖价格表
		if (priceList == null || priceList.size() == 0) {
			loadPriceList();
		}
		// 加载 奖品信息表
		if (prizes == null || prizes.size() == 0) {
			loadPrizes();
		}
		// 加载 刷新等级要求表
		if(levelTable == null || levelTable.size() == 0) {
			loadLevels();
		}
		
		// In the tutorial case the refresh timer is created but never started, so the round does
		// not expire during the tutorial.
		if (!PlayerInit.getInstance().isPremium) {
			refreshTimer.start();
		}
		
		// 加载奖品
		if (selectedPrizes == null || selectedPrizes.size() == 0) {
			drawPrizes();
		}
		
		updatePriceText();
		
		// Resets the tick counters so a previous visit's animation progress cannot affect the next
		// spin.
		ticksElapsed = 0;
		totalTicks = 0;
	}

	/**
	 * Advances the spin animation by the frame delta dt, at most one highlight step per call.
	 * Leftover time carries into the next call because only tickInterval is subtracted.
	 */
	@Override
	protected void updateTimers(long dt) {
		super.updateTimers(dt);
		
		
		if (!spinning) {
			return;
		}
		
		elapsedTime += dt;
		
		// 越接近结束，每格停留的时间越长
		if(totalTicks > 0) {
			// The step interval grows linearly from 50 ms to 100 ms as the spin progresses. For
			// example, with 8 active slots totalTicks is 40, and after 20 steps the ratio is 0.5,
			// giving 75 ms per step.
			float ratio = (float)ticksElapsed / (float)totalTicks;
			tickInterval = (long)(50f + ratio * 50f);
		}
		

		if (elapsedTime >= tickInterval) {
			for (int i = 0; i < activeSlots.size(); i ++) {
				ImageView2 slot = (ImageView2) activeSlots.get(i);
				// highlightIndex counts positions in activeSlots, not in slotImages, so revealed
				// slots are skipped by the highlight.
				if (i == highlightIndex) {
					// Keeps the current image while the background changes, so only the frame
					// behind the icon shows the highlight.
					Drawable preDrawable = slot.getDrawable();
					slot.setBackgroundResource(R.drawable.duobao_selected);
					slot.setImageDrawable(preDrawable);
					
					// The spin stops only after the minimum step count and only when the
					// highlighted slot's tag is the winning id. It keeps cycling past totalTicks
					// until both conditions hold.
					if (ticksElapsed >= totalTicks && Integer.parseInt(slot.getTag().toString()) == winningItemId) {
						SoundPlayer.getInstance().playSoundOnce(R.raw.voice_duobao_over);
						
						this.spinning = false;
						// winningSlot was computed by findSlotIndex in spin and indexes
						// slotImages, unlike highlightIndex.
						slotImages[winningSlot].setImageResource(0);
						slotImages[winningSlot].setBackgroundResource(R.drawable.duobao_prize_bg);
						slotTexts[winningSlot].setVisibility(View.INVISIBLE);
						
						slotRevealed[winningSlot] = true;
						
						// 删除某一个物品
						removePrizeById(winningItemId);
					}
				} else {
					slot.setBackgroundResource(R.drawable.duobao_prize_bg);
					slot.setImageDrawable(slot.getDrawable());
				}
			}
			
			highlightIndex++;
			if (highlightIndex >= activeSlots.size())
				highlightIndex = 0;
			
			elapsedTime -= tickInterval;
			++ticksElapsed;
			
			// Runs after the loop so every slot background has been updated before the spin is
			// finished. Stops the running sound, clears the animation counters, awards the prize,
			// and re-enables the start button.
			if (!spinning) {
				SoundPlayer.getInstance().stopSound(R.raw.voice_duobao_running);
				resetSpinState();
				awardPrize(winningItemId);
				updatePriceText();
				setButtonsEnabled(true);				
			}
		}
	}
	
	/**
	 * Starts the looping running sound and blocks further clicks before spin decides the outcome.
	 * On paths where no spin starts, canSpin stays false until awardPrize sets it back.
	 */
	private void startSpinSound() {
		SoundPlayer.getInstance().playSound(R.raw.voice_duobao_running, true);
		canSpin = false;
		spin();	
	}
	
	// 倒计时结束后刷新奖品，正在抽奖时稍后再试
	final void refreshRound() {
		if (!spinning) {
			drawPrizes();
			refreshTimer = new RoundTimer(this, refreshWindowMs, 1*1000);
			refreshTimer.start();
			saveState();
		} else {
			timeText.setText("等待刷新...");
			handler.postDelayed(new CountdownStarter(this), 3000);
		}
	}
	
	/**
	 * Performs one paid or free draw. It reads the price for the current stage before touching the
	 * token count. It either hands off to the payment flow or deducts the price, reports it and
	 * picks a winning id. Then it either finishes at once when one prize remains or sets up
	 * activeSlots and totalTicks for updateTimers. stage advances only on the animated path.
	 */
	final void spin() {
		PlayerData data = PlayerInit.getInstance();
		final MainActivity activity = GameManager.getInstance().getMainActivity();
		// getPrice returns 0 while tokens are below trophies, so this price is computed before the
		// increment below changes that comparison.
		int price = getPrice(stage);
		
		// 自增利用道具刷新的次数+1
		if (data.getTokens() < data.getTrophies()) {
			data.setTokens( data.getTokens() + 1 );
		}
		// Stores the current day as whole days since the epoch (milliseconds divided by 86400000).
		// loadPriceList compares against it to reset tokens on a new day.
		data.setLastSaveTime(new Date().getTime() / 86400000);	
		
		if (price > PlayerInit.getInstance().getHealthValue()) {
			// When the price exceeds getHealthValue, nothing is deducted and no winner is picked
			// here. The RewardCollector receives the price for the payment result.
			PayManager.getInstance().payWithResult(activity, 330, new RewardCollector(this, price));
		} else {
			// 扣减游戏币
			if ( price > 0 ) {
				GameManager.grantCurrency(-price, null);
				Report.item.onPurchase("夺宝", 1, price);
				GameUtil.refreshCurrencyViews(activity);
				
			}
			
			BossRegistry.writePlayerData(activity);
			
			GameSession.sendReport(activity, new BaseStats("夺宝", "夺宝", stage + " "));
			
			if (stage == 1) {
				// 第一次抽必定抽中 bonusIndexes 中的物品
				ArrayList specialItemIds = collectSpecialIds();
				// On the first stage of a round the winner comes only from ids that are both in
				// the current pool and listed in DuobaoConfig.bonusIndexes.
				winningItemId = ((Integer) specialItemIds.get(this.random.nextInt(specialItemIds.size()))).intValue();
			 } else{
				winningItemId = ((SlotInfo) currentPrizes.get((int)(Math.random() * currentPrizes.size()))).getId();
			 }
			
			
			// 前7次不能抽到 32~36 号物品
			while (isBonusItem(winningItemId) && stage <= 7) {
				winningItemId = ((SlotInfo) currentPrizes.get((int)(Math.random() * currentPrizes.size()))).getId();
			}
		
	        wonItemIds.add(Integer.valueOf(winningItemId));
	        
	        winningSlot = findSlotIndex(winningItemId);
	        
	        // With only one prize left there is nothing to animate. The slot is lit and awarded
	        // immediately, and drawPrizes starts a new round, which also resets stage to 1.
	        if (currentPrizes.size() == 1) {
	        	 slotImages[winningSlot].setBackgroundResource(R.drawable.duobao_selected);
	             slotImages[winningSlot].setImageResource(0);
	             
	             SoundPlayer.getInstance().stopSound(R.raw.voice_duobao_running);
	             
	             awardPrize(winningItemId);
	             resetSpinState();
	             drawPrizes();
	             updatePriceText();
		 		 setButtonsEnabled(true);
	             return;
	        }
	        
	        activeSlots = new ArrayList();
	        
	        for (int i = 0; i < slotImages.length; i ++) {
	        	ImageView2 slot = slotImages[i];
	        	if (!slotRevealed[i]) {
	        		activeSlots.add(slot);
	        	}
	        }
	        
	        // Five steps per unrevealed slot is the minimum spin length; for example, 6 unrevealed
	        // slots give at least 30 steps.
	        totalTicks = 5 * activeSlots.size();
	        
	        spinning = true;
	        setButtonsEnabled(false);
	        
	        stage = stage + 1;
		}
	}
	
	
	/**
	 * Returns the ids from DuobaoConfig.bonusIndexes that are still in currentPrizes, in pool
	 * order. The same id is added more than once if it appears more than once in that table.
	 */
	private ArrayList collectSpecialIds() {
		ArrayList specialItemIds = new ArrayList();
		Iterator it = currentPrizes.iterator();
		while(it.hasNext()) {
			SlotInfo s = (SlotInfo)it.next();
			for (int k = 0; k < DuobaoConfig.bonusIndexes.length; k++) {
				if (s.getId() == DuobaoConfig.bonusIndexes[k]) {
					specialItemIds.add(DuobaoConfig.bonusIndexes[k]);
				}
			}
		}
		return specialItemIds;
	}
	
	// 判断 当前物品中有vip
	private boolean containsBonusPrize() {
		int n = currentPrizes.size();
		boolean containsVip = false;
		for (int i = 0; i < n; i++) {
	        int prizeId = ((SlotInfo)currentPrizes.get(i)).getId();
	        boolean isVip = prizeId >= 32 && prizeId <= 36;
	        if (isVip) {
	        	containsVip = true;
	        	break;
	        }
		}
		return containsVip;
	}
	
	// 删除某一个物品
	private void removePrizeById(int id) {
		int n = currentPrizes.size();
		int index = -1;
		for (int i = 0; i < n; i++) {
			SlotInfo sinfo = (SlotInfo) currentPrizes.get(i);

			if (sinfo.getId() == id) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			currentPrizes.remove(index);
		}
	}
	
	// 毫秒转为 时:分:秒 或 分:秒
	String formatTime(long millis) {
		long hours = millis / 3600000;
		long minutes = (millis - 3600000 * hours) / 60000;
		long seconds = (millis - 3600000 * hours - 60000 * minutes) / 1000;
		String hourText = hours < 10 ? "0" + hours : "" + hours;
		String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
		String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
		return hours > 0 ? hourText + ":" + minuteText + ":" + secondText : minuteText + ":" + secondText;
	}
	
	 private long currentTimeMillis()
	  {
	    return Calendar.getInstance().getTimeInMillis();
	  }
		
	// 保存状态 
	final void saveState() {
		if (savedState != null) {
			savedState.setCurrentRound(stage);
			savedState.setTotalRounds(refreshCount);
			savedState.setStartTime(lastSpinTime);
			// 设置存储
			if (selectedPrizes != null && selectedPrizes.size() == 10) {
				savedState.setPlayers(selectedPrizes);	
			}
			savedState.setHistory(wonItemIds);
			savedState.setFlags(slotRevealed);
			// The save time goes into the elapsed field, which onEnter later reads back as the
			// start of the five-minute window.
			savedState.setElapsed(currentTimeMillis());
			
			final MainActivity ac = GameManager.getInstance().getMainActivity();
			PlayerInit.getInstance().setPendingDialog(savedState);
			BossRegistry.writePlayerData(ac);
		}
	}
	
	// 获取保存的轮子的数据
	private RoundData loadSavedState() {
		RoundData savedState = null;
        List temp = PlayerInit.getInstance().getPendingDialogs();
        if (temp != null && temp.size() == 1)
        	savedState = (RoundData)temp.get(0);
		return savedState;
	}
	
	  /**
	   * Shown after each award, but only while selectedIndex is still 501. It reveals the bottom
	   * back hint, and onClick handles it on the next back press.
	   */
	  private void showBottomTutorial() {
			if (PlayerInit.getInstance().selectedIndex == 501) {
				MainActivity act = GameManager.getInstance().getMainActivity();
				View tmp = act.findViewById(R.id.page_bottom_tutorial_layout);
				if (tmp != null) {
					tmp.setVisibility(View.VISIBLE);
					act.findViewById(R.id.page_bottom_back).setVisibility(View.VISIBLE);
					act.findViewById(R.id.page_bottom_tutorial_back).setVisibility(View.VISIBLE);
					act.findViewById(R.id.page_bottom_tutorial_back).startAnimation(AnimationUtils.loadAnimation(act, R.anim.guide_tran_anim));
				}
			}
	  }
	
	// 退出时保存状态
	@Override
	protected void resetState() {
		super.resetState();
		if (spinning) {
			spinning = false;
			slotRevealed[winningSlot] = true;
			removePrizeById(winningItemId);
			resetSpinState();
			awardPrize(winningItemId);
		}
		saveState();
		refreshTimer.cancel();
		
		SoundPlayer.getInstance().stopSound(R.raw.voice_duobao_running);
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * 获取抽奖花费游戏币
	 * @param stage 抽奖的第几次
	 * @return 游戏币数值
	 */
	private int getPrice(int stage) {
		// Spins are free while tokens stay below trophies. Otherwise the first priceList entry
		// whose stage matches is used. A stage with no entry, or an empty table, also costs 0 and
		// is shown as free.
		int price = 0;
		
		PlayerData data = PlayerInit.getInstance();
		if (data.getTokens() < data.getTrophies()) {
			return 0;
		}
		
		if (priceList != null && priceList.size() != 0) {   
			for (Iterator iter = priceList.iterator(); iter.hasNext();) {
				GridPosition location = (GridPosition) iter.next();
				if(location.getStage() == stage) {
					price = location.getPrice();
					break;
				}
			}	
		}
		
		return price;
	}
	
	/**
	 * Looks up the prize level allowed for a given refresh count, or 0 when the table is empty or
	 * has no match. With 0, drawPrizes only considers prizes whose level is 0 or below.
	 */
	private int getLevelValue(int level)  {
		if (levelTable == null || levelTable.size() == 0) {
			return 0;
		}
		
		for (Iterator iter = levelTable.iterator(); iter.hasNext();) {
			GridSize location = (GridSize) iter.next();
			if (location.getRefreshCount() == level) {
				return location.getLevel();
			}
		}
		return 0;
	}
	
	/**
	 * Returns a new list of prizes at or below the level, keeping table order, so drawPrizes can
	 * remove picks without touching the master table.
	 */
	private List filterPrizesByLevel(int level) {
		List filterPrizes = new ArrayList();
		for (int i = 0; i < prizes.size(); i++) {
			SlotInfo prize = (SlotInfo) prizes.get(i);
			if (prize.getLevel() <= level) {
				filterPrizes.add(prize);
			}
		}
		return filterPrizes;
	}
	
	/**
	 * Returns the value of the first prize with the id, or 0 if there is none. awardPrize uses it
	 * as the amount to grant.
	 */
	private int getPrizeValue(int id) {
		int value = 0;
		for (Iterator iter = prizes.iterator(); iter.hasNext();) {
			SlotInfo prize = (SlotInfo) iter.next();
			if (prize.getId() == id) {
				value = prize.getValue();
				break;
			}
		}
		
		return value;
	}
	
	/**
	 * 发放物品奖励
	 * @param id 物品id
	 */
	private void awardPrize(int id) {
		DialogEntry[] entries = null;
		final MainActivity activity = GameManager.getInstance().getMainActivity();
	
		int value = getPrizeValue(id);
		
		switch(id) {
		case 1: {
			GameManager.grantItem(ItemType.ETHUNDER, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.ETHUNDER, value)};
			break;
		}
		case 2: {
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
			
		}
		case 3: {
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
		}
		case 4: {
			//无人机
			GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.EMICRO_AIR_VEHICLE, value)};
			break;
		}
		case 5: {
			GameManager.grantItem(ItemType.EDEFENSE, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.EDEFENSE, value)};
			break;
		}
		case 6: {
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
		}
		case 7: {
			GameManager.grantItem(ItemType.ETHUNDER, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.ETHUNDER, value)};
			break;
		}
		case 8: {
			//无人机
			GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.EMICRO_AIR_VEHICLE, value)};
			break;
		}
		case 9: {
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
		}
		case 10: {
			GameManager.grantItem(ItemType.EITEM_KEEP_CARD, value, 0);
			entries = new DialogEntry[] { new DialogEntry(ItemType.EITEM_KEEP_CARD, value)};
			break;
		}
		case 11: {
			// 黄金机票
			GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.EGOLDEN_RACE_TICKET, value)};
			break;
		}
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		{
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
		}
		case 21: {
			// D 改装卡
			GameManager.grantItem(ItemType.E_D_MOD_CARD, value, 0);
			entries = new DialogEntry[] { new DialogEntry(ItemType.E_D_MOD_CARD, value)};
			break;
		}
		case 22: {
			// C 改装卡
			GameManager.grantItem(ItemType.E_C_MOD_CARD, value, 0);
			entries = new DialogEntry[] { new DialogEntry(ItemType.E_C_MOD_CARD, value)};
			break;
		}
		case 23: {
			// B 改装卡
			GameManager.grantItem(ItemType.E_B_MOD_CARD, value, 0);
			entries = new DialogEntry[] { new DialogEntry(ItemType.E_B_MOD_CARD, value)};
			break;
		}
		case 24: {
			// A 改装卡
			GameManager.grantItem(ItemType.E_A_MOD_CARD, value, 0);
			entries = new DialogEntry[] { new DialogEntry(ItemType.E_A_MOD_CARD, value)};
			break;
		}
		case 25: {
			PlayerInit.getInstance().addUpgradeEntry(0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_F_UPGRADE_CARD, value)};
			break;
		}
		case 26: {
			PlayerInit.getInstance().addUpgradeEntry(2);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_V_UPGRADE_CARD, value)};
			break;
		}
		case 27: {
			PlayerInit.getInstance().addUpgradeEntry(1);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_W_UPGRADE_CARD, value)};
			break;
		}
		case 28: {
			//  金币	
			GameManager.grantCurrency(value, "REWARD");
			entries = new DialogEntry[] {new DialogEntry(358, value)};
			break;
		}
		// 租车卡，C
		case 29: {
			GameManager.grantItem(ItemType.E_C_RENT_CARD, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_C_RENT_CARD, value)};
			break;
		}
		// 租车卡，B
		case 30: {
			GameManager.grantItem(ItemType.E_B_RENT_CARD, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_B_RENT_CARD, value)};
			break;
		}
		// 租车卡，A
		case 31: {
			GameManager.grantItem(ItemType.E_A_RENT_CARD, value, 0);
			entries = new DialogEntry[] {new DialogEntry(ItemType.E_A_RENT_CARD, value)};
			break;
		}
		case 32: {
			PlayerInit.getInstance().buyTrack(activity, 2);
			entries = new DialogEntry[] { new DialogEntry(353, 2)};
			break;
		}
		case 33: {
			PlayerInit.getInstance().buyTrack(activity, 3);
			entries = new DialogEntry[] { new DialogEntry(353, 3)};
			break;
		}
		case 34: {
			PlayerInit.getInstance().buyTrack(activity, 4);
			entries = new DialogEntry[] { new DialogEntry(353, 4)};
			break;
		}
		case 35: {
			PlayerInit.getInstance().buyTrack(activity, 5);
			entries = new DialogEntry[] { new DialogEntry(353, 5)};
			break;
		}
		case 36: {
			PlayerInit.getInstance().buyTrack(activity, 6);
			entries = new DialogEntry[] { new DialogEntry(353, 6)};
			break;
		}
		case 37: {
			PlayerInit.getInstance().buyTrack(activity, 7);
			entries = new DialogEntry[] { new DialogEntry(353, 7)};
			break;
		}
		// An unlisted id grants nothing and leaves entries null for addEntries.
		default: {
			break;
		}
		}
		
		DialogManager.getInstance().addEntries(entries);
		 
		// Re-enables clicks here, so every award path ends the spin lock.
		canSpin = true;
		
		GameUtil.refreshCurrencyViews(activity);
		
		saveState();
		 
		 // 显示新手指引
		 showBottomTutorial();
	}
	
	/**
	 * Returns the position of the prize with this id in the full table, or -1.
	 */
	private int indexOfPrize(int id) {
		for (int i = 0; i < prizes.size(); i++) {
			if (id == ((SlotInfo) prizes.get(i)).getId()) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 更新价格
	 */
	private void updatePriceText() {
		if (goldText != null) {
			// A zero price, whether from free tokens or a missing table entry, is displayed as the
			// free label instead of 0.
			if (getPrice(stage) == 0) {
				goldText.setText("免费");
			} else {
				goldText.setText(""+getPrice(stage));
			}
		}
	}
	
	/**
	 * 第x次刷新需要的等级
	 */
	private void loadLevels() {
		levelTable = new ArrayList();
		for (int i = 0; i < DuobaoConfig.pendingRewards.length; i++ ) {
			int[] pendingReward = DuobaoConfig.pendingRewards[i];
			GridSize location = new GridSize();
			location.setRefreshCount(pendingReward[0]);
			location.setLevel(pendingReward[1]);
			levelTable.add(location);
		}
	}
	
	/**
	 * 等级下的奖品信息
	 */
	private void loadPrizes() {
		prizes = new ArrayList();
		
		for (int i = 0; i < DuobaoConfig.extraRewards.length; i++) {
			int[] extraReward = DuobaoConfig.extraRewards[i];
			SlotInfo slotInfo = new SlotInfo();
			slotInfo.setId(extraReward[0]);
			slotInfo.setValue(extraReward[1]);
			slotInfo.setLevel(extraReward[2]);
			slotInfo.setWeight(extraReward[3]);
			slotInfo.setIcon(extraReward[4]);
			prizes.add(slotInfo);
		}
	}
	
	/**
	 * 抽奖价格
	 */
	private void loadPriceList() {
		priceList = new ArrayList();
		for (int i = 0; i < DuobaoConfig.levelRewards.length; i++) {
			int[] levelReward = DuobaoConfig.levelRewards[i];
			GridPosition position = new GridPosition();
			position.setStage(levelReward[0]);
			position.setPrice(levelReward[1]);
			priceList.add(position);
		}
		//如果跨天，变为0.
		long dayTime = new Date().getTime()/86400000;
		PlayerData save = PlayerInit.getInstance();
		// Tokens are counted per day: if the last spin was on an earlier day number, the free-spin
		// counter starts again from 0.
		if (save.getLastSaveTime() < dayTime) {
			save.setTokens(0);
		}
	}
	
	/**
	 * Fills slotImages by position from imageViewIds. It must run after the layout is inflated and
	 * before any slot is drawn or tagged.
	 */
	private void bindSlotImages() {
		for (int i = 0; i < slotCount; i++) {
			slotImages[i] = (ImageView2) view.findViewById(imageViewIds[i]);
		}
	}
	
	private void bindSlotTexts() {
		for (int i = 0; i < slotCount; i++) {
			slotTexts[i] = (TextView2) view.findViewById(prizeNumIds[i]);
		}
	}
	
	/**
	 * Clears animation progress so the next spin starts from the first active slot. tickInterval
	 * and totalTicks are recomputed by updateTimers and spin anyway.
	 */
	private void resetSpinState() {
    	elapsedTime = 0;
    	highlightIndex = 0;
    	winningSlot = -1;
    	ticksElapsed = 0;
    	tickInterval = 0;
		
	}
	
	/**
	 * Restores a saved round: the pool is rebuilt from the saved ten minus ids already won, and
	 * all ten slots get their icon and id tag. Revealed slots are then blanked and their value
	 * text hidden.
	 */
	private void showPrizes(List prizes) {
		currentPrizes.clear();
		Iterator iter = prizes.iterator();
		while(iter.hasNext()) {
			SlotInfo s = (SlotInfo)iter.next();
			// 没有获得
			if(isAlreadyWon(s)== false) {
				currentPrizes.add(s);
			}
		}
		
		for (int i = 0; i < prizes.size(); i++) {
			setSlotImage(slotImages[i], ((SlotInfo)prizes.get(i)).getIcon());
			setSlotTag(slotImages[i], ((SlotInfo)prizes.get(i)).getId());
			if (slotRevealed[i]) {
				slotImages[i].setImageResource(0);
			    slotTexts[i].setVisibility(View.INVISIBLE);
			} else {
				slotTexts[i].setText(getPrizeValue((((SlotInfo)prizes.get(i)).getId()))+"");
			}
		}
	}
	
	private void setSlotImage(ImageView2 button, int id) {
		if (button != null) {
			button.setImageResource(id);
		}
	}
	
	private void setSlotTag(ImageView2 iv, int tag) {
		if (iv != null) {
			iv.setTag(tag);
		}
	}
	
	/**
	 * Toggles the start button and the running-state image together. While disabled, the button
	 * background is multiplied by grey 0x80, roughly halving each channel, and the price and gold
	 * views are hidden.
	 */
	private void setButtonsEnabled(boolean enabled) {
		
		 int id = enabled ? R.drawable.duobao_run : R.drawable.duobao_running;
		 if (startButton != null) {
			 startButton.setClickable(enabled);
			 
			 runStateImage.setBackgroundResource(id);
			 if (enabled) {
				startButton.getBackground().clearColorFilter();
			 } else {
				 // 添加灰度蒙版
				startButton.getBackground().setColorFilter(0xFF808080, PorterDuff.Mode.MULTIPLY);
			}
			goldText.setVisibility(enabled?View.VISIBLE:View.GONE);
			view.findViewById(R.id.gold).setVisibility(enabled?View.VISIBLE:View.GONE);
			
			
		 }
	}
	
	// 32~36 号物品为vip
	private boolean isBonusItem(int id) {
		boolean result = false;
		if (id >= 32 && id <= 36) {
			result = true;
		}
		return result;
	}
	
	/**
	 * True when the prize's id appears in the won history of this round; an empty or null history
	 * means nothing has been won.
	 */
	private boolean isAlreadyWon(SlotInfo slotInfo) {
		if (wonItemIds == null || wonItemIds.size() == 0) {
			return false;
		}
		
		Iterator iter = wonItemIds.iterator();
		boolean result = false;
		while(iter.hasNext()) {
			Integer in = (Integer)iter.next();
			if (in.intValue() == slotInfo.getId()) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	// 根据物品id找到所在格子的下标，找不到时为0
	private int findSlotIndex(int id) {
	    int i = 0;
	    int itemId = 0;
	    for (; i < slotImages.length; i++) {
	      if (id == Integer.parseInt(slotImages[i].getTag().toString()))
	      {
	        itemId = slotImages[i].getId();
	        break;
	      }
	    }

	    int slot = 0;
	    for (int j = 0; j < slotCount; j++) {
	      if (itemId == imageViewIds[j]) {
	        slot = j;
	        break;
	      }
	    }
	    return slot;
	  }
	  
	/**
	 * 抽取新一轮的奖品
	 */
	void drawPrizes() {
		// Once every row of the level table has been used, refreshCount wraps back to the first
		// level.
		if (refreshCount > DuobaoConfig.pendingRewards.length) {
			// 超过最大刷新次数后从头开始
			refreshCount = 1;
		}
		
		if (currentPrizes != null && currentPrizes.size() != 0) {
			currentPrizes.clear();
		}
		
		selectedPrizes = new ArrayList();
		
		int goods_level = this.getLevelValue(refreshCount);
		
		List filterPrizes = filterPrizesByLevel(goods_level);
		
		// Ten distinct picks are needed, so fewer than ten eligible prizes stops the draw with an
		// exception.
		if (filterPrizes.size() < 10) {
			throw new RuntimeException("奖池物品小于10个  size is " + filterPrizes.size() + ", goods_level:" + goods_level + ", mrefreshTimes:" + refreshCount + ",mGoodsInfos.size():" + prizes.size());
		}
		
		// The total weight is computed once, before any picks, and is not reduced as prizes are
		// removed below.
		int sum = 0;
		for (Iterator it = filterPrizes.iterator(); it.hasNext(); ) {
			SlotInfo slotInfo = (SlotInfo) it.next();
			sum += slotInfo.getWeight();
		}
		
		// Each pass rolls a number from RandomUtil.randomInt(1, 100) and walks the eligible list,
		// adding each weight as an integer percent of the total. For example, weights 30, 20 and
		// 50 give running totals 30, 50 and 100, so a roll of 45 picks the second. The picked
		// prize is removed so it cannot repeat. A roll above the remaining running total picks
		// nothing, and the loop rolls again.
		while(currentPrizes.size() < 10) {
			int randomSum = RandomUtil.randomInt(1, 100);
			int currentProduct = 0;
			for (int j = 0; j < filterPrizes.size(); j++) {
				currentProduct += ((SlotInfo)filterPrizes.get(j)).getWeight() * 100 / sum;
				if (currentProduct >= randomSum) {
					currentPrizes.add((SlotInfo)filterPrizes.get(j));
					selectedPrizes.add((SlotInfo)filterPrizes.get(j));
					filterPrizes.remove(j);
					j--;
					break;
				}
			}
		}
	
		if (currentPrizes.size() != 10) {
	  		throw new RuntimeException("shit ，抽奖物品怎么又不等于10个了，哥也不知道了！ size is " + currentPrizes.size());
	  	}
		
		// 确保一定包含一个vip
		if(containsBonusPrize() == false) {
            int toReplaceIndex1 = random.nextInt(5) + 31;
            int toReplaceIndex2 = random.nextInt(currentPrizes.size());
			currentPrizes.remove(toReplaceIndex2);
            currentPrizes.add(toReplaceIndex2, prizes.get(toReplaceIndex1));
            
            selectedPrizes.remove(toReplaceIndex2);
            selectedPrizes.add(toReplaceIndex2, prizes.get(toReplaceIndex1));
		}
		
		// 如果包含一个以上bonus，则须删除到只有一个bonus
		int bonusCount = countBonusPrizes();
		if (bonusCount > 1) {
			// 删除其他大于1个的bonus
			int[] bonusIndices = findBonusIndices(bonusCount);
			for(int i = 0; i < bonusCount - 1; i++) {
				int index = bonusIndices[i];
				int randomUpgradeIndex = random.nextInt(31);
				currentPrizes.remove(index);
				currentPrizes.add(index, prizes.get(randomUpgradeIndex));
				
				selectedPrizes.remove(index);
				selectedPrizes.add(index, prizes.get(randomUpgradeIndex));
			}
		}
		
		// Checks separately for any id listed in DuobaoConfig.bonusIndexes, which the stage-1 pick
		// in spin depends on.
		boolean containsBonus = false;
		Iterator iterCurrent = currentPrizes.iterator();
		while(iterCurrent.hasNext()) {
			SlotInfo s = (SlotInfo)iterCurrent.next();
			int id = s.getId();
			for (int i = 0; i < DuobaoConfig.bonusIndexes.length; i++) {
				if (id == DuobaoConfig.bonusIndexes[i]) {
		            containsBonus = true;
		            break ;
				}
		    }
		}

		if (!containsBonus) {
			int toReplaceIndex = random.nextInt(currentPrizes.size()) ;
			
			// 获取换位置的物品
			int replacePrizeIndex = indexOfPrize(toReplaceIndex);
			// 替换物品为 vip或开关
			while (isBonusItem(replacePrizeIndex)) {
				toReplaceIndex = random.nextInt(currentPrizes.size()) ;
				replacePrizeIndex = indexOfPrize(toReplaceIndex);
			}
			
			// Picks one bonusIndexes id at random and puts its table entry into the chosen slot of
			// both lists, keeping currentPrizes and selectedPrizes in step.
			int id = DuobaoConfig.bonusIndexes[random.nextInt(DuobaoConfig.bonusIndexes.length)];
		    currentPrizes.remove(toReplaceIndex);
		    currentPrizes.add(toReplaceIndex, prizes.get(indexOfPrize(id)));
		    
		    selectedPrizes.remove(toReplaceIndex);
		    selectedPrizes.add(toReplaceIndex, prizes.get(indexOfPrize(id)));
		}
		
		// A new round starts with no slot revealed and no prize won.
		int n = slotRevealed.length;
		for (int i = 0; i < n; i++) {
		      slotRevealed[i] = false;
		    }
	    
	    wonItemIds.clear();
	    
	    for (int i = 0; i < currentPrizes.size(); i++) {
	        setSlotImage(slotImages[i], ((SlotInfo)currentPrizes.get(i)).getIcon());
	        setSlotTag(slotImages[i], ((SlotInfo)currentPrizes.get(i)).getId());
	        slotTexts[i].setVisibility(View.VISIBLE);
	    }
	    
	    for (int i = 0; i < currentPrizes.size(); i++) {
	        slotImages[i].setBackgroundResource(R.drawable.duobao_prize_bg);
	    }
	    
	    for (int i = 0; i < currentPrizes.size(); i++) {
	        int value = getPrizeValue(((SlotInfo)currentPrizes.get(i)).getId());
	        slotTexts[i].setText(value+"");
	    }

	    
		// A new set always restarts the stage count, so the next spin uses the first-stage price
		// and the bonus-only pick.
		stage = 1;
		
		refreshCount = refreshCount + 1;
		
		// 设置抽奖的金额
		updatePriceText();
	}
	
	/**
	 * Counts pool entries with ids 32 to 36; drawPrizes uses the count to size findBonusIndices.
	 */
	private int countBonusPrizes() {
		int count = 0;
		int n = currentPrizes.size();
		for (int i = 0; i < n; i++) {
			int id = ((SlotInfo)currentPrizes.get(i)).getId();
		    if (id >= 32 && id <= 36) count++;
		}
		return count;
	}
	
	/**
	 * Returns the pool positions of ids 32 to 36 in ascending order. The count passed in must
	 * equal the number of such entries, as countBonusPrizes gives just before.
	 */
	private int[] findBonusIndices(int count) {
		int[] indices = new int[count];
		int idx = 0;
		int n = currentPrizes.size();
		for (int i = 0; i < n; i++) {
		    int id = ((SlotInfo)currentPrizes.get(i)).getId();
		    if (id >= 32 && id <= 36) indices[(idx++)] = i;
		   }
		return indices;
	}
	
	

}
