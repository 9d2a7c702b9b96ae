/*
 * Plays menu jobs through MenuPlayer the way a player would. It taps the views each page shows and
 * lets time pass with run, so delayed page changes and dialogs can appear. Changes to the save are
 * read from PlayerInit's PlayerData, many of them after restart, so they are the values written
 * and loaded again. Billing answers unpaid unless a test switches ChannelBilling to paid, which
 * lets the money offers check that nothing is given. Most tests start as a returning player in the
 * garage; the first-start tests go through the new-player gift and the guide.
 */
package com.telmevex.car.main;

import static com.telmevex.car.main.MenuPlayer.restart;
import static com.telmevex.car.main.MenuPlayer.returningPlayerAtGarage;
import static com.telmevex.car.main.MenuPlayer.run;
import static com.telmevex.car.main.MenuPlayer.start;
import static com.telmevex.car.main.MenuPlayer.tap;
import static com.telmevex.car.main.MenuPlayer.tapInDialog;
import static com.telmevex.car.main.MenuPlayer.topDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import channelbilling.ChannelBilling;

import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.randomenemies.RandomEnemiesDialog;
import com.telmevex.car.randomenemies.RandomEnemyBatch;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.DiscountType;
import com.telmevex.car.view2d.dialog.CallbackDialog;
import com.telmevex.car.view2d.dialog.GiftPackageDialog;
import com.telmevex.car.view2d.dialog.MapRewardDialog;
import com.telmevex.car.view2d.dialog.RewardHintDialog;
import com.telmevex.car.view2d.duobao.DuobaoConfig;
import com.telmevex.car.view2d.dialog.VipDialog;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.moto11.mtkb.R;

/**
 * The menu jobs as a player does them, from the game's start (README): each test taps the views that
 * the pages show, and what a job changes in the save is read back after the game has started again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuJobsTest {

	private static PlayerData save() {
		return PlayerInit.getInstance();
	}

	@Test
	public void settingsAboutAndHelpOnTheMainMenu() {
		MainActivity main = start();
		boolean sound = save().isRacing;
		boolean vibration = save().isPaused;
		// Read before any tap. The voice tap flips isRacing, the vibration tap flips isPaused, and
		// the control tap moves cashTotal between 0 and 1, as the checks after restart require.
		int control = save().cashTotal;

		tap(main, "setinterface_spread");
		tap(main, "voice");
		tap(main, "vibration");
		tap(main, "control"); // last: no other setting's save keeps it
		tap(main, "option_about");
		// About and help share the settings panel, so opening help shows its content and hides the
		// about content.
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainpage_set_about_content).getVisibility());
		tap(main, "option_help");
		assertEquals(View.VISIBLE, main.findViewById(R.id.mainpage_set_help_content).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.mainpage_set_about_content).getVisibility());

		main = restart(main);
		assertEquals(!sound, save().isRacing);
		assertEquals(!vibration, save().isPaused);
		// Since cashTotal holds 0 or 1, 1 - control turns 0 into 1 and 1 into 0.
		assertEquals(1 - control, save().cashTotal);
	}

	@Test
	public void theGuideOfAFirstStartLeadsThroughTheMenuIntoARace() {
		MainActivity main = start();
		tap(main, "selectCar");
		tapInDialog(R.id.cancel); // the new-player gift, turned down
		tapInDialog(R.id.cancel); // the guide's offer of the tutorial race, turned down: the menu guide runs
		tap(main, "next");
		assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);
		tap(main, "next");
		assertEquals(PageType.PAGE_TASKS_AND_TOOLS, main.currentPage);
		tap(main, "tutorialNext");
		// Gives the page's delayed step time to start the race.
		run(1200);

		Intent race = shadowOf(main).getNextStartedActivity();
		assertNotNull("no race started", race);
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
	}

	@Test
	public void theGuidesOfferTakenAtAFirstStartLeadsIntoTheTutorialRace() {
		MainActivity main = start();
		tap(main, "selectCar");
		tapInDialog(R.id.cancel); // the new-player gift, turned down

		tapInDialog(R.id.ok);

		Intent race = shadowOf(main).getNextStartedActivity();
		assertNotNull("no race started", race);
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		// maxSpeed and turboCount hold the chosen chapter and level, as the locked-level test
		// shows. The level the offer picked must be the tutorial one.
		assertEquals(RaceType.TUTORIAL, LevelManager.getInstance().getSubLevelFlag(save().maxSpeed, save().turboCount));
	}

	@Test
	public void buyingACarWithTooLittleGoldOffersGoldForMoneyAndAnUnpaidOfferGivesNothing() {
		MainActivity main = returningPlayerAtGarage();
		int gold = save().getHealthValue();

		// clickRight moves the garage to car 1, which the balance does not cover here, so next
		// offers a purchase dialog. Its ok goes to billing, which answers unpaid.
		tap(main, "clickRight");
		tap(main, "next");
		assertTrue(topDialog() instanceof CallbackDialog);
		tapInDialog(R.id.ok_btn);

		assertEquals(gold, save().getHealthValue());
		assertFalse(save().isTrackOwned(1));
	}

	@Test
	public void buyingACarWithGoldTakesItsPriceAndThePickedCarGoesOnToTheMap() {
		MainActivity main = returningPlayerAtGarage();
		// 20000 more makes car 1's price, shown as x20000, affordable whatever the starting
		// balance.
		GameManager.grantCurrency(20000, null);
		int gold = save().getHealthValue();
		tap(main, "clickRight");
		assertEquals("x20000", ((TextView) main.findViewById(R.id.cost_text)).getText().toString());

		// The first next buys the car and takes its price, and the second goes on to the map page
		// with the car picked, recorded in selectedCharacterId.
		tap(main, "next");
		assertEquals(gold - 20000, save().getHealthValue());
		tap(main, "next");
		assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);

		main = restart(main);
		assertTrue(save().isTrackOwned(1));
		assertEquals(1, save().selectedCharacterId);
		assertEquals(gold - 20000, save().getHealthValue());
	}

	@Test
	public void rentingACarWithARentCard() {
		MainActivity main = returningPlayerAtGarage();
		// One rent card of the type that fits car 1, which streng then spends to rent the car.
		GameManager.grantItem(ItemManager.getRentCardType(BossRegistry.allCars.get(1).type), 1, 0);
		tap(main, "clickRight");

		tap(main, "streng");

		assertEquals("租借成功", ShadowToast.getTextOfLatestToast());
		assertTrue(save().getTrackRecord(1).isUnlocked());
	}

	@Test
	public void levellingUpAHeroWithGold() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "selectCharacter");
		// Waits for the hero page to open before the balance is read.
		run(1200);
		int gold = save().getHealthValue();
		int level = save().getCarRecord(0).getLevel();

		tap(main, "next");

		// One level costs 1000 here; the new level is checked only after restart.
		assertEquals(gold - 1000, save().getHealthValue());
		main = restart(main);
		assertEquals(level + 1, save().getCarRecord(0).getLevel());
	}

	@Test
	public void aWonBossFightUnlocksAHeroWhoseHintLeadsToTheHeroPageWhereGoldBuysHim() {
		MainActivity main = returningPlayerAtGarage();
		// Completing level 7 of chapter 1 unlocks the hero while the garage is open, and 30000
		// more covers his price.
		LevelManager.getInstance().getLevelDef(1, 7).onComplete(); // as the won boss fight completes its level
		GameManager.grantCurrency(30000, null);
		int gold = save().getHealthValue();
		tap(main, "next");
		run(1200);
		tap(main, "back"); // a page left once shows the hints queued meanwhile when it is back
		run(1200);
		assertTrue(topDialog() instanceof RewardHintDialog);

		tapInDialog(R.id.dialog_hint_dismiss);
		run(1200);
		// Dismissing the hint opens the hero page, where next buys the unlocked hero for 30000 and
		// makes him the pick kept in selectedSkinId.
		assertEquals(PageType.PAGE_SELECT_CHARACTER, main.currentPage);
		tap(main, "next");
		assertEquals(gold - 30000, save().getHealthValue());

		main = restart(main);
		assertTrue(save().getCarRecord(1).isBought());
		assertEquals(1, save().selectedSkinId);
	}

	@Test
	public void aLockedLevelCannotBeStartedAndAnOpenOneLeadsToTheItems() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "next");
		run(1200);
		assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);

		// Level 2 of chapter 1 is still locked, so selecting it hides next and leaves no view
		// named next to find.
		tap(main, "onClickMapModel_2");
		assertFalse(main.findViewById(R.id.next).isShown());
		assertEquals("no next shown for a locked level", null, MenuPlayer.find(main.getWindow().getDecorView(), "next"));
		tap(main, "onClickMapModel_1");
		tap(main, "next");

		assertEquals(PageType.PAGE_TASKS_AND_TOOLS, main.currentPage);
		// Picking level 1 and going on records chapter 1 in maxSpeed and level 1 in turboCount.
		assertEquals(1, save().maxSpeed);
		assertEquals(1, save().turboCount);
	}

	@Test
	public void buyingRaceItemsWithGoldThenNextStartsTheRace() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "next");
		run(1200);
		tap(main, "next");
		run(1200);
		int gold = save().getHealthValue();
		int thunder = GameManager.getItemCount(ItemType.ETHUNDER);
		int vehicles = GameManager.getItemCount(ItemType.EMICRO_AIR_VEHICLE);
		int defense = GameManager.getItemCount(ItemType.EDEFENSE);

		// The three buttons each buy one thunder, micro air vehicle or defense with gold. Only the
		// drop in gold is checked, not the exact prices.
		tap(main, "button 0");
		tap(main, "button 1");
		tap(main, "button 2");
		assertEquals(thunder + 1, GameManager.getItemCount(ItemType.ETHUNDER));
		assertEquals(vehicles + 1, GameManager.getItemCount(ItemType.EMICRO_AIR_VEHICLE));
		assertEquals(defense + 1, GameManager.getItemCount(ItemType.EDEFENSE));
		assertTrue(save().getHealthValue() < gold);
		tap(main, "next");
		run(1200);

		Intent race = shadowOf(main).getNextStartedActivity();
		assertNotNull("no race started", race);
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
	}

	@Test
	public void theVipDialogLeadsToTheStoreWhoseGoldPackIsAnsweredUnpaidAndGivenWhenPaid() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "showVIP");
		assertTrue(topDialog() instanceof VipDialog);

		tapInDialog(R.id.vip_pay_btn);

		assertEquals(PageType.PAGE_STORE_BUY_GOLDE, main.currentPage);
		int gold = save().getHealthValue();
		tap(main, "gold_1");
		// Billing answers unpaid by default, so gold_1 gives nothing.
		assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, save().getHealthValue());

		// From here on billing answers paid, so the gold pack adds gold. A second tap straight
		// after is refused as too frequent and changes nothing.
		ChannelBilling.answerPaidInTests(true);
		tap(main, "gold_1");
		assertTrue(save().getHealthValue() > gold);
		gold = save().getHealthValue();
		tap(main, "gold_1"); // again at once: refused
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("计费点击太频繁"));
		assertEquals(gold, save().getHealthValue());
	}

	@Test
	public void aGiftPackIsAnsweredUnpaidAndGivesNothing() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "luck");
		run(1200);
		assertEquals(PageType.PAGE_LUCK, main.currentPage);
		int gold = save().getHealthValue();

		main.findViewById(R.id.luck_item_button).performClick();
		run(300);

		assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
		assertEquals(gold, save().getHealthValue());
		assertFalse(save().isTrackOwned(1));
	}

	@Test
	public void afterALostRaceTheNextPageOffersGiftPacksThatAnUnpaidPaymentDoesNotGive() {
		MainActivity main = returningPlayerAtGarage();
		save().isSoundOn = true; // the wolf pack, bought: it is not offered again
		// With the wolf pack already bought, EDIALOG_WOLF brings no dialog when the next page
		// opens.
		GameManager.getInstance().dialogType = DialogType.EDIALOG_WOLF;
		tap(main, "next");
		run(1200);
		assertEquals(null, topDialog());
		tap(main, "back");
		run(1200);
		GameManager.getInstance().dialogType = DialogType.EDIALOG_TALENT; // as a lost race's finish screen sets it
		tap(main, "next");
		run(1200);
		assertTrue(topDialog() instanceof GiftPackageDialog);

		tapInDialog(R.id.gift_package_buy_button3); // the pack of all heroes and cars
		tapInDialog(R.id.gift_dialog_center_item_price);

		assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
		assertFalse(save().isTrackOwned(1));
	}

	/** the gold that a duobao prize gives: 0 for a prize of another kind */
	private static int goldOf(int prize) {
		// Reads each row of extraRewards as id in column 0, amount in column 1 and icon in column
		// 4. Only rows with the small gold icon count, and a later matching row replaces an
		// earlier one. For example, a row for the prize with amount 200 and the gold icon gives
		// 200, and a prize with no such row gives 0.
		int won = 0;
		for (int[] row : DuobaoConfig.extraRewards) {
			if (row[0] == prize && row[4] == R.drawable.item_gold_texture_small) {
				won = row[1];
			}
		}
		return won;
	}

	@Test
	public void theDuobaoLotteryGrantsTheDrawnPrizeAndTakesItsPriceAndTooLittleGoldGoesToAnUnpaidOffer() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "duobao");
		run(1200);
		assertEquals(PageType.PAGE_DUOBAO, main.currentPage);

		tap(main, "start"); // the first spin of a round is free
		// Six seconds lets the spin end and its prize hint appear.
		run(6000);
		assertTrue(topDialog() instanceof RewardHintDialog);
		tapInDialog(R.id.dialog_hint_dismiss);
		int gold = save().getHealthValue();
		tap(main, "start"); // the second costs 500
		run(6000);

		// winningItemId is a field of the page read through reflection, so the test needs no
		// public getter.
		int prize = ReflectionHelpers.getField(main.activePage, "winningItemId");
		// The spin costs 500 and the prize adds goldOf(prize). For example, a balance of 3000 that
		// wins 200 gold ends at 2700, and a prize that is not gold leaves 2500.
		assertEquals(gold - 500 + goldOf(prize), save().getHealthValue());
		assertTrue(topDialog() instanceof RewardHintDialog);

		tapInDialog(R.id.dialog_hint_dismiss);
		// Granting minus the balance brings it to 0, below the 500 a spin costs, so start goes to
		// an unpaid offer instead.
		GameManager.grantCurrency(-save().getHealthValue(), null); // too little gold for the next spin
		tap(main, "start");
		run(6000);
		assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
		assertEquals(0, save().getHealthValue());
		// No spin ran, so the page still holds the prize of the last paid spin.
		assertEquals(prize, (int) ReflectionHelpers.getField(main.activePage, "winningItemId"));
		tap(main, "back"); // the page is not held by the unpaid spin
		run(1200);
		// Back from the lottery returns to the garage it was opened from.
		assertEquals(PageType.PAGE_SELECT_CAR, main.currentPage);
	}

	@Test
	public void leavingTheDuobaoLotteryWithTheBackKeyWhileAPaidSpinRunsStillGrantsTheDrawnPrize() {
		MainActivity main = returningPlayerAtGarage();
		tap(main, "duobao");
		run(1200);
		tap(main, "start"); // the first spin of a round is free
		run(6000);
		tapInDialog(R.id.dialog_hint_dismiss);
		int gold = save().getHealthValue();
		tap(main, "start"); // the second costs 500 and runs for seconds
		// The prize is already drawn when the paid spin starts, so it is read before the page is
		// left.
		int prize = ReflectionHelpers.getField(main.activePage, "winningItemId");

		main.onBackPressed(); // the Back key leads to the main menu
		run(1200);

		assertEquals(PageType.PAGE_MAIN, main.currentPage);
		// Leaving in the middle of the spin does not lose the prize: the price and the prize's
		// gold are both settled by the time the main page shows.
		assertEquals(gold - 500 + goldOf(prize), save().getHealthValue());
		tap(main, "selectCar"); // the garage, left for the lottery, shows the hints of the prizes won meanwhile
		run(1200);
		assertTrue(topDialog() instanceof RewardHintDialog);
	}

	@Test
	public void theRandomEnemyChallengeRacesItsMap() {
		MainActivity main = returningPlayerAtGarage();
		save().isDirty = true; // a race's roll has drawn the challenge: the next page opens it
		tap(main, "next");
		run(1200);
		assertTrue(topDialog() instanceof RandomEnemiesDialog);
		// The drawn challenge is the first entry of cachedCars, and the race it starts must record
		// its round ID as maxSpeed.
		RandomEnemyBatch drawn = (RandomEnemyBatch) save().cachedCars.get(0);
		tapInDialog(R.id.random_button_close);
		tap(main, "back");
		run(1200);
		tap(main, "randomEnemies"); // the garage's button while the challenge lasts
		assertTrue(topDialog() instanceof RandomEnemiesDialog);
		tapInDialog(R.id.random_changle_button);
		run(1200);

		Intent race = shadowOf(main).getNextStartedActivity();
		assertNotNull("no race started", race);
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		assertEquals(drawn.getRoundId(), save().maxSpeed);
	}

	@Test
	public void anHourAfterARaceTheGarageNamesALevelOfDoubleReward() {
		MainActivity main = returningPlayerAtGarage();
		LevelManager.getInstance().getSubLevelProgress(1, 1).recordRank(3); // as a won race there records it, the only one won
		save().playTimeMs = System.currentTimeMillis() / 1000 - 3600; // the hourly draw was an hour ago
		// run(300) gives the garage's hourly check time to open the dialog. The dialog must name
		// level 1, the only level with a recorded rank.
		run(300);
		assertTrue(topDialog() instanceof MapRewardDialog);
		assertTrue(((TextView) topDialog().findViewById(R.id.dailog_map_id_text)).getText().toString().endsWith("的关卡1"));

		// The message button closes the dialog, and nothing else stays on top.
		tapInDialog(R.id.dialog_message_button);
		assertEquals(null, topDialog());
	}

	@Test
	public void anHourAfterRacesWonOnlyInAGoldLevelTheGarageNamesNoLevelOfDoubleRewardAndRunsOn() throws InterruptedException {
		MainActivity main = returningPlayerAtGarage();
		LevelManager.getInstance().unlockSubLevel(1, 4); // level 4 of chapter 1 is a gold level
		LevelManager.getInstance().getSubLevelProgress(1, 4).recordRank(1); // as a won gold race records it, the only one won
		save().playTimeMs = System.currentTimeMillis() / 1000 - 3600; // the hourly draw was an hour ago

		// the garage's hourly refresh, in a thread of its own: one that never ends fails the test, not hangs it
		Thread refresh = new Thread(() -> GameUtil.checkHourlyRefresh(main));
		// As a daemon, the thread cannot keep the test JVM alive if the refresh never returns, and
		// join(5000) caps the wait.
		refresh.setDaemon(true);
		refresh.start();
		refresh.join(5000);

		assertFalse("the hourly refresh never ends", refresh.isAlive());
		run(300);
		// With only a gold level won, no dialog names a level, and the garage still goes on to the
		// map page.
		assertEquals(null, topDialog());
		tap(main, "next");
		run(1200);
		assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);
	}

	@Test
	public void aGoldLevelAsksForATicketThatAnUnpaidOfferDoesNotGive() {
		MainActivity main = returningPlayerAtGarage();
		for (int level = 2; level <= 4; level++) {
			LevelManager.getInstance().unlockSubLevel(1, level); // level 4 of chapter 1 is a gold level
		}
		save().isAvailable = false; // the free first gold race has been run
		// Granting minus the current count leaves zero tickets.
		GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, -GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET), 0);
		tap(main, "next");
		run(1200);
		tap(main, "onClickMapModel_4");
		// With no ticket the cost shows x0, and next goes to billing, which answers unpaid and
		// keeps the map page.
		assertEquals("x0", ((TextView) main.findViewById(R.id.cost_text)).getText().toString());

		tap(main, "next");
		assertEquals("计费失败: 未付费", ShadowToast.getTextOfLatestToast());
		assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);
		assertEquals(0, GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET));
		// One granted ticket is enough for the same next to reach the items page.
		GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, 1, 0);
		tap(main, "next");
		run(1200);
		assertEquals(PageType.PAGE_TASKS_AND_TOOLS, main.currentPage);
	}

	private static String refreshPrice() {
		return ((TextView) topDialog().findViewById(R.id.random_refesh_gold)).getText().toString();
	}

	@Test
	public void theChallengesRefreshPriceClimbsToItsCapIsRefusedWithoutGoldAndItsRoundEndsAfterAQuarterOfAnHour() {
		MainActivity main = returningPlayerAtGarage();
		save().isDirty = true;
		tap(main, "next");
		run(1200);
		GameManager.grantCurrency(20000, null);
		int gold = save().getHealthValue();
		// Each refresh takes the price shown, and the price climbs through these steps. In total
		// 500 + 1000 + 2000 + 4000 + 5000 = 12500 is taken from a balance raised by 20000, and the
		// price then stays at 5000.
		int[] prices = { 500, 1000, 2000, 4000, 5000 };
		for (int price : prices) {
			assertEquals("" + price, refreshPrice());
			tapInDialog(R.id.random_refesh_button);
			gold -= price;
			assertEquals(gold, save().getHealthValue());
		}
		assertEquals("5000", refreshPrice());
		// Brings the balance to 4999, one short of the 5000 price, so the next refresh is refused
		// with a toast and takes nothing.
		GameManager.spendCurrency(-(gold - 4999));
		tapInDialog(R.id.random_refesh_button);
		assertEquals("金币不够", ShadowToast.getTextOfLatestToast());
		assertEquals(4999, save().getHealthValue());
		tapInDialog(R.id.random_button_close);
		tap(main, "back");
		run(1200);
		assertTrue(main.findViewById(R.id.random_enemies_button).isShown());
		// 900000 ms is 15 × 60 × 1000, a quarter of an hour. Taking it from accumulatedGems makes
		// the round's time run out, which hides the garage's challenge button and leaves
		// stageCount at 0.
		save().accumulatedGems -= 900000L; // the challenge's quarter of an hour has passed
		run(1200);
		assertFalse(main.findViewById(R.id.random_enemies_button).isShown());
		assertEquals(0, save().stageCount);
	}

	@Test
	public void aCarUpgradeCostsThePriceShownWithTheVipDiscountIsKeptAndAFullyUpgradedCarTakesNoMore() {
		MainActivity main = returningPlayerAtGarage();
		// A discount value of 80 is set, as a VIP level grants it. clickRight then clickLeft
		// return to car 0 so its discounted upgrade price, 400 here, is shown.
		GameManager.setStatValue(DiscountType.EDISCOUNT_UPGRADE_MOTOR, 80); // as a VIP level grants it
		tap(main, "clickRight");
		tap(main, "clickLeft");
		int gold = save().getHealthValue();
		int level = save().getTrackRecord(0).getLevel();
		assertEquals("400", ((TextView) main.findViewById(R.id.car_streng_price)).getText().toString());

		tap(main, "streng");
		assertEquals(gold - 400, save().getHealthValue());
		main = restart(main);
		assertEquals(level + 1, save().getTrackRecord(0).getLevel());
		assertEquals(gold - 400, save().getHealthValue());
		tap(main, "selectCar");
		// After the restart the new-player gift is offered again in the garage and is turned down.
		tapInDialog(R.id.cancel);
		run(1200);

		// The top level is the size of car 0's lowValues list. At that level the strenged mark
		// shows, and streng takes no gold and raises nothing.
		int top = BossRegistry.allCars.get(0).lowValues.size();
		save().getTrackRecord(0).setLevel(top);
		tap(main, "clickRight");
		tap(main, "clickLeft");
		assertTrue(main.findViewById(R.id.select_car_strenged).isShown());
		tap(main, "streng");
		assertEquals(gold - 400, save().getHealthValue());
		assertEquals(top, save().getTrackRecord(0).getLevel());
	}

	@Test
	public void aChapterOpensAtItsFirstLevelAndItsLevelsCannotOpenBeforeIt() {
		MainActivity main = returningPlayerAtGarage();
		LevelManager levels = LevelManager.getInstance();
		// Chapter 2 has no progress until it is unlocked, and asking for its level 1 before then
		// throws a RuntimeException with the message checked below.
		assertEquals(null, levels.getSubLevelProgress(2, 1));
		try {
			levels.unlockSubLevel(2, 1);
			// An AssertionError is an Error, not a RuntimeException, so the catch below does not
			// swallow it when no exception was thrown.
			throw new AssertionError("a level of a closed chapter opened");
		} catch (RuntimeException closed) {
			assertTrue(closed.getMessage().startsWith("请先解锁主关卡"));
		}

		levels.unlockMap(2);
		// unlockMap opens the chapter at its first level, which gives level 1 its progress.
		assertNotNull(levels.getSubLevelProgress(2, 1));

		// on the map page each chapter's name shows the chapter's levels, the open first level without a lock
		// and the first closed one with its lock
		levels.unlockMap(3);
		tap(main, "next");
		run(1200);
		// Each of the three views selects a chapter. In each one, level 1 shows next and no lock,
		// while level 2 shows its lock.
		for (int chapter : new int[] { R.id.LinearLayout201, R.id.LinearLayout205, R.id.LinearLayout203 }) {
			main.findViewById(chapter).performClick();
			run(300);
			tap(main, "onClickMapModel_1");
			assertTrue(main.findViewById(R.id.next).isShown());
			View icons = main.findViewById(R.id.map_center_container);
			assertFalse(((View) icons.findViewWithTag("onClickMapModel_1").getParent()).findViewById(R.id.level_lock).isShown());
			assertTrue(((View) icons.findViewWithTag("onClickMapModel_2").getParent()).findViewById(R.id.level_lock).isShown());
		}
	}
}
