/*
 * Pairs a skill effect with an integer count, both set through the constructor.
 */
package com.telmevex.car.view2d.skill;

public class SkillCount {
    public SkillEffect skillType;
    public int count;

    public SkillCount(SkillEffect effect, int i) {
        this.skillType = effect;
        this.count = i;
    }
}
