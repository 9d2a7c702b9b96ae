/*
 * Holds the child views of one level tile. bindViews looks them up inside the given layout and
 * marks it dirty, and setStarCount then fills the three star slots; stars stays null until
 * bindViews has run.
 */
package com.telmevex.car.view2d.widget;

import android.view.View;
import android.widget.ImageView;

import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.moto11.mtkb.R;

class LevelStarsHolder {
	public RelativeLayout2 root;
	public View background;
	public View selectedFrame;
	public View selectedRuler;
	public View doubleBadge;
	public View tensDigit;
	public View onesDigit;
	public View newBadge;
	public View newLight;
	public View lockIcon;
	public ImageView[] stars;
	
	public LevelStarsHolder() {
		
	}
	
	public void setStarCount(int starCount) {
		// Slots below starCount show a full star and the rest get resource 0, so 2 fills slots 0
		// and 1 and empties slot 2. Values above 3 fill all slots and 0 or less empties them, and
		// missing slot views are skipped.
		for (int i = 0; i < 3; i++) {
			if (stars[i] == null) {
				continue;
			}
			if (i < starCount) {
				stars[i].setImageResource(R.drawable.dest_star_full);
			} else {
				stars[i].setImageResource(0);
			}
		}
	}

	public void bindViews(RelativeLayout2 layout) {
		root = layout;
		layout.setDirtyControl(true);
		layout.setDirty(true);

		background    = layout.findViewById(R.id.level_bg);
		selectedFrame = layout.findViewById(R.id.level_selected);
		selectedRuler = layout.findViewById(R.id.level_selected_ruler);
		doubleBadge   = layout.findViewById(R.id.level_double);
		tensDigit     = layout.findViewById(R.id.level_index_h);
		onesDigit     = layout.findViewById(R.id.level_index_l);
		newBadge      = layout.findViewById(R.id.level_new);
		newLight      = layout.findViewById(R.id.level_new_light);
		lockIcon      = layout.findViewById(R.id.level_lock);

		stars = new ImageView[3];
		stars[0] = (ImageView)layout.findViewById(R.id.level_star_0);
		stars[1] = (ImageView)layout.findViewById(R.id.level_star_1);
		stars[2] = (ImageView)layout.findViewById(R.id.level_star_2);
	}
}
