/*
 * Shows a test-drive dialog for one car level. The constructor fills in the name, image and tip
 * drawables and three attribute bars, then attaches click handlers to the close and ok buttons.
 * Each bar's width combines one value from the car's TrackConfig with the player's upgrade level
 * for that track. The ok and close Trigger fields are only stored through their setters here.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.init2d.UpgradeRecord;
import com.telmevex.car.view2d.init2d.TrackConfig;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.message.Trigger;

public class CarTestDriveDialog extends BaseDialog {

	int carLevel;
	Trigger closeListener;
	Trigger okListener;

	public CarTestDriveDialog(int carLevel, Context context) {
		super(context);
		this.carLevel = carLevel;
		
		// bindCarInfo looks its views up with findViewById, so the dialog_testing_drive layout
		// from inflateContent must already be the content view.
		this.bindCarInfo();
		
		// add listeners
		this.findViewById(R.id.button_close).setOnClickListener(new OkClickListener2(this));
		this.findViewById(R.id.ok_btn).setOnClickListener(new CancelClickListener2(this));
	}
	
	private void bindCarInfo() {
		View view = this.findViewById(R.id.car_name);
		// All three drawable arrays are indexed by carLevel - 4, so carLevel must be 4 through 7;
		// any other value throws ArrayIndexOutOfBoundsException.
		final int[] carNameId = new int[] { R.drawable.car_5_name_level,
											R.drawable.car_6_name_level,
										    R.drawable.car_7_name_level,
										    R.drawable.car_8_name_level };
		view.setBackgroundResource(carNameId[this.carLevel - 4]);
		
		view = this.findViewById(R.id.car_image);
		final int[] caImgId = new int[] { R.drawable.item_shandian373x288,
										  R.drawable.item_xuanguang373x288,
									      R.drawable.item_fenlierlang_373x288,
									      R.drawable.item_heiyeqishi373x288 };
		view.setBackgroundResource(caImgId[this.carLevel - 4]);
		
		view = this.findViewById(R.id.tip);
		final int[] tipId = new int[] { R.drawable.dialog_td_tip_shandian,
									    R.drawable.dialog_td_tip_xuanguang,
										R.drawable.dialog_td_tip_fenlierlang,
										R.drawable.dialog_td_tip_heiyeqishi };
		view.setBackgroundResource(tipId[this.carLevel - 4]);
		
		final TrackConfig tc = BossRegistry.findCar(this.carLevel);
		ViewGroup vg1 = (ViewGroup)this.findViewById(R.id.select_car_bar1);
		ViewGroup vg2 = (ViewGroup)this.findViewById(R.id.select_car_bar2);
		ViewGroup vg3 = (ViewGroup)this.findViewById(R.id.select_car_bar3);
		// Ratio, scale and offset each drive one bar, in bar order 1 to 3.
		this.setAttributeBar(vg1, tc.getRatio(), tc);
		this.setAttributeBar(vg2, tc.getScale(), tc);
		this.setAttributeBar(vg3, tc.getOffset(), tc);
	}
	
	/**
	 * Sizes the middle segment of one bar as (upgrade level + rate) / 15 * 180 pixels, truncated
	 * to int; with no upgrade record the level counts as 0.
	 */
	private void setAttributeBar(ViewGroup vg, float rate, TrackConfig tc) {
		int level = 0;
		UpgradeRecord record = PlayerInit.getInstance().findTrackRecord(tc);
		if (record != null)
			level = record.getLevel();
		
		final int maxBarLength = 180;
		int defaultCondition = 15;
		ImageView2 carAttr = (ImageView2) vg
					.findViewById(R.id.select_car_attri_length_center);
		ViewGroup.LayoutParams para = carAttr.getLayoutParams();
		// Example: level 2 and rate 4.5 give 6.5 / 15 * 180 = 78. The width is not clamped, so a
		// sum above 15 gives a bar longer than 180.
		int finalLength = (int) ((level + rate) / (float) defaultCondition * maxBarLength);
		para.width = finalLength;
		carAttr.setLayoutParams(para);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		this.setContentView(R.layout.dialog_testing_drive);
	}

	public void setOkListener(Trigger okListener) {
		this.okListener = okListener;
	}
	
	public void setCloseListener(Trigger closeListener) {
		this.closeListener = closeListener;
	}
}
