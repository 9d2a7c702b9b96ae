/*
 * Keeps road under the player by recycling two road tiles placed 15000 units apart along z.
 * onCreate loads one tile, copies it, lays both out and caches the player model, so it must run
 * before update. When the player passes the end of the current tile, the rear tile jumps 30000
 * forward and the pool rotates so that index 0 is again the rear tile. reset restores the starting
 * layout and tileIndex.
 */
package com.telmevex.car.play.tutorial;

import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.SystemType;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.SceneLoader;

public class RoadScrollSystem extends RaceSystem 
{
	// reused
	protected static SimpleVector origin = SimpleVector.create();
	
	// tile pool, 2 tiles
	protected SceneLoader[] roadTiles;
	protected ModelComponent playerModel;
	
	protected int tileIndex = 0;
	
	protected NormalRaceData raceData;
	
	public RoadScrollSystem(AbstractRace race)
	{
		super(race.getGameContext());
		
		raceData = (NormalRaceData) race.getRaceData();
	}
	
	/**
	 * Each tile is disabled and refreshed, then shifted 15000 * i along z, which gives z offsets
	 * of 0 and 15000 for the two tiles.
	 */
	protected void layoutTiles()
	{
		for (int i=0; i<roadTiles.length; i++)
		{
			roadTiles[i].setAllEnabled(false);
			roadTiles[i].refresh();
			
			GameUtil.vectorEye.set(
				0
				, 0
				, 15000 * i
			);
			roadTiles[i].translate(GameUtil.vectorEye);
		}
	}
	
	@Override
	public SystemType getType()
	{
		return SystemType.ETutorialRoadSystem;
	}
	
	@Override
	public void onCreate()
	{
		roadTiles = new SceneLoader[2];
		roadTiles[0] = Res.sounds.getVersionInfo();
		for (int i=1; i<roadTiles.length; i++)
		{
			roadTiles[i] = roadTiles[0].copy();
		}
		
		layoutTiles();
		
		playerModel = (ModelComponent) raceData.playerCar.getComponentByType(ComponentType.MODEL3D);
	}
	
	@Override
	public void reset()
	{
		tileIndex = 0;
		
		layoutTiles();
	}
	
	@Override
	public void update(long gameTime) 
	{
		SimpleVector pos = playerModel.position(origin);
		
		// With tileIndex 0, targetZ is 15000. Once the player passes it, the rear tile moves from
		// 0 to 30000, becoming the front, and the next threshold is 30000.
		float targetZ = (tileIndex + 1) * 15000f;
		if (pos.z > targetZ)
		{
			tileIndex++;
			
			GameUtil.vectorEye.set(
				0
				, 0
				, 30000f
			);
			// passed tile moves ahead and goes to the end of the pool
			roadTiles[0].translate(GameUtil.vectorEye);
			
			// Rotating the array keeps roadTiles[0] as the rearmost tile for the next jump.
			SceneLoader tile0 = roadTiles[0];
			for (int i=0; i<roadTiles.length-1; i++)
			{
				roadTiles[i] = roadTiles[i+1];
			}
			roadTiles[roadTiles.length-1] = tile0;
		}
		else
		{
			for (int i=0; i<roadTiles.length; i++)
			{
				// When no threshold is crossed, each tile is translated by SimpleVector.ORIGIN.
				roadTiles[i].translate(SimpleVector.ORIGIN);
			}
		}
	}
}
