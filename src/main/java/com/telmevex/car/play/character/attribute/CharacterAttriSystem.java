/*
 * Loads the skill classes listed in the selected skin's unlock rules by reflection and pairs each
 * with its ScoreConfig. It reads the player's character level, applies every enhancement once at
 * construction, and later fires skill hooks when a trigger type matches the skin. A single static
 * instance lives from createInstance until onDestroy.
 */
package com.telmevex.car.play.character.attribute;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.ScoreConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CharacterAttriSystem extends RaceSystem {
    /**
     * Set by createInstance and cleared by onDestroy, so getInstance returns null outside that
     * window.
     */
    private static CharacterAttriSystem mInstance;
    /**
     * Maps each CharacterAttri instance to its ScoreConfig; HashMap gives no fixed iteration order
     * across entries.
     */
    private Map mMap;
    private AbstractRace mRace;
    private int mPlayerLevel;
    public final String TRIGGER_INVISIBLE = "invisible";
    public final String TRIGGER_HIT = "hit";

    /**
     * The order matters: the map and the level must be ready before onEnhance runs the
     * enhancements.
     */
    private CharacterAttriSystem(AbstractRace race) {
        super(race.getGameContext());
        mPlayerLevel = -1;
        mMap = new HashMap();
        mRace = race;
        initMap();
        getPlayerLevel();
        onEnhance();
    }

    public static void createInstance(AbstractRace race) {
        // Later calls are ignored until onDestroy clears the instance, even if a different race is
        // passed.
        if (mInstance == null) {
            mInstance = new CharacterAttriSystem(race);
        }
    }

    public static CharacterAttriSystem getInstance() {
        return mInstance;
    }

    private void getPlayerLevel() {
        PlayerData playerInit = PlayerInit.getInstance();
        CarRecord carRecord = playerInit.getSelectedCharacter();
        if (carRecord == null) {
            // Level 0 means no selected record; each subclass here returns early on level 0.
            mPlayerLevel = 0;
        } else {
            mPlayerLevel = carRecord.getLevel();
        }
    }

    private void initMap() {
        CharacterTemplate characterTemplate = (CharacterTemplate) BossRegistry.persons.get(PlayerInit.getInstance().selectedSkinId);
        // With no template for the skin, the map stays empty and every hook call does nothing.
        if (characterTemplate != null) {
            try {
                ArrayList scoreConfigList = characterTemplate.getUnlockRules();
                // The loop sits inside the try, so the first reflection failure stops loading the
                // remaining rules; entries added before it remain.
                for (Object o : scoreConfigList) {
                    ScoreConfig scoreConfig = (ScoreConfig) o;
                    // A rule name must be the simple name of a class in this package that has an
                    // accessible no-arg constructor.
                    String className = "com.telmevex.car.play.character.attribute." + scoreConfig.getName();
                    Class c = Class.forName(className);
                    CharacterAttri ch = (CharacterAttri) c.newInstance();
                    mMap.put(ch, scoreConfig);
                }

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对于技能触发类型 进行判断
     */
    public boolean checkTriggerType(String type) {
        // type must not be null. Skin 1 reacts only to "invisible", and every other skin only to
        // "hit"; unknown types return false.
        if (type.equals(TRIGGER_INVISIBLE)) {
            //隐身技能类型 需要隐身的角色
            if (PlayerInit.getInstance().selectedSkinId == 1) {
                return true;
            } else {
                return false;
            }
        } else if (type.equals(TRIGGER_HIT)) {
            //需要被攻击的角色
            if (PlayerInit.getInstance().selectedSkinId == 1) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(long deltaTime) {
    }

    /**
     * 在销毁系统的时候需要用到
     */
    @Override
    public void onDestroy() {
        // Clearing the static instance lets the next race's createInstance build a fresh system.
        super.onDestroy();
        mMap.clear();
        mPlayerLevel = -1;
        mInstance = null;
    }

    /**
     * 改变角色属性
     */
    public void onEnhance() {
        // Each call applies every enhancement again, so calling it twice adds bonuses such as
        // start speed twice.
        Iterator ite = mMap.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry maps = (Map.Entry) (ite.next());
            CharacterAttri ch = (CharacterAttri) (maps.getKey());
            ch.onEnhance((ScoreConfig) (maps.getValue()), mRace, mPlayerLevel);
        }
    }

    /**
     * 按事件类型触发技能
     */
    public void onSkillUse(String type) {
        // When the trigger does not match the skin, no skill runs at all.
        if (checkTriggerType(type)) {
            Iterator ite = mMap.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry maps = (Map.Entry) (ite.next());
                CharacterAttri ch = (CharacterAttri) (maps.getKey());
                ch.onSkillUse((ScoreConfig) (maps.getValue()), mRace, mPlayerLevel);
            }
        }
    }
}
