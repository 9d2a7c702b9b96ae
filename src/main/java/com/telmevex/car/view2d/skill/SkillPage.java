/*
 * Describes one tab of skill items: its group, slot count, title and background drawables, and the
 * `items` array that `SkillSelectPage.initPages` fills. `bindView` must run against the inflated
 * page layout before `detailView` is used.
 */
package com.telmevex.car.view2d.skill;

import android.view.View;

import com.telmevex.moto11.mtkb.R;

class SkillPage {

    protected SkillGroup group;
    protected int slots;
    protected int containerId;
    protected boolean selected;
    protected View detailView;
    protected SkillItem[] items;
    protected int detailId;
    protected int bgId;
    protected int bgHlId;
    protected int titleId;
    protected int scrollOffset ;

    protected SkillPage(SkillGroup group, int slots, int titleId) {
        this.group = group;
        this.slots = slots;
        this.containerId = R.id.relativeLayout1;
        this.selected = false;
        this.detailId = R.id.item_detail_page;
        this.bgId = R.drawable.item_page;
        this.bgHlId = R.drawable.item_page_hl;
        this.titleId = titleId;
        scrollOffset = 0;
    }

    protected void bindView(View view) {
        // Searches for the detail view inside the `relativeLayout1` container rather than across
        // the whole layout.
        this.detailView = view.findViewById(this.containerId).findViewById(this.detailId);
    }
}
