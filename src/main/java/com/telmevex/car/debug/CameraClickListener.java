/*
 * Click handler that saves the camera menu's input fields for the currently selected category and
 * item through the shared MenuCamera.
 */
package com.telmevex.car.debug;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final MenuCamera camera;

    CameraClickListener(MenuCamera camera1) {
        camera = camera1;
    }

    @Override
    public void onClick(View v) {
        camera.saveFromInputs(camera.categoryIndex, camera.itemIndex);
    }
}
