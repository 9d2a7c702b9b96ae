/*
 * Keeps one shared ParticleManager that owns particle effect templates, a pool of EffectGroup
 * objects and the list of groups active this frame. The constructor scans the "particle" asset
 * folder, loads each file as a ParticleConfig and pre-fills the pool. spawn reuses a pooled group
 * for a known effect name or builds a new one, and adds it to the active list. update runs every
 * active group, returning finished ones to the pool, while reset and onFinishing restart and drop
 * all active groups.
 */
package com.telmevex.car.play;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.effect2.EffectGroup;
import com.telmevex.car.play.effect2.ObjectPool;
import com.telmevex.car.play.particle.ParticleConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Helps managing particles. Particle manager helps to spawn new particles
 * and recycles finished ones. It also manages particle pools 
 */

public class ParticleManager extends RaceSystem {
	private static ParticleManager instance = null;
	private AbstractRace game;
	
	/**
	 * Maps effect name to its loaded ParticleConfig; spawn looks names up here.
	 */
	Map effects; 
	
    // object pool for particles
	private ObjectPool pool;
		
	// particle template files by name
	private Map templates = new HashMap();
		
	// these particles are in use for this frame
	private ArrayList activeParticles = null;
	public final boolean enabled = true;

	private ParticleManager(AbstractRace race) {
		super(race.getGameContext());
		pool = new ObjectPool();
		effects = new HashMap();
		activeParticles = new ArrayList();
		this.game = race;
		try {
			// Each asset file becomes a template keyed by its name without extension: "smoke.xml"
			// is stored as "smoke" → "particle/smoke.xml". Every file needs a '.', because a name
			// without one makes substring throw, and that exception is not caught here. Two files
			// with the same base name keep only the later one.
			String[] l = race.getGameContext().getContext().getAssets().list("particle");
			for(int i=0;i<l.length;i++) {
				String filename = l[i];
				filename = filename.substring(0, filename.lastIndexOf("."));
				String path = "particle/" + l[i];
				templates.put(filename, path);
			}
		} catch (IOException ex) {
			// ignored: no particle templates are loaded
		}

		// When the folder is missing or empty, no effects are loaded, and every spawn then returns
		// null.
		if (templates.size() <= 0)
			return;
		Iterator itr = templates.entrySet().iterator();
		while (itr.hasNext()) {
			Entry entry = (Entry) itr.next();
			String tempName = (String) entry.getKey();
			String path = (String) entry.getValue();
			loadEffect(tempName, path);
		}


	}
	
	/**
	 * Load particle effect template, and prefill the pool
	 */
	private void loadEffect(String tempName, String templatePath) {
		ParticleConfig template = new ParticleConfig();
		template.setParticleName(tempName);
		template.loadParticles(templatePath, game);
		effects.put(tempName, template);
		// Each template pre-creates getPreloadCount groups with no target, so early spawns can
		// take them from the pool.
		for (int i=0; i<template.getPreloadCount(); i++) {
			EffectGroup g = new EffectGroup(game, null, template);
			pool.release(g);
		}
	}
	
	/**
	 * Returns null until initialize runs, and again after onDestroy.
	 */
	public static ParticleManager getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call builds the manager; later calls ignore their argument until onDestroy
	 * clears the instance.
	 */
	public static void initialize(AbstractRace game) {
		if (instance == null) {
			instance = new ParticleManager(game);
		}
	}
	
	/**
	 * Spawn new particle effect, reusing a pooled one when available
	 */
	public EffectGroup spawn(int direction, Object3D target, String effectName) {
		ParticleConfig config = null;
		EffectGroup obj = null;
		if (effects.containsKey(effectName)) {
			config = (ParticleConfig)effects.get(effectName);
			// A pooled group is stopped and then retargeted; when the pool returns null, a new
			// group is built with the target and direction.
			obj = (EffectGroup) pool.acquire(config);
			if (obj != null) {
				obj.stop();
				obj.setObject3d(target);
				obj.setDirection(direction);
			}
			if (obj == null)
				obj = new EffectGroup(game, target, config, direction);
			// An unknown effect name returns null and adds nothing to the active list.
			activeParticles.add(obj);
		}
		return obj;
	}
	
	public EffectGroup spawn(int directions, Object3D target, String effectName, int yOffset){
		ParticleConfig config = null;
		EffectGroup obj = null;
		if (effects.containsKey(effectName)) {
			config = (ParticleConfig)effects.get(effectName);
			obj = (EffectGroup) pool.acquire(config);
			if (obj != null) {
				obj.stop();
				obj.setObject3d(target);
				// Same as the first spawn, but it also applies a vertical offset to reused and new
				// groups alike.
				obj.setYOffset(yOffset);
				obj.setDirection(directions);
			}
			if (obj == null)
				obj = new EffectGroup(game, target, config, directions, yOffset);
			activeParticles.add(obj);
		}
		return obj;
	}
	
	public EffectGroup spawn(Object3D target, String effectName) {
		// Uses direction 0.
		return spawn(0, target, effectName);
	}

	@Override
	protected boolean canUpdate(RaceState state) {
		// Updates in every race state, unlike the base rule that allows only START and PRESTART.
		return true;
	}

	@Override
	public void onDestroy() {
		// Clears the static instance so initialize can build a fresh manager; this object must not
		// be used for spawn, update or reset afterwards.
		instance = null;
		pool = null;
		activeParticles = null;
		super.onDestroy();
	}
	
	@Override
	protected void onFinishing() {
		// Unlike reset, these groups are restarted and dropped from the list without being
		// released to the pool.
		for(int i=0; i<activeParticles.size(); i++) {
			((EffectGroup)activeParticles.get(i)).restart();
		}
		activeParticles.clear();
		
		super.onFinishing();
	}

	@Override
	public void reset() {
		super.reset();
		// Always takes the first element, so the list shrinks to empty, and each group is
		// restarted before it goes back to the pool.
		while (activeParticles.size() > 0) {
			EffectGroup g = (EffectGroup) activeParticles.get(0);
			g.restart();
			pool.release(g);
			activeParticles.remove(0);
		}
	}
	
	@Override
	public void update(long timeElapsed) {
		EffectGroup g = null;
		// Removing at i and stepping i back keeps the loop from skipping an element. With [A, B,
		// C] and B finished, B is released, i returns to 0, and C is visited next. A finished
		// group is not updated in the frame in which it is released.
		for(int i=0; i<activeParticles.size(); i++) {
			g = (EffectGroup)activeParticles.get(i);
			if (g.isFinished()) {
				pool.release(g);
				activeParticles.remove(i);
				i--;
				continue;
			}
			g.update(timeElapsed);
		}
	}
}
