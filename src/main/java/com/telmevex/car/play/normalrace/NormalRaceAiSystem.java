/*
 * Builds and runs the rule-driven AI for the computer cars in a normal race. During setupRules,
 * for each NPC it takes one AI profile and, for each item slot in it, builds a CompositeRule that
 * starts with a ConditionFlagRule. It adds a condition chosen by item kind and profile fields,
 * pairs the rule with an action in a RuleNode, and registers the node with a start delay. On each
 * update it turns each NPC's waypoint lead or lag on the player into a speed factor and ticks that
 * NPC's timers.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.ai.AbstractAiRules;
import com.telmevex.car.play.ai.AiManager;
import com.telmevex.car.play.ai.rule.AheadByWaypointsRule;
import com.telmevex.car.play.ai.rule.CompositeRule;
import com.telmevex.car.play.ai.rule.ConditionFlagRule;
import com.telmevex.car.play.ai.rule.ItemUseAction;
import com.telmevex.car.play.ai.rule.ProximityRule;
import com.telmevex.car.play.ai.rule.RuleNode;
import com.telmevex.car.play.ai.rule.RuleScheduler;
import com.telmevex.car.play.ai.rule.ScoreAboveRule;
import com.telmevex.car.play.ai.rule.ScoreBelowRule;
import com.telmevex.car.play.ai.rule.SpeedFollower;
import com.telmevex.car.play.ai.rule.SustainedLeadRule;
import com.telmevex.car.play.ai.rule.WaypointGapRule;
import com.telmevex.car.play.components.WaypointComponent;
import com.telmevex.car.play.data.GameInfo;
import com.telmevex.car.play.data.ItemSlot;
import com.telmevex.car.play.data.NamedItem2;
import com.telmevex.car.play.data.ProgressItem;
import com.telmevex.car.play.data.RaceSetup;
import com.telmevex.car.play.data.RacerGroup;
import com.telmevex.woo3d.entity.GameEntity;
import com.telmevex.woo3d.entity.Component.ComponentType;

public class NormalRaceAiSystem extends AbstractAiRules{	
		 protected NormalRaceContext context;
		 protected RacerGroup[] npcRules;
		 protected AiManager aiSystem;
		 protected int[] npcIndexes;
		 protected WaypointComponent playerWayPoint;
		 protected WaypointComponent[] npcWayPoints;
		
	     /**
	      * Static, so all instances share it; within this class only reset writes it.
	      */
	     protected static boolean ruleTriggered = false;
	     public NormalRaceAiSystem(AiManager aiSystem, NormalRaceContext context, int[] npcIndexes) {
		 super(context);
			this.aiSystem = aiSystem;
			this.npcIndexes = npcIndexes;
			this.context = context;
			// One scheduler per NPC, so position n here, in setupRules and in update all refer to
			// the same car, npcCars[npcIndexes[n]].
			rules = new RuleScheduler[npcIndexes.length];
			for(int i = 0; i < npcIndexes.length; i++) {
				rules[i] = new RuleScheduler(context);
			}
	}
	
	
	@Override
	public void start() {
		super.start();
	}
	@Override
	protected void setupRules(NormalRaceContext context){
		this.npcRules = new RacerGroup[this.npcIndexes.length];
		this.npcWayPoints = new WaypointComponent[this.npcIndexes.length];
		this.playerWayPoint = (WaypointComponent)this.context.getNormalRaceData().playerCar.getComponentByType(ComponentType.WAYPOINT);
		// Kinds 4, 22, 40 and 42 are set up only when this is above zero, and they divide their
		// start time by it.
		int level = GameManager.getInstance().getCurrentLevel().getAiStrength();
		RaceSetup[] aiProfiles = GameInfo.getInstance().getAiProfiles();
		for(int n = 0; n < this.npcRules.length; n++) {
			// Profile n feeds NPC n, so aiProfiles must hold at least npcIndexes.length entries.
			this.npcRules[n] = aiProfiles[n].buildResult();
			this.npcWayPoints[n] = (WaypointComponent)this.context.getNormalRaceData().npcCars[this.npcIndexes[n]].getComponentByType(ComponentType.WAYPOINT);
			GameEntity npcCar = this.context.getNormalRaceData().npcCars[this.npcIndexes[n]];
			GameEntity player = this.context.getNormalRaceData().playerCar;
			RuleNode root=null;
			for(int m = 0; m < this.npcRules[n].getRacers().length; m++) {
				ItemSlot slot = this.npcRules[n].getRacers()[m];
				//composite rule for all items,It contains itemFlag rule and singleRule
				CompositeRule compositeRule = new CompositeRule();
				compositeRule.addRule(new ConditionFlagRule(slot));
				switch(slot.getItemKind()) {
				// Only the first matching branch is used: label "aheadPlayer" gives a waypoint-gap
				// check with the player passed first, then a positive index gives a score-below
				// check, then a positive remaining value gives a sustained-lead check with the
				// player passed first.
				case 11:
					{
						ItemSlot aiModel=slot;
						NamedItem2  roadMineRule = (NamedItem2 )aiModel.getItem();
						if(roadMineRule.getLabel()!=null&&roadMineRule.getLabel().equals("aheadPlayer")){
							WaypointGapRule aheadRule=	new WaypointGapRule(roadMineRule.getLevel(), player, npcCar);
							compositeRule.addRule(aheadRule);
							// With name "speedAsPlayer" the NPC matches the player's speed instead
							// of using the item.
							if(roadMineRule.getName()!=null&&roadMineRule.getName().equals("speedAsPlayer")){
								 SpeedFollower followerAction =new SpeedFollower(aiModel, npcCar, player);
								 root = new RuleNode(compositeRule,followerAction);
							}else{
								RuleNode roadMineNode = new RuleNode(compositeRule, new ItemUseAction(aiModel,npcCar,npcCar));
								root = roadMineNode ;
							}
						}else if(roadMineRule.getIndex()>0){
							ScoreBelowRule scoreRule=	new ScoreBelowRule(roadMineRule.getIndex(), npcCar);
							compositeRule.addRule(scoreRule);
							RuleNode roadMineNode = new RuleNode(compositeRule, new ItemUseAction(aiModel,npcCar,npcCar));
							root = roadMineNode ;
						}else if(roadMineRule.getRemaining()>0){
							SustainedLeadRule  sustainedRule= new SustainedLeadRule(roadMineRule.getRemaining(),player,npcCar);
							compositeRule.addRule(sustainedRule);
							RuleNode roadMineNode = new RuleNode(compositeRule, new ItemUseAction(aiModel,npcCar,npcCar));
							root = roadMineNode ;
						}
						// A start time of zero or less falls back to a delay of 100.
						if(roadMineRule.getStartTime()>0){
							root.setCurrentTime(roadMineRule.getStartTime());
						}else{
							root.setCurrentTime(100);
						}
						this.setRule(n , root); 		 

					}
					break;
				// The car arguments are swapped compared with kind 11. A node is built only when
				// max is 0 and the name is "useAcc". Otherwise root stays null and nothing is
				// registered for this slot.
				case 4:
					if(level>0) {
						ItemSlot aiModel=slot;
						ProgressItem  progressRule = (ProgressItem)aiModel.getItem();
						root = null;
						if(progressRule.getMax()==0){
							if(progressRule.getLabel()!=null&&progressRule.getLabel().equals("behindPlayer")){
								WaypointGapRule aheadRule=	new WaypointGapRule(progressRule.getLevel(), npcCar,player );
								compositeRule.addRule(aheadRule);
							}else	 if (progressRule.getIndex() > 0) {
								ScoreAboveRule scoreRule=new ScoreAboveRule(progressRule.getIndex(), npcCar);
								compositeRule.addRule(scoreRule);
							}else   if(progressRule.getRemaining()>0){
								SustainedLeadRule  sustainedRule= new SustainedLeadRule(progressRule.getRemaining(),npcCar,player);
								compositeRule.addRule(sustainedRule);
							}
							if(progressRule.getName()!=null&&progressRule.getName().equals("useAcc")){
								RuleNode accNode = new RuleNode(compositeRule, new ItemUseAction(aiModel,npcCar,npcCar));
								root = accNode;
							}
						}else{
							AheadByWaypointsRule aheadRule = new AheadByWaypointsRule(progressRule.getLevel(),npcCar,player);
							compositeRule.addRule(aheadRule);
						}
						if(root!=null){
						// The multiply comes before the integer divide, so less is lost: start
						// time 7 at level 3 gives 700/3 = 233, and at level 2 gives 350.
						root.setCurrentTime(aiModel.getItem().getStartTime()*100/level);
						this.setRule(n , root); 	
						}
					}
					break;
				case 22:
				case 40:
				case 42:
					if(level>0) {
						// Kinds 22, 40 and 42 share one setup: a 2000-unit proximity check keyed
						// by the item kind, with no target car.
						compositeRule.addRule(new ProximityRule(context, slot.getItemKind(), 2000.0f, npcCar, null, slot.getItem().isDone()));
						root = new RuleNode(compositeRule, new ItemUseAction(context, slot,npcCar, null, slot.getItem().isDone()));
						root.setCurrentTime(slot.getItem().getStartTime()*100/level);
						this.setRule(n , root); 
					}
				}
			}
			
		}
	}
	
	@Override
	public void stop() {
		super.stop();
	}
	@Override
	public void reset() {
		super.reset();
		// Each racer group is refreshed so its timers and state start over for the new race.
		for(int i = 0; i < this.npcRules.length; i++) {
			this.npcRules[i].refresh();
		}
		ruleTriggered = false;
	}

	@Override
	public void update(long playedTime) {
		super.update(playedTime);
		
		// Without a player waypoint component, no speed factors or timers are updated.
		if(this.playerWayPoint != null) {
			for(int i = 0; i < this.npcRules.length; i++) {
				int totalWayPointNum = this.playerWayPoint.getWaypointCount();
				// Progress is flattened to lap times waypoint count plus next index. With 20
				// waypoints, the player on lap 1 at index 5 scores 25. An NPC on lap 1 at index 8
				// scores 28, giving a gap of +3, so the NPC is ahead. The player's waypoint count
				// is used for both cars.
				int pCurrentWayPointNum = this.playerWayPoint.getLapCount() * totalWayPointNum + this.playerWayPoint.getNextIndex();
				int cCurrentWayPointNum = totalWayPointNum * this.npcWayPoints[i].getLapCount() + this.npcWayPoints[i].getNextIndex();

				int wayPointGap = cCurrentWayPointNum - pCurrentWayPointNum;
				float speedFactor = this.npcRules[i].getSpeedFactor(wayPointGap);
				// The racer AI is addressed by the car index npcIndexes[i], not by position i.
				this.aiSystem.getRacerAi().setSpeedFactor(this.npcIndexes[i], speedFactor);
				
				// Timers advance only after this tick's speed factor has been set.
				this.npcRules[i].tickTimers(playedTime);
			}
		}
	}

}
