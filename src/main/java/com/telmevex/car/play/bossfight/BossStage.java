/*
 * A single boss phase holding an ordered skill list, the HP threshold that ends it, and timers.
 * onInit looks up race data, the boss model and AI and initialises the skills. onUpdate does
 * nothing while paused or outside the START and PRESTART race states; in RUNNING it updates the
 * skills, launches the next usable one round-robin after SKILL_COLD_DOWN, and moves to
 * READY_TO_EXIT once boss HP falls to mMinHp. onEscape resets the skills and starts ESCAPE, in
 * which the boss model is moved along Z and, after ESCAPE_TIME, the boss AI is killed and its
 * stage cleared.
 */
package com.telmevex.car.play.bossfight;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceScene;
import com.telmevex.car.play.character.skill.CharacterSkillSystem;
import com.telmevex.car.play.character.skill.SkillEffect;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.ModelComponent;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * boss 状态
 * 
 */
public class BossStage implements Serializable{
	private static final long serialVersionUID = 1L;
	public enum STAGE {
		/**
		 * 没有状态
		 */
		NONE,
		/**
		 * 进入
		 */
		ENTERING,

		/**
		 * 运行
		 */
		RUNNING,
		EXITING,
		READY_TO_EXIT,
		ESCAPE,
	};

	protected STAGE mCurrentStage;
	protected ArrayList mSkills = new ArrayList();
	/**
	 * Default gap in milliseconds between skill launches; setSKILL_COLD_DOWN replaces it.
	 */
	protected long SKILL_COLD_DOWN = 10000;
	protected BossSkillBase mCurrentSkill = null;
	protected int mId;
	protected int mMinHp;
	protected long mEnterTime;
	protected long mExitTime;
	protected long mCurrentTime;
	protected BossAiBase mBossAi;
	protected long mSkillColdDown;
	protected String mStageConversation;
	protected BossFightData mRaceData;
	protected boolean mShowBossfightDialog;
	/**
	 * Index of the last launched skill; the next search starts just after it.
	 */
	protected int mUsedSkillNum;
	protected ModelComponent mBossModel;
	protected long mEscapeCur;
	protected final long ESCAPE_TIME = 4000;
	protected final float ESCAPE_DISTANCE = 2000;

	/**boss被撞*/
	public void onHit() {

	}

	public void onEnter() {
		mCurrentStage = STAGE.RUNNING;
	}

	public void addSkill(BossSkillBase skill) {
		mSkills.add(skill);
	}

	public BossSkillBase getCurrentSkill() {
		return mCurrentSkill;
	}

	public int getId() {
		return mId;
	}

	public int getMinHp() {
		return mMinHp;
	}

	public ArrayList getSkills() {
		return mSkills;
	}

	public STAGE getStage() {
		return mCurrentStage;
	}

	public String getStageConv() {
		return mStageConversation;
	}

	public boolean isFinalStage() {

		// With mMinHp at 0 or below, the exit check fires only when HP reaches that value.
		return mMinHp <= 0;
	}

	public boolean isUsingSkill() {
		// False before any skill has been chosen.
		return mCurrentSkill != null && mCurrentSkill.isInProgress();
	}

	public void onDestroy() {
		for (int i = 0; i < mSkills.size(); i++) {
			((BossSkillBase) mSkills.get(i)).onDestroy();
		}
	}

	public void onEscape() {
		mRaceData.setUpdateRaceTime(false);
		resetSkill();
		mCurrentStage = STAGE.ESCAPE;
	}

	public void onExit() {
		mCurrentStage = STAGE.READY_TO_EXIT;
	}

	public void onInit(RaceScene scene) {
		mRaceData = (BossFightData) GameManager.getInstance().getPlayManager().getRaceData();
		mBossModel = (ModelComponent) mRaceData.bossCar
				.getComponentByType(Component.ComponentType.MODEL3D);
		mBossAi = (BossAiBase) scene.bossCar.getComponentByType(Component.ComponentType.AI);
		mShowBossfightDialog = GameUtil.isLevelCleared();
		for (int i = 0; i < mSkills.size(); i++) {
			((BossSkillBase) mSkills.get(i)).onInit(mRaceData);
		}
	}

	public void onReset() {
		mEscapeCur = 0;
		mSkillColdDown = 0;
		mCurrentSkill = null;
		for (int i = 0; i < mSkills.size(); i++) {
			((BossSkillBase) mSkills.get(i)).onReset();
		}
		mUsedSkillNum = 0;
	}

	public void onUpdate(long elapsedTime) {
		if(mRaceData.isPaused()
				||(GameManager.getInstance().getPlayManager().getCurrentState()!=RaceState.START
				&&GameManager.getInstance().getPlayManager().getCurrentState()!=RaceState.PRESTART))return;
		if (mCurrentStage == STAGE.RUNNING) {
			// The cooldown gains real time before slow-time scaling, while the skills get scaled
			// time.
			mSkillColdDown += elapsedTime;
			if(CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)){
				// Long multiplication truncates: a 16 ms frame becomes 3 ms.
				elapsedTime*=0.2;
			}
			for (int i = 0; i < mSkills.size(); i++) {
				((BossSkillBase) mSkills.get(i)).onUpdate(elapsedTime);
			}
			if (mSkillColdDown > SKILL_COLD_DOWN) {
				if (mCurrentSkill == null) {
					// Needs a non-empty mSkills; index 0 only fills the slot so isUseSkill can be
					// checked.
					mCurrentSkill = (BossSkillBase) mSkills.get(0);
				}
				if (!mCurrentSkill.isUseSkill()) {
					boolean useNext = false;
					// Round-robin: with three skills and index 1 last used, index 2 is tried
					// first, then the search wraps to 0 and 1. After onReset the index is 0, so
					// the first search starts at 1.
					for (int i = mUsedSkillNum + 1; i < mSkills.size(); i++) {
						if (((BossSkillBase) mSkills.get(i)).canStart()) {
							mUsedSkillNum = i;
							useNext = true;
							break;
						}
					}
					if (!useNext) {
						for (int i = 0; i < mSkills.size(); i++) {
							if (((BossSkillBase) mSkills.get(i)).canStart()) {
								mUsedSkillNum = i;
								useNext = true;
								break;
							}
						}
					}
					if (useNext) {
						mCurrentSkill = (BossSkillBase) mSkills.get(mUsedSkillNum);
						mCurrentSkill.use();
						// The cooldown restarts only when a skill launches; otherwise the search
						// repeats next frame.
						mSkillColdDown = 0;
					}
				}
			}
		}
		if (mCurrentStage == STAGE.RUNNING) {
			if (mBossAi.getHp() <= mMinHp) {
				onExit();
			}
		}
		if (mCurrentStage == STAGE.ESCAPE) {
			mEscapeCur += elapsedTime;
			SimpleVector vector0=BossAiBase.msTmpVec_0;
			// The Z amount passed grows linearly with escape time: at 2000 ms it is 1000.
			vector0.b(0, 0, ESCAPE_DISTANCE*mEscapeCur/ESCAPE_TIME);
			mBossModel.translate(vector0);
			// Past ESCAPE_TIME the boss AI is killed and detached from this stage, while shooting
			// is stopped on every ESCAPE frame.
			if (mEscapeCur > ESCAPE_TIME) {
				mBossAi.setHp(-1);
				mBossAi.onKilling();
				mBossAi.onKilled();
				mBossAi.mCurrentStage = null;
				mBossAi.setSartPlay(false);
			}
			mBossAi.stopShoot();
		}
	}

	public void resetSkill() {
		for (int i = 0; i < mSkills.size(); i++) {
			((BossSkillBase) mSkills.get(i)).onReset();
		}
	}

	public void setId(int id) {
		mId = id;
	}

	public void setMinHp(int minHp) {
		mMinHp = minHp;
	}

	public void setSKILL_COLD_DOWN(long cold_down) {
		SKILL_COLD_DOWN = cold_down;
	}

	public void setStageConv(String stageConv) {
		mStageConversation = stageConv;
	}

}
