/*
 * Runs the gift shop page, where luckItems drives a horizontally scrolling row of gift cards, each
 * with a prize-list image and a buy button tagged with the gift id. A buy tap goes through
 * BuyClickListener to buyItem, which starts a payment; on success, LuckPayCallback calls
 * applyLuckReward and then scrollToItem. applyLuckReward grants the goods, queues reward dialog
 * entries, saves player data and sets per-gift flags on PlayerInit. refreshItems reads those same
 * flags to move bought cards to the end and disable them. drawLuckPrize is a daily draw gated by a
 * counter and a stored day number, and needRefresh makes the next timer tick rebuild the cards.
 */
package com.telmevex.car.view2d.luck;

import com.telmevex.car.main.PageType;
import com.telmevex.car.view2d.init2d.PlayerData;
import android.app.Dialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.dialog.DialogEntry;
import com.telmevex.car.view2d.dialog.DialogManager;
import com.telmevex.car.view2d.dialog.GiftDialogBuilder;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.LinearLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.pay.PayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LuckPage extends BaseMainPage {

    /**
     * Each row is {gift id, title drawable, content drawable, price drawable, discount badge
     * drawable or 0, hot flag}. Row order is display order, so a gift's row index differs from its
     * id (id 1 sits at index 4). Ids 6 and 11 have reward logic below but no row, so
     * indexOfLuckItem returns -1 for them.
     */
    public static final int[][] luckItems = new int[][] { { 2, R.drawable.gift_feilun, R.drawable.gift_content_feilun, R.drawable.luck_price_10yuan, 0, 1 },
            { 3, R.drawable.gift_lang, R.drawable.gift_content_lang, R.drawable.luck_price_10yuan, 0, 1 },
            { 4, R.drawable.gift_wang, R.drawable.gift_content_wang, R.drawable.luck_price_8yuan, 0, 1 },
            { 5, R.drawable.gift_weiluo,
                    R.drawable.gift_content_weiluo, R.drawable.luck_price_12yuan, 0, 0 },
            { 1, R.drawable.gift_shandian, R.drawable.gift_content_shandian, R.drawable.luck_price_10yuan, 0, 1 }
            , { 7, R.drawable.gift_big_daoju_lihe,
                    R.drawable.gift_content_daoju_lihe, R.drawable.luck_price_16yuan_discount,
                    R.drawable.discount_20, 0 }, { 8, R.drawable.gift_big_daoju_lixiang,
                    R.drawable.gift_content_daoju, R.drawable.luck_price_30yuan, 0, 1 },
            { 9 , R.drawable.gift_heiqishi, R.drawable.gift_content_heiqishi, R.drawable.luck_price_15yuan_discount, R.drawable.discount_25, 0 },
            { 10, R.drawable.gift_quanneng,R.drawable.gift_content_quanneng,R.drawable.luck_price_30yuan,0,0 }
            };


    /**
     * Linear scan on column 0 that returns the first matching row index or -1; for example, id 7
     * gives 5.
     */
    public static int indexOfLuckItem(int id) {
        for (int i = 0; i < luckItems.length; i++) {
            if (luckItems[i][0] == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the shared row array itself rather than a copy, or null when the id has no row.
     */
    public static int[] findLuckItem(int id) {
        int index = indexOfLuckItem(id);
        return index != -1 ? luckItems[index] : null;
    }

    // billing code passed to the pay SDK for each gift
    public static int getItemNameRes(int id) {
        // Unknown ids fall through the switch and keep -1. Ids 1 to 10 map to consecutive codes,
        // and 11 maps to a separate one.
        int resId = -1;
        switch (id) {
        case 1:
            resId = 334;
            break;
        case 2:
            resId = 335;
            break;
        case 3:
            resId = 336;
            break;
        case 4:
            resId = 337;
            break;
        case 5:
            resId = 338;
            break;
        case 6:
            resId = 339;
            break;
        case 7:
            resId = 340;
            break;
        case 8:
            resId = 341;
            break;
        case 9:
            resId = 342;
            break;
        case 10:
        	resId = 343;
        	break;
        case 11:
        	resId = 406;
        	break;
        }
        return resId;
    }

    /**
     * Only ids 1, 2 and 3 (3000) and 9 (15000) carry gold, and every other id yields 0.
     * createLuckItemView shows the same two amounts as card badges.
     */
    public static int getGoldAmount(int id) {
        int gold = 0;
        switch (id) {
        case 1:
        case 2:
        case 3:
            gold = 3000;
            break;
        case 9:
            gold = 15000;
            break;
        }

        return gold;
    }

    /**
     * Dispatches on the gift id: each case grants goods, builds the DialogEntry array shown after
     * purchase and, for most gifts, sets a PlayerInit flag that refreshItems checks. The queueing,
     * save and currency refresh at the end run for every id, including ids with no case.
     */
    public static void applyLuckReward(int id) {
        final MainActivity activity = GameManager.getInstance().getMainActivity();
        DialogEntry[] entries = null;

        switch (id) {
        case 1: {
            int gold = getGoldAmount(id);
            // The amount from getGoldAmount is passed to spendCurrency. The 358 entry below
            // carries that same amount, and the 353 entry carries the track number handed to
            // buyTrack; cases 2, 3 and 9 follow the same pattern.
            GameManager.spendCurrency(gold);
            GameManager.grantItem(ItemType.ETHUNDER, 5, 0);
            PlayerInit.getInstance().buyTrack(activity, 4);

            entries = new DialogEntry[2];
            entries[0] = new DialogEntry(353, 4);
            entries[1] = new DialogEntry(358, gold);
            PlayerInit.getInstance().isRaceFinished = true;//代替pref 标记购买 下次不显示
        }
            break;
        case 2: {
            int gold = getGoldAmount(id);
            GameManager.spendCurrency(gold);
            GameManager.grantItem(ItemType.ETHUNDER, 5, 0);
            PlayerInit.getInstance().buyTrack(activity, 5);

            entries = new DialogEntry[2];
            entries[0] = new DialogEntry(353, 5);
            entries[1] = new DialogEntry(358, gold);
            PlayerInit.getInstance().isBoosting = true;
        }
            break;
        case 3: {
            int gold = getGoldAmount(id);
            GameManager.spendCurrency(gold);
            GameManager.grantItem(ItemType.ETHUNDER, 5, 0);
            PlayerInit.getInstance().buyTrack(activity, 6);

            entries = new DialogEntry[2];
            entries[0] = new DialogEntry(353, 6);
            entries[1] = new DialogEntry(358, gold);
            PlayerInit.getInstance().isSoundOn = true;
        }
            break;
        // Character gifts go through buyCharacter and show a single 352 entry carrying the
        // character number.
        case 4:
            PlayerInit.getInstance().buyCharacter(1, activity);

            entries = new DialogEntry[1];
            entries[0] = new DialogEntry(352, 1);
            PlayerInit.getInstance().isVibrating = true;
            break;
        case 5:
            PlayerInit.getInstance().buyCharacter(2, activity);

            entries = new DialogEntry[1];
            entries[0] = new DialogEntry(352, 2);
            PlayerInit.getInstance().isTutorialShown = true;
            break;
        // Item-card packs build no entries, so entries stays null for ids 6, 7 and 8.
        case 6:
            grantItemCards(15);
            break;
        case 7:
            grantItemCards(30);
            break;
        case 8:
            grantItemCards(60);
            break;
        case 9: {//黑骑士带黄金
            int gold = getGoldAmount(id);
            GameManager.spendCurrency(gold);
            GameManager.grantItem(ItemType.ETHUNDER, 5, 0);
            PlayerInit.getInstance().buyTrack(activity, 7);

            entries = new DialogEntry[2];
            entries[0] = new DialogEntry(353, 7);
            entries[1] = new DialogEntry(358, gold);
            PlayerInit.getInstance().isGuideVisible = true;
        }
            break;
        case 10: {
        	// Id 10 grants no gold. It reloads items and slots for the activity and shows one 360
        	// entry whose value is -1.
        	GameUtil.reloadAllItems(activity);
        	GameUtil.loadAllSlots(activity);
        	entries = new DialogEntry[1];
			entries[0] = new DialogEntry(360,-1);
        	PlayerInit.getInstance().isTrainingMode = true;
        }
        	break;
        case 11:
        	// Id 11 adds seven to the counter that drawLuckPrize consumes and then draws at once.
        	// For example, 0 becomes 7, a draw (if none happened today) takes it to 6, and the
        	// rest are left for later days.
        	PlayerInit.getInstance().setDefaultSpeed(PlayerInit.getInstance().getDefaultSpeed()+7);
        	drawLuckPrize();
        	break;
        }

        // These three steps follow every case, so the save also covers changes made inside
        // drawLuckPrize.
        DialogManager.getInstance().addEntries(entries);
        BossRegistry.writePlayerData(activity);
        GameUtil.refreshCurrencyViews(activity);
    }

    /**
     * Grants count of each of seven item types. Ids 6, 7 and 8 pass 15, 30 and 60, and the 30 and
     * 60 also appear as the x30 and x60 card badges.
     */
    public static void grantItemCards(int count) {
        GameManager.grantItem(ItemType.EITEM_KEEP_CARD, count, 0);
        GameManager.grantItem(ItemType.ETHUNDER, count, 0);
        GameManager.grantItem(ItemType.EDEFENSE, count, 0);
        GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, count, 0);
        GameManager.grantItem(ItemType.EGEAR, count, 0);
        GameManager.grantItem(ItemType.EARMOR, count, 0);
        GameManager.grantItem(ItemType.ENITROGEN_INTENSIFY, count, 0);
    }

    /**
     * Each prize table holds {display name, count as text} rows; getPrizeList picks one by gift id
     * and buildPrizeList turns it into dialog rows.
     */
    public static final String lightningPrizes[][] = {
            { "金币", "3000" },
            { "B级闪电极光", "1" } };

    public static final String flamePrizes[][] = {
            { "金币", "3000" },
            { "B级炫光飞轮", "1" } };

    public static final String wolfPrizes[][] = {
            { "金币", "3000" },
            { "B级芬里尔狼", "1" } };

    private static final String kingRoleInfo[][] = {
            { "角色：王", "1" }, };

    private static final String veronicaRoleInfo[][] = {
            { "角色：维罗", "1" }, };

    private static final String items15Info[][] = {
            { "所有道具", "15" }, };

    private static final String items30Info[][] = {
            { "所有道具", "30" }, };

    private static final String items60Info[][] = {
            { "所有道具", "60" } };

    private static final String blackKnightPrizes[][] = {
            { "金币", "15000" },
            { "A级黑夜骑士", "1" } };
    
    private static final String allRolesPrizes[][] = {
            { "角色：王", "1" },
            {"角色：维罗","1"},
            {"所有车辆","1"}};

    private static final String randomItemPrizes[][] = {
    		{"C级巡航路霸","1"},
            {"金币3000",   "3000"},
            {"随机道具",   "12"} 
            };
 
    /**
     * Returns one of the shared tables for ids 1 to 11, or null for any other id. A caller passing
     * the result to buildPrizeList therefore needs a known id.
     */
    public static String[][] getPrizeList(int id) {
        String prizes[][] = null;
        switch (id) {
        case 1:
            prizes = lightningPrizes;
            break;
        case 2:
            prizes = flamePrizes;
            break;
        case 3:
            prizes = wolfPrizes;
            break;
        case 4:
            prizes = kingRoleInfo;
            break;
        case 5:
            prizes = veronicaRoleInfo;
            break;
        case 6:
            prizes = items15Info;
            break;
        case 7:
            prizes = items30Info;
            break;
        case 8:
            prizes = items60Info;
            break;
        case 9:
            prizes = blackKnightPrizes;
            break;
        case 10:
        	prizes = allRolesPrizes;
        	break;
        case 11:
        	prizes = randomItemPrizes;
        	break;
        }

        return prizes;
    }
    
    // daily prize: at most once per day while prize days remain
    public static void drawLuckPrize(){
    	final MainActivity activity = GameManager.getInstance().getMainActivity();
    	PlayerData playerSaveData = PlayerInit.getInstance();
    	DialogEntry[] entries = null;
    	// The value from getDefaultSpeed acts as the remaining-draw count here. Nothing happens at
    	// 0 or below, and each draw lowers it by one.
    	if(playerSaveData.getDefaultSpeed()>0){
    		long currentTime = GameUtil.getDaysSinceEpoch();
    		// A draw happens when no day is stored or the stored day is earlier than today. Missed
    		// days are not made up: a stored day of 100 with today at 103 yields one draw and
    		// stores 103.
    		if(playerSaveData.getStartTime()==0 || playerSaveData.getStartTime()<currentTime  ){
    			// itemId and count are preset to the first case's values, and the switch then
    			// picks which item type is granted and overwrites itemId.
    			int index = RandomUtil.randomInt(2);
    			int itemId = 20;
    			int count = 3;
    			switch(index){
    			case 0:
    				itemId =20;
    				GameManager.grantItem(ItemType.ETHUNDER, 3, 0);
    				break;
    			case 1:
    				itemId = 22;
    				GameManager.grantItem(ItemType.EMICRO_AIR_VEHICLE, 3, 0);
    				break;
    			case 2:
    				itemId = 21;
    				GameManager.grantItem(ItemType.EDEFENSE, 3, 0);
    				break;
    			}
    			// Track 3 is given once. If it is already owned, the dialog shows two entries;
    			// otherwise the track is bought and its 353 entry goes first.
    			if(PlayerInit.getInstance().isTrackOwned(3)){
    				entries = new DialogEntry[2];
    				entries[0] = new DialogEntry(itemId, count);
    				entries[1] = new DialogEntry(358, 3000);
    			}else{
    				PlayerInit.getInstance().buyTrack(activity, 3);
    				entries = new DialogEntry[3];
    				entries[0] = new DialogEntry(353, 3);
    				entries[1] = new DialogEntry(itemId, count);
    				entries[2] = new DialogEntry(358, 3000);
    			}
    			GameManager.spendCurrency(3000);
    			playerSaveData.setDefaultSpeed(playerSaveData.getDefaultSpeed()-1);
    			DialogManager.getInstance().addEntries(entries);
                BossRegistry.writePlayerData(activity);
                GameUtil.refreshCurrencyViews(activity);
    		}
    		// The day is stored even when no draw took place, so a second call on the same day
    		// finds startTime equal to today and skips.
    		playerSaveData.setStartTime(currentTime);
    	}
    }

    /**
     * Each row becomes a map with keys name, count and probability, the last always the string
     * false. prizes must be non-null, since its length is read.
     */
    public static ArrayList buildPrizeList(String prizes[][]) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < prizes.length; i++) {
            Map map = new HashMap();
            map.put("name", prizes[i][0]);
            map.put("count", prizes[i][1]);
            map.put("probability", "false");
            arrayList.add(map);
        }

        return arrayList;
    }

    /**
     * needRefresh is read and cleared by updateTimers, which then rebuilds the cards once;
     * prizeDialogShown is set by showPrizeDialog.
     */
    public static boolean needRefresh = false;
    public static boolean prizeDialogShown = false;

    /**
     * currentPage is also the origin passed when switching to the store. returnPage holds the page
     * recorded by onPageChanged and is the target of the back button.
     */
    private PageType currentPage = PageType.PAGE_LUCK;
    private PageType returnPage;
    protected View rootView;

    /**
     * Holds one inflated card per gift. Its child order is the on-screen order and can differ from
     * luckItems after replaceItem.
     */
    protected LinearLayout2 itemContainer;

    /**
     * Rebuilds every card in table order, then moves each bought gift to the end. The checks run
     * in a fixed order, so bought gifts end up ordered 1, 2, 3, 4, 5, 9, 10 regardless of purchase
     * order.
     */
    private void refreshItems() {
        itemContainer.removeAllViews();
        for (int i = 0; i < luckItems.length; i++) {
            itemContainer.addView(createLuckItemView(luckItems[i][0], luckItems[i][1], luckItems[i][2], luckItems[i][3],
                    luckItems[i][4], luckItems[i][5] != 0));
        }
        
        if(PlayerInit.getInstance().isRaceFinished){
        	replaceItem(indexOfItemById(1),indexOfLuckItem(1) );
        }
        if(PlayerInit.getInstance().isBoosting){
        	replaceItem(indexOfItemById(2),indexOfLuckItem(2) );
        }
        if(PlayerInit.getInstance().isSoundOn){
        	replaceItem(indexOfItemById(3),indexOfLuckItem(3) );
        }
        if(PlayerInit.getInstance().isVibrating){
        	replaceItem(indexOfItemById(4),indexOfLuckItem(4) );
        }
        if(PlayerInit.getInstance().isTutorialShown){
        	replaceItem(indexOfItemById(5),indexOfLuckItem(5) );
        }
        if(PlayerInit.getInstance().isGuideVisible){
        	replaceItem(indexOfItemById(9),indexOfLuckItem(9) );
        }
        if(PlayerInit.getInstance().isTrainingMode){
        	replaceItem(indexOfItemById(10),indexOfLuckItem(10) );
        }
    }

    /**
     * Inflates one card and wires it. The content image and the buy button both carry the gift id
     * as an Integer tag, which indexOfItemById relies on when matching.
     */
    private View createLuckItemView(int id, int titleDrawable, int contentDrawable, int priceBgDrawable,
            int discountInfoDrawable, boolean visible) {
        MainActivity activity = GameManager.getInstance().getMainActivity();

        View v = LayoutInflater.from(activity).inflate(R.layout.luck_item_view, null);

        ImageView2 titleView = (ImageView2) v.findViewById(R.id.luck_item_title);
        titleView.setBackgroundResource(titleDrawable);

        ImageView2 contentView = (ImageView2) v.findViewById(R.id.luck_item_content);
        contentView.setBackgroundResource(contentDrawable);
        contentView.setTag(Integer.valueOf(id));
        contentView.setOnClickListener(new PrizeListClickListener(this));		

        ImageView2 priceView = (ImageView2) v.findViewById(R.id.luck_item_button_price);
        priceView.setBackgroundResource(priceBgDrawable);
        
        View view = v.findViewById(R.id.luck_item_button);
        view.setTag(Integer.valueOf(id));
        view.setOnClickListener(new BuyClickListener(this));

        View discountView = v.findViewById(R.id.luck_item_discount_info);
        // A zero discount drawable hides the badge with INVISIBLE, so the badge still takes up its
        // space in the card.
        if (discountInfoDrawable != 0) {
            discountView.setBackgroundResource(discountInfoDrawable);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
            discountView.startAnimation(animation);
        } else {
            discountView.setVisibility(View.INVISIBLE);
        }

        if (!visible) {
            v.findViewById(R.id.luck_item_hot_info).setVisibility(View.INVISIBLE);
        }

        // The gold badge amounts match getGoldAmount: 15000 for id 9 and 3000 for ids 1 to 3.
        if (id == 2 || id == 3 || id ==1 || id == 9) {
        	View goldview = v.findViewById(R.id.tip_gold);
        	if(id==9){
        		goldview.setBackgroundResource(R.drawable.add_gold_15000);
        	}else{
        		goldview.setBackgroundResource(R.drawable.add_gold_3000);
        	}
            goldview.setVisibility(View.VISIBLE);
        }
        // Ids 7 and 8 show their item count as text, e.g. id 7 shows x30, matching the counts
        // granted in applyLuckReward.
        if(id == 7 || id == 8){
        	int count = id==7?30:60;
        	
        	TextView textView = (TextView) v.findViewById(R.id.tip_text);
        	textView.setText("x"+count);
        	textView.setVisibility(View.VISIBLE);
        	
        }
        if(id == 11){
        	v.findViewById(R.id.tip_week1).setVisibility(View.VISIBLE);
        	v.findViewById(R.id.tip_week_2).setVisibility(View.VISIBLE);
        }
        
        return v;
    }

    /**
     * scrollView is read by the scroll tasks posted from scrollRight and scrollLeft; the arrow
     * fields are filled by findArrowViews.
     */
    HorizontalScrollView scrollView;

    View leftArrowArea;
    View rightArrowArea;
    ImageView rightArrowView;
    ImageView leftArrowView;

    /**
     * Looks the arrows up on the activity, so it must run after the luck layout is attached. The
     * flashing starts only when both arrow images are found.
     */
    private void findArrowViews() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        leftArrowArea = activity.findViewById(R.id.select_luck_left);
        rightArrowArea = activity.findViewById(R.id.select_luck_right);

        rightArrowView = (ImageView) activity.findViewById(R.id.luck_arrow_right);
        leftArrowView = (ImageView) activity.findViewById(R.id.luck_arrow_left);

        if (rightArrowView != null && leftArrowView != null) {
            GameUtil.flashTwoViews(activity, rightArrowView, leftArrowView);
        }
    }

    /**
     * Runs on every timer tick. The end position is the child width minus the visible width: 1200
     * and 400 give 800, where only the left arrow area shows. Content no wider than the view keeps
     * scrollX at 0, so only the right arrow area shows.
     */
    private void updateArrowVisibility() {
        HorizontalScrollView view = scrollView;
        View child = view.getChildAt(0);
        int scrollX = view.getScrollX();
        int scrollWidth = view.getWidth();
        int childWidth = child.getWidth();
        if (scrollX == 0) {
            leftArrowArea.setVisibility(View.INVISIBLE);
            rightArrowArea.setVisibility(View.VISIBLE);
        } else if (scrollX == childWidth - scrollWidth) {
            leftArrowArea.setVisibility(View.VISIBLE);
            rightArrowArea.setVisibility(View.INVISIBLE);
        } else {
            leftArrowArea.setVisibility(View.VISIBLE);
            rightArrowArea.setVisibility(View.VISIBLE);
        }
    }
    
    // moves the gift to the end of the list and marks it as bought
    protected void replaceItem(int oldIndex, int newIndex) {
        // oldIndex must name an existing child. The new card is built from luckItems row newIndex,
        // which is a table index, not a gift id.
        itemContainer.removeViewAt(oldIndex);
        itemContainer.addView(createLuckItemView(luckItems[newIndex][0], luckItems[newIndex][1], luckItems[newIndex][2],
                        luckItems[newIndex][3],luckItems[newIndex][4], luckItems[newIndex][5] != 0));
        itemContainer.requestLayout();
        // Disabling clicks, clearing the enabled state and showing the bought marker all target
        // the card just appended at the last position.
        itemContainer.getChildAt(itemContainer.getChildCount() - 1).findViewById(R.id.luck_item_button)
                .setClickable(false);
        itemContainer.getChildAt(itemContainer.getChildCount() - 1).findViewById(R.id.luck_item_button).setEnabled(false);
        itemContainer.getChildAt(itemContainer.getChildCount() - 1).findViewById(R.id.luck_item_hasBuy)
                .setVisibility(View.VISIBLE);
    }

	@Override
    protected void updateTimers(long deltaTime) {
        super.updateTimers(deltaTime);

        // Clearing the flag after refreshItems means a request made before a tick leads to exactly
        // one rebuild.
        if (needRefresh) {
            refreshItems();
            needRefresh = false;
        }

        updateArrowVisibility();
    }

    protected void showPrizeDialog(ArrayList arrayList, int id) {
        MainActivity activity = GameManager.getInstance().getMainActivity();

        GiftDialogBuilder builder = new GiftDialogBuilder(activity, arrayList, id);
        Dialog dialog = builder.buildDialog();
        dialog.show();

        prizeDialogShown = true;
    }

    @Override
    protected void loadPendingDialog() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // The layout is added to the activity before the lookups below, because scrollView and the
        // arrows are found through the activity rather than through rootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.luck, null);
        activity.uiLayout.addView(rootView);

        itemContainer = (LinearLayout2) rootView.findViewById(R.id.luck_item_container);

        refreshItems();// 分辨已经购买的 礼品

        scrollView = (HorizontalScrollView) activity.findViewById(R.id.luck_scrollview);
        findArrowViews();

        View view = activity.findViewById(R.id.next);
        view.setVisibility(View.INVISIBLE);

        // The base class runs last, once the cards and scroll view exist.
        super.loadPendingDialog();
    }

    @Override
    protected void onPageChanged(PageType pageType) {
        returnPage = pageType;
    }

    protected void buyItem(final int id) {
        // The callback carries the gift id, so the reward is applied only when the payment reports
        // success. The billing code comes from getItemNameRes.
        PayResult payResult = new LuckPayCallback(this, id);
        MainActivity activity = GameManager.getInstance().getMainActivity();

        PayManager.getInstance().payWithResult(activity, getItemNameRes(id), payResult);
    }

    @Override
    protected void onExit() {
        MainActivity activity = GameManager.getInstance().getMainActivity();
        // unlockPending is an inherited field set on leaving. The currency views are refreshed so
        // they show current totals.
        unlockPending = true;
        GameUtil.refreshCurrencyViews(activity);
    }

    @Override
    public void onClick(View v) {
        MainActivity activity = GameManager.getInstance().getMainActivity();

        super.onClick(v);
        // The back check calls equals on the tag itself, so every clicked view reaching this line
        // must have a tag. The later checks tolerate a null tag.
        if (v.getTag().equals("back")) {
            super.switchPage(returnPage);
        } else if ("store".equals(v.getTag()) || "storeBuyGolde".equals(v.getTag())) {
            activity.switchPage(currentPage, PageType.PAGE_STORE_BUY_GOLDE);
        } else if ("clickRight".equals(v.getTag())) {
            scrollRight();
        } else if ("clickLeft".equals(v.getTag())) {
            scrollLeft();
        }
    }

    private void scrollRight() {
        // API level 11 and above uses the smooth task, while older levels post an immediate jump.
        // Posting to the scroll view runs the task on the UI thread after pending layout.
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.post(new SmoothScrollRightTask(this));
        } else {
            scrollView.post(new ScrollRightTask(this));
        }
    }

    private void scrollLeft() {
        if (Build.VERSION.SDK_INT >= 11) {
            scrollView.post(new SmoothScrollLeftTask(this));
        } else {
            scrollView.post(new ScrollLeftTask(this));
        }
    }

    /**
     * Ids 2 and 3 leave the list untouched. For ids 1, 4, 5, 9 and 10 the second argument is a
     * fixed luckItems row index, and the appended card is built from that row.
     */
    protected void scrollToItem(int id) {
        if (id == 1) {
            replaceItem(indexOfItemById(id), 0);
        } else if (id == 2 || id == 3) {
        } else if (id == 4) {
            replaceItem(indexOfItemById(id), 3);
        } else if (id == 5) {
            replaceItem(indexOfItemById(id), 4);
        }else if(id == 9){
        	replaceItem(indexOfItemById(id), 8);
        }else if(id == 10){
        	replaceItem(indexOfItemById(id), 9);
        }
    }

    /**
     * Compares each buy button's tag with the autoboxed id, so the tag must be an Integer as set
     * in createLuckItemView. Returns -1 when no card matches.
     */
    protected int indexOfItemById(int id) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (itemContainer.getChildAt(i).findViewById(R.id.luck_item_button).getTag().equals(id)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    protected PageType getPageType() {
        return currentPage;
    }
}
