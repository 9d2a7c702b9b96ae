/*
 * Builds a paged dialog that lists exchange items six at a time. createDialog makes a
 * StyledDialog, and initDialog inflates the layout, binds the arrows, the OK button and six item
 * slots, then draws page zero. Each item is an Object array of name, count and drawable resource
 * id. ExchangePageClickListener shares pageIndex with this builder, changing it and calling
 * refreshPage to redraw.
 */
package com.telmevex.car.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.telmevex.gui.customview.ImageView2;
import com.telmevex.gui.customview.RelativeButton;
import com.telmevex.gui.customview.RelativeLayout2;
import com.telmevex.gui.customview.TextView2;
import com.telmevex.moto11.mtkb.R;

import java.util.ArrayList;

public class ExchangeDialogBuilder {

    protected View contentView;
    protected Context context;

    protected ImageView2 leftArrow;
    protected ImageView2 rightArrow;
    protected RelativeButton okButton;

    /**
     * Raw list whose elements must each be an Object[] with the name at 0, a count string at 1 and
     * a drawable id string at 2; refreshPage casts and parses them without checks.
     */
    protected ArrayList items;
    protected TextView2 itemName;
    protected TextView2 itemCount;
    protected ImageView2 itemImage;

    private final int stateZero = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;

    /**
     * Six slots of the current page, filled by bindViews; slot k shows item pageIndex*6+k.
     */
    protected RelativeLayout2[] itemViews = new RelativeLayout2[6];
    protected int pageIndex = 0;

    public ExchangeDialogBuilder(Context context, ArrayList itemList) {
        this.context = context;
        this.items = itemList;
    }

    public StyledDialog createDialog() {
        StyledDialog dialog = new StyledDialog(context);
        initDialog(dialog);
        return dialog;
    }

    /**
     * Redraws from the pageIndex field: hides all six slots, then shows up to six items starting
     * at pageIndex*6. With 14 items, pages 0 and 1 each show 6 with a right arrow, and page 2 puts
     * items 12 and 13 in slots 0 and 1 with only the left arrow.
     */
    protected void refreshPage(int index) {
        int size = 0;
        itemViews[0].setVisibility(View.INVISIBLE);
        itemViews[1].setVisibility(View.INVISIBLE);
        itemViews[2].setVisibility(View.INVISIBLE);
        itemViews[3].setVisibility(View.INVISIBLE);
        itemViews[4].setVisibility(View.INVISIBLE);
        itemViews[5].setVisibility(View.INVISIBLE);
        int count = items.size();
        // More than six items remain from this page's start, so a later page exists and this page
        // is full. Exactly 12 items on page 1 leaves 6, which takes the else branch and hides the
        // right arrow.
        if ((count - (pageIndex * 6)) > 6) {
            rightArrow.setVisibility(View.VISIBLE);
            if (pageIndex == 0) {
                leftArrow.setVisibility(View.INVISIBLE);
                size = 6;
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                size = 6;
            }
        } else {
            // Last page; an empty list on page 0 gives size 0, hiding both arrows and every slot.
            size = count - (pageIndex * 6);
            // 是第一页，则没有左箭头
            rightArrow.setVisibility(View.INVISIBLE);
            if (pageIndex == 0) {
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                // 不是第一页
                leftArrow.setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0 + (pageIndex * 6); i < (0 + (pageIndex * 6)) + size; i++) {
            Object[] item = (Object[]) items.get(i);
            itemViews[i - (pageIndex * 6)].setVisibility(View.VISIBLE);
            itemName = (TextView2) itemViews[i - (pageIndex * 6)]
                    .findViewById(R.id.exchange_item_name);
            itemCount = (TextView2) itemViews[i - (pageIndex * 6)]
                    .findViewById(R.id.exchange_item_count);
            itemImage = (ImageView2) itemViews[i - (pageIndex * 6)]
                    .findViewById(R.id.exchange_item_img);
            // 物品名称
            itemName.setText(item[0].toString());
            // 物品图片
            itemImage.setBackgroundResource(Integer
                    .parseInt(item[2].toString()));
            // 物品数量
            if (Integer.parseInt(item[1].toString()) <= 1) {
                // A count of one or less hides the label, so single items show no number; a
                // non-numeric count string makes parseInt throw NumberFormatException.
                itemCount.setVisibility(View.INVISIBLE);
            } else {
                itemCount.setVisibility(View.VISIBLE);
                itemCount.setText(item[1].toString());
            }
        }
    }

    protected void initDialog(Dialog dialog) {
        contentView = LayoutInflater.from(context).inflate(
                R.layout.dialog_exchange, null);
        dialog.setContentView(contentView);
        // bindViews must run before refreshPage, which reads the arrow and slot fields it sets;
        // pageIndex is reset so a rebuilt dialog starts on the first page.
        bindViews(dialog);
        pageIndex = 0;
        refreshPage(pageIndex);
    }

    protected void bindViews(Dialog dialog) {
        // One listener serves both arrows and the OK button and tells them apart by view id.
        View.OnClickListener listener = new ExchangePageClickListener(this, dialog);
        leftArrow = (ImageView2) contentView
                .findViewById(R.id.exchange_dialog_center_left_arrow);
        leftArrow.setOnClickListener(listener);
        rightArrow = (ImageView2) contentView
                .findViewById(R.id.exchange_dialog_center_right_arrow);
        rightArrow.setOnClickListener(listener);
        okButton = (RelativeButton) contentView
                .findViewById(R.id.exchange_dialog_ok);
        okButton.setOnClickListener(listener);
        // 物品
        itemViews[0] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_1);
        itemViews[1] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_2);
        itemViews[2] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_3);
        itemViews[3] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_4);
        itemViews[4] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_5);
        itemViews[5] = (RelativeLayout2) contentView
                .findViewById(R.id.exchange_item_6);
    }

}
