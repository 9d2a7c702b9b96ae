/*
 * Shows one reward per dialog and chains dialogs until the reward map is empty. The constructor
 * takes the first entry and turns it into an avatar resource and hint text: ItemType keys go
 * through item data, and Integer codes go through applyBonusEntry. It then removes that entry from
 * the map and sets up views. The shrunken map is passed to the next dialog, which dismissAndNext
 * creates. Unlock rewards set a target page, and that switches the dismiss button to a
 * page-transition listener. A rotating light animation runs until dismissal.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.PageType;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.audio.SoundPlayer;

import java.util.Iterator;
import java.util.Map;

public class RewardHintDialog
  extends BaseDialog
{
  ImageView lightView;
  /**
   * The caller's map, shared down the chain of dialogs; each dialog removes the entry it shows.
   */
  Map rewards;
  boolean isLast;
  /**
   * Stays -1 when no avatar resource was chosen, and setupViews then leaves the avatar background
   * untouched.
   */
  private int avatarRes = -1;
  private String hintText = null;
  int selectedId;
  /**
   * Changed only by codes 350 to 353 and 360.
   */
  PageType page = PageType.PAGE_NONE;
  private View.OnClickListener dismissListener;
  
  public RewardHintDialog(Context context, Map rewardMap, boolean isEnd)
  {
    super(context);
    Map.Entry firstReward = null;
    Iterator iter = rewardMap.entrySet().iterator();
    // With an empty map nothing is applied and neither views nor rewards are set.
    if (iter.hasNext())
    {
      firstReward = (Map.Entry)iter.next();
      applyRewardEntry(firstReward);
      // The entry is removed before the map is stored. For example, with entries 358 and 21, this
      // dialog shows 358 and the next dialog receives only 21.
      rewardMap.remove(firstReward.getKey());
      this.rewards = rewardMap;
      this.isLast = isEnd;
      setupViews();
    }
  }
  


  /**
   * Must run after applyRewardEntry, because page and avatarRes decide the listener and the
   * avatar.
   */
  protected void setupViews()
  {
    this.lightView = ((ImageView)findViewById(R.id.hint_light));
    RelativeButton dismissButton = (RelativeButton)findViewById(R.id.dialog_hint_dismiss);
    // A page transition is used only when a target page exists and a main activity is available;
    // otherwise the button uses the plain dismiss handler.
    if ((this.page != PageType.PAGE_NONE) && (GameManager.getInstance().getMainActivity() != null))
    {
      this.dismissListener = new PageTransitionListener(this);
      dismissButton.setOnClickListener(this.dismissListener);
    }
    else
    {
      this.dismissListener = new HintDismissListener(this);
      dismissButton.setOnClickListener(this.dismissListener);
    }
    ImageView avatar = (ImageView)findViewById(R.id.dialog_hint_avatar);
    if (this.avatarRes != -1) {
      avatar.setBackgroundResource(this.avatarRes);
    }
    TextView hintDescText = (TextView)findViewById(R.id.dialog_hint_desc);
    hintDescText.setText(Html.fromHtml(this.hintText));
    
    // The animation is loaded from the game's current activity rather than from the dialog
    // context.
    Animation anim = AnimationUtils.loadAnimation(GameManager.getInstance().getCurrentActivity(), R.anim.anim_hint_light_rotate);
    anim.setInterpolator(new LinearInterpolator());
    this.lightView.startAnimation(anim);
  }
  
  protected void inflateContent(LayoutInflater from)
  {
    setContentView(R.layout.dialog_hint);
  }
  
  /**
   * Any key that is not an ItemType must be an Integer, because applyBonusEntry casts it.
   */
  protected void applyRewardEntry(Map.Entry entry)
  {
    Object key = entry.getKey();
    if ((key instanceof ItemType))
    {
      ItemState itemType = PlayerInit.getInstance().findItemData((ItemType)key);
      // The item data's getCost value is used as the avatar drawable resource.
      this.avatarRes = itemType.getCost();
      this.hintText = (itemType.getLabel() + " x" + entry.getValue());
    }
    else
    {
      applyBonusEntry(entry);
    }
  }
  
  /**
   * While rewards remain, shows the next dialog first and then dismisses this one. Chained dialogs
   * get isEnd false, so the last dialog of a chain clears DialogManager even when the first dialog
   * was created with isEnd true.
   */
  protected void dismissAndNext()
  {
    if (!this.rewards.isEmpty()) {
      new RewardHintDialog(getContext(), this.rewards, false).show();
    } else if (!this.isLast) {
      DialogManager.getInstance().clear();
    }
    dismiss();
    // The light animation is stopped after dismissal because it was started in setupViews.
    this.lightView.clearAnimation();
  }
  
  /**
   * Maps an integer reward code to avatar and text. The entry value is read as a character or car
   * id for codes 350 to 353, as a count or level for other codes, or not at all. Codes not listed
   * leave avatarRes and hintText unchanged.
   */
  protected void applyBonusEntry(Map.Entry entry)
  {
    switch (((Integer)entry.getKey()).intValue())
    {
    case 350: 
      this.page = PageType.PAGE_SELECT_CHARACTER;
      this.selectedId = ((Integer)entry.getValue()).intValue();
      // The template's getCost serves as the avatar drawable, and getLevel as a string resource
      // id.
      CharacterTemplate category = GameUtil.findCategoryById(((Integer)entry.getValue()).intValue());
      this.avatarRes = category.getCost();
      this.hintText = ("解锁人物: " + getContext().getResources().getString(category.getLevel()));
      break;
    case 351: 
      this.page = PageType.PAGE_SELECT_CAR;
      this.selectedId = ((Integer)entry.getValue()).intValue();
      TrackConfig car = GameUtil.findCarById(((Integer)entry.getValue()).intValue());
      // For cars, getWidth serves as the avatar drawable, and getHeight as a string resource id.
      this.avatarRes = car.getWidth();
      this.hintText = ("解锁: " + getContext().getResources().getString(car.getHeight()));
      break;
    case 352: 
      this.page = PageType.PAGE_SELECT_CHARACTER;
      this.selectedId = ((Integer)entry.getValue()).intValue();
      CharacterTemplate t = GameUtil.findCategoryById(((Integer)entry.getValue()).intValue());
      this.avatarRes = t.getCost();
      this.hintText = ("获得人物: " + getContext().getResources().getString(t.getLevel()));
      break;
    case 353: 
      this.page = PageType.PAGE_SELECT_CAR;
      this.selectedId = ((Integer)entry.getValue()).intValue();
      TrackConfig mt = GameUtil.findCarById(((Integer)entry.getValue()).intValue());
      this.avatarRes = mt.getWidth();
      this.hintText = ("获得: " + getContext().getResources().getString(mt.getHeight()));
      break;
    case 354: 
      this.avatarRes = R.drawable.gift_dialog_juese;
      this.hintText = "获得所有人物";
      break;
    case 355: 
      this.avatarRes = R.drawable.gift_dialog_allcar;
      this.hintText = "获得所有车辆";
      break;
    case 356: 
      this.avatarRes = R.drawable.gift_dialog_allweapon;
      this.hintText = "获得所有武器";
      break;
    case 357: 
      this.avatarRes = R.drawable.gift_dialog_alleqiup;
      this.hintText = ("所有道具  x" + entry.getValue());
      break;
    case 358: 
      this.avatarRes = R.drawable.item_gold_texture;
      this.hintText = ("金币 x" + entry.getValue());
      break;
    case 363: 
      this.avatarRes = R.drawable.vip_tip;
      // The value fills the %s, so a value of 3 yields a green bold level 3 in the HTML text.
      this.hintText = String.format("VIP升到<font color='#00ff00'><b> %s级</b></font> !", new Object[] { entry.getValue() });
      break;
    case 364: 
      this.avatarRes = GameUtil.getUpgradeValue(((Integer)entry.getValue()).intValue());
      this.hintText = "获得新特性";
      break;
    // Opens the car page with a fixed selected id of 7 instead of reading the entry value.
    case 360: 
      this.page = PageType.PAGE_SELECT_CAR;
      this.selectedId = 7;
      this.avatarRes = R.drawable.obtain_all;
      this.hintText = "解锁所有人物,车辆";
      break;
    case 20: 
      this.avatarRes = R.drawable.game_item_thunder;
      this.hintText = "获得周奖励：霹雳冲锋 x3";
      break;
    case 21: 
      this.avatarRes = R.drawable.game_item_defense;
      this.hintText = "获得周奖励：隐身装置 x3";
      break;
    case 22: 
      this.avatarRes = R.drawable.game_item_mav;
      this.hintText = "获得周奖励：机械拦截 x3";
      break;
    case 366: 
      this.avatarRes = R.drawable.game_weapon_crossbow;
      // The format string has no placeholder, so the passed value does not appear in the text.
      this.hintText = String.format("成功合成<font color='#00ff00'><b>雷霆弩</b></font> !", new Object[] { entry.getValue() });
      break;
    case 365: 
      this.avatarRes = R.drawable.game_weapon_cobweb;
      this.hintText = String.format("成功合成<font color='#00ff00'><b>蛛网</b></font> !", new Object[] { entry.getValue() });
    }
  }
  
  public void dismiss()
  {
    // The listener reference is dropped on every dismissal, including the one triggered from
    // dismissAndNext.
    this.dismissListener = null;
    super.dismiss();
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
    this.dismissListener.onClick(null);
  }
  
  /**
   * The obtain sound plays on each show, so every dialog in a chain plays it once.
   */
  public void show()
  {
    super.show();
    SoundPlayer.getInstance().playSoundOnce(R.raw.voice_duobao_obtain);
  }
}
