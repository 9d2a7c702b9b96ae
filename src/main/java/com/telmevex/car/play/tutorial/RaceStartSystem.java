/*
 * Drives the tutorial as an ordered list of nine steps that share one NormalRaceData. On the first
 * update after GameViewManager has an instance, startRace sends a reset and handler messages.
 * After that, each update does one of three things: it enters step 0 if no step is current; it
 * exits a finished step, clears the flags and enters the next one; or it updates the current step.
 * reset restores the entities, the flags and every step, so the sequence restarts from step 0.
 */
package com.telmevex.car.play.tutorial;

import android.os.Message;

import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.RaceState;
import com.telmevex.car.play.RaceSystem;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.Component.ComponentType;
import com.telmevex.woo3d.entity.GameEntity;

import java.util.ArrayList;

public class RaceStartSystem extends RaceSystem 
{
	protected boolean started;
	
	protected TutorialStep currentStep;
	/**
	 * The order of addition in the constructor is the play order; elements are cast back to
	 * TutorialStep when used.
	 */
	protected ArrayList steps = new ArrayList();
	protected int stepIndex = 0;
	
	protected NormalRaceData raceData;
	
	public RaceStartSystem(AbstractRace race)
	{
		super(race.getGameContext());
		
		// The cast requires the race data to be a NormalRaceData, or the constructor throws
		// ClassCastException.
		raceData = (NormalRaceData) race.getRaceData();
		
		steps.add(new TutorialStartStep(raceData));
		steps.add(new TutorialFlagWaitStep(raceData));
		steps.add(new TutorialWaitSignalStep(raceData));
		steps.add(new TutorialAttackWarningStep(raceData));
		steps.add(new TutorialNpcChaseStep(raceData));
		steps.add(new TutorialInvincibilityStep(raceData));
		steps.add(new TutorialSkillStep(raceData));
		steps.add(new TutorialDualFlagStep(raceData));
		steps.add(new TutorialIntroStep(raceData));
	}

	/**
	 * Setting started makes update call this only once until reset clears it; it also turns off
	 * character skill updating.
	 */
	protected void startRace()
	{
		started = true;
		
		RaceLauncher.sendResetMessage();
		
		Message msg = Message.obtain();
		msg.what = 19;
		msg.arg1 = 1;
		GameViewManager.getInstance().handler.sendMessage(msg);
		
		Message msg2 = Message.obtain();
		msg2.what = 9;
		GameViewManager.getInstance().handler.sendMessage(msg2);
		
		GameViewManager.getInstance().handler.sendEmptyMessage(35);
		
		GameManager.getInstance().getPlayManager().setUpdateCharacterSkill(false);
	}
	
	/**
	 * Reports true for every race state.
	 */
	@Override
	protected boolean canUpdate(RaceState state)
	{
		return true;
	}
	
	@Override
	public void reset()
	{
		// The player score is reset, and entities fire updates. The npcCars and civilians arrays
		// may be null, as may any element, and null ones are skipped.
		raceData.playerCar.getComponentByType(ComponentType.SCORE).reset();
		raceData.playerCar.fireUpdate();
		
		if(raceData.npcCars != null)
		{
			for (int i=0; i<raceData.npcCars.length; i++)
			{
				if (raceData.npcCars[i] != null)
				{
					raceData.npcCars[i].fireUpdate();
				}
			}
		}
		
		raceData.resetFlags();
		
		if(raceData.getCivilians() != null)
		{
			for (GameEntity civilian : raceData.getCivilians())
			{
				if (civilian != null)
				{
					civilian.fireUpdate();
				}
			}
		}
		
		// Clearing currentStep makes the next update enter step 0 again with onEnter.
		started = false;
		stepIndex = 0;
		currentStep = null;
		
		for (int i=0; i<steps.size(); i++)
		{
			((TutorialStep) steps.get(i)).reset();
		}
		
		GameManager.getInstance().getPlayManager().setUpdateCharacterSkill(false);
	}
	
	@Override
	public void update(long gameTime)
	{
		// Nothing runs until GameViewManager has an instance; both startRace and step handling
		// wait for it.
		if (GameViewManager.hasInstance() && !started)
		{
			startRace();
		}
		
		if (GameViewManager.hasInstance())
		{
			if (currentStep == null)
			{
				stepIndex = 0;
				currentStep = (TutorialStep) steps.get(stepIndex);
				currentStep.onEnter();
			}
			else if (currentStep.isFinished())
			{
				currentStep.onExit();
				
				// Flags are cleared before the next step's onEnter, so a signal set during one
				// step does not carry into the next.
				raceData.resetFlags();
				
				// With nine steps, index 8 is the last. Finishing it sets first play and leaves
				// step 8 current, so every later update takes this exit branch again.
				if (stepIndex == steps.size() - 1)
				{
					// last step finished, set first play flag
					raceData.setFirstPlay(true);
				}
				else
				{
					// enter next step
					currentStep = (TutorialStep) steps.get(++stepIndex);
					currentStep.onEnter();
				}
			}
			else
			{
				// update current step
				currentStep.onUpdate(gameTime);
			}
		}
	}
}
