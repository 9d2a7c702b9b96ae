/*
 * Switches a pair of views between selected and normal backgrounds. The first view uses the two
 * resources given at construction, and the second always uses the map name table drawables.
 * findViews must run once the layout is attached and before setHighlighted, which uses both views.
 */
package com.telmevex.car.view2d.widget;

import android.view.View;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.moto11.mtkb.R;

class ItemHighlight {
	protected int index;
	protected View firstView;
	protected View secondView;

	protected int firstViewId;
	protected int secondViewId;
	protected int selectedBackground;
	protected int normalBackground;

	public ItemHighlight(int index, int firstViewId, int secondViewId, int selectedBackground,
	                     int normalBackground) {
		this.index = index;
		this.firstViewId = firstViewId;
		this.secondViewId = secondViewId;
		this.selectedBackground = selectedBackground;
		this.normalBackground = normalBackground;
	}

	public void findViews() {
		MainActivity a = GameManager.getInstance().getMainActivity();
		firstView = a.findViewById(this.firstViewId);
		secondView = a.findViewById(this.secondViewId);
	}

	public void setHighlighted(boolean highlighted) {
		if (highlighted) {
			firstView.setBackgroundResource(this.selectedBackground);
			// The second view's backgrounds are fixed here and not taken from the constructor.
			secondView.setBackgroundResource(R.drawable.map_nametable_hl);
		} else {
			firstView.setBackgroundResource(this.normalBackground);
			secondView.setBackgroundResource(R.drawable.map_nametable);
		}
	}
}
