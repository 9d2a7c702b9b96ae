package com.telmevex.car.view2d.game;

import android.view.View;

import com.telmevex.car.play.character.skill.CharacterSkillSystem;

/**
 * Forwards a weapon button tap to CharacterSkillSystem, but only while the panel's active flag is
 * set.
 */
class SkillClickListener implements View.OnClickListener {
    final ItemSkillPanel panel;

    SkillClickListener(ItemSkillPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        if (this.panel.active)
            CharacterSkillSystem.getInstance().onClicked();
    }
}
