/*
 * Holds a character's skills for the current race and an energy meter that fills up to ENERGY_FULL
 * points. The constructor publishes itself as the static instance that skills read, and onRemoved
 * clears it. init builds the skills by reflection from the selected skin's perks and runs each
 * skill's onInit. Click, hit, item and reset events go to every skill in list order, and update
 * ticks the skills before it ticks the energy timers. setEnergyPoint clamps the value, tracks the
 * full state and posts it to the game view.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceType;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.bossfight.BossFightData;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.stats.BaseStats;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.BoxConfig;
import com.telmevex.car.view2d.init2d.CharacterTemplate;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.PlayerData;
import com.telmevex.car.view2d.init2d.CarRecord;
import com.telmevex.woo3d.entity.GameEntity;

import java.util.ArrayList;

public class CharacterSkillSystem extends RaceSystem {
	public final int ENERGY_FULL = 5;
	/**
	 * Milliseconds the meter stays flagged full after reaching ENERGY_FULL, before decay starts.
	 */
	public final long ENERGY_FULL_TIME = 5000;
	/**
	 * Further milliseconds after the full time runs out before one point is removed.
	 */
	public final long ENERGY_ATTENUATION_TIME = 1000;
	
	protected static CharacterSkillSystem msInstance;

	protected AbstractRace mRace = null;
	/**
	 * Holds SkillBase instances in perk order, which is also the order in which events reach them.
	 */
	protected ArrayList mSkills = new ArrayList();
	protected ArrayList mEffects = new ArrayList();
	protected int mEnergyPoint = 0;
	protected long mEnergyFullTime = 0;
	protected long mEnergyAttenuationTime = 0;
	/**
	 * Keeps the full timer from restarting when the meter is set to ENERGY_FULL again while it is
	 * already full.
	 */
	protected boolean mEnergyWasFull = false;
	protected CharacterTemplate mPerson;
	protected int mSkillSize = 0;
	protected boolean mIsBossFight = false;
	protected boolean mIsFirstFight = false;

	
	public CharacterSkillSystem(AbstractRace race) {
		super(race.getGameContext());
		msInstance = this;
		mRace = race;
		init();
	}
	
	public static CharacterSkillSystem getInstance() {
		return msInstance;
	}

	public void addEffect(SkillEffect effect) {
		if(mEffects.contains(effect))
			return;
		mEffects.add(effect);
	}
	
	public void addEnergyPoint(int point) {
		setEnergyPoint(getEnergyPoint() + point);
	}
	
	public int getEnergyPoint() {
		return mEnergyPoint;
	}

	public AbstractRace getRace() {
		return mRace;
	}

	public int getSkillSize() {
		return mSkillSize;
	}
	
	public boolean hasEffect(SkillEffect effect) {
		return mEffects.contains(effect);
	}

	public void init() {

		mSkills.clear();
		
		// 增加技能
		PlayerData playerSave = PlayerInit.getInstance();
		// 拿到玩家的skinId
		int skinId = playerSave.selectedSkinId;
		// With no template or no car record for the skin, init returns and leaves the skill list
		// empty.
		CharacterTemplate person = (CharacterTemplate) BossRegistry.persons.get(skinId);
		if(person == null) {
			return;
		}
		
		mPerson = person;
		
		CarRecord record = playerSave.getCarRecord(skinId);
		if(record == null)
			return;
		
		if(GameManager.getInstance().getEngine().raceType == RaceType.BOSS_FIGHT){
			mIsBossFight = true;
		}
		// Only a boss fight whose sky texture is FinalBoss counts as the first fight, and then
		// every perk is loaded regardless of level.
		if(mIsBossFight&&GameManager.getInstance().getEngine().skyTexture.equals("FinalBoss")){
			mIsFirstFight=true;
		}
		
		try {
			if(mIsFirstFight&&true){
				for(Object obj : person.getPerks()){
					BoxConfig config = (BoxConfig)obj;
					SkillBase skill = (SkillBase)Class.forName("com.telmevex.car.play.character.skill."+config.getName())
							.newInstance();
					mSkills.add(skill);
				}
			}else{
				for(Object obj : person.getPerks()) {
					BoxConfig config = (BoxConfig)obj;
					// A perk whose width is above the record's level is skipped; for example,
					// width 3 at level 2 is left out, while width 2 at level 2 is loaded.
					if(config.getWidth() > record.getLevel())
						continue;
					
					SkillBase skill = (SkillBase)Class.forName("com.telmevex.car.play.character.skill."+config.getName())
						.newInstance();
					mSkills.add(skill);
				}
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onInit();
		}
		mSkillSize = mSkills.size();
	}
	
	public boolean isEnergyFull() {
		// True only during the ENERGY_FULL_TIME hold; once that hold has counted down, this
		// returns false even though the meter still shows 5 points.
		return mEnergyFullTime > 0;
	}
	
	public void onClicked() {
		if(mIsBossFight) {
			// In a boss fight, a paused race ignores clicks, so no skill fires.
			BossFightData data = (BossFightData)(mRace.getRaceData());
			if(data != null && data.isPaused())
				return;
		}
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onClicked();
		}
		
		if(mPerson != null) {
			GameSession.sendReport(GameManager.getInstance().getRaceActivity(), 
					new BaseStats("使用怒气", "人物分布", mPerson.getDisplayName()));
		}
	}
	
	public void onHitOther(ItemType type, GameEntity target) {
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onHitOther(type, target);
		}
	}
	
	public void onHitted(ItemType type, GameEntity target) {
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onHitted(type, target);
		}
	}
	
	@Override
	public void onRemoved() {
		msInstance = null;
	}

	public void onUseItem(ItemType type) {
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onUseItem(type);
		}
	}
	
	public void removeEffect(SkillEffect effect) {
		if(!mEffects.contains(effect))
			return;
		mEffects.remove(effect);
	}

	@Override
	public void reset() {
		setEnergyPoint(0);
		mEffects.clear();
		
		for(Object objSkill : mSkills) {
			SkillBase skill = (SkillBase)objSkill;
			skill.onReset();
		}
	}
	
	public void setEnergyPoint(int point) {
		// 能量点在0到ENERGY_FULL之间
		mEnergyPoint = Math.max(0, Math.min(point, ENERGY_FULL));
		if (mEnergyPoint < ENERGY_FULL) {
			// 未满：没有满能量的时间
			mEnergyFullTime = 0;
			mEnergyWasFull = false;
		} else if (!mEnergyWasFull) {
			// 刚满：满能量时间为ENERGY_FULL_TIME，衰减间隔为ENERGY_ATTENUATION_TIME
			mEnergyWasFull = true;
			mEnergyFullTime = ENERGY_FULL_TIME;
			mEnergyAttenuationTime = ENERGY_ATTENUATION_TIME;
		}
		// 通知界面显示能量点及是否已满
		if (GameViewManager.hasInstance()) {
			Message message = Message.obtain();
			message.what = 11;
			message.arg1 = mEnergyPoint;
			message.arg2 = isEnergyFull() ? 1 : 0;
			GameViewManager.getInstance().handler.sendMessage(message);
		}
	}

	@Override
	public void update(long delta) {
		// When the race turns off skill updates, the skills and the energy timers both pause.
		if(mRace == null || !mRace.isUpdateCharacterSkill())
			return;

		for(int i=0; i<mSkills.size(); i++) {
			SkillBase skill = (SkillBase)mSkills.get(i);
			skill.update(delta);
		}
		
		// Trace: reaching 5 points sets a 5000 ms full time. After that counts down, 1000 ms of
		// attenuation passes and the meter drops to 4. That clears the full state, so decay stops
		// after a single point.
		if (mEnergyWasFull) {
			if (mEnergyFullTime > 0) {
				mEnergyFullTime = Math.max(0, mEnergyFullTime - delta);
			} else {
				mEnergyAttenuationTime -= delta;
				if (mEnergyAttenuationTime <= 0)
					setEnergyPoint(mEnergyPoint - 1);
			}
		}
	}
}
