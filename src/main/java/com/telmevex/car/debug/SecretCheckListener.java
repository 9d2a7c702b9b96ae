/*
 * Maps the checked radio button to a read source: radioAssert saves "asserts", radioSD saves "sd",
 * and any other id, such as -1 after a cleared check, saves nothing.
 */
package com.telmevex.car.debug;

import android.widget.RadioGroup;

import com.telmevex.moto11.mtkb.R;

class SecretCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SecretActivity activity;

    SecretCheckListener(SecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int readRadioId = group.getCheckedRadioButtonId();
        if (readRadioId == R.id.radioAssert) {
            activity.saveReadFrom("asserts");
        } else if (readRadioId == R.id.radioSD) {
            activity.saveReadFrom("sd");
        }
    }
}
