/*
 * A dialog whose content is the weapon synthesize layout.
 */
package com.telmevex.car.view2d.skill;

import android.view.LayoutInflater;

import com.telmevex.car.view2d.dialog.BaseDialog;
import com.telmevex.moto11.mtkb.R;

class WeaponSynthesizeDialog extends BaseDialog {
    @Override
    protected void inflateContent(LayoutInflater inflater) {
        // The passed inflater goes unused; the content view is set straight from the layout
        // resource id.
        setContentView(R.layout.dialog_weapon_synthesize);
    }

    protected WeaponSynthesizeDialog() {
        super(null);
    }
}
