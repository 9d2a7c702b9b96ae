/*
 * Drives the in-race item buttons and the weapon button. It builds one ItemSlot for each of three
 * item types from rootView, attaches click listeners, and updates counts, cooldown overlays and
 * weapon state from values pushed in by callers. Item actions go out as ItemUseEvent messages
 * through RaceLauncher: level 1 activates, level 0 is used for deactivation and requests. The
 * listener classes share state with the panel: selectedSlot is written by the buy listener and
 * read by the purchase handler, pendingItemType is consumed by the pickup listener, and active
 * gates both item use and weapon clicks.
 */
package com.telmevex.car.view2d.game;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.RaceActivity;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;

// 道具使用界面
class ItemSkillPanel {
    //道具按钮列表
    private ItemSlot[] itemSlots;
    
    //根界面
    View rootView;

    //暂未使用显示
    private ImageView2 fadingOverlayImage;

    /**
     * These overlays and fadingOverlayImage are only touched in hidePanels, which null-checks each
     * one.
     */
    private RelativeLayout2 overlayLayoutOne, overlayLayoutTwo;
    
    protected RelativeLayout pickupItemLayout;
    //武器按钮
    protected RelativeLayout2 playerSkillLayout;
    protected ImageView2 playerSkillImage;
    protected ImageView2 skillLightOne, skillLightTwo, skillCooldownImage;
    protected Animation rotateLeftAnim, rotateRightAnim;
    //武器按钮背景
    protected int skillIconRes;
    //武器进度条
    protected int skillProgress;
    
    //最大进度值
	private final int maxProgress = 10000;
	protected static final int[] itemIconIds = new int[] {R.drawable.game_item_defense, R.drawable.game_item_thunder, R.drawable.game_item_mav};
    protected static final int[] weaponIconIds = new int[] {R.drawable.game_weapon_claw, R.drawable.game_weapon_cobweb, R.drawable.game_weapon_crossbow};

    protected ItemType primaryItemType = ItemType.ENONE;
    protected ItemType secondaryItemType = ItemType.ENONE;
    /**
     * Read by PickupItemClickListener, which sends a request for it and then resets it to ENONE.
     */
    protected ItemType pendingItemType = ItemType.ENONE;

    /**
     * Set by SlotBuyClickListener just before showPurchaseDialog. PurchaseResultHandler reads it
     * on success to know which slot was bought.
     */
    protected ItemSlot selectedSlot;

    //是否处于激活态
    protected boolean active = true;

    //是否是教学关卡
	private boolean tutorialMode;

    ItemSkillPanel(View rootView) {
        // The value -999 differs from -1 and from normal progress values, so the first
        // updateSkillState call passes its change check and draws the weapon button.
        skillProgress = -999;
        // Tutorial mode is on when the selected index is 1 or lower. useItem clears it.
        tutorialMode = PlayerInit.getInstance().selectedIndex <= 1;
        this.rootView = rootView;

        // findViews must run first: bindListeners attaches to the itemSlots array and the views
        // that findViews creates.
        findViews();
        bindListeners();

        // Item buttons start invisible and unclickable until setItemsClickable(true) is called.
        setItemsClickable(false);
    }

    /**
     * This checks the owned item count, not a currency balance: it returns true only when at least
     * one of the item is held.
     */
    private boolean hasCoins(ItemType itemType) {
        return GameManager.getItemCount(itemType) > 0;
    }

    //道具是否准备好
    private boolean isItemReady(ItemType itemType) {
        // Returns false when no slot holds the given type.
        boolean ready = false;
        for (int i = 0; i < itemSlots.length; i++) {
            if (itemType == itemSlots[i].itemType) {
                ready = itemSlots[i].ready;
                break;
            }
        }
        return ready;
    }

    //激活道具
    private void activateItem(ItemType itemType) {
        RaceActivity activity = GameManager.getInstance().getRaceActivity();
        ItemUseEvent data = new ItemUseEvent();
        data.itemId = ItemManager.getItemId(itemType);
        // Level 1 marks activation. deactivateItem and sendItemRequest send the same message with
        // level 0.
        data.level = 1;
        RaceLauncher.sendItemMessage(data);
        // Player data is written after the message is sent. sendItemRequest skips this step.
        BossRegistry.writePlayerData(activity);
    }

    //取消道具
    final void deactivateItem(ItemType itemType) {
        RaceActivity activity = GameManager.getInstance().getRaceActivity();
        ItemUseEvent data = new ItemUseEvent();
        data.itemId = ItemManager.getItemId(itemType);
        data.level = 0;
        RaceLauncher.sendItemMessage(data);
        BossRegistry.writePlayerData(activity);
    }

    //发送使用道具消息
    final void sendItemRequest(ItemType itemType) {
        ItemUseEvent data = new ItemUseEvent();
        data.itemId = ItemManager.getItemId(itemType);
        data.level = 0;
        RaceLauncher.sendItemMessage(data);
    }

    //绑定点击监听器
    private void bindListeners() {
    	//使用各功道具按钮
        for (int i = 0; i < itemSlots.length; i++) {
            final ItemSlot slot = itemSlots[i];
            // Each slot gets two listeners: one for using the item from its icon, one for buying
            // it from its cost area.
            itemSlots[i].iconView.setOnClickListener(new SlotUseClickListener(this, slot));
            //购买相应道具按钮
            slot.costLayout.setOnClickListener(new SlotBuyClickListener(this, slot));
        }
        //设置道具获得时弹出信息点击事件
        if (pickupItemLayout != null) {
            pickupItemLayout.setOnClickListener(new PickupItemClickListener(this));
        }
        //武器点击事件
        rootView.findViewById(R.id.player_skill_img).setOnClickListener(new SkillClickListener(this));
    }

    private void findViews() {
    	//道具捡起信息显示
        pickupItemLayout = (RelativeLayout) rootView.findViewById(R.id.pickup_item);
        //道具按钮
        itemSlots = new ItemSlot[] {
                new ItemSlot(this, ItemType.EMICRO_AIR_VEHICLE, R.id.item_left, R.id.item_left_img, R.id.item_left_cooldown, R.id.item_left_count, R.id.item_left_cost_bg, R.id.item_left_cost_gold),
                new ItemSlot(this, ItemType.EDEFENSE, R.id.item_center, R.id.item_center_img, R.id.item_center_cooldown, R.id.item_center_count, R.id.item_center_cost_bg, R.id.item_center_cost_gold),
                new ItemSlot(this, ItemType.ETHUNDER, R.id.item_right, R.id.item_right_img, R.id.item_right_cooldown, R.id.item_right_count, R.id.item_right_cost_bg, R.id.item_right_cost_gold)
        };

        //武器按钮
        playerSkillLayout = (RelativeLayout2) rootView.findViewById(R.id.player_skill);
        playerSkillImage = (ImageView2) rootView.findViewById(R.id.player_skill_img);
        skillLightOne = (ImageView2) rootView.findViewById(R.id.player_skill_light_1);
        skillLightTwo = (ImageView2) rootView.findViewById(R.id.player_skill_light_2);
        skillCooldownImage = (ImageView2) rootView.findViewById(R.id.player_skill_cooldown);

        //武器可用动画
        rotateLeftAnim = AnimationUtils.loadAnimation(GameManager.getInstance().getRaceActivity(), R.anim.rotate_left);
        rotateRightAnim = AnimationUtils.loadAnimation(GameManager.getInstance().getRaceActivity(), R.anim.rotate_right);
    }

    void onReady() {
    }

    public void refreshItemCount(int eventId) {
        // Event id 23 refreshes every slot's count. Any other id refreshes only the slot whose
        // type matches.
        if (23 != eventId) {
            ItemType itemType = ItemManager.getItemType(eventId);
            for (int i = 0; i < itemSlots.length; i++) {
                if (itemType == itemSlots[i].itemType) {
                    int count = GameManager.getItemCount(itemType);
                    itemSlots[i].countText.setText(String.valueOf(count));

                    // A count of zero only disables the icon. Clicks come back through
                    // updateCooldown or enableAll.
                    if (count <= 0) {
                        itemSlots[i].iconView.setClickable(false);
                    }
                    break;
                }
            }
        } else {
            refreshAllCounts();
        }
    }

    void updateCooldown(int eventId, int progress) {
        // Maps percent progress to a ClipDrawable level from 0 to 10000, inverted so the overlay
        // shrinks as cooldown finishes: progress 0 gives 10000, 50 gives about 5000, 100 gives 0.
        int clipLevel = (int) ((1.0F - 0.01F * progress) * (maxProgress));
        ItemType itemType = ItemManager.getItemType(eventId);
        ItemSlot itemSlot = null;

        for (int i = 0; i < itemSlots.length; i++) {

            if (itemType == itemSlots[i].itemType) {
                itemSlot = itemSlots[i];
                break;
            }
        }
        if (itemSlot != null) {

            itemSlot.progress = progress;
            itemSlot.cooldownView.setVisibility(View.VISIBLE);
            // While cooling down, the icon is unclickable and ready is false. Both are restored
            // only once progress reaches 100.
            itemSlot.iconView.setClickable(false);
            ((ClipDrawable)itemSlot.cooldownView.getBackground()).setLevel(clipLevel);


            itemSlot.ready = false;
            if (100 <= itemSlot.progress) {
                itemSlot.ready = true;
                itemSlot.cooldownView.setVisibility(View.INVISIBLE);
                // A finished slot with no items left shows the cost area instead of becoming
                // clickable.
                if (GameManager.getItemCount(itemSlot.itemType) <= 0) {
                    itemSlot.costLayout.setVisibility(View.VISIBLE);
                    // This fixed label replaces the numeric cost that ItemSlot shows at creation.
                    itemSlot.costText.setText("\u8d2d\u4e701\u5143");
                }
                else {
                    itemSlot.iconView.setClickable(true);
                }
            }
        }
    }

    void setItemsClickable(boolean flag) {
        for (int i = 0; i < itemSlots.length; i++) {
            // One flag controls both the visibility and the clickability of every slot.
            itemSlots[i].layout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            itemSlots[i].iconView.setClickable(flag);
        }
    }

    public void useItem(ItemType itemType) {
        // While the panel is inactive, use requests are ignored.
        if (!active)
            return;

        if (isItemReady(itemType)) {
            // The item is activated only when at least one is held. Tutorial mode is still cleared
            // for any ready item, even with none held.
            if (hasCoins(itemType)) {
                activateItem(itemType);
            }

            if (tutorialMode)
                tutorialMode = false;
        }
    }

    /**
     * Only enabled and clickable are changed. Visibility is left as it is.
     */
    void disableAll() {
        if (pickupItemLayout != null) {
            pickupItemLayout.setEnabled(false);
            pickupItemLayout.setClickable(false);
        }

        for (int i = 0; i < itemSlots.length; i++) {
            itemSlots[i].iconView.setEnabled(false);
            itemSlots[i].iconView.setClickable(false);
        }
    }

    protected void setActive(boolean actived) {
        active = actived;
    }

    //设置武器显示状态
    void updateSkillState(int progress, int skillIconId) {
        // Uses the same inverted 0 to 10000 mapping as updateCooldown.
        final int clipLevel = (int) ((1.0F - 0.01F * progress) * (maxProgress));
        // The background is reloaded only when the icon resource changes.
        if (skillIconRes != skillIconId) {
            playerSkillImage.setBackgroundResource(skillIconId);
            skillIconRes = skillIconId;
        }
        
        // An unchanged progress skips all work. Without this check, the glow animations would
        // restart on every call while the weapon is ready.
        if (skillProgress != progress)
        {
            //武器不可用
            if (-1 == progress) {
                playerSkillLayout.setVisibility(View.GONE);
                playerSkillLayout.setDirty(true);
            }
            //武器正处冷却状态
            else if (progress < 100) {
                // Shows the button again if an earlier -1 hid it.
                if (playerSkillLayout.getVisibility() == View.GONE) {
                    playerSkillLayout.setVisibility(View.VISIBLE);
                    playerSkillLayout.setDirty(true);
                }
                playerSkillImage.setClickable(false);
                skillCooldownImage.setVisibility(View.VISIBLE);
                ((ClipDrawable)skillCooldownImage.getBackground()).setLevel(clipLevel);
                //去掉可用动画
                skillLightOne.clearAnimation();
                skillLightTwo.clearAnimation();
                skillLightOne.setVisibility(View.INVISIBLE);
                skillLightTwo.setVisibility(View.GONE);
            }
            //可用
            else {
                // At 100 or more the weapon is usable: the icon becomes clickable, the cooldown
                // overlay goes, and the two glow images spin in opposite directions.
                if (playerSkillLayout.getVisibility() == View.GONE) {
                    playerSkillLayout.setVisibility(View.VISIBLE);
                    playerSkillLayout.setDirty(true);
                }
                playerSkillImage.setClickable(true);
                skillCooldownImage.setVisibility(View.GONE);
                
                //加上可用动画
                skillLightOne.setVisibility(View.VISIBLE);
                skillLightTwo.setVisibility(View.VISIBLE);
                skillLightOne.startAnimation(rotateLeftAnim);
                skillLightTwo.startAnimation(rotateRightAnim);
            }

            skillProgress = progress;
        }
    }

    /**
     * Every icon is made clickable whatever its count or cooldown state.
     */
    void enableAll() {
        if (pickupItemLayout != null) {
            pickupItemLayout.setEnabled(true);
            pickupItemLayout.setClickable(true);
        }

        for (int i = 0; i < itemSlots.length; i++) {
            itemSlots[i].iconView.setEnabled(true);
            itemSlots[i].iconView.setClickable(true);
        }
    }

    void showPurchaseDialog() {

        // Payment runs on the race activity. The result goes to PurchaseResultHandler, which acts
        // on whichever slot selectedSlot holds at that moment.
        PayManager.getInstance().payWithResult(
                GameManager.getInstance().getRaceActivity(), 
                69, 
                new PurchaseResultHandler(this));
    }

    /**
     * Hides the pickup popup and any overlays present, and stops the fading image's animation. The
     * item buttons are left as they are.
     */
    public void hidePanels() {
        if (pickupItemLayout != null) {
            pickupItemLayout.setVisibility(View.INVISIBLE);
        }

        if (overlayLayoutOne != null) {
            overlayLayoutOne.setVisibility(View.INVISIBLE);
        }

        if (overlayLayoutTwo != null) {
            overlayLayoutTwo.setVisibility(View.INVISIBLE);
        }

        if (fadingOverlayImage != null) {
            fadingOverlayImage.clearAnimation();
        }
        
    }

    /**
     * Like refreshItemCount for one slot, but applied to all three. A zero count disables the
     * icon, and a positive count does not re-enable it.
     */
    public void refreshAllCounts() {
        for (int i = 0; i < itemSlots.length; i++) {
            int count = GameManager.getItemCount(itemSlots[i].itemType);
            itemSlots[i].countText.setText(String.valueOf(count));

            if (count <= 0) {
                itemSlots[i].iconView.setClickable(false);
            }
        }
    }
}
