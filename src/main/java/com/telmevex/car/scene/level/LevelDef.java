/*
 * Holds one level's settings read from the level XML and applies what happens when the level is
 * completed. LevelManager fills each instance through the setters while parsing, then reads the
 * model path to cache one race config per path. onComplete then unlocks what comes next through
 * LevelManager, fires the level's events and asks PlayerInit to recheck track unlocks.
 */
package com.telmevex.car.scene.level;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.task.RaceTarget;
import com.telmevex.car.play.task.XmlTaskConfigurable;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;

import java.util.ArrayList;

public class LevelDef {
	/** id of the map this level belongs to */
	private int mapId;

	/** index of this level within its map */
	private int subLevelIndex;

	private int type;

	/**
	 * Drawable resource id looked up from the name given in the XML; Android returns 0 when no
	 * drawable has that name.
	 */
	private int iconRes;

	private int nameImgRes;

	private int posInMenu;

	private int gold;

	private int aiStrength;

	private String modelPath;

	private String race;

	/** three star thresholds */
	private int[] starThresholds;

	/** tasks associated with this race */
	private XmlTaskConfigurable[] tasks;

	/**
	 * Capacity of tasks; once three tasks are held, addTask stores nothing more and returns false.
	 */
	final int maxTasks = 3;

	private int taskCount;

	/**
	 * The last RaceTarget passed to addTask, or null if none was added.
	 */
	protected RaceTarget carTask;

	private ArrayList pickableItems;

	/**
	 * Created on the first addEvent, so it stays null for levels that have no events.
	 */
	protected ArrayList events;

	public LevelDef(int mapId, int _subLevelIndex) {
		this.mapId = mapId;
		subLevelIndex = _subLevelIndex;
		starThresholds = new int[3];
		// Default reward, replaced when the XML gives a first_three_star_gold value.
		gold = 500;
		pickableItems = new ArrayList();
		taskCount = 0;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int _gold) {
		gold = _gold;
	}

	public void addEvent(LevelEvent event) {
		if (events == null) {
			events = new ArrayList();
		}
		events.add(event);
	}

	public void addPickableItem(PICKABLE_ITEM_TYPE item) {
		pickableItems.add(item);
	}

	public void setModelPath(String model) {
		modelPath = model;
	}

	/**
	 * Stores the task in the next free slot of a three-slot array made on first use.
	 */
	public boolean addTask(XmlTaskConfigurable task) {
		boolean succeed = true;

		if (taskCount >= maxTasks) {
			succeed = false;
		} else {
			if (tasks == null) {
				tasks = new XmlTaskConfigurable[3];
			}

			tasks[taskCount] = task;
			taskCount++;

			if (task instanceof RaceTarget) {
				carTask = (RaceTarget) task;
			}
		}

		return succeed;
	}

	public String getModelPath() {
		return modelPath;
	}

	public void setAiStrength(int aist) {
		aiStrength = aist;
	}

	public void setRace(String race) {
		this.race = race;
	}

	public RaceTarget getCarTask() {
		return carTask;
	}

	public void setPosInMenu(int pos) {
		posInMenu = pos;
	}

	public int getSubLevelIndex() {
		return subLevelIndex;
	}

	public void setOneStarThreshold(int oneStar) {
		starThresholds[0] = oneStar;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setTwoStarThreshold(int twoStar) {
		starThresholds[1] = twoStar;
	}

	public int getNameImgRes() {
		return nameImgRes;
	}

	public void setThreeStarThreshold(int threeStar) {
		starThresholds[2] = threeStar;
	}

	public int getAiStrength() {
		return aiStrength;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public int getPosInMenu() {
		return posInMenu;
	}

	public void setNameImgRes(int nameImgRes) {
		this.nameImgRes = nameImgRes;
	}

	public int getOneStarThreshold() {
		return starThresholds[0];
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTwoStarThreshold() {
		return starThresholds[1];
	}

	public int getThreeStarThreshold() {
		return starThresholds[2];
	}

	public int getType() {
		return type;
	}

	public ArrayList getPickableItems() {
		return pickableItems;
	}

	public void onComplete() {

		// Example: completing sub level 3 of map 2 unlocks sub level 4 if it is defined; otherwise
		// it unlocks map 3 when that map exists.
		if (LevelManager.getInstance().getLevelDef(mapId, subLevelIndex + 1) != null) {
			// Read before unlocking, so null here means sub level 4 had no progress yet and this
			// is its first unlock.
			SubLevelProgress p = LevelManager.getInstance().getSubLevelProgress(mapId, subLevelIndex + 1);
			LevelManager.getInstance().unlockSubLevel(mapId, subLevelIndex + 1);

			// When the next sub level's race type is GOLD, the one after it is also unlocked if it
			// has no progress yet; if it already has progress, the next map is unlocked instead.
			if (LevelManager.getInstance().getSubLevelFlag(mapId, subLevelIndex + 1) == RaceType.GOLD) {
				if (LevelManager.getInstance().getSubLevelProgress(mapId, subLevelIndex + 2) == null) {
					LevelManager.getInstance().unlockSubLevel(mapId, subLevelIndex + 2);
				} else if (LevelManager.getInstance().getMap(mapId + 1) != null) {
					LevelManager.getInstance().unlockMap(mapId + 1);
				}
			}
			if (p == null) {
				// Only on that first unlock does turboCount become the next sub level index.
				PlayerInit.getInstance().turboCount = subLevelIndex + 1;
			}
		} else if (LevelManager.getInstance().getMap(mapId + 1) != null) {
			LevelManager.getInstance().unlockMap(mapId + 1);
		}

		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				// Each event is triggered with null as its argument; null entries are skipped.
				if (events.get(i) != null) {
					((LevelEvent) events.get(i)).trigger(null);
				}
			}
		}

		PlayerInit.getInstance().checkTrackUnlocks(GameManager.getInstance().getRaceActivity());
	}

}
