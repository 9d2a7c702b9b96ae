/*
 * Radio-group listener that stores the camera_debug float preference through MenuCamera: 1 when
 * the yes button is checked, and 0 for any other checked id.
 */
package com.telmevex.car.debug;

import android.widget.RadioGroup;

import com.telmevex.moto11.mtkb.R;

class CameraDebugListener implements RadioGroup.OnCheckedChangeListener {
    final MenuCamera camera;

    CameraDebugListener(MenuCamera camera1) {
        camera = camera1;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radioYes) {
            camera.putFloatPref("camera_debug", 1);
        } else {
            camera.putFloatPref("camera_debug", 0);
        }
    }
}
