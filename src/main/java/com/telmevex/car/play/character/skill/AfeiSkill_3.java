/*
 * Runs a timed skill that puts the player's claw item into boss mode, sets a claw flag on the
 * movement system, adds speed and invincibility buffs, and switches the screen to a red effect.
 * onInit must run first to find the claw in the player car's weapon component. onClicked opens a
 * window of DURATION_TIME milliseconds, and update counts it down from frame deltas while sending
 * claw use events. When the window ends, or on onReset, boss mode, the flag and the screen effect
 * are turned back off.
 */
package com.telmevex.car.play.character.skill;

import android.os.Message;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.PlayerCar;
import com.telmevex.car.play.PlayerMovement;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemManager;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.play.buff.BuffInfo;
import com.telmevex.car.play.buff.BuffType;
import com.telmevex.car.play.buff.MultiplierBuff;
import com.telmevex.car.play.components.BuffComponent;
import com.telmevex.car.play.components.WeaponComponent;
import com.telmevex.car.play.item.ClawItem;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.ItemUseEvent;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.components.GameRenderer;
import com.telmevex.woo3d.components.RenderCallback;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class AfeiSkill_3 extends SkillBase {
	/**
	 * Length of the skill window in milliseconds; both buffs added in onClicked are given this
	 * same value.
	 */
	public final long DURATION_TIME = 5000;
	protected ClawItem mPlayerClaw;
	protected boolean mTriggered = false;
	protected long mDurationTime = 0;
	/**
	 * Looked up lazily, because onInit returns before the lookup when the player car has no weapon
	 * component.
	 */
	private PlayerCar mPlayerMovementSystem_v1;

	public AfeiSkill_3() {
	}

	private void initPlayermovement() {
		RaceSystem raceSystem = SystemManager.getInstance().getSystem(
				SystemType.EPlayerMovement);
		if (raceSystem instanceof PlayerMovement) {
			mPlayerMovementSystem_v1 = (PlayerCar) raceSystem;
		}
	}

	@Override
	public void onClicked() {
		if (mPlayerClaw != null)
			mPlayerClaw.setBossMode(true);
		if (mPlayerMovementSystem_v1 == null) {
			initPlayermovement();
		}
		mPlayerMovementSystem_v1.setAfeiClawUniqueSkill(true);
		addSpeedBuff();
		addInvincibilityBuff();
		mTriggered = true;
		// Zeroing the elapsed time means a click during a running window restarts the full 5000
		// ms.
		mDurationTime = 0;
		// Spending the skill drains the shared energy meter, which also clears its full state and
		// posts the new value to the game view.
		CharacterSkillSystem.getInstance().setEnergyPoint(0);
		Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = "杀戮盛宴发动！";
		GameViewManager.getInstance().handler.sendMessage(msg);

		Message msg1 = Message.obtain();
		msg1.what = 28;
		msg1.arg1 = 0;
		GameViewManager.getInstance().handler.sendMessage(msg1);
		setRedOrNormal(true);
	}

	@Override
	public void onInit() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		WeaponComponent weaponComp = (WeaponComponent) system.getRace().getRaceData().playerCar
				.getComponentByType(WeaponComponent.getType5());
		if (weaponComp == null)
			return;
		initPlayermovement();
		mPlayerClaw = (ClawItem) weaponComp.findItem(ItemType.ECLAW);
		if (mPlayerClaw == null)
			return;
	}

	@Override
	public void onReset() {
		mTriggered = false;
		if (mPlayerClaw != null)
			mPlayerClaw.setBossMode(false);

		if (mPlayerMovementSystem_v1 == null) {
			initPlayermovement();
		}
		mPlayerMovementSystem_v1.setAfeiClawUniqueSkill(false);
		mDurationTime = 0;

		setRedOrNormal(false);
	}

	protected void setRedOrNormal(boolean bRed) {
		// Red mode passes 2 and 1, normal mode passes 0 and 0; the callback captures these final
		// values.
		final int modeType = bRed ? 2 : 0;
		final int screenEffect = bRed ? 1 : 0;
		final GameRenderer renderer = GameManager.getInstance().getPlayManager()
				.getGameContext().getTimer();

		// The callback reports isRunOnce as true, so each call applies the values for one render
		// pass rather than every frame.
		renderer.addRenderCallback(new RenderCallback() {
			@Override
			public void beforeRender(World arg0, FrameBuffer arg1) {
				GLSLShader shader = renderer.getRenderTarget();
				int grayMode = modeType;
				shader.a("grayMode", grayMode);
				shader.a("screenEffect", screenEffect);
			}

			@Override
			public boolean isRunOnce() {
				return true;
			}
		});
	}

	@Override
	public void update(long delta) {
		// Without a claw, or outside an active window, update does nothing, so no events fire and
		// boss mode is not ended from here.
		if (mPlayerClaw == null || !mTriggered)
			return;

		mDurationTime += delta;
		// Example: with 16 ms frames, the window closes on the 313th update, at 5008 ms.
		if (mDurationTime >= DURATION_TIME) {
			mTriggered = false;
			mPlayerClaw.setBossMode(false);
			mPlayerMovementSystem_v1.setAfeiClawUniqueSkill(false);
			setRedOrNormal(false);
		} else {
			// For as long as the window is open, an item use event from the player car is sent on
			// each update where the claw reports it can be used.
			if (mPlayerClaw.canUse()) {
				ItemUseEvent data = new ItemUseEvent();
				data.source = CharacterSkillSystem.getInstance().getRace()
						.getRaceData().playerCar;
				data.itemId = 41;
				RaceLauncher.sendItemMessage(data);
			}
		}
	}

	protected void addSpeedBuff() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		BuffComponent buffComp = (BuffComponent) system.getRace().getRaceData().playerCar
				.getComponentByType(ComponentType.BUFF);

		MultiplierBuff buffInfo = new MultiplierBuff(0, DURATION_TIME, 1);
		buffComp.addBuff(buffInfo);
	}

	protected void addInvincibilityBuff() {
		CharacterSkillSystem system = CharacterSkillSystem.getInstance();
		BuffComponent buffComp = (BuffComponent) system.getRace().getRaceData().playerCar
				.getComponentByType(ComponentType.BUFF);

		BuffInfo buffInfo = new BuffInfo(BuffType.EINVINCIBILITY, 201,
				DURATION_TIME);
		buffComp.addBuff(buffInfo);
	}
}
