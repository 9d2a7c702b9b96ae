/*
 * Builds the purchase dialog for one gift type (1 to 10) from a list of reward maps that carry
 * "name" and "count" strings. buildDialog sends types 1, 2, 3 and 9 to a GiftDialogImpl. Any other
 * type gets a BlankDialog, which setupDialog fills by inflating the gift layout, binding the
 * title, price, buy and close views, and filling one of three item layouts. A buy tap goes through
 * BuyClickListener to purchaseItem, which hands a GiftPayCallback to the pay manager. On success
 * that callback applies the reward, calls onPurchased and dismisses the dialog.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmevex.car.view2d.luck.LuckPage;
import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;

import java.util.ArrayList;
import java.util.Map;

public class GiftDialogBuilder {
    protected Context context;

    /**
     * Reward entries. Each is a Map whose "name" is shown as text and whose "count" must be a
     * String; the fill methods read them by index.
     */
    protected ArrayList giftList;

    /**
     * Gift type, 1 to 10. It indexes titleDrawables and selects the build path, the item layout
     * and the images.
     */
    protected int giftType;

    protected View contentView;

    protected ImageView2 typeView;

    protected ImageView2 priceValueView;

    protected RelativeButton priceButton;

    protected RelativeLayout2 itemContainer;

    protected ImageView2 closeButton;

    /**
     * Only bindViews reads this, so setDiscounted must be called before buildDialog for the
     * discount badge to appear.
     */
    protected boolean discounted;

    /**
     * Title images indexed by type minus one: type 1 takes the first entry and type 10 the last.
     */
    private static final int titleDrawables[] = {
        R.drawable.luck_item_title_linghun, R.drawable.luck_item_title_feilun, R.drawable.luck_item_title_lang,
        R.drawable.luck_item_title_wang, R.drawable.luck_item_title_weiluo, R.drawable.luck_item_title_daoju,
        R.drawable.luck_item_title_big_daoju_lihe, R.drawable.luck_item_title_big_daoju_lixiang,
        R.drawable.luck_item_title_heiqishi, R.drawable.luck_item_title_quanneng
    };

    public GiftDialogBuilder(Context context, ArrayList list, int type) {
        this.context = context;
        giftList = list;
        giftType = type;
    }

    /**
     * Types 1, 2, 3 and 9 are built through GiftCarDialogBuilder via GiftDialogImpl. Only the
     * BlankDialog path goes through setupDialog.
     */
    public Dialog buildDialog() {
    	Dialog dialog;
    	if (giftType == 1 || giftType == 2 || giftType == 3 || giftType == 9) {
    		dialog = new GiftDialogImpl(this, context, giftType).createDialog();
    	} else {
            dialog = new BlankDialog(context);
            setupDialog(dialog);
    	}
        return dialog;
    }

    /**
     * The type doubles as the reward id that GiftPayCallback applies. LuckPage supplies the item
     * name resource for the payment request.
     */
    protected void purchaseItem(int type, Dialog dialog) {
        GiftPayCallback callback = new GiftPayCallback(this, type, dialog);
        int itemNameRes = LuckPage.getItemNameRes(type);
        PayManager.getInstance().payFromContext(context, itemNameRes, callback);
    }

    /**
     * Picks the layout by type: types 4 to 8 use the single-card item1, types 1, 2, 3 and 9 use
     * the two-card item2, and anything else, such as 10, uses item4 with three entries.
     */
    protected void fillItems(int type, ArrayList list) {
        if (isSpecialType(type)) {
            fillSingleItem(type, list);
        } else if (isBasicType(type)) {
            fillTwoItems(type, list);
        } else {
            fillThreeItems(list);
        }
    }

    /**
     * Order matters here. The content view must exist before bindViews looks up its children, and
     * bindViews must set itemContainer before fillItems uses it.
     */
    protected void setupDialog(Dialog dialog) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.gift_dialog, null);
        dialog.setContentView(contentView);
        bindViews(dialog);
        fillItems(giftType, giftList);
    }

    /**
     * Needs at least three entries, or list.get throws. The first card lists entries 0 and 1; the
     * second card shows entry 2.
     */
    protected void fillThreeItems(ArrayList list) {
    	itemContainer.findViewById(R.id.item1).setVisibility(View.GONE);
    	itemContainer.findViewById(R.id.item2).setVisibility(View.GONE);
        View view = itemContainer.findViewById(R.id.item4).findViewById(R.id.gift_dialog_item_1);
        ImageView2 img1 = (ImageView2) view.findViewById(R.id.item_img);
    	TextView2 text1 = (TextView2) view.findViewById(R.id.item_text_1);
    	TextView2 text2 = (TextView2) view.findViewById(R.id.item_text_2);
    	TextView2 text3 = (TextView2) view.findViewById(R.id.item_text_count);
    	TextView2 text4 = (TextView2) view.findViewById(R.id.item_text_2_count);
        Map map1 = (Map) list.get(0);
    	text1.setText((CharSequence) map1.get("name"));
        text3.setText("\tX " + (String) map1.get("count"));
        Map map2 = (Map) list.get(1);
    	text2.setText((CharSequence) map2.get("name"));
        text4.setText("\tX " + (String) map2.get("count"));
        img1.setBackgroundResource(R.drawable.gift_dialog_juese);
        
        
        View view1 = itemContainer.findViewById(R.id.item4).findViewById(R.id.gift_dialog_item_2);
        ImageView2 img2 = (ImageView2) view1.findViewById(R.id.item_img);
    	TextView2 text5 = (TextView2) view1.findViewById(R.id.item_text_1);
    	TextView2 text6 = (TextView2) view1.findViewById(R.id.item_text_2);
    	TextView2 text7 = (TextView2) view1.findViewById(R.id.item_text_count);
    	TextView2 text8 = (TextView2) view1.findViewById(R.id.item_text_2_count);
        Map map3 = (Map) list.get(2);
        text5.setText((CharSequence) map3.get("name"));
        text7.setText("\tX " + (String) map3.get("count"));
        // The second card holds a single entry, so its second name and count rows are hidden.
        text6.setVisibility(View.GONE);
        text8.setVisibility(View.GONE);
        img2.setBackgroundResource(R.drawable.gift_dialog_allcar);
    }

    public void setDiscounted(boolean flag) {
        discounted = flag;
    }

    protected boolean isSpecialType(int type) {
        return type == 6 || type == 7 || type == 8 || type == 4 || type == 5;
    }

    /**
     * Hook called by GiftPayCallback after a successful payment and by GiftDialogImpl.onShow. It
     * is empty here, so subclasses decide what happens.
     */
    public void onPurchased() {}

    /**
     * Needs at least one entry. A second entry fills the second row; with only one entry, that
     * row's name and count are hidden. Types 6, 7 and 8 share one image.
     */
    protected void fillSingleItem(int type, ArrayList list) {
        View view = itemContainer.findViewById(R.id.item1);
        itemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
        itemContainer.findViewById(R.id.item2).setVisibility(View.GONE);
        ImageView2 img = (ImageView2) view.findViewById(R.id.item_img);
    	TextView2 text1 = (TextView2) view.findViewById(R.id.item_text_1);
    	TextView2 text2 = (TextView2) view.findViewById(R.id.item_text_2);
    	TextView2 text3 = (TextView2) view.findViewById(R.id.item_text_count);
    	TextView2 text4 = (TextView2) view.findViewById(R.id.item_text_2_count);
        Map map1 = (Map) list.get(0);
    	text1.setText((CharSequence) map1.get("name"));
        text3.setText("\tX" + (String) map1.get("count"));
        if (list.size() > 1) {
            Map map2 = (Map) list.get(1);
        	text2.setText((CharSequence) map2.get("name"));
            text4.setText("\tX" + (String) map2.get("count"));
        } else {
        	text2.setVisibility(View.GONE);
        	text4.setVisibility(View.GONE);
        }
        if (type == 6) {
            img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
        } else if (type == 7) {
            img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
        } else if (type == 8) {
            img.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
        } else if (type == 4) {
            img.setBackgroundResource(R.drawable.wang);
        } else if (type == 5) {
            img.setBackgroundResource(R.drawable.weiluo);
        }
    }

    /**
     * Requires contentView to be set first. getTitleDrawable throws for a type outside 1 to 10,
     * before any item is filled.
     */
    protected void bindViews(Dialog dialog) {
        priceButton = (RelativeButton) contentView.findViewById(R.id.gift_dialog_center_item_price);
        priceValueView = (ImageView2) contentView.findViewById(R.id.gift_dialog_center_item_price_value);
        itemContainer = (RelativeLayout2) contentView.findViewById(R.id.gift_dialog_center_item_container);
        closeButton = (ImageView2) contentView.findViewById(R.id.gift_dialog_top_close);
        typeView = (ImageView2) contentView.findViewById(R.id.gift_dialog_top_type);
        if (discounted) {
            View view = contentView.findViewById(R.id.gift_discount);
            view.setVisibility(View.VISIBLE);
        }
        typeView.setBackgroundResource(getTitleDrawable(giftType));
        int priceBg = getPriceBackground(giftType);
        priceValueView.setBackgroundResource(priceBg);
        // Both listeners receive this dialog so they can dismiss the same window that holds the
        // buttons.
        priceButton.setOnClickListener(new BuyClickListener(this, dialog));
        closeButton.setOnClickListener(new GiftCloseListener(this, dialog));
    }

    protected boolean isBasicType(int type) {
        return type == 1 || type == 2 || type == 3 || type == 9;
    }

    /**
     * Example: type 9 reads index 8, while type 0 or 11 throws ArrayIndexOutOfBoundsException.
     */
    protected int getTitleDrawable(int type) {
        return titleDrawables[type - 1];
    }

    /**
     * Needs at least two entries. The first card takes entry 0 with an image chosen by type; the
     * second card takes entry 1 with a type-specific weapon or item image.
     */
    protected void fillTwoItems(int type, ArrayList list) {
        View view = itemContainer.findViewById(R.id.item2);
        itemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
        itemContainer.findViewById(R.id.item1).setVisibility(View.GONE);
        ImageView2 img1 = (ImageView2) view.findViewById(R.id.gift_dialog_item_1).findViewById(R.id.item_img);
        TextView2 text1 = (TextView2) view.findViewById(R.id.gift_dialog_item_1).findViewById(R.id.item_text_1);
        TextView2 text2 = (TextView2) view.findViewById(R.id.gift_dialog_item_1).findViewById(R.id.item_text_count);
        Map map1 = (Map) list.get(0);
    	text1.setText((CharSequence) map1.get("name"));
        text2.setText("\tX" + (String) map1.get("count"));
        if (type == 1) {
            img1.setImageResource(R.drawable.item_gold_texture);
        } else if (type == 2) {
            img1.setImageResource(R.drawable.item_gold_texture);
        } else if (type == 3) {
            img1.setImageResource(R.drawable.item_gold_texture);
        } else if (type == 4) {
            img1.setImageResource(R.drawable.wang);
        } else if (type == 5) {
            img1.setImageResource(R.drawable.weiluo);
        } else if (type == 9) {
            img1.setImageResource(R.drawable.item_gold_texture);
        }
        
        View view1 = itemContainer.findViewById(R.id.item2).findViewById(R.id.gift_dialog_item_2);
        ImageView2 iv01 = (ImageView2) view1.findViewById(R.id.item_probality);
        ImageView2 iv02 = (ImageView2) view1.findViewById(R.id.item_img);
        TextView2 tv01 = (TextView2) view1.findViewById(R.id.item_text_1);
        TextView2 tv02 = (TextView2) view1.findViewById(R.id.item_text_count);
        Map map2 = (Map) list.get(1);
        tv01.setText((CharSequence) map2.get("name"));
        tv02.setText("\tX" + (String) map2.get("count"));
        if (type == 1) {
            iv02.setImageResource(R.drawable.item_shandian_c_texture);
        } else if (type == 2) {
            iv02.setImageResource(R.drawable.item_xiaguangfeilui_b_texture);
        } else if (type == 3) {
            iv02.setImageResource(R.drawable.item_feierlang_b_texture);
        } else if (type == 4) {
            iv02.setImageResource(R.drawable.game_weapon_crossbow);
        } else if (type == 5) {
            iv02.setImageResource(R.drawable.game_weapon_cobweb);
        } else if (type == 9) {
            iv02.setImageResource(R.drawable.item_heiyeqishi_a_texture);
        }
    }

    /**
     * Uses the fourth element of the record that LuckPage.findLuckItem returns for the type as the
     * price image resource.
     */
    protected int getPriceBackground(int type) {
        return LuckPage.findLuckItem(type)[3];
    }
}
