/*
 * Runs the opening of a gold race. It may consume a race ticket when built. On each update before
 * the start, it holds the gold carrier's AI still, then either starts at once or, for a cleared
 * level with a description, shows the description once and gives a StartTriggerListener this
 * system. Once started, the carrier's AI stays off for the first 5000 ms. reset clears the start
 * flags so the sequence runs again.
 */
package com.telmevex.car.play.goldrace;

import android.os.Message;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.components.EffectComponent;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.shoot.MachineGun;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component;

public class GoldRaceStartSystem extends RaceSystem {

	protected GoldRaceData race;
	
	protected long elapsed = 0;
	protected GoldCarrier aiComponent;
	protected EffectComponent effectComponent;
	protected boolean started;
	protected boolean introPlayed = false;
	
	public GoldRaceStartSystem(AbstractRace mRace) {
		super(mRace.getGameContext());
		
		this.race = (GoldRaceData)mRace.getRaceData();
		
		// check active item
		if (!PlayerInit.getInstance().isAvailable && GameManager.getItemCount(ItemType.EGOLDEN_RACE_TICKET) > 0)
			GameManager.grantItem(ItemType.EGOLDEN_RACE_TICKET, -1, 0);
		if (PlayerInit.getInstance().isAvailable)
			PlayerInit.getInstance().isAvailable = false;
	}
	
	protected void startRace() {
		started = true;

		RaceLauncher.sendResetMessage();
		race.setPaused(false);
		
		Message resetMsg = Message.obtain();
		resetMsg.what = 19;
		resetMsg.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(resetMsg);
		Message showOver = Message.obtain();
		showOver.what = 9;
		GameViewManager.getInstance().handler.sendMessage(showOver);
		
		GameViewManager.getInstance().handler.sendEmptyMessage(35);
		
		startGun();
	}
	
	/**
	 * 开始射击
	 */
	protected void startGun() {
		MachineGun gun = (MachineGun)race.
				playerCar.getComponentByType(Component.ComponentType.GUN);
		// Cars without a gun component skip shooting.
		if (gun != null) {
			gun.startShoot();
		}
	}
	
	@Override
	protected boolean canUpdate(RaceState state) {
		// Updates in every race state.
		return true;
	}

	@Override
	public void onDestroy() {
		PlayManager.getInstance().reset();
	}

	@Override
	protected void onFinished() {
	}

	@Override
	public void reset() {
		// reset game object tranformation
		race.bigCar.fireUpdate();
		race.playerCar.fireUpdate();
		// The civilians array and its slots may be null.
		if (race.getCivilians() != null)
			for (int i = 0; i < race.getCivilians().length; ++i)
				if (race.getCivilians()[i] != null)
					race.getCivilians()[i].fireUpdate();
		
		// Clearing both flags lets the next update rerun the start or description step.
		started = false;
		introPlayed = false;
		
		if (effectComponent != null) {
			effectComponent.lane = 0;
		}
		elapsed = 0;
	}

	@Override
	public void update(long dt) {

		if (GameViewManager.hasInstance() && !started) {
			// Components are looked up again on every frame before the start.
			aiComponent = (GoldCarrier)race.
					bigCar.getComponentByType(Component.ComponentType.AI);
			effectComponent = (EffectComponent)race.
					playerCar.getComponentByType(Component.ComponentType.EFFECT);
			
			aiComponent.setStartPlay(false);
			
			RaceLauncher.sendFinishMessage();
			
			// Start immediately unless the level is cleared and has a non-empty description.
			if (!GameUtil.isLevelCleared()
					|| race.env.description == null || race.env.description.equals("")) {
				startRace();
			} else if (!introPlayed) {
				PlayManager.getInstance().setListener(new StartTriggerListener(this, this));
				Message showDescription = Message.obtain();
				showDescription.what = 18;
				showDescription.obj = race.env.description;
				GameViewManager.getInstance().handler.sendMessage(showDescription);
				introPlayed = true;
			}
		}
		
		if (started) {
			// elapsed grows after the check, so the AI turns on at the first frame after more than
			// 5000 ms have built up.
			if (elapsed > 5000) {
				if (!aiComponent.isStartPlay())
					aiComponent.setStartPlay(true);
			} else {
				aiComponent.setStartPlay(false);
			}
			elapsed += dt;
		}
	}
}
