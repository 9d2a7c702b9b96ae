/*
 * Dispatches messages for the game view layer by their what code, sending each one to the
 * GameViewManager or to whichever race object (normal, boss, gold or tutorial) the manager
 * currently holds. Most cases pass arg1 and arg2 straight through, and for flag cases a nonzero
 * value means true. Cases 12 and 17 read a String from obj, and case 18 passes obj to PlayManager
 * as a trigger. Unknown codes go to Handler's own handling. The handler is built with the
 * no-argument Handler constructor, so it is bound to the looper of the thread that creates it.
 */
package com.telmevex.car.view2d.game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.PlayManager;
import com.telmevex.car.util.RaceLauncher;
import com.telmevex.woo3d.util.Engine;

class MessageHandler extends Handler {
    final GameViewManager manager;

    MessageHandler(GameViewManager gameviewmanager) {
        super();
        manager = gameviewmanager;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
        // Code 1 is recognised but has no effect, so it does not reach the default branch.
        case 1: // '\001'
            break;

        case 25: // '\031'
            manager.showAttackWarning();
            break;

        case 8: // '\b'
            manager.resetViews();
            break;

        case 29: // '\035'
            GameManager.getInstance().getPlayManager().setResumeAmbientPlayer(true);
            break;

        case 30: // '\036'
            manager.scheduleStart();
            break;

        case 18: // '\022'
            PlayManager.getInstance().onTrigger((String)message.obj);
            break;

        case 10: // '\n'
            manager.setHudValue(message.arg1);
            break;

        case 9: // '\t'
            manager.showStartView();
            break;

        case 2: // '\002'
            // Message 3401 is forwarded to the engine only while the manager is paused; otherwise
            // this message is dropped.
            if(manager.paused)
                Engine.mainHandler.sendEmptyMessage(3401);
            break;

        case 26: // '\032'
            RaceLauncher.sendObjectArrayMessage(3503, null);
            break;

        case 28: // '\034'
            // Rank updates go to the first race object that is set, checked in the order normal,
            // boss, gold; if none is set the message has no effect.
            if(manager.normalRace != null) {
                manager.normalRace.updateRankBar(message.arg1);
            } else {
                if(manager.bossRace != null)
                    manager.bossRace.updateRankBar(message.arg1);
                else
                if(manager.goldRace != null)
                    manager.goldRace.updateRankBar(message.arg1);
                break;
            }
            break;

        case 20: // '\024'
            // A nonzero arg1 pauses the normal race and zero unpauses it; the message is ignored
            // when there is no normal race.
            if(manager.normalRace != null)
                manager.normalRace.setPaused(message.arg1 != 0);
            break;

        // Together with code 21, this toggles nitro on the normal race only: 21 turns it on and 22
        // turns it off.
        case 22: // '\026'
            if(manager.normalRace != null)
                manager.normalRace.setNitroActive(false);
            break;

        // The default branch sits in the middle of the switch, but Java matches cases by value, so
        // its position does not change which case runs.
        default:
            super.handleMessage(message);
            break;

        case 33: // '!'
            manager.showPassiveEquipAnim();
            break;

        case 14: // '\016'
            manager.updateHudCounts(message.arg1, message.arg2);
            break;

        case 19: // '\023'
            // HUD visibility comes from arg1, where nonzero shows it, and refreshCurrent runs
            // after the visibility is set.
            manager.setHudVisible(message.arg1 != 0);
            manager.refreshCurrent();
            break;

        case 100: 
            manager.showBossBulletGuide(message.arg1);
            break;

        case 101: 
            manager.showBossSkillGuide(message.arg1);
            break;

        case 27: // '\033'
            // A new PickItemPopup is built over the boss race's root view for each message. This
            // case reads bossRace directly, so it expects a boss race to be set.
            new PickItemPopup(manager.bossRace.getRootView()).showPickedItem(message.arg1, message.arg2);
            break;

        case 16: // '\020'
            manager.showSeriesHit(message.arg1);
            break;

        case 21: // '\025'
            if(manager.normalRace != null)
                manager.normalRace.setNitroActive(true);
            break;

        case 24: // '\030'
            manager.onBreakScreen();
            break;

        case 17: // fly series (GameMessageNotifier.FlyMessageType.MSG_SERIETS_FLY): its text, like 12
        case 12: // '\f'
            // Shows obj as a toast on the race activity. Duration 0 is Toast.LENGTH_SHORT, and
            // gravity 17 is Gravity.CENTER, shifted 400 pixels along x.
            Toast toast = Toast.makeText(GameManager.getInstance().getRaceActivity(), (String)message.obj, 0);
            toast.setGravity(17, 400, 0);
            toast.show();
            break;

        case 51: // '3'
            manager.updateHudScores(message.arg1, message.arg2);
            break;

        case 11: // '\013'
            // An arg2 greater than zero is passed as true; zero or a negative value is passed as
            // false.
            manager.updateEnergyPoints(message.arg1, message.arg2 > 0);
            break;

        case 15: // '\017'
            if(manager.normalRace != null || manager.bossRace != null);
            break;

        case 34: // '"'
            boolean visible;
            // Only an arg1 of exactly 1 shows the time display; any other value, for example 0 or
            // 2, hides it.
            if(message.arg1 == 1)
                visible = true;
            else
                visible = false;
            manager.setTimeVisible(visible);
            break;

        case 50: // '2'
            manager.onRaceQuit();
            break;

        case 31: // '\037'
            if(manager.bossRace != null)
                manager.bossRace.playVsAnimation(message.arg1);
            break;

        case 13: // '\r'
            // In a boss race, an arg1 of 0 updates the HP warning with arg2, and below 5 the break
            // screen is shown first. For example, arg1=0 and arg2=3 shows the break screen and
            // then passes 3.0; arg1=0 and arg2=7 only passes 7.0; arg1=1 skips both. The HP bar is
            // refreshed in each boss case.
            if(manager.bossRace != null) {
                if(message.arg1 == 0 && message.arg2 < 5) {
                    manager.showBreakScreen();
                    manager.updateHpWarning((float)message.arg2);
                } else
                if(message.arg1 == 0 && message.arg2 >= 5)
                    manager.updateHpWarning((float)message.arg2);
                manager.bossRace.refreshHpBar(message.arg1, message.arg2);
            }
            // Separately from the boss branch, a gold race takes arg2 as its rank-mission value.
            if(manager.goldRace != null)
                manager.goldRace.updateRankMission(message.arg2);
            break;

        case 32: // ' '
            // This reads bossRace directly, so it expects a boss race to be set.
            manager.bossRace.onRoundStart(message.arg1);
            break;

        case 300: 
            // Tutorial steps are ignored unless a tutorial race is set; arg1 and arg2 are passed
            // through unchanged.
            if(manager.tutorialRace != null)
                manager.tutorialRace.dispatchStep(message.arg1, message.arg2);
            break;

        case 35: // '#'
            // Uses the same normal, boss, gold order as the rank-bar case and does nothing when
            // none of them is set.
            if(manager.normalRace != null)
                manager.normalRace.refreshRankUi();
            else
            if(manager.bossRace != null)
                manager.bossRace.refreshRankUi();
            else
            if(manager.goldRace != null)
                manager.goldRace.refreshRankUi();
            break;

        case 40: // '('
            manager.showPopupDialog();
            break;
        }
    }
}
