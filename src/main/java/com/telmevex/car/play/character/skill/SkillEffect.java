/*
 * Four skill effect values, NONE among them; the enum declares nothing else.
 */
package com.telmevex.car.play.character.skill;

public enum SkillEffect {
    NONE, INVERSE, SLOW_TIME, DOUBLE_ARROW
}
