/*
 * Singleton that loads map and level definitions from an XML file, caches a race configuration per
 * model path and edits the player's progress list held by PlayerInit. createSingleton must run
 * before getInstance returns anything, and loadLevelDefs must run before lookups can find a map.
 * The unlock methods add MapProgress and SubLevelProgress entries to that list. A sub level can
 * only be unlocked after its map has a MapProgress entry. getSubLevelFlag and getTotalStars read
 * the definitions and the saved progress.
 */
package com.telmevex.car.scene.level;

import android.content.Context;
import android.util.Xml;

import com.telmevex.car.config.GameConfig;
import com.telmevex.car.play.EnvironmentConfig;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.RaceFactory;
import com.telmevex.car.play.task.TaskSystem;
import com.telmevex.car.play.task.XmlTaskConfigurable;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.LoadType;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class LevelManager {
	/** map definitions */
	protected List mapDefs;

	

	/**
	 * Maps each model path to its EnvironmentConfig and is filled by loadLevelResources; levels
	 * with the same model path share one entry.
	 */
	protected Map levelResources;


	private LevelManager() {}

	/** singleton instance */
	protected static LevelManager instance;

	/**
	 * Does nothing if an instance already exists, so repeated calls keep the same manager.
	 */
	public static void createSingleton() {
		if (instance == null) {
			instance = new LevelManager();
		}
	}

	public static LevelManager getInstance() {
		return instance;
	}


	/**
	 * Linear search; returns null before loading or when no map has this id.
	 */
	public MapDef getMap(int mapId) {
		if (mapDefs != null) {
			for (int i = 0; i < mapDefs.size(); i++) {
				MapDef map = (MapDef) mapDefs.get(i);
				if (map != null && map.getId() == mapId) {
					return map;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first level whose sub level index matches, or null when the map or the level is
	 * missing.
	 */
	public LevelDef getLevelDef(int mapId, int subLevel) {
		LevelDef levelDef = null;

		MapDef map = getMap(mapId);
		if (map != null) {
			for (int i = 0; i < map.getLevelDefs().size(); i++) {
				if (((LevelDef) map.getLevelDefs().get(i)).getSubLevelIndex() == subLevel) {
					levelDef = ((LevelDef) map.getLevelDefs().get(i));
					break;
				}
			}
		}

		return levelDef;
	}

	/**
	 * Parses only once, because later calls find mapDefs already set and skip both parsing and
	 * resource loading.
	 */
	@SuppressWarnings("unchecked")
	public void loadLevelDefs(Context _context) {
		if (mapDefs == null) {
			try {
				InputStream xmlInput = null;
				// Compatible devices read the file from the SD card path; all others read it from
				// the app assets.
				if(GameConfig.getInstance().isCompatibleDevice())
				  xmlInput = Res.openStream(_context, "sdcard/acmestudio/car24/assets/define/level_def.xml", LoadType.SD);
				else
				  xmlInput=_context.getAssets().open("define/level_def.xml");
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(xmlInput, "utf-8");
				int eventType = parser.getEventType();
				MapDef mapDef = null;
				LevelDef levelDef = null;
				int mapId = 0;

				// Tags are matched by name alone, whatever their nesting. A map tag must come
				// before its child tags and a model tag before its level tags, because those tags
				// write into the current mapDef or levelDef.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						mapDefs = new ArrayList();
						break;
					case XmlPullParser.START_TAG:
						/*map*/
						if ("map".equals(parser.getName())) {
							mapDef = new MapDef();
							// The map id is the first attribute, and it is kept so that each
							// following model tag builds its LevelDef with it.
							mapId =Integer.parseInt(parser.getAttributeValue(0));
							mapDef.setId(mapId);
						} else if ("folder".equals(parser.getName())) {
							mapDef.folder = parser.nextText();
						} else if ("name".equals(parser.getName())) {
							mapDef.setIconRes(_context.getResources().getIdentifier(parser.nextText(), "drawable", _context.getPackageName()));
						} else if ("person_id".equals(parser.getName())) {
							mapDef.setPersonId(Integer.parseInt(parser.nextText()));
						} else if ("door".equals(parser.getName())) {
							mapDef.setDoorId(Integer.parseInt(parser.nextText()));
						}
						/*level*/
						else if ("model".equals(parser.getName())) {
							int subLevelIndex = Integer.valueOf(parser.getAttributeValue(0));
							levelDef = new LevelDef(mapId, subLevelIndex);
						} else if ("type".equals(parser.getName())) {
							levelDef.setType(Integer.parseInt(parser.nextText()));
						} else if ("img".equals(parser.getName())) {
							levelDef.setIconRes(_context.getResources().getIdentifier(parser.nextText(), "drawable", _context.getPackageName()));
						} else if ("name_img".equals(parser.getName())) {
							levelDef.setNameImgRes(_context.getResources().getIdentifier(parser.nextText(), "drawable", _context.getPackageName()));
						} else if ("race".equals(parser.getName())) {
							String race = parser.nextText();
							levelDef.setRace(race);

							String modelPath;
							// The folder tag must come before race in the XML for the folder to be
							// used. For example, folder "city" and race "r1" give "city/r1", while
							// a missing or empty folder gives "r1".
							if (mapDef.folder == null || mapDef.folder.isEmpty()) {
								modelPath = race;
							} else {
								modelPath = mapDef.folder + "/" + race;
							}

							
							levelDef.setModelPath(modelPath);
						} else if ("pos_in_menu".equals(parser.getName())) {
							levelDef.setPosInMenu(Integer.parseInt(parser.nextText()));
						} else if ("one".equals(parser.getName())) {
							levelDef.setOneStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("two".equals(parser.getName())) {
							levelDef.setTwoStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("three".equals(parser.getName())) {
							levelDef.setThreeStarThreshold(Integer.parseInt(parser.nextText()));
						} else if ("itemtype".equals(parser.getName())) {
							levelDef.addPickableItem(PICKABLE_ITEM_TYPE.valueOf(parser.nextText()));
						} else if ("first_three_star_gold".equals(parser.getName())) {
							levelDef.setGold(Integer.parseInt(parser.nextText()));
						} else if ("ai_strength".equals(parser.getName())) {
							levelDef.setAiStrength(Integer.parseInt(parser.nextText()));
						} else if ("events".equals(parser.getName())) {
							// container tag, its children are handled below
						} else if ("event".equals(parser.getName())) {
							// Only events whose class attribute is UnlockHero are built; any other
							// class is ignored.
							if ("UnlockHero".equals(parser.getAttributeValue(null, "class"))) {
								levelDef.addEvent(new UnlockHeroEvent(this, Integer.parseInt(parser.getAttributeValue(null, "arg0"))));
							}
						} else if ("tasks".equals(parser.getName())) {
							// container tag, its children are handled below
						} else if ("task".equals(parser.getName())) {
							String taskName = parser.getAttributeValue(0);
							XmlTaskConfigurable task = TaskSystem.createTask(taskName);

							if (task == null) {
								// An unknown task name stops loading; the catch below wraps the
								// error again.
								throw new RuntimeException("Error. Cannot find task:" + taskName);
							}

							// The task reads its own settings from the parser. The result of
							// addTask is ignored, so any task after the third is dropped without
							// notice.
							task.parseConfig(parser);
							levelDef.addTask(task);
							
							// Advances one extra parser event before the loop makes its own next
							// call.
							parser.next();
						}
						break;
					case XmlPullParser.END_TAG:
						// A level joins its map only at its closing model tag, and the map joins
						// mapDefs only at its closing map tag.
						if ("model".equals(parser.getName())) {
							if (mapDef.getLevelDefs() == null) {
								mapDef.setLevelDefs(new ArrayList());
							}
							mapDef.getLevelDefs().add(levelDef);
						}
						if ("map".equals(parser.getName())) {
							mapDefs.add(mapDef);
							mapDef = null;
						}
						break;
					}
					eventType = parser.next();
				}

				xmlInput.close();
			} catch (Exception e) {
				// Any parse, IO or number-format error is rethrown unchecked, so a bad file makes
				// loading fail.
				throw new RuntimeException(e);
			}
			
			// Runs after parsing because the cache is keyed by the model paths that were just
			// read.
			loadLevelResources(_context);
		}
	}

	/**
	 * Searches the player's progress list and stops at the first entry for the map, so null means
	 * the map or the sub level is not unlocked yet.
	 */
	public SubLevelProgress getSubLevelProgress(int mapId, int subLevelId) {
		SubLevelProgress progress = null;

		List progresses = PlayerInit.getInstance().getTags();
		if (progresses != null) {
			for (int i = 0; i < progresses.size(); i++) {
				if (((MapProgress) progresses.get(i)).getMapId() == mapId) {
					List list = ((MapProgress) progresses.get(i)).getSubLevels();
					for (int j = 0; j < list.size(); j++) {
						if (((SubLevelProgress) list.get(j)).getSubLevelId() == subLevelId) {
							progress = (SubLevelProgress) list.get(j);
							break;
						}
					}
					break;
				}
			}
		}

		return progress;
	}

	/**
	 * Returns the map's sub level progress list, or null when the map has no progress entry.
	 */
	public List getSubLevelList(int mapId) {
		List subProgresses = null;

		List progresses = PlayerInit.getInstance().getTags();
		if (progresses != null) {
			for (int i = 0; i < progresses.size(); i++) {
				if (((MapProgress) progresses.get(i)).getMapId() == mapId) {
					subProgresses = ((MapProgress) progresses.get(i)).getSubLevels();
					break;
				}
			}
		}

		return subProgresses;
	}

	/**
	 * Loads the config for each distinct model path once through RaceFactory; later levels with
	 * the same path reuse it.
	 */
	public void loadLevelResources(Context _context) {
		if (levelResources == null) {
			levelResources = new HashMap();
		}

		if (mapDefs != null) {
			for (int i = 0; i < mapDefs.size(); i++) {
				List _levelDefs = ((MapDef) mapDefs.get(i)).getLevelDefs();
				if (_levelDefs != null)
				for (int j = 0; j < _levelDefs.size(); j++) {
					if (levelResources.get(((LevelDef) _levelDefs.get(j)).getModelPath()) == null) {
						EnvironmentConfig environmentConfig = RaceFactory.loadRaceConfig(((LevelDef) _levelDefs.get(j)),_context);
						levelResources.put(((LevelDef) _levelDefs.get(j)).getModelPath(), environmentConfig);
					}
				}
			}
		}
	}

	public List getMapDefs() {
		return mapDefs;
	}

	/**
	 * Adds a progress entry only if the map is defined and has no entry yet, then unlocks the sub
	 * level given by getMaxSubLevels, which is 1. Nothing happens when the progress list is null.
	 */
	public void unlockMap(int mapId) {
		MapDef map = getMap(mapId);
		if (map != null) {
			List progresses = PlayerInit.getInstance().getTags();
			if (progresses != null) {
				boolean exist = false;
				for (int i = 0; i < progresses.size(); i++) {
					if (progresses.get(i) != null && ((MapProgress) progresses.get(i)).getMapId() == mapId) {
						exist = true;
						break;
					}
				}
				if (exist == false) {
					progresses.add(new MapProgress(map));
					unlockSubLevel(mapId, map.getMaxSubLevels());
				}
			}
		}
	}

	/**
	 * Needs a defined level and an existing MapProgress for its map, and throws if the map has
	 * none. Duplicates are skipped, so calling it twice adds only one entry.
	 */
	public void unlockSubLevel(int mapId, int subLevelId) {
		LevelDef levelDef = getLevelDef(mapId, subLevelId);
		if (levelDef != null) {
			List progresses = PlayerInit.getInstance().getTags();
			if (progresses != null) {
				MapProgress mapProgress = null;
				for (int i = 0; i < progresses.size(); i++) {
					if (progresses.get(i) != null && ((MapProgress) progresses.get(i)).getMapId() == mapId) {
						mapProgress = (MapProgress) progresses.get(i);
						break;
					}
				}
				if (mapProgress == null) {
					throw new RuntimeException(String.format("请先解锁主关卡:ID=%s,subLevel:%s", mapId, subLevelId));
				}

				List subLevelProgresses = mapProgress.getSubLevels();
				if (subLevelProgresses == null) {
					// Created on first use with room for 9 entries.
					subLevelProgresses = new ArrayList(9);
					mapProgress.setSubLevels(subLevelProgresses);
				}

				boolean exist = false;
				for (int i = 0; i < subLevelProgresses.size(); i++) {
					if (subLevelProgresses.get(i) != null && ((SubLevelProgress) subLevelProgresses.get(i)).getSubLevelId() == subLevelId) {
						exist = true;
						break;
					}
				}
				if (exist == false) {
					subLevelProgresses.add(new SubLevelProgress(subLevelId));
				}
			}
		}
	}

	/**
	 * Returns the cached race type for the level, or null when the level or its config is missing.
	 * It expects loadLevelResources to have filled the cache first.
	 */
	public RaceType getSubLevelFlag(int mapId, int subLevelId) {
		RaceType raceFlag = null;

		LevelDef levelDef = getLevelDef(mapId, subLevelId);
		if (levelDef != null && levelResources.get(levelDef.getModelPath()) != null) {
			raceFlag = ((EnvironmentConfig) levelResources.get(levelDef.getModelPath())).raceType;
		}

		return raceFlag;
	}

	/**
	 * Each map is unlocked before its sub levels because unlockSubLevel throws when the map has no
	 * MapProgress.
	 */
	public void unlockAll() {
		if (mapDefs != null) {
			for (int i = 0; i < mapDefs.size(); i++) {
				MapDef mapDef = (MapDef) mapDefs.get(i);
				if (mapDef != null) {
					unlockMap(mapDef.getId());

					for (int j = 0; j < mapDef.getLevelDefs().size(); j++) {
						if (mapDef.getLevelDefs().get(j) != null) {
							unlockSubLevel(mapDef.getId(), ((LevelDef) mapDef.getLevelDefs().get(j)).getSubLevelIndex());
						}
					}
				}
			}
		}
	}

	/**
	 * Sums the stars of every recorded sub level across every unlocked map.
	 */
	public int getTotalStars() {
		int totalStars = 0;

		List progresses = PlayerInit.getInstance().getTags();
		if (progresses != null) {
			for (int i = 0; i < progresses.size(); i++) {
				List levels = ((MapProgress) progresses.get(i)).getSubLevels();
				if (levels != null) {
					for (int j = 0; j < levels.size(); j++) {
						totalStars += ((SubLevelProgress) levels.get(j)).getStars();
					}
				}
			}
		}

		return totalStars;
	}
}
