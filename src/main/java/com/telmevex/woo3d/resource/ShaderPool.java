/*
 * Hands out animated shader effects from one lazily created singleton and drives their per-frame
 * updates. getShader returns either one shared effect per type, cached in a field, or a fresh
 * effect, and records each one in the programs list. update walks that list on each call, passes
 * the elapsed time to every live effect, and drops entries whose weakly held effect has been
 * collected.
 */
package com.telmevex.woo3d.resource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShaderPool {

	private static ShaderPool instance;

	public static ShaderPool getInstance() {
		if (instance == null) {
			instance = new ShaderPool();
		}
		return instance;
	}

	/**
	 * Raw list mixing shared effects stored directly with unshared effects wrapped in
	 * WeakReference, so the pool keeps shared ones alive while unshared ones can be collected once
	 * callers drop them.
	 */
	private ArrayList programs = new ArrayList();

	private AnimatedColorShader neonShader;
	private FakeLightShader fakeLightShader;
	private DefaultShader defaultShader;
	private ColorFadeShader nitrogenShader;
	private TwinkleEffect playerShader;
	private BossJunengShader bossJunengShader;
	private BossHitedShader bossHitedShader;
	private BossShieldShader bossShieldShader;
	private BossWarningShader bossWarningShader;
	private GoldAiHittedShader goldAiHittedShader;
	private BossLaserShader bossLaserShader;

	/**
	 * When shared, each case builds its effect only on first request, stores it in the matching
	 * field and registers it once, so later calls return that same object. When not shared, every
	 * call builds a new effect.
	 */
	public ShaderEffect getShader(Res.SHADER_TYPE type, boolean shared) {
		ShaderEffect e = null;
		switch (type) {
		case NEON:
			if (shared) {
				if (neonShader == null) {
					neonShader = new AnimatedColorShader();
					programs.add(neonShader);
				}
				e = neonShader;
			} else {
				e = new AnimatedColorShader();
			}
			break;
		case FAKE_LIGHT_SHADER:
			if (shared) {
				if (fakeLightShader == null) {
					fakeLightShader = new FakeLightShader();
					programs.add(fakeLightShader);
				}
				e = fakeLightShader;
			} else {
				e = new FakeLightShader();
			}
			break;
		case NITROGEN:
			if (shared) {
				if (nitrogenShader == null) {
					nitrogenShader = new ColorFadeShader();
					programs.add(nitrogenShader);
				}
				e = nitrogenShader;
			} else {
				e = new ColorFadeShader();
			}
			break;
		case PLAYER:
			if (shared) {
				if (playerShader == null) {
					playerShader = new TwinkleEffect();
					programs.add(playerShader);
				}
				e = playerShader;
			} else {
				e = new TwinkleEffect();
			}
			break;
		case BOSS_JUNENG:
			if (shared) {
				if (bossJunengShader == null) {
					bossJunengShader = new BossJunengShader();
					programs.add(bossJunengShader);
				}
				e = bossJunengShader;
			} else {
				e = new BossJunengShader();
			}
			break;
		case BOSS_HITED:
			if (shared) {
				if (bossHitedShader == null) {
					bossHitedShader = new BossHitedShader();
					programs.add(bossHitedShader);
				}
				e = bossHitedShader;
			} else {
				e = new BossHitedShader();
			}
			break;
		case BOSS_SHIELD:
			if (shared) {
				if (bossShieldShader == null) {
					bossShieldShader = new BossShieldShader();
					programs.add(bossShieldShader);
				}
				e = bossShieldShader;
			} else {
				e = new BossShieldShader();
			}
			break;
		case BOSS_WARNING:
			if (shared) {
				if (bossWarningShader == null) {
					bossWarningShader = new BossWarningShader();
					programs.add(bossWarningShader);
				}
				e = bossWarningShader;
			} else {
				e = new BossWarningShader();
			}
			break;
		case BOSS_LASER:
			if (shared) {
				if (bossLaserShader == null) {
					bossLaserShader = new BossLaserShader();
					programs.add(bossLaserShader);
				}
				e = bossLaserShader;
			} else {
				e = new BossLaserShader();
			}
			break;
		case DEFAULT:
			if (shared) {
				if (defaultShader == null) {
					defaultShader = new DefaultShader();
					programs.add(defaultShader);
				}
				e = defaultShader;
			} else {
				e = new DefaultShader();
			}
			break;
		case GOLD_AI_HITTED:
			if (shared) {
				if (goldAiHittedShader == null) {
					goldAiHittedShader = new GoldAiHittedShader();
					programs.add(goldAiHittedShader);
				}
				e = goldAiHittedShader;
			} else {
				e = new GoldAiHittedShader();
			}
			break;
		}
		// Only unshared effects are added here; shared ones were registered inside their case. A
		// type matched by no case leaves e null.
		if (!shared) {
			programs.add(new WeakReference(e));
		}
		return e;
	}

	public void update(long elapseTime) {
		for (int i = 0; i < programs.size(); ++i) {
			Object o = programs.get(i);
			if (o instanceof WeakReference) {
				o = ((WeakReference) o).get();
				if (o == null) {
					// Decrementing i makes the loop revisit this index, which now holds the next
					// element. With [A, cleared, B], index 1 is removed, i drops to 0, and the
					// increment lands on B at 1.
					programs.remove(i--);
					continue;
				}
			}
			// Any entry that is not a WeakReference is a shared effect that was added directly.
			ShaderEffect e = (ShaderEffect) o;
			e.update(elapseTime);
		}
	}
}
