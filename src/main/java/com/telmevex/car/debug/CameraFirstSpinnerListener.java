/*
 * Spinner listener that records the chosen position as the camera menu's category index and
 * reloads that category, keeping the current item index.
 */
package com.telmevex.car.debug;

import android.view.View;
import android.widget.AdapterView;

class CameraFirstSpinnerListener implements AdapterView.OnItemSelectedListener {
    final MenuCamera camera;

    CameraFirstSpinnerListener(MenuCamera camera1) {
        camera = camera1;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        camera.categoryIndex = position;
        camera.loadCategory(camera.categoryIndex, camera.itemIndex);
    }

    /**
     * Clearing the selection leaves the category index and the loaded inputs unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
