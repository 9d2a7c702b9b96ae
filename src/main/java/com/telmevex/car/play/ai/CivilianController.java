/*
 * Hooks civilian traffic into the race system lifecycle. It builds one CivilianTraffic for the
 * player car and the race's civilians, keeps the traffic stopped during pre-start and starts it
 * when the race starts. It forwards reset and per-frame update calls to it, and the null checks
 * skip both when no traffic exists.
 */
package com.telmevex.car.play.ai;

import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.car.play.normalrace.NormalRaceData;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.log.Logger;

public class CivilianController extends RaceSystem {
	private CivilianTraffic traffic;
	
	public CivilianController(NormalRaceContext context) {
		super(context.getGameContext());
		NormalRaceData normalRaceData = context.getNormalRaceData();
		DebugUtils.checkNotNull(context.getNormalRaceData().env.hasFog);
		GameEntity[] civilians = normalRaceData.getCivilians();
		traffic = new CivilianTraffic(context, normalRaceData.playerCar, civilians);
		Logger.info("DEV - Create civilian system");
		
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		traffic.stop();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		traffic.start();
		
	}
	
	@Override
	public void reset() {
		super.reset();
		if (traffic != null) {
			traffic.reset2();
		}
	}

	@Override
	public void update(long delta) {
		if (traffic != null) {
			traffic.update(delta);
		}	
		
	}

}
