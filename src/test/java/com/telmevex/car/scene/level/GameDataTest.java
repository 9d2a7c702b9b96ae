/*
 * Loads the shipped asset files through the game's own loaders and checks them against one
 * another. The first test loads bosses and level definitions, then walks each map's levels. For
 * each level it reads the EnvironmentConfig held in levelResources under the level's model path.
 * It requires every RaceType to appear, and each boss-fight level to name a loaded boss. The
 * second test loads cars, persons, shop, items and bullets, then compares counts across the
 * registries, GameConfig's tables and the bullet data. Finally it resolves a class for each bullet
 * level's name.
 */
package com.telmevex.car.scene.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.data.GameConfig;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.shoot.BulletInfo;
import com.telmevex.car.play.shoot.BulletLevelInfo;
import com.telmevex.car.play.shoot.BulletManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CarModel;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's data files in src/main/assets, read by the game's own parsers. */
@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void theLevelListHasALevelOfEachRaceMode() {
		// Bosses are loaded here because findBoss searches BossRegistry.allBosses.
		BossRegistry.loadBosses(context);
		LevelManager.createSingleton();
		LevelManager levels = LevelManager.getInstance();
		levels.loadLevelDefs(context);

		Set<RaceType> modes = EnumSet.noneOf(RaceType.class);
		for (Object m : levels.getMapDefs()) {
			MapDef map = (MapDef) m;
			for (Object l : map.getLevelDefs()) {
				LevelDef level = (LevelDef) l;
				// The value stored under a level's model path is its environment, which carries
				// the race type.
				EnvironmentConfig env = (EnvironmentConfig) levels.levelResources.get(level.getModelPath());
				modes.add(env.raceType);
				if (env.raceType == RaceType.BOSS_FIGHT) {
					// A boss-fight level names its boss through skyTexture, and findBoss matches
					// that against the loaded boss names.
					assertNotNull("boss.xml has no boss " + env.skyTexture, findBoss(env.skyTexture));
				}
			}
		}
		// EnumSet equality fails if any race mode has no level.
		assertEquals(EnumSet.allOf(RaceType.class), modes);
	}

	@Test
	public void theRecordsLoadAndAgree() throws ClassNotFoundException {
		BossRegistry.loadCars(context);
		BossRegistry.loadPersons(context);
		BossRegistry.loadShop(context);
		ItemManager.createInstance();
		ItemManager.getInstance().loadItemDefinitions(context);
		BulletManager.creatInstance();
		BulletManager.getInstance().readBulletInfo(context);
		GameConfig config = new GameConfig(context);

		assertEquals(BossRegistry.allCars.size(), config.getCarTable().getRecords().length);
		assertEquals(BossRegistry.persons.size(), config.getPersonTable().getPersons().length);
		// The definitions number one fewer than ItemType's members.
		assertEquals(ItemType.values().length - 1, ItemManager.getInstance().getItemDefinitions().size());
		assertTrue(BossRegistry.shopItems.size() > 0);
		// One bullet info per loaded car.
		assertEquals(BossRegistry.allCars.size(), BulletManager.getInstance().getCarBulletInfos().size());
		for (Object b : BulletManager.getInstance().getBulletInfos()) {
			for (Object l : ((BulletInfo) b).getLevelInfos()) {
				// Throws ClassNotFoundException, failing the test, when a bullet name has no class
				// in the shoot package.
				Class.forName("com.telmevex.car.play.shoot." + ((BulletLevelInfo) l).getBulletName());
			}
		}
	}

	private static CarModel findBoss(String name) {
		for (Object b : BossRegistry.allBosses) {
			if (((CarModel) b).getName().equals(name)) {
				return (CarModel) b;
			}
		}
		// null when no boss has the name, which the caller's assertNotNull reports along with the
		// name.
		return null;
	}
}
