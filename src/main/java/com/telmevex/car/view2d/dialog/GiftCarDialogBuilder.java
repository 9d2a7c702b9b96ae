/*
 * Builds the gift car purchase dialog for one carType. createDialog makes a StarShiningDialog, and
 * initDialog inflates the layout, looks up its views in bindViews, then fills images, gold text
 * and click handlers in bindData. The buy button's GiftBuyClickListener calls purchase, which
 * hands the type and dialog to PayManager with a PayCallback.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;

public class GiftCarDialogBuilder {

    /**
     * The three image tables share one index from mapCarIndex, so they must keep the same length
     * and order.
     */
    private static final int[] titleImages = {
            R.drawable.gift_title_shandianjiguang,
            R.drawable.gift_title_xuanguangfeilun,
            R.drawable.gift_title_fenlierlang,
            R.drawable.gift_title_heianqishi
    };

    private static final int[] carImages = {
            R.drawable.item_shandian373x288,
            R.drawable.item_xuanguang373x288,
            R.drawable.item_fenlierlang_373x288,
            R.drawable.item_heiyeqishi373x288
    };

    private static final int[] priceImages = {
            R.drawable.gift_price_10,
            R.drawable.gift_price_10,
            R.drawable.gift_price_10,
            R.drawable.gift_price_15
    };

    protected Context context;
    protected View rootView;
    protected int carType;

    protected RelativeButton buyButton;
    protected ImageView2 closeButton;
    protected ImageView2 priceImage;
    protected ImageView2 titleImage;
    protected ImageView2 carImage;
    protected TextView2 goldNumText;

    public GiftCarDialogBuilder(Context context, int carType) {
        this.context = context;
        this.carType = carType;
    }

    /**
     * Maps carType to a table index: 2 to 1, 3 to 2, 9 to 3 and any other value to 0. So type 9
     * shows the last title, car and the gift_price_15 image, while types such as 1, 4 or 10 all
     * show the first set.
     */
    protected int mapCarIndex(int carType) {
        int index = 0;
        switch (carType) {
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            case 9:
                index = 3;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

    public StarShiningDialog createDialog() {
        StarShiningDialog dialog = new StarShiningDialog(context);
        initDialog(dialog);
        return dialog;
    }

    /**
     * The item name comes from LuckPage for the type; the callback is given this builder, the type
     * and the dialog.
     */
    protected void purchase(int carType, Dialog dialog) {
        PayCallback payCallback = new PayCallback(this, carType, dialog);
        PayManager.getInstance().payFromContext(context, LuckPage.getItemNameRes(carType), payCallback);
    }

    protected void initDialog(Dialog dialog) {
        rootView = LayoutInflater.from(context).inflate(R.layout.gift_car_dialog,
                null);
        dialog.setContentView(rootView);
        // bindViews must precede bindData, which uses the view fields it sets.
        bindViews(dialog);
        bindData(dialog);
    }

    public void onShow() {

    }

    protected void bindViews(Dialog dialog) {
        buyButton = (RelativeButton) rootView.findViewById(R.id.gift_dialog_buy_button);
        closeButton = (ImageView2) rootView.findViewById(R.id.gift_dialog_close);
        priceImage = (ImageView2) rootView.findViewById(R.id.gift_dialog_price);
        titleImage = (ImageView2) rootView.findViewById(R.id.gift_dialog_title);
        carImage = (ImageView2) rootView.findViewById(R.id.gift_dialog_car);
        goldNumText = (TextView2) rootView.findViewById(R.id.gift_gold_num);
    }

    /**
     * The gold text reads as x followed by LuckPage's amount for the type; the close button gets a
     * DismissDialogListener.
     */
    protected void bindData(Dialog dialog) {
        int carIndex = mapCarIndex(carType);
        priceImage.setBackgroundResource(priceImages[carIndex]);
        titleImage.setBackgroundResource(titleImages[carIndex]);
        carImage.setBackgroundResource(carImages[carIndex]);
        goldNumText.setText("x" + LuckPage.getGoldAmount(carType));
        buyButton.setOnClickListener(new GiftBuyClickListener(this, dialog));
        closeButton.setOnClickListener(new DismissDialogListener(this, dialog));
    }
}
