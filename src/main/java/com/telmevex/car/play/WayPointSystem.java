/*
 * Advances waypoint tracking for every car in a normal race while it is in PRESTART, START or
 * FINISHING. The constructor gathers the waypoint components of the player and of each NPC,
 * restarting each one. It gathers civilians' components only when the environment has fog, and the
 * police car's only when one exists. update and reset then walk the same set in order: player,
 * NPCs, civilians, police.
 */
package com.telmevex.car.play;

import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.normalrace.NormalRaceContext;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.MoveComponent;

public class WayPointSystem extends RaceSystem {

	private WaypointComponent playerWaypoint;

	private WaypointComponent[] npcWaypoints;
	/**
	 * Filled alongside npcWaypoints, one MoveComponent per NPC.
	 */
	private MoveComponent[] npcMoves;
	/**
	 * Set from npcCars.length, so the race data must hold a non-null NPC array, which may be
	 * empty.
	 */
	private int npcCount;

	/**
	 * Stays 0 without fog, which makes the civilian loops in update and reset do nothing.
	 */
	private int civilianCount;
	private WaypointComponent[] civilianWaypoints;
	/**
	 * Null when the race has no police car; update and reset check for that.
	 */
	private WaypointComponent policeWaypoint;


	public WayPointSystem(NormalRaceContext playManager) {
		super(playManager.getGameContext());

		GameEntity player = playManager.getNormalRaceData().playerCar;
		GameEntity[] npc = playManager.getNormalRaceData().npcCars;
		this.npcCount = npc.length;
		playerWaypoint = (WaypointComponent) player.getComponentByType(Component.ComponentType.WAYPOINT);
		// Each cached component is restarted at construction; later calls to reset use reset
		// instead.
		playerWaypoint.restart();
		npcWaypoints = new WaypointComponent[npcCount];
		npcMoves = new MoveComponent[npcCount];
		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i] = (WaypointComponent) npc[i].getComponentByType(Component.ComponentType.WAYPOINT);
			npcMoves[i] = (MoveComponent) npc[i].getComponentByType(Component.ComponentType.MOVE);
			npcWaypoints[i].restart();
		}

		if (playManager.getNormalRaceData().env.hasFog) {
			GameEntity[] civilians = playManager.getNormalRaceData().getCivilians();
			civilianCount = civilians.length;
			civilianWaypoints = new WaypointComponent[civilianCount];
			for (int i = 0; i < civilianCount; i++) {
				civilianWaypoints[i] = (WaypointComponent) civilians[i].getComponentByType(Component.ComponentType.WAYPOINT);
				civilianWaypoints[i].restart();
			}
		}

		if (playManager.getNormalRaceData().policeCar != null) {
			GameEntity policeCar = playManager.getNormalRaceData().policeCar;
			policeWaypoint = (WaypointComponent) policeCar.getComponentByType(Component.ComponentType.WAYPOINT);
			policeWaypoint.restart();
		}
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		return (state == RaceState.START ||
				state == RaceState.PRESTART ||
				state == RaceState.FINISHING);
	}


	@Override
	public void reset() {
		this.playerWaypoint.reset();

		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i].reset();
		}

		for (int i = 0; i < civilianCount; i++) {
			civilianWaypoints[i].reset();
		}

		if (policeWaypoint != null) {
			policeWaypoint.reset();
		}
	}

	@Override
	public void update(long delta) {
		playerWaypoint.updatePosition(delta);

		for (int i = 0; i < npcCount; i++) {
			npcWaypoints[i].updatePosition(delta);
		}

		for (int i = 0; i < civilianCount; i++) {
			civilianWaypoints[i].updatePosition(delta);
		}

		if (policeWaypoint != null) {
			policeWaypoint.updatePosition(delta);
		}
	}
}
