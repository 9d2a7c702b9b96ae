/*
 * BaseDialog on the mydialog style with no content of its own; ExchangeDialogBuilder sets its
 * layout after creating it.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.telmevex.moto11.mtkb.R;

public class StyledDialog extends BaseDialog {

    public StyledDialog(Context context) {
        super(context, R.style.mydialog);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {

    }
}
