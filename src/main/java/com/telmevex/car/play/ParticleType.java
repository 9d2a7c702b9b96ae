package com.telmevex.car.play;

/**
 * Kinds of particle; Particle starts each one as NORMAL.
 */
public enum ParticleType {
	NORMAL, SAND, DUST, SNOW, HALO
}
