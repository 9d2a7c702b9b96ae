/*
 * Runs the character selection page, where the player browses characters, buys them, and raises
 * their level with gold, upgrade items or a paid max-level purchase. The selected character is the
 * index PlayerInit.selectedSkinId into BossRegistry.persons. Every button or navigation change
 * ends in refreshAll, which redraws the name, level, attribute bars, upgrade button, skills and
 * arrows for that index. loadPendingDialog must run first: it inflates the layout and loads the
 * star animation that later redraws use. An upgrade sets pendingRefresh so that the next attribute
 * redraw plays the gain animation once. A tutorial mode disables the sound-key navigation and
 * limits clicks to the tutorial's next and back steps.
 */
package com.telmevex.car.view2d.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.stats.CharacterStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.main.BaseMainPage;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.main.PageType;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.BoxConfig;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.RentRecord;
import com.telmevex.car.view2d.init2d.ScoreConfig;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.components.UI3DRenderer;
import com.telmevex.woo3d.log.DebugUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CharacterSelectView extends BaseMainPage {

    /**
     * Loaded once in loadPendingDialog and shared by all three attribute light groups in
     * updateAttributeLights, so it must be set before the first refreshAll.
     */
    private Animation starAnimation;
    /**
     * Character index to fall back to when leaving the page; -1 means not yet captured, and the
     * next refreshAll records it.
     */
    private int savedIndex;
    /**
     * Page that was active before this one, recorded by onPageChanged; onBack returns to it.
     */
    private PageType previousPage;
    /**
     * Page passed to switchPage when opening the gold store from here.
     */
    private PageType returnPage;
    /**
     * Set by onUpgradeClick just before refreshAll, and consumed by updateAttributes to play the
     * level-gain animation once for that refresh.
     */
    boolean pendingRefresh;
    /**
     * Number of upgrade items granted in the tutorial when none are left.
     */
    private int defaultCount;
    /**
     * Cleared during the tutorial so the click and back sound hooks do not move the selection;
     * resetState sets it again.
     */
    private boolean interactive;
    /**
     * Highest level shown as upgradable; at this level the upgrade button switches to its
     * max-level state.
     */
    private final int maxLevel;
    /**
     * Divisor for the attribute bar width, one above maxLevel, so that even level 15 leaves the
     * bar short of full width.
     */
    private final int bonusLevel;
    /**
     * Number of skill slots on the page, matching the three entries in each of the skill id
     * arrays.
     */
    private final int heroCount;

    public CharacterSelectView() {
        maxLevel = 15;
        bonusLevel = maxLevel + 1;
        heroCount = 3;
        skillDescLayouts = new int[]{R.id.character_skill_desc_layout1, R.id.character_skill_desc_layout2,
                R.id.character_skill_desc_layout3};
        skillIcons = new int[]{R.id.character_skill_1, R.id.character_skill_2,
                R.id.character_skill_3};
        skillGradeRequires = new int[]{R.id.skill_1_grade_require, R.id.skill_2_grade_require,
                R.id.skill_3_grade_require};
        // -1 marks that no fallback index has been captured yet.
        savedIndex = -1;
        returnPage = PageType.PAGE_SELECT_CHARACTER;
        defaultCount = 1;
        interactive = true;
        this.timerEnabled = true;
    }

    /**
     * View ids for the three skill slots, indexed by slot number 0 to 2.
     */
    private int[] skillDescLayouts;
    private int[] skillIcons;
    private int[] skillGradeRequires;

    /**
     * Hides the left arrow on the first character and the right arrow on the last, so navigation
     * cannot be offered past either end of BossRegistry.persons.
     */
    private void updateArrows(int index) {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        View leftLayout = mA.findViewById(R.id.character_left_layout);
        View rightLayout = mA.findViewById(R.id.character_right_layout);
        if (index == 0) {
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        } else if (index == BossRegistry.persons.size() - 1) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flashes both arrow images, but only when both views exist in the current layout.
     */
    private void refreshArrowImages() {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        final ImageView leftArrow = (ImageView) mA.findViewById(R.id.character_left);
        final ImageView rightArrow = (ImageView) mA.findViewById(R.id.character_right);
        if (rightArrow != null && leftArrow != null) {
            GameUtil.flashTwoViews(mA, rightArrow, leftArrow);
        }
    }

    /**
     * Does nothing here; onClick calls it with the skill slot 0, 1 or 2.
     */
    protected void onHeroSelected(int mSelectedSkill) {
    }

    /**
     * Sets the three attribute bar widths from the character's level and refreshes the light
     * effects. An unbought character counts as level 1, and mAddOneLevel previews the next level.
     */
    protected void updateAttributes(int index, boolean mAddOneLevel) {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        // Clearing the flag before the animation makes the gain effect play only on the refresh
        // that follows an upgrade.
        if (pendingRefresh) {
            pendingRefresh = false;
            onHeroStateChanged(PlayerInit.getInstance().getCarRecord(index));
        }
        View layout1 = mA.findViewById(R.id.character_attribute_1);
        layout1 = layout1.findViewById(R.id.select_car_attri_length_center);

        View layout2 = mA.findViewById(R.id.character_attribute_2);
        layout2 = layout2.findViewById(R.id.select_car_attri_length_center);

        View layout3 = mA.findViewById(R.id.character_attribute_3);
        layout3 = layout3.findViewById(R.id.select_car_attri_length_center);

        // The bars are found by nesting inside each attribute layout; if any is missing, the page
        // is left unchanged.
        if (layout1 == null || layout2 == null || layout3 == null) {
            return;
        }
        final CarRecord hero = getHeroState(index);
        int currentLevel = 0;
        if (!hero.isBought()) {
            currentLevel = 1;
        } else if (mAddOneLevel) {
            currentLevel = 1 + hero.getLevel();
        } else {
            currentLevel = hero.getLevel();
        }
        ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
        // Integer division over bonusLevel (16) with a full width of 216: level 8 gives 216*8/16 =
        // 108, level 15 gives 202, and an unbought level 1 gives 13. Only a previewed level 16
        // reaches the full 216.
        params1.width = 216 * currentLevel / bonusLevel;
        layout1.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
        params2.width = 216 * currentLevel / bonusLevel;
        layout2.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = layout3.getLayoutParams();
        params3.width = 216 * currentLevel / bonusLevel;
        layout3.setLayoutParams(params3);

        updateAttributeLights(hero);
    }

    /**
     * Only delegates to the base page timer update.
     */
    @Override
    protected void updateTimers(long currGameTime) {
        super.updateTimers(currGameTime);
    }

    /**
     * Puts the selection back to a bought character first, so the previous page never sees an
     * unbought one selected.
     */
    protected void onBack(View button) {
        restoreSelection();
        super.switchPage(previousPage);
    }

    /**
     * Runs after an upgrade: shows the per-attribute gains, then flashes the attribute bars.
     */
    protected void onHeroStateChanged(CarRecord hero) {
        playEnhanceAnimation(hero);
        startAttributeLightAnimation();
    }

    @Override
    protected void loadPendingDialog() {
        MainActivity mainActivity = GameManager.getInstance().getMainActivity();
        View layout = LayoutInflater.from(mainActivity).inflate(R.layout.select_character, null);
        mainActivity.uiLayout.removeAllViews();
        mainActivity.uiLayout.addView(layout);
        // The random enemy dialog is shown only when the player data is flagged dirty.
        if (PlayerInit.getInstance().isDirty) {
            GameUtil.showRandomEnemyDialog(0, mainActivity);
        }
        starAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.alpha_full_star);
        View characterLayout = mainActivity.findViewById(R.id.character_panel);
        Animation flyIn = AnimationUtils.loadAnimation(mainActivity, R.anim.fly_in_from_left);
        characterLayout.startAnimation(flyIn);
        // tutorial step: character selection
        if (PlayerInit.getInstance().selectedIndex == 401) {
            // The tutorial locks the view to the first character and turns off the sound-key
            // navigation.
            interactive = false;
            PlayerInit.getInstance().selectedSkinId = 0;
            mainActivity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.tutorial_next).setVisibility(View.VISIBLE);

            mainActivity.findViewById(R.id.select_charater_tutorial_1).setVisibility(View.VISIBLE);
            mainActivity.findViewById(R.id.select_charater_tutorial_1).startAnimation(
                    AnimationUtils
                            .loadAnimation(mainActivity, R.anim.guide_tran_anim_anger));

            // Makes sure the tutorial's upgrade can be paid with an item. If the first character
            // has no entry, or has one with no count left, defaultCount items are added. The label
            // shows the count.
            RentRecord upgradeItem = findUpgradeItem(PlayerInit.getInstance().selectedSkinId);
            if (upgradeItem != null) {
                if (upgradeItem.getRentDays() <= 0) {
                    PlayerInit.getInstance().addUpgradeEntry(defaultCount);
                }
                ((TextView) mainActivity.findViewById(R.id.tutorial_cost_text)).setText("x" + upgradeItem.getRentDays());
            } else {
                PlayerInit.getInstance().addUpgradeEntry(defaultCount);
                ((TextView) mainActivity.findViewById(R.id.tutorial_cost_text)).setText("x" + defaultCount);
            }

        }
        // Drawn before the base class finishes loading, so the views are filled in when the page
        // appears.
        refreshAll();
        super.loadPendingDialog();
    }

    /**
     * Does nothing here; refreshAll calls it with the current character index before the
     * attributes are redrawn.
     */
    protected void onHeroDeselected(int mSelectedSkill) {
    }

    /**
     * Fills in the name image, the "level/15" text and the three attribute texts. A missing record
     * shows level 1 and uses the first value of each unlock rule.
     */
    protected void updateHeroInfo(int index, boolean mAddOneLevel) {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        CharacterTemplate template = BossRegistry.persons.get(index);
        CarRecord hero = getHeroState(index);
        int level;
        if (hero != null) {
            if (mAddOneLevel) {
                level = hero.getLevel() + 1;
            } else {
                level = hero.getLevel();
            }
        } else {
            level = 0;
        }
        // The name image array has three entries indexed by character position.
        mA.findViewById(R.id.character_name)
                .setBackgroundResource((new int[]{R.drawable.character_name_afei, R.drawable.character_name_wang,
                        R.drawable.character_name_luo})[index]);
        ((TextView) mA.findViewById(R.id.character_level))
                .setText(String.valueOf(hero == null ? 1 : level) + "/15");
        // Level 16 can only come from the one-level preview of a level 15 character, and it shows
        // an extra marker.
        if (level == 16) {
            mA.findViewById(R.id.character_level_16).setVisibility(View.VISIBLE);
        } else {
            mA.findViewById(R.id.character_level_16).setVisibility(View.INVISIBLE);
        }
        int[] attributeTexts = {R.id.character_attribute_1_text, R.id.character_attribute_2_text,
                R.id.character_attribute_3_text};
        for (int i = 0; i < attributeTexts.length; i++) {
            TextView attributeText = (TextView) mA.findViewById(attributeTexts[i]);
            // Each unlock rule name is resolved to a string resource. "%1" in that string is
            // replaced by the value at index level - 1, so level 3 reads values[2]. Rules that do
            // not resolve hide their text.
            int resId = GameUtil.parseIdOrDefault(template.getUnlockRules().get(i).getName());
            if (resId > 0) {
                attributeText.setText(mA.getResources().getString(resId)
                        .replace("%1", String.valueOf(
                                template.getUnlockRules().get(i).getValues().get(hero == null ? 0 : level - 1))));
            } else {
                attributeText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Steps the selection one character left, stopping at index 0, and redraws.
     */
    protected void onClickLeft(View button) {
        if (PlayerInit.getInstance().selectedSkinId > 0) {
            PlayerInit.getInstance().selectedSkinId--;
            refreshAll();
        }
    }

    @Override
    protected void onPageChanged(PageType page) {
        previousPage = page;
    }

    /**
     * Shows each attribute's gain from the previous level to the current one, using values[level]
     * minus values[level - 1], so the level must be at least 1. For example, values 10.0 and 12.5
     * display "+2.5". The three texts share one animation whose listener hides them when it ends.
     */
    protected void playEnhanceAnimation(CarRecord hero) {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        int level = hero.getLevel();
        TextView enhanceAttri1 = (TextView) mA.findViewById(R.id.enhance_attri_1);
        TextView enhanceAttri2 = (TextView) mA.findViewById(R.id.enhance_attri_2);
        TextView enhanceAttri3 = (TextView) mA.findViewById(R.id.enhance_attri_3);
        DecimalFormat formatter = new DecimalFormat("#0.0");
        ArrayList<ScoreConfig> scores = GameUtil.findCategoryById(hero.getId()).getUnlockRules();
        String text1 = "+" + formatter.format((scores.get(0).getValues().get(level) - scores.get(0).getValues().get(level - 1)));
        String text2 = "+" + formatter.format((scores.get(1).getValues().get(level) - scores.get(1).getValues().get(level - 1)));
        String text3 = "+" + formatter.format((scores.get(2).getValues().get(level) - scores.get(2).getValues().get(level - 1)));
        enhanceAttri1.setText(text1);
        enhanceAttri2.setText(text2);
        enhanceAttri3.setText(text3);
        enhanceAttri1.setVisibility(TextView.VISIBLE);
        enhanceAttri2.setVisibility(TextView.VISIBLE);
        enhanceAttri3.setVisibility(TextView.VISIBLE);

        Animation enhanceAnim = AnimationUtils.loadAnimation(mA, R.anim.anim_carattri_enhance);
        enhanceAttri1.startAnimation(enhanceAnim);
        enhanceAttri2.startAnimation(enhanceAnim);
        enhanceAttri3.startAnimation(enhanceAnim);
        enhanceAnim.setAnimationListener(new HideTextsAnimListener(this, enhanceAttri1, enhanceAttri2, enhanceAttri3));
    }

    /**
     * Linear search of the player's upgrade entries for the first one whose id matches. Callers
     * pass the character index as the id. Returns null when there is none.
     */
    protected RentRecord findUpgradeItem(int id) {
        RentRecord ret = null;
        for (RentRecord i : PlayerInit.getInstance().upgradeEntries) {
            if (id == i.getId()) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    /**
     * Puts the upgrade button into its lock/buy, level-up or max-level state for the character at
     * index. Every optional view is reset to its default visibility first, so nothing left over
     * from the previously shown character remains.
     */
    protected void updateUpgradeButton(int index, boolean mAddOneLevel) {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        final View lockLayout = mA.findViewById(R.id.character_lock);
        final TextView lockText = (TextView) mA.findViewById(R.id.character_lock_info);
        final TextView maxLevelTip = (TextView) mA.findViewById(R.id.character_max_level_tip);
        final View upgradeButton = mA.findViewById(R.id.next);
        final ImageView textState = (ImageView) mA.findViewById(R.id.button_text);
        final ImageView costImage = (ImageView) mA.findViewById(R.id.cost_img);
        final TextView costText = (TextView) mA.findViewById(R.id.cost_text);
        lockLayout.setVisibility(View.INVISIBLE);
        maxLevelTip.setVisibility(View.INVISIBLE);
        costImage.setVisibility(View.VISIBLE);
        costText.setVisibility(View.VISIBLE);
        final CharacterTemplate template = BossRegistry.persons.get(index);
        final CarRecord hero = getHeroState(index);
        if (template != null) {
            final View upgradeMax = mA.findViewById(R.id.upgrade_max_level);
            // Lock info is shown only when the character is neither bought nor equipped. Its
            // resource string has "1%" replaced by the template's sort index.
            if (hero.isBought() == false && hero.isEquipped() == false) {
                lockLayout.setVisibility(View.VISIBLE);
                String resName = template.getIconName();
                int resId = GameUtil.parseIdOrDefault(resName);
                String s = mA.getResources().getString(resId);
                s = s.replace("1%", String.valueOf(template.getSortIndex()));
                lockText.setText(s);
            }
            if (!hero.isBought()) {
                textState.setBackgroundResource(R.drawable.button_text_buy);
                costImage.setBackgroundResource(R.drawable.select_car_streng_gold);
                // Buying costs the template's rarity value in currency.
                costText.setText("x" + template.getRarity());
                upgradeMax.setVisibility(View.INVISIBLE);
            } else {
                final float discount = GameManager.getStatValue(DiscountType.EDISCOUNT_UPGRADE_HERO);
                // The reward for the current level is scaled by the percentage discount stat. For
                // example, a discount value of 80 and a reward of 500 give (int)(0.8 * 500) = 400.
                int upgradeCost = (int) (discount / 100.f * template.getRewards().get(hero.getLevel()).intValue());

                if (hero.getLevel() < maxLevel) {
                    upgradeMax.setVisibility(View.VISIBLE);
                    View price = mA.findViewById(R.id.upgrade_max_level_price);
                    // The max-level price image is picked per character index; only indices 0 to 2
                    // have one.
                    if (index == 0) {
                        price.setBackgroundResource(R.drawable.luck_price_6yuan);
                    } else if (index == 1) {
                        price.setBackgroundResource(R.drawable.luck_price_8yuan);
                    } else if (index == 2) {
                        price.setBackgroundResource(R.drawable.luck_price_10yuan);
                    }
                    RentRecord upgrade = findUpgradeItem(index);
                    textState.setBackgroundResource(R.drawable.button_text_level_up);
                    // Upgrade items take priority over gold: any remaining count is shown with the
                    // character's item icon. A count of 0, or no entry at all, falls back to the
                    // gold cost.
                    if (upgrade == null || upgrade.getRentDays() == 0) {
                        costImage.setBackgroundResource(R.drawable.select_car_streng_gold);
                        costText.setText("x" + upgradeCost);
                    } else {
                        costText.setText("x" + upgrade.getRentDays());
                        int resId = getUpgradeIcon(index);
                        if (resId > 0) {
                            costImage.setBackgroundResource(resId);
                        }
                    }
                } else {
                    upgradeMax.setVisibility(View.INVISIBLE);
                    textState.setBackgroundResource(R.drawable.button_text_max_level);
                    costImage.setVisibility(View.INVISIBLE);
                    costText.setVisibility(View.INVISIBLE);
                    // The max-level tip is hidden while a one-level preview is active.
                    if (!mAddOneLevel) {
                        maxLevelTip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Steps the selection one character right, stopping at the last entry of BossRegistry.persons,
     * and redraws.
     */
    protected void onClickRight(View button) {
        if (PlayerInit.getInstance().selectedSkinId < BossRegistry.persons.size() - 1) {
            PlayerInit.getInstance().selectedSkinId++;
            refreshAll();
        }
    }

    /**
     * Clears all three light groups, then restarts the shared star animation on them only for a
     * bought character still below maxLevel.
     */
    protected void updateAttributeLights(CarRecord hero) {
        MainActivity mA = GameManager.getInstance().getMainActivity();

        ViewGroup group1 = (ViewGroup) mA.findViewById(R.id.character_attri1_light);
        ViewGroup group2 = (ViewGroup) mA.findViewById(R.id.character_attri2_light);
        ViewGroup group3 = (ViewGroup) mA.findViewById(R.id.character_attri3_light);

        ViewGroup[] groups = new ViewGroup[]{group1, group2, group3};

        for (int i = 0; i < groups.length; i++) {
            groups[i].clearAnimation();
            groups[i].setVisibility(ViewGroup.INVISIBLE);
        }

        if (hero.isBought() && hero.getLevel() < maxLevel) {
            for (int i = 0; i < groups.length; i++) {
                groups[i].setVisibility(ViewGroup.VISIBLE);
                groups[i].startAnimation(starAnimation);

                ImageView leftView = (ImageView) groups[i].findViewById(R.id.attri_light_left);
                ViewGroup.LayoutParams leftParam = leftView.getLayoutParams();
                leftParam.width = 14;
            }
        }
    }

    /**
     * All record lookups on this page go through this index-based accessor.
     */
    protected CarRecord getHeroState(int index) {
        return PlayerInit.getInstance().getCarRecord(index);
    }

    @Override
    protected void onExit() {
        this.unlockPending = true;
    }

    /**
     * Handles the main button for the selected character. If it is at the last reward level,
     * nothing happens. A bought character is raised one level, paid with an upgrade item first or
     * else gold, or a payment flow starts when gold is short. An unbought but equipped character
     * is bought for its rarity price. Otherwise, characters 1 and 2 open a purchase dialog.
     */
    protected void onUpgradeClick(View button) {
        MainActivity mainActivity = GameManager.getInstance().getMainActivity();
        final int selectedIndex = PlayerInit.getInstance().selectedSkinId;
        CharacterTemplate template = BossRegistry.persons.get(selectedIndex);
        CarRecord hero = PlayerInit.getInstance().findCarData(template);
        if (hero.getLevel() == template.getRewards().size() - 1) {
            return;
        }
        int upgradeCost = 0;
        int upgradeEnd = template.getRewards().size();

        if (hero.isBought()) {
            clickSound = R.raw.voice_btn_upgrade;
            RentRecord upgrade = findUpgradeItem(selectedIndex);
            if (upgrade != null && upgrade.getRentDays() != 0) {
                if (hero.getLevel() + 1 < upgradeEnd) {
                    // Set before refreshAll so the redraw plays the gain animation for the new
                    // level. For example, going from 3 to 4 shows values[4] minus values[3].
                    pendingRefresh = true;
                    int oldLevel = hero.getLevel();
                    // One upgrade item is consumed per level, and no gold is charged on this path.
                    upgrade.setRentDays(upgrade.getRentDays() - 1);
                    int newLevel = oldLevel + 1;
                    hero.setLevel(newLevel);
                    GameSession.sendReport(mainActivity, CharacterStats.levelUpStats(hero.getId(), oldLevel, newLevel));
                    refreshAll();
                    // Player data is written only after the in-memory level change and the redraw.
                    BossRegistry.writePlayerData(mainActivity);
                }
            } else {
                final float discount = GameManager.getStatValue(DiscountType.EDISCOUNT_UPGRADE_HERO);
                upgradeCost = (int) (discount / 100.f * template.getRewards().get(hero.getLevel()).intValue());
                // When the balance is below the cost, nothing is deducted here; the payment result
                // callback receives the cost instead.
                if (PlayerInit.getInstance().getHealthValue() < upgradeCost) {
                    PayManager.getInstance().payWithResult(mainActivity, 330, new RoleUpgradePay(this, upgradeCost));
                } else if (hero.getLevel() + 1 < upgradeEnd) {
                    pendingRefresh = true;
                    // The cost is passed as a negative grant to deduct it.
                    GameManager.grantCurrency(-upgradeCost, null);
                    int oldLevel = hero.getLevel();
                    int newLevel = oldLevel + 1;
                    hero.setLevel(newLevel);

                    // The purchase report carries the character's display name, a quantity of 1
                    // and the gold spent.
                    Report.item.onPurchase(String.format("\u89d2\u8272\u5347\u7ea7\uff1a%s", template.getDisplayName()), 1,
                            upgradeCost);
                    GameSession.sendReport(mainActivity, CharacterStats.levelUpStats(hero.getId(), oldLevel, newLevel));
                    refreshAll();
                    BossRegistry.writePlayerData(mainActivity);
                }
            }
        } else {
            if (hero.isEquipped()) {
                if (PlayerInit.getInstance().getHealthValue() < template.getRarity()) {
                    // Buying has the same pattern as upgrading: start a payment flow when the
                    // balance is too low, or deduct the rarity price and buy directly.
                    PayManager.getInstance().payWithResult(mainActivity, 330, new RoleBuyPay(this));
                } else {
                    GameManager.grantCurrency(-template.getRarity(), null);

                    Report.item.onPurchase(String.format("\u89d2\u8272\u8d2d\u4e70\uff1a%s", template.getDisplayName()), 1,
                            template.getRarity());
                    PlayerInit.getInstance().buyCharacter(hero, mainActivity);
                    refreshAll();
                    BossRegistry.writePlayerData(mainActivity);
                }
            } else {
                int shopItem = -1;
                // Character index 1 maps to prize list 4 and index 2 to list 5. Index 0 has no
                // mapping, so the click does nothing.
                if (PlayerInit.getInstance().selectedSkinId == 1) {
                    shopItem = 4;
                } else if (PlayerInit.getInstance().selectedSkinId == 2) {
                    shopItem = 5;
                }
                if (shopItem >= 0) {
                    new PurchaseDialog(this, mainActivity, LuckPage.buildPrizeList(LuckPage.getPrizeList(shopItem)),
                            shopItem).buildDialog().show();
                }
            }
        }
    }


    @Override
    protected void resetState() {
        interactive = true;
    }

    /**
     * Shows up to three skill icons for the character. Each perk whose getWidth() is at or below
     * the level uses its getHeight() drawable. Otherwise it uses its getDepth() drawable and shows
     * the level requirement. An unbought character counts as level 1.
     */
    protected void updateSkills(int heroId) {
        MainActivity mA = GameManager.getInstance().getMainActivity();

        final CarRecord hero = getHeroState(heroId);
        int level = 1;
        if (hero.isBought()) {
            level = hero.getLevel();
        }

        ArrayList<BoxConfig> configs = BossRegistry.persons.get(heroId).getPerks();
        // With no perk list, every slot and the description are hidden.
        if (configs == null) {
            //disable all
            for (int i = 0; i < heroCount; i++) {
                mA.findViewById(skillIcons[i]).setVisibility(ImageView.GONE);
                mA.findViewById(skillGradeRequires[i]).setVisibility(TextView.GONE);
                mA.findViewById(R.id.character_skill_desc_text).setVisibility(TextView.GONE);
            }
            return;
        }

        for (int i = 0; i < heroCount; i++) {
            // Slots beyond the perk list's size are hidden, so a list of two hides the third slot.
            if (configs.size() <= i) {
                mA.findViewById(skillIcons[i]).setVisibility(ImageView.GONE);
                mA.findViewById(skillGradeRequires[i]).setVisibility(TextView.GONE);
            } else {
                mA.findViewById(skillIcons[i]).setVisibility(ImageView.VISIBLE);
                if (level >= configs.get(i).getWidth()) {
                    mA.findViewById(skillIcons[i])
                            .setBackgroundResource(configs.get(i).getHeight());
                    mA.findViewById(skillGradeRequires[i]).setVisibility(TextView.GONE);
                } else {
                    mA.findViewById(skillIcons[i])
                            .setBackgroundResource(configs.get(i).getDepth());
                    mA.findViewById(skillGradeRequires[i]).setVisibility(TextView.VISIBLE);
                }
            }
        }
        if (configs.size() >= 1) {
            TextView descView = (TextView) mA.findViewById(R.id.character_skill_desc_text);
            // The first perk's tag is shown as a string resource when it resolves to an id, and as
            // literal text otherwise.
            int tagNumber = GameUtil.parseIdOrDefault(configs.get(0).getTag());
            if (tagNumber > 0) {
                descView.setText(tagNumber);
            } else {
                descView.setText(configs.get(0).getTag());
            }
        } else {
            TextView descView = (TextView) mA.findViewById(R.id.character_skill_desc_text);
            descView.setVisibility(View.GONE);
        }
    }

    /**
     * Icon for a character's upgrade items. Indices other than 0 to 2 return 0, which
     * updateUpgradeButton treats as no icon.
     */
    protected int getUpgradeIcon(int index) {
        int ret = 0;
        switch (index) {
            case 0:
                ret = R.drawable.game_card_hero_upgrade_afei_s;
                break;
            case 1:
                ret = R.drawable.game_card_hero_upgrade_wang_s;
                break;
            case 2:
                ret = R.drawable.game_card_hero_upgrade_welo_s;
                break;

        }
        return ret;
    }

    @Override
    protected long getDuration() {
        MainActivity mainActivity = GameManager.getInstance().getMainActivity();
        mainActivity.renderer.cameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;

        SimpleVector lookDir = SimpleVector.create(0.4f, -0.2f, -0.6f);
        SimpleVector upDir = SimpleVector.create(0, 1f, 0);
        SimpleVector forward = SimpleVector.create(-42, 22, 36);
        mainActivity.renderer.moveCamera(lookDir, upDir, forward, 1.0f);
        return 1000;
    }

    @Override
    public void playClickSound() {
        if (interactive) {
            super.playClickSound();
            onClickLeft(null);
        }
    }

    @Override
    public void playBackSound() {
        if (interactive) {
            super.playBackSound();
            onClickRight(null);
        }
    }

    /**
     * Redraws the whole page for the current selectedSkinId. Every navigation, purchase and
     * upgrade path ends here.
     */
    public void refreshAll() {
        MainActivity mA = GameManager.getInstance().getMainActivity();

        int index = PlayerInit.getInstance().selectedSkinId;
        // On the first refresh after a reset, the current index is saved as the fallback when that
        // character is bought; otherwise index 0 is saved.
        if (savedIndex == -1) {
            CarRecord hero = getHeroState(PlayerInit.getInstance().selectedSkinId);
            if (!hero.isBought()) {
                savedIndex = 0;
            } else {
                savedIndex = index;
            }
        }

        boolean addOneLevel = false;
        int characterId = PlayerInit.getInstance().selectedCharacterId;
        // When the selected character id is a special item, every part of the page previews one
        // level above the stored one.
        if (GameUtil.isSpecialItem(characterId)) {
            addOneLevel = true;
        }
        GameUtil.refreshCurrencyViews(mA);
        updateHeroInfo(index, addOneLevel);
        onHeroDeselected(index);
        // Runs before the button update, and plays the gain animation if an upgrade just set
        // pendingRefresh.
        updateAttributes(index, addOneLevel);
        updateUpgradeButton(index, addOneLevel);
        updateSkills(index);
        updateArrows(index);
        refreshArrowImages();

    }

    /**
     * Reverts to the saved index only when the current character is not bought. The saved index is
     * then reset to -1 so the next refresh captures a new one.
     */
    protected void restoreSelection() {
        CarRecord hero = getHeroState(PlayerInit.getInstance().selectedSkinId);
        if (!hero.isBought()) {
            PlayerInit.getInstance().selectedSkinId = savedIndex;
        }
        savedIndex = -1;
    }

    /**
     * Makes the three bar lights visible and runs one shared shine animation; its listener hides
     * the lights again when it finishes.
     */
    protected void startAttributeLightAnimation() {
        MainActivity mA = GameManager.getInstance().getMainActivity();
        ImageView attr1 = (ImageView) mA.findViewById(R.id.character_attri_1_light);
        ImageView attr2 = (ImageView) mA.findViewById(R.id.character_attri_2_light);
        ImageView attr3 = (ImageView) mA.findViewById(R.id.character_attri_3_light);
        attr1.setVisibility(ImageView.VISIBLE);
        attr2.setVisibility(ImageView.VISIBLE);
        attr3.setVisibility(ImageView.VISIBLE);

        Animation shinningAnim = AnimationUtils.loadAnimation(mA, R.anim.attribar_light_shinning);
        attr1.startAnimation(shinningAnim);
        attr2.startAnimation(shinningAnim);
        attr3.startAnimation(shinningAnim);
        shinningAnim.setAnimationListener(new HideImagesAnimListener(this, attr1, attr2, attr3));
    }

    /**
     * Starts a paid jump to max level for a bought character that is not yet at its last reward
     * level. The pay item is chosen by character index from a three-entry table.
     */
    protected void onMaxLevelClick() {
        int selectedIndex = PlayerInit.getInstance().selectedSkinId;
        CharacterTemplate template = BossRegistry.persons.get(selectedIndex);
        CarRecord hero = PlayerInit.getInstance().findCarData(template);
        if (hero.getLevel() == template.getRewards().size() - 1) {
            return;
        }

        if (hero.isBought() == false) {
            return;
        }

        // pay item ids per character
        int[] shopItems = new int[]{70, 72, 71};

        // Guards the table lookup that follows: the selected index must be 0, 1 or 2.
        DebugUtils.checkTrue(selectedIndex >= 0 && selectedIndex < shopItems.length);

        int shopItemIndex = shopItems[selectedIndex];

        PayManager pm = PayManager.getInstance();
        pm.payWithResult(GameManager.getInstance().getMainActivity(),
                shopItemIndex, new RoleStarUpgradePay(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            MainActivity mA = GameManager.getInstance().getMainActivity();

            if (mA.findViewById(R.id.tutorial_layout).getVisibility() == View.VISIBLE) {
                // The tutorial's next step swaps its first hint for the second and performs a real
                // upgrade through onUpgradeClick. It then stores selectedIndex 402 and saves the
                // player data.
                if (mA.findViewById(R.id.tutorial_next).getVisibility() == View.VISIBLE && v.getTag().equals("next")) {
                    mA.findViewById(R.id.tutorial_next).setVisibility(View.GONE);

                    mA.findViewById(R.id.select_charater_tutorial_1).clearAnimation();
                    mA.findViewById(R.id.select_charater_tutorial_1).setVisibility(View.GONE);

                    mA.findViewById(R.id.select_charater_tutorial_2).setVisibility(View.VISIBLE);
                    mA.findViewById(R.id.select_charater_tutorial_2).startAnimation(AnimationUtils.loadAnimation(mA, R.anim.guide_tran_anim));

                    mA.findViewById(R.id.select_charater_tutorial_back).setVisibility(View.VISIBLE);
                    onUpgradeClick(v);
                    PlayerInit.getInstance().selectedIndex = 402;
                    BossRegistry.writePlayerData(mA);
                } else if (mA.findViewById(R.id.select_charater_tutorial_back).getVisibility() == View.VISIBLE && v.getTag().equals("back")) {
                    // Leaving through the tutorial's back step stores selectedIndex 9 before
                    // navigating back.
                    PlayerInit.getInstance().selectedIndex = 9;
                    onBack(v);
                }
            } else {
                if (v.getTag().equals("back")) {
                    onBack(v);
                } else if (v.getTag().equals("clickLeft")) {
                    onClickLeft(v);
                } else if (v.getTag().equals("clickRight")) {
                    onClickRight(v);
                } else if (v.getTag().equals("next")) {
                    onUpgradeClick(v);
                } else if (v.getTag().equals("showSkillDesc1")) {
                    onHeroSelected(0);
                } else if (v.getTag().equals("showSkillDesc2")) {
                    onHeroSelected(1);
                } else if (v.getTag().equals("showSkillDesc3")) {
                    onHeroSelected(2);
                } else if (v.getTag().equals("store") || v.getTag().equals("storeBuyGolde")) {
                    // Both store tags open the gold store, passing returnPage as the page to come
                    // back to.
                    mA.switchPage(returnPage, PageType.PAGE_STORE_BUY_GOLDE);
                } else if (v.getTag().equals("toMaxLevel")) {
                    onMaxLevelClick();
                }

                super.onClick(v);
            }
        }

    }
}
