package com.telmevex.car.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.telmevex.car.main.AppInitializer;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.LogoActivity;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * The items of a race (map 1, level 2) as the player taps them on the HUD: each takes one of the player's stock
 * (three each at first, define/item_def.xml), cools down and takes effect on the player's car; and the hero's skill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", instrumentedPackages = RaceRunner.CLOCK)
public class ItemsTest {

	@Test
	public void hudItemsTakeEffect() {
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			// Items can be tapped only once the race is in START.
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			BuffComponent buffs = (BuffComponent) runner.race().getRaceData().playerCar.getComponentByType(ComponentType.BUFF);

			// thunder: a burst of speed, unhurt while it lasts; then the button comes back
			View thunder = tap(runner, R.id.item_right_img, R.id.item_right_count, R.id.item_right_cooldown, ItemType.ETHUNDER);
			// Both buffs must hold at once.
			runner.runUntil("thunder's burst", 10000, () -> buffs.hasBuff(BuffType.EINVINCIBILITY) && buffs.hasBuff(BuffType.EACCELERATOR));
			// The button is clickable again once its cooldown is over.
			runner.runUntil("thunder's cooldown over", 30000, () -> thunder.isClickable());

			// defense: a shield against the racers' weapons
			tap(runner, R.id.item_center_img, R.id.item_center_count, R.id.item_center_cooldown, ItemType.EDEFENSE);
			runner.runUntil("the shield", 10000, () -> buffs.hasBuff(BuffType.EDEFENSIVE_ALL));

			// the micro air vehicle takes off (at the racer ahead, none while the player leads)
			tap(runner, R.id.item_left_img, R.id.item_left_count, R.id.item_left_cooldown, ItemType.EMICRO_AIR_VEHICLE);
		} finally {
			runner.close();
		}
	}

	/** hero 2 at level 10 (record/person.xml) has the skill WeloSkill_3: ready after 30 s, its button slows the race's time */
	@Test
	public void heroSkillSlowsTime() {
		ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
		// Loads the player's data so the hero can be set before the race.
		AppInitializer.initGame(logo.get());
		logo.pause().stop().destroy();
		PlayerData player = PlayerInit.getInstance();
		// The hero and level are kept so the finally block can restore them.
		int hero = player.selectedSkinId;
		int level = player.getCarRecord(2).getLevel();
		player.selectedSkinId = 2;
		player.getCarRecord(2).setLevel(10);
		RaceRunner runner = RaceRunner.start(1, 2);
		try {
			runner.runUntil("the start", 30000, () -> runner.race() != null && runner.race().getCurrentState() == RaceState.START);
			// each item Welo uses fills one of the HUD's five energy points (WeloSkill_1); his skill spends them
			View item = runner.activity.findViewById(R.id.item_right_img);
			// An item must be used first to fill an energy point.
			runner.runUntil("the item offered", 10000, () -> item.isShown() && item.isClickable());
			item.performClick();
			runner.runUntil("an energy point", 10000, () -> CharacterSkillSystem.getInstance().getEnergyPoint() == 1);
			View skill = runner.activity.findViewById(R.id.player_skill_img);
			// The skill cannot be ready before 30 s of race time, so this waits up to 120 s.
			runner.runUntil("30 s of race", 120000, () -> runner.race().getRaceContext().getElapsed() >= 30000);
			runner.runUntil("the skill ready", 30000, () -> skill.isShown() && skill.isClickable());
			skill.performClick();
			// The effect holds at once after the click, with no running in between.
			assertTrue("time slowed", CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME));
			runner.runUntil("the skill spent", 10000, () -> !skill.isClickable());
			assertEquals(0, CharacterSkillSystem.getInstance().getEnergyPoint());
		} finally {
			runner.close();
			// Restored even when the test fails.
			player.selectedSkinId = hero;
			player.getCarRecord(2).setLevel(level);
		}
	}

	/** taps an item's button: one item less, shown on the button, which cools down */
	private static View tap(RaceRunner runner, int button, int count, int cooldown, ItemType type) {
		View view = runner.activity.findViewById(button);
		assertTrue(type + " offered", view.isShown() && view.isClickable());
		// The stock expected after one use: 3 at first leaves 2, and the count on the button must
		// read "2".
		int left = GameManager.getItemCount(type) - 1;
		view.performClick();
		runner.runUntil(type + " used", 10000, () -> GameManager.getItemCount(type) == left
				&& String.valueOf(left).equals(((TextView) runner.activity.findViewById(count)).getText().toString()));
		// The cooldown overlay shows and the button stops taking taps.
		runner.runUntil(type + " cooling down", 10000, () -> runner.activity.findViewById(cooldown).getVisibility() == View.VISIBLE
				&& !view.isClickable());
		return view;
	}
}
