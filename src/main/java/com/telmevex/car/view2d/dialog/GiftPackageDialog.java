/*
 * Gift package screen with three buy buttons and three info buttons, decorated by six animated
 * stars and three animated arrows inside each buy button. Buy buttons 1 and 2 open a purchase
 * dialog for gift types 1 and 9 through showBuyDialog; the third buy button and the info buttons
 * use their own listeners. Only one purchase dialog is kept at a time, and dismissing this screen
 * dismisses that dialog too.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.main.MainActivity;
import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.car.view2d.selectcar.SelectCarPage;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.moto11.mtkb.R;

public class GiftPackageDialog extends SecondaryBaseDialog { 
	
	/**
	 * Paired by index with starIds and starAnimIds, so star i plays animation i.
	 */
	Animation starAnimations[] = new Animation[6]; 
	private ImageView2 stars[] = new ImageView2[6];
	private ImageView2 buyArrows1[] = new ImageView2[3];
	private ImageView2 buyArrows2[] = new ImageView2[3];
	private ImageView2 buyArrows3[] = new ImageView2[3];
	private int starIds[] = {R.id.gift_package_star1, R.id.gift_package_star2, R.id.gift_package_star3, R.id.gift_package_star4, R.id.gift_package_star5, R.id.gift_package_star6};
    private int arrowIds[] = {R.id.gift_package_buy_arrow1, R.id.gift_package_buy_arrow2, R.id.gift_package_buy_arrow3};
    private int starAnimIds[] = {R.anim.gift_package_star_anim, R.anim.gift_package_star2, R.anim.gift_package_star_anim1, R.anim.gift_package_star_anim3, 
    		R.anim.gift_package_star_anim4, R.anim.gift_package_star_anim5};
    SelectCarPage selectCarCallback;
    /**
     * The purchase dialog last opened from this screen, or null.
     */
    private Dialog dialog;
	
	public GiftPackageDialog(Activity activity, SelectCarPage call) {
		super(activity);
		selectCarCallback = call;
		initViews(activity);
	}
	
	/**
	 * Runs from the constructor and relies on findViewById, so the dialog_gift_package layout set
	 * in inflateContent must already be in place.
	 */
	private void initViews(Activity activity) {
		for (int i = 0; i < 6; i++) {
			stars[i] = (ImageView2) findViewById(starIds[i]);
			starAnimations[i] = AnimationUtils.loadAnimation(activity, starAnimIds[i]);
		}
		for (int i = 0; i < 3; i++) {
            // Every buy button holds arrows with the same ids, so each lookup is scoped to that
            // button's own view.
            buyArrows1[i] = (ImageView2) findViewById(R.id.gift_package_buy_button1).findViewById(arrowIds[i]);
        }
		for (int i = 0; i < 3; i++) {
            buyArrows2[i] = (ImageView2) findViewById(R.id.gift_package_buy_button2).findViewById(arrowIds[i]);
        }
		for (int i = 0; i < 3; i++) {
            buyArrows3[i] = (ImageView2) findViewById(R.id.gift_package_buy_button3).findViewById(arrowIds[i]);
        }
		for (int i = 0; i < 6; i++) {
			stars[i].startAnimation(starAnimations[i]);
		}
		// Only three Animation objects are shared across the buttons, so arrow i of every button
		// runs in step.
		Animation arrowAnimations[] = {AnimationUtils.loadAnimation(activity, R.anim.gift_package_arrow_anim), AnimationUtils.loadAnimation(activity, R.anim.gift_package_arrow_anim1), AnimationUtils.loadAnimation(activity, R.anim.gift_package_arrow_anim2)};
		for (int i = 0; i < 3; i++) {
		    buyArrows1[i].startAnimation(arrowAnimations[i]);
		    buyArrows2[i].startAnimation(arrowAnimations[i]);
		    buyArrows3[i].startAnimation(arrowAnimations[i]);
		}
	    findViewById(R.id.gift_package_buy_button1).setOnClickListener(new PackageBuy1Listener(this));
	    findViewById(R.id.gift_button_01).setOnClickListener(new PackageButton1Listener(this));
	    findViewById(R.id.gift_package_buy_button2).setOnClickListener(new PackageBuy2Listener(this));
	    findViewById(R.id.gift_button_02).setOnClickListener(new OpenPageListener9(this));
	    findViewById(R.id.gift_package_buy_button3).setOnClickListener(new OpenPageListener10(this));
	    findViewById(R.id.gift_button_03).setOnClickListener(new OpenPageAltListener10(this));
	    findViewById(R.id.gift_package_close).setOnClickListener(new DismissListener(this));
	}

    /**
     * If the last purchase dialog is still showing, the tap is ignored, so dialogs never stack. A
     * closed one is dropped and a new one is built from LuckPage's prize list for the type; for
     * example, buy button 2 passes type 9.
     */
    protected void showBuyDialog(int type) {
    	if (dialog != null) {
            if (dialog.isShowing()) {
                return;
            } else {
            	dialog = null;
            }
        }
        MainActivity activity = GameManager.getInstance().getMainActivity();
        dialog = (new ResultAdapter(this, activity,
                LuckPage.buildPrizeList(LuckPage.getPrizeList(type)), type)).buildDialog();
        dialog.show();
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {
        setContentView(R.layout.dialog_gift_package);
    }
    
    @Override
    public void dismiss() {
        // The child purchase dialog is closed as well so it cannot outlive this screen. It is then
        // cleared so the next showBuyDialog builds a fresh one.
        super.dismiss();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * Back closes the screen without the click sound that BlankDialog plays.
     */
    @Override
    public void onBackPressed() {
        dismiss();
    }
}
