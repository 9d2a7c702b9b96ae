/*
 * Holds references to the views of one of three item slots. The constructor picks the set of child
 * view ids for the given slot container id. bindViews finds that container inside a parent view
 * and then finds each child inside the container. clearViews drops the view references but keeps
 * the ids. Because the ids are fixed at construction, bindViews can run again after clearViews
 * against another parent view.
 */
package com.telmevex.car.view2d.skill;

import android.view.View;
import android.widget.TextView;

import com.telmevex.moto11.mtkb.R;

class ItemViewHolder {
    protected View root;
    protected View background;
    protected View icon;
    protected View extraView;
    protected View numberBox;
    protected TextView numberText;
    protected TextView nameText;
    protected TextView descText;
    protected View buttonLayout;
    protected TextView priceText;
    protected SkillItem skillItem;
    /**
     * Container id passed to the constructor; every other id field is derived from it.
     */
    protected int layoutId;
    protected int backgroundId;
    protected int iconId;
    protected int numberBoxId;
    protected int numberId;
    protected int nameId;
    protected int descId;
    protected int priceId;
    protected int buttonLayoutId;

    /**
     * Each of the three known container ids maps to its own set of suffixed child ids. Any other
     * value leaves every child id at 0, so bindViews would then look up id 0 inside the container.
     */
    public ItemViewHolder(int i) {
        layoutId = i;
        if (layoutId == R.id.layout_item_1) {
            backgroundId = R.id.bg1;
            iconId = R.id.item_icon;
            numberBoxId = R.id.item_number_box;
            numberId = R.id.item_number;
            nameId = R.id.item_name;
            descId = R.id.item_des;
            priceId = R.id.price_text;
            buttonLayoutId = R.id.button_layout;
        } else if (layoutId == R.id.layout_item_2) {
            backgroundId = R.id.bg2;
            iconId = R.id.item_icon_2;
            numberBoxId = R.id.item_number_box_2;
            numberId = R.id.item_number_2;
            nameId = R.id.item_name_2;
            descId = R.id.item_desc_2;
            priceId = R.id.price_text_2;
            buttonLayoutId = R.id.button_layout_2;
        } else if (layoutId == R.id.layout_item_3) {
            backgroundId = R.id.bg3;
            iconId = R.id.item_icon_3;
            numberBoxId = R.id.item_number_box_3;
            numberId = R.id.item_number_3;
            nameId = R.id.item_name_3;
            descId = R.id.item_desc_3;
            priceId = R.id.price_text_3;
            buttonLayoutId = R.id.button_layout_3;
        }
    }

    /**
     * Drops only the view references. skillItem and every id field stay set, so a later bindViews
     * call can rebuild the references.
     */
    public void clearViews() {
        root = null;
        background = null;
        icon = null;
        numberBox = null;
        numberText = null;
        nameText = null;
        descText = null;
        buttonLayout = null;
        priceText = null;
        extraView = null;
    }

    /**
     * Searches the whole of view for the container, then scopes each child lookup to that
     * container, so each child is found only under this slot. The four TextView casts throw
     * ClassCastException if the view at that id is another kind of view.
     */
    public void bindViews(View view) {
        root = view.findViewById(layoutId);
        // With assertions disabled, a null root fails instead with NullPointerException on the
        // next line.
        assert root != null;
        background = root.findViewById(backgroundId);
        icon = root.findViewById(iconId);
        numberBox = root.findViewById(numberBoxId);
        numberText = (TextView) root.findViewById(numberId);
        nameText = (TextView) root.findViewById(nameId);
        descText = (TextView) root.findViewById(descId);
        buttonLayout = root.findViewById(buttonLayoutId);
        priceText = (TextView) root.findViewById(priceId);
    }
}
