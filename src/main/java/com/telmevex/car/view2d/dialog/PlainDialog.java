/*
 * BaseDialog on the default theme that adds no content of its own; builders set its layout through
 * setContentView.
 */
package com.telmevex.car.view2d.dialog;

import android.content.Context;
import android.view.LayoutInflater;

public class PlainDialog extends BaseDialog {

    public PlainDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContent(LayoutInflater inflater) {

    }
}
