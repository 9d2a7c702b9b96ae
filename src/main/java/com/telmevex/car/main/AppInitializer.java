/*
 * Runs the game's one-time startup sequence from an Activity. initGame, guarded by initDone,
 * creates the singletons for skills, bullets, levels, items, audio, payment and sharing, then
 * loads their data through the application context and finally builds and refreshes GameManager.
 * Each singleton is created before any getInstance call that reads data into it, so the order of
 * steps matters. Private helpers each cover one area: initReport also sets GameSession flags from
 * PlayerInit, and initCaches creates the audio players before preloading the interface sounds.
 */
package com.telmevex.car.main;

import android.app.Activity;
import android.content.Context;

import com.threed.jpct.Logger;
import com.telmevex.car.constants.GameConstants;
import com.telmevex.car.config.SdkConfig;
import com.telmevex.car.pay.CarPaySdkFactory;
import com.telmevex.car.play.data.UserRecord;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.reward.RewardManager;
import com.telmevex.car.play.shoot.BulletManager;
import com.telmevex.car.scene.level.LevelManager;
import com.telmevex.car.wxshare.WeChatShare;
import com.telmevex.car.stats.GameSession;
import com.telmevex.car.util.ResourceManager;
import com.telmevex.car.view2d.init2d.BossRegistry;
import com.telmevex.car.view2d.init2d.PlayerInit;
import com.telmevex.car.view2d.skill.SkillRegistry;
import com.telmevex.moto11.mtkb.R;
import com.telmevex.thirdparty.pay.PayManager;
import com.telmevex.thirdparty.report.Report;
import com.telmevex.woo3d.audio.MusicPlayer;
import com.telmevex.woo3d.audio.ResourceMusicPlayer;
import com.telmevex.woo3d.audio.SoundPlayer;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.log.CrashHandler;
import com.telmevex.woo3d.log.DebugLog;

public class AppInitializer {
    
    public static boolean isReady;
    /**
     * Set only at the end of a complete initGame run, so an exception partway through leaves it
     * false and a later call restarts the whole sequence.
     */
    private static boolean initDone;

    /**
     * Only ever sets the two GameSession flags to true and never clears them; for example,
     * selectedIndex 0 or 1 sets isFirstRace, while 2 leaves it unchanged.
     */
    private static void applyDebugFlags() {
        if (PlayerInit.getInstance().hasMagnet) {
            GameSession.isNewPlayer = true;
        }

        if (PlayerInit.getInstance().selectedIndex <= 1) {
            GameSession.isFirstRace = true;
        }
    }

    public static void initGame(Activity activity) {
        if (!initDone) {
            // fullscreen is fixed to false here, so the Logger.b(0) branch below always runs.
            boolean fullscreen = false;
            GameSettings.fullscreen = fullscreen;

            if (!GameSettings.fullscreen) {
                Logger.b(0);
            }

            Context appContext = activity.getApplicationContext();

            installCrashHandler(appContext);

            GameConstants.init(appContext);
            SkillRegistry.init();
            // These create calls must come before the matching getInstance loads further down,
            // such as readBulletInfo and loadLevelDefs.
            BulletManager.creatInstance();
            LevelManager.createSingleton();

            ItemManager.createInstance();
            ItemManager.getInstance().loadItemDefinitions(appContext);
            DebugLog.log("StaticInit", "开始读取存盘文件");
            BossRegistry.initItems(appContext);
            DebugLog.log("StaticInit", "存盘文件读取完毕");

            initReport(activity);
            // initCaches creates the audio singletons that initVoiceSounds then uses, so it must
            // stay ahead of any sound access.
            initCaches(appContext);
            initPayment(activity, appContext);
            initStorage(appContext);
            // Installing again replaces the default uncaught exception handler set earlier with a
            // new CrashHandler on the same context.
            installCrashHandler(appContext);

            BulletManager.getInstance().readBulletInfo(appContext);
            LevelManager.getInstance().loadLevelDefs(appContext);
            
            BossRegistry.loadCars(appContext);
            BossRegistry.loadPersons(appContext);
            BossRegistry.loadShop(appContext);
            BossRegistry.loadBosses(appContext);
            UserRecord.getInstance(appContext);

            // GameManager is created after all data loaders above and must exist before onInit and
            // refreshAllEntries are called on it.
            GameManager.createInstance();
            ResourceManager.init();
            RewardManager.getInstance().initLevels(appContext);
            GameManager.getInstance().onInit();

            GameManager.getInstance().refreshAllEntries();
            GameSession.reportMemoryLimit(appContext);
            Logger.a(0);
            initDone = true;
        }
    }

    private static void initPayment(Activity activity, Context appContext) {
        // PayManager.init must run first because every setter below goes through getInstance; the
        // config comes from the game's own item-data PayManager, a different class with the same
        // simple name.
        PayManager.init(activity, new CarPaySdkFactory(), new PayStateListener());
        PayManager.getInstance().setConfig(com.telmevex.car.play.item.data.PayManager.getInstance().getSdk());
        PayManager.getInstance().setActivityHook(new PaymentInitListener());
        PayManager.getInstance().setStartListener(new PaymentResultListener(appContext));
        PayManager.getInstance().setPayIdProvider(new PayReportCallback());
        PayManager.getInstance().setFailureListener(new PayResultDialogListener(appContext));
    }

    public static void installCrashHandler(Context context) {
        // The main-package CrashHandler is attached as the listener of the library handler, which
        // then becomes the default for every thread in the process.
        CrashHandler handler = new CrashHandler(context);
        handler.setListener(new com.telmevex.car.main.CrashHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void initVoiceSounds() {
        // Clears the loaded flag, then loads each of the eight clips only if the player does not
        // already report it loaded, so repeated calls skip clips already in place.
        SoundPlayer.getInstance().loaded = false;

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_btn_click)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_btn_click);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_btn_entrygame)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_btn_entrygame);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_page_switch)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_page_switch);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_equip_switch)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_equip_switch);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_btn_upgrade)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_btn_upgrade);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_duobao_running)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_duobao_running);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_duobao_obtain)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_duobao_obtain);
        }

        if (!SoundPlayer.getInstance().isLoaded(R.raw.voice_duobao_over)) {
            SoundPlayer.getInstance().loadSound(R.raw.voice_duobao_over);
        }
    }

    private static void initReport(Activity activity) {
        Report.start(activity, SdkConfig.reportSdkType, "YOUR_REPORT_APP_KEY", "MM+LT+支付宝");
        applyDebugFlags();
    }

    private static void initStorage(Context context) {
        // Registers the WeChatShare singleton with the application context.
        WeChatShare.getInstance().register(context);
    }

    private static void initCaches(Context context) {
        SoundPlayer.createSingleton(context);
        ResourceMusicPlayer.createSingleton(context);
        MusicPlayer.createSingleton(context);

        // When PlayerInit reports not racing, all three players are disabled and both music
        // players stopped; the interface clips are still preloaded afterwards in either case.
        if (!PlayerInit.getInstance().isRacing) {
            SoundPlayer.getInstance().disable();
            ResourceMusicPlayer.getInstance().stop();
            ResourceMusicPlayer.getInstance().disable();
            MusicPlayer.getInstance().stop();
            MusicPlayer.getInstance().disable();
        }

        initVoiceSounds();
    }
}
