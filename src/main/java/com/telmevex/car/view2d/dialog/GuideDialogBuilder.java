/*
 * Builds guide dialogs from a guide type. createDialog makes a GuideDialog and binds the
 * dialog_guide layout to it. bindDialog picks the message text for the type and decides whether
 * the cancel button shows. It then hands off to bindGuide, which shows one of three panels, fills
 * the type-specific views and wires the OK and cancel listeners. The listeners read the builder's
 * callback field, so a subclass that replaces callback before binding changes which callback they
 * report to.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;

public class GuideDialogBuilder {
	protected Context context;
	protected View guideView;
	protected RelativeButton okButton;
	protected RelativeButton cancelButton;
	protected GuideCallback callback;
	//引导的类型:1为新手引导  2为租车引导
	protected int guideType;
	protected TextView2 contentText;
	/**
	 * Order matters: bindGuide picks panels by index, with 0 used for types 1 and 4, 1 for type 2,
	 * and 2 for types 3 and 5.
	 */
	protected int[] guideIds= new int[]{R.id.dialog_guid_duobao,R.id.dialog_guid_rent_car,R.id.guide_dialog_upgrade};
	/**
	 * Filled in bindGuide, where guideViews[i] is the view found for guideIds[i].
	 */
	protected View guideViews[] = new View[guideIds.length];
	
	public GuideDialogBuilder(Context context, int guideType, GuideCallback callback) {
		this.context = context;
		this.callback = callback;
		this.guideType = guideType;
	}
	
	/**
	 * The dialog is created before binding because bindDialog sets its content view and gives it
	 * to the button listeners.
	 */
	public GuideDialog createDialog() {
		GuideDialog dialog = new GuideDialog(this.context, this.callback);
		bindDialog(dialog);
		return dialog;
	}
	
	protected void bindDialog(Dialog dialog) {
		LayoutInflater inflater = LayoutInflater.from(context);
		guideView = inflater.inflate(R.layout.dialog_guide, null);
		dialog.setContentView(guideView);
		// Only type 1 and the default branch keep the cancel button; every other type hides it.
		boolean isShow = true;
		String content = context.getString(R.string.dialog_guide_text_newplayer);
		switch(guideType) {
		case 1:
			content = context.getString(R.string.dialog_guide_text_newplayer);
			bindGuide(dialog,content,isShow,1);
			break;
		case 2:
			isShow = false;
			content = context.getString(R.string.dialog_guide_text_rentcar);
			bindGuide(dialog,content,isShow,2);
			break;
		case 3:
			isShow = false;
			content = context.getString(R.string.dialog_guide_text_upgrade);
			bindGuide(dialog,content,isShow,3);
			break;
		// Type 5 reuses the upgrade text, but bindGuide then overwrites the upgrade panel's own
		// texts and images.
		case 5:
			isShow = false;
			content = context.getString(R.string.dialog_guide_text_upgrade);
			bindGuide(dialog,content,isShow,5);
			break;
		case 4:
			isShow = false;
			content = context.getString(R.string.dialog_guide_text_duobao);
			bindGuide(dialog,content,isShow,4);
			break;
		default:
			// Passes the unknown type through unchanged, so bindGuide throws for any value outside
			// 1 to 5.
			bindGuide(dialog,content,isShow,guideType);
			break;
		}	
	}
	
	protected void bindGuide(Dialog dialog, String content,boolean isShow, int guideType) {
		// Every panel is looked up and hidden first, so each id in guideIds must exist in
		// dialog_guide.
		for(int i=0;i<guideViews.length;i++){
			guideViews[i]=guideView.findViewById(guideIds[i]);
			guideViews[i].setVisibility(View.GONE);
		}
		View view = null;
		switch(guideType){
		case 1:
			contentText = (TextView2)guideView.findViewById(R.id.content);
			contentText.setText(content + "");
			for(int i=0;i<guideIds.length;i++){
				// Because guideViews[i] was found by guideIds[i], this test holds only for i equal
				// to 0.
				if(guideViews[i].getId() == guideIds[0]){
					guideViews[i].setVisibility(View.VISIBLE);
				}else{
					guideViews[i].setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			for(int i=0;i<guideIds.length;i++){
				if(guideViews[i].getId() == guideIds[1]){
					guideViews[i].setVisibility(View.VISIBLE);
				}else{
					guideViews[i].setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			for(int i=0;i<guideIds.length;i++){
				if(guideViews[i].getId() == guideIds[2]){
					guideViews[i].setVisibility(View.VISIBLE);
				}else{
					guideViews[i].setVisibility(View.GONE);
				}
			}
			break;
		// Shows the upgrade panel and replaces its two text lines and four card images with fixed
		// content.
		case 5:
			for(int i=0;i<guideIds.length;i++){
				if(guideViews[i].getId() == guideIds[2]){
					guideViews[i].setVisibility(View.VISIBLE);
				}else{
					guideViews[i].setVisibility(View.GONE);
					
				}
			}
			view= guideView.findViewById(R.id.guide_dialog_upgrade);
			TextView2 guideText1 = (TextView2)view.findViewById(R.id.text1);
			guideText1.setText("看来您已经是位竞速高手啦！送您：");
			ImageView2 card01= (ImageView2)view.findViewById(R.id.dialog_card_01);
			card01.setBackgroundResource(R.drawable.game_card_rent_a_small);
			ImageView2 card02= (ImageView2)view.findViewById(R.id.dialog_card_02);
			card02.setBackgroundResource(R.drawable.game_card_rent_b_small);
			ImageView2 card03= (ImageView2)view.findViewById(R.id.dialog_card_03);
			card03.setBackgroundResource(R.drawable.game_card_rent_c_small);
			ImageView2 card04= (ImageView2)view.findViewById(R.id.dialog_card_04);
			card04.setBackgroundResource(R.drawable.game_card_hero_upgrade_afei_s);
			guideText1 = (TextView2)view.findViewById(R.id.text2);
			guideText1.setText("祝您游戏愉快!");
			break;	
		// Type 4 takes the duobao message text but shows the same panel as type 1.
		case 4:
			contentText = (TextView2)guideView.findViewById(R.id.content);
			contentText.setText(content + "");
			for(int i=0;i<guideIds.length;i++){
				if(guideViews[i].getId() == guideIds[0]){
					guideViews[i].setVisibility(View.VISIBLE);
				}else{
					guideViews[i].setVisibility(View.GONE);
				}
			}
			break;
			
		default:
			throw new RuntimeException(" null tag:"+guideType);
			
		}
		
		okButton = (RelativeButton)guideView.findViewById(R.id.ok);
		okButton.setOnClickListener(new GuideConfirmListener(this, dialog));
		cancelButton = (RelativeButton)guideView.findViewById(R.id.cancel);
		// When the cancel button is hidden, it gets no listener.
		if(isShow) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new GuideCancelListener(this, dialog));
		} else {
			cancelButton.setVisibility(View.GONE);
			// Fresh wrap-content params with zero margins also discard any placement rules the OK
			// button had in the layout.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 0, 0);
			okButton.setLayoutParams(params);	
		}
	}
}
