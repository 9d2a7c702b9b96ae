/*
 * Checks which page MainActivity opens and where the back key leads from it. The intent extra
 * fromMain set to toSelectMap opens the map page, and back from there returns to the main page.
 * Back on the main page asks whether to exit, and confirming finishes the activity and kills the
 * process.
 */
package com.telmevex.car.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;

import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.view2d.dialog.ExitGameDialog;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.widget.SelectMapPage;
import com.telmevex.moto11.mtkb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

// The menu host: the page that RaceActivity's extras ask for opens, the back key leads back to the
// main page, and on the main page it asks to exit; confirming ends the game.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Adds the extra to the intent only when one is given, and runs only create, so the checks see
     * the page chosen there.
     */
    private static ActivityController<MainActivity> open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).create();
    }

    @Test
    public void raceReturnOpensItsPageAndBackLeadsToTheMainPage() {
        ActivityController<MainActivity> controller = open("fromMain", "toSelectMap");
        MainActivity main = controller.get();
        assertEquals(PageType.PAGE_SELECT_MAP, main.currentPage);
        assertTrue(main.activePage instanceof SelectMapPage);

        main.onBackPressed();
        assertEquals(PageType.PAGE_MAIN, main.currentPage);
        assertTrue(main.activePage instanceof MainMenuPage);
        assertNotNull(main.findViewById(R.id.begin_btn));
        controller.destroy();

        // a race on map 2 or 3 returns to that chapter's map page, its levels shown
        for (int map = 2; map <= 3; map++) {
            // For maps 2 and 3, the map is unlocked, the save's maxSpeed is set to it and
            // turboCount to 1. The map page must then show level 1's icon, tagged
            // onClickMapModel_1.
            LevelManager.getInstance().unlockMap(map);
            PlayerInit.getInstance().maxSpeed = map;
            PlayerInit.getInstance().turboCount = 1;
            controller = open("fromMain", "toSelectMap");
            assertNotNull(controller.get().findViewById(R.id.map_center_container).findViewWithTag("onClickMapModel_1"));
            controller.destroy();
        }
    }

    @Test
    public void backOnTheMainPageAsksToExitAndConfirmingEndsTheGame() {
        ActivityController<MainActivity> controller = open(null, null);
        MainActivity main = controller.get();
        assertEquals(PageType.PAGE_MAIN, main.currentPage);

        main.onBackPressed();
        // On the main page, back shows an ExitGameDialog instead of leaving.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitGameDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.exit_game_sure_btn).performClick();
        assertTrue(main.isFinishing());
        // ShadowProcess records the kill of the game's own process, so the assertion sees it
        // happen while the test runner keeps going.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        controller.destroy();
    }
}
