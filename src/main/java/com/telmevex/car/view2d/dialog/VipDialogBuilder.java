/*
 * Creates a VipDialog, sets the vip layout as its content and assigns every view field the dialog
 * reads. One shared VipClickListener is attached to the hide, left, right and pay views, and the
 * five description rows are collected. refreshLevel runs last because it reads levelNumView,
 * progressParams, remindText and payDetailText, which must be set before it.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.woo3d.log.DebugUtils;

public class VipDialogBuilder {

	private void setLayout(Dialog dialog) {
		dialog.setContentView(R.layout.vip);
	}
	
	public VipDialog create(Context context) {
		VipDialog dialog = new VipDialog(context);
		setLayout(dialog);
		
		dialog.levelNumView = dialog.findViewById(R.id.vip_level_num);
		dialog.progressFront = (ImageView2)dialog.findViewById(R.id.vip_level_progress_front_center);
		dialog.payDetailText = (TextView2)dialog.findViewById(R.id.vip_pay_detail);
        dialog.remindText = (TextView2)dialog.findViewById(R.id.vip_dialog_center_remind);
        dialog.levelTitleView = dialog.findViewById(R.id.vip_level_title_num);
        dialog.hideView = dialog.findViewById(R.id.hide_vip);
        dialog.leftView = dialog.findViewById(R.id.left);
        dialog.rightView = dialog.findViewById(R.id.right);
        dialog.leftArrow = (ImageView)dialog.findViewById(R.id.left_arrow);
        dialog.rightArrow = (ImageView)dialog.findViewById(R.id.right_arrow);
        dialog.payButton = dialog.findViewById(R.id.vip_pay_btn);
        dialog.clickListener = new VipClickListener(dialog);
        dialog.hideView.setOnClickListener(dialog.clickListener);
        dialog.leftView.setOnClickListener(dialog.clickListener);
        dialog.rightView.setOnClickListener(dialog.clickListener);
        dialog.payButton.setOnClickListener(dialog.clickListener);
        dialog.descTexts = new TextView2[5];
		// descIds and the five TextView2 slots must match; the loop reads exactly five ids.
		DebugUtils.checkTrue(VipDialog.descIds.length == 5);
		for (int idx = 0; idx < 5; idx++)
		{
			dialog.descTexts[idx] = (TextView2)dialog.findViewById(VipDialog.descIds[idx]);
		}
		
        // The params object is kept so setProgress can change its width directly.
        dialog.progressParams = dialog.progressFront.getLayoutParams();

        dialog.refreshLevel();
		return dialog;
	}
}
