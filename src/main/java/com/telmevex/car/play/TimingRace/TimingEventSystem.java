/*
 * Keeps the set of active timing events and exposes it through query type 100. Each update drops
 * events that report finished and removes their objects from the game world. reset clears every
 * event, then scatters the NPC cars onto distinct random waypoints.
 */
package com.telmevex.car.play.TimingRace;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.play.ValueProvider;
import com.telmevex.car.view2d.util.GameUtil;
import com.telmevex.woo3d.entity.ModelComponent;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.log.DebugUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TimingEventSystem extends RaceSystem implements ValueProvider {
   private TimingRaceData raceData;
   private Set events;//集合
   protected TimingEventSystem() {
		super(null);
	}
   
   public void clearEvents() {
		// Each event is reset and its objects are removed from the world before the set is
		// emptied, so no orphaned objects stay in the scene.
		for(TimingEvent e : (Set<TimingEvent>) events ) {
			e.reset();
			for(Object3D obj : (List<Object3D>)e.getObjects()) {
				getGameContext().getWorld().removeObject(obj);
			}
		}
		events.clear();
	}
	
	public void removeEvent(TimingEvent event) {
		// Called by TimingCheckpoint.collision; the event is reset before it leaves the set.
		event.reset();
		events.remove(event);
	}
	
	@Override
	public Object provide(int queryType, Object[] data) {
		// Only query type 100 is accepted, and the answer is the live event set, not a copy.
		DebugUtils.checkTrue(queryType == 100);
		return events;
	}
	
	@Override
	public void reset() {
		super.reset();
		clearEvents();
		placeNpcCars();
	}
	/**
	 * 计时车，npc车放置
	 */
	private void placeNpcCars(){
		int[] roads = new int[raceData.npcNum];
		for(int i = 0; i < roads.length; i ++)
			roads[i] = -1;
		for(int i = 0; i < raceData.npcNum; i ++){
			while(true){
				// nextInt(length - 4) + 2 yields 2 to length - 3. For example, 10 waypoints give
				// indices 2 to 7, six choices. Needs more than 4 waypoints, and the retry loop
				// only ends if npcNum is no more than length - 4.
				int r = RandomUtil.random.nextInt(raceData.wayPoints.length - 4) + 2;		// tracks chosen between #3 and #n - 2
				boolean racePass = true;
				// Scans earlier picks. An empty slot (-1) means r is new and is stored; a match
				// means r is taken and the outer loop draws again.
				for(int k = 0; k < roads.length; k ++){
					if(roads[k] < 0){
						roads[k] = r;
						break;
					}
					if(r == roads[k]){
						racePass = false;
						break;
					}
				}
				if(racePass){
					Object3D temp = ((ModelComponent) raceData.npcCars[i].getComponentByType(ComponentType.MODEL3D)).getObject3d();
					SimpleVector pos = temp.c(GameUtil.vectorOrigin);
					SimpleVector tempv = GameUtil.vectorOrigin;
					// The car takes the waypoint's x and z but keeps its own current y.
					tempv.set(raceData.wayPoints[r].getPosition().x, pos.y, raceData.wayPoints[r].getPosition().z);
					temp.j(tempv);
					temp.y();
					temp.A();
					break;
				}
			}
		}
	}
	
	@Override
	public void update(long timeElapsed) {
		Iterator iterator = events.iterator();
		while(iterator.hasNext()){
			TimingEvent event = (TimingEvent) iterator.next();
			// Finished events lose their world objects and are removed through the iterator, which
			// keeps the iteration valid.
			if(event.isFinished(timeElapsed)){
				for(Object3D obj :  (List<Object3D>)event.getObjects()) {
					getGameContext().getWorld().removeObject(obj);
				}
				iterator.remove();
			}
		}
	}
}
