/*
 * Drives DefaultSceneManager under Robolectric with scenes that write their lifecycle calls into
 * one shared list, checking that posted events arrive only on the next logic update and that
 * switching scenes releases the old scene and the model and texture it loaded. setUp creates empty
 * resource files in a temporary folder, points the static settings at it with SD loading,
 * reinitialises Res and wires a GameContext whose scenes come from a BaseComponent factory.
 * tearDown restores the settings and releases Res so later tests start from a clean state.
 */
package com.telmevex.woo3d.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.telmevex.woo3d.components.BaseComponent;
import com.telmevex.woo3d.components.GameRenderer;
import com.telmevex.woo3d.config.GameModule;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.context.GameContext;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.Res.LoadType;
import com.telmevex.woo3d.scene.Scene;

@RunWith(RobolectricTestRunner.class)
public class SceneSwitchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Cumulative record of scene calls in the order they happen; the tests compare it against
     * exact sequences, so any extra entry breaks them.
     */
    private final List<String> log = new ArrayList<String>();
    private GameContext context;
    private DefaultSceneManager manager;

    /** a scene that loads a model and a texture of its own and logs what happens to it */
    private class LoggingScene extends Scene {
        LoggingScene(int id, GameContext context) {
            super(id, context);
        }

        @Override
        protected void initWorld(World world) {
            // Resource names carry the scene id, so scene 1 and scene 2 load under distinct keys
            // and the switch test can check each one separately.
            addModel(Res.models.loadObject3D("model" + getSceneId(), "model.ser"));
            Res.textures.loadTexture("texture" + getSceneId(), "texture.png");
            // The texture is loaded by name first and then attached to the scene by that same
            // name; the switch test expects "texture1" to be gone from TextureManager after scene
            // 1 is released.
            addTexture("texture" + getSceneId());
            log.add("init " + getSceneId());
        }

        @Override
        protected void initCamera(World world) {
        }

        @Override
        protected void render(World world, FrameBuffer buffer, long fullTime) {
            log.add("render " + getSceneId());
        }

        @Override
        public void onEvent(int id, Object[] args, World world, FrameBuffer buffer) {
            // Reads args[0], so every event sent to this scene must carry at least one argument,
            // or an ArrayIndexOutOfBoundsException is thrown.
            log.add("event " + id + " " + args.length + " " + args[0]);
        }

        @Override
        protected void onRelease() {
            log.add("release " + getSceneId());
        }

        @Override
        protected boolean processTouch(MotionEvent event, World world, FrameBuffer buffer) {
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Empty files are enough to make the model.ser and texture.png paths the scenes load exist
        // inside the temporary folder.
        new FileOutputStream(new File(folder.getRoot(), "model.ser")).close();
        new FileOutputStream(new File(folder.getRoot(), "texture.png")).close();
        // Both settings are static and shared, which is why tearDown resets them.
        GameSettings.defaultLoadType = LoadType.SD;
        GameSettings.startScene = folder.getRoot().getPath() + "/";
        // Releasing before init drops anything an earlier test left loaded.
        Res.release();
        Res.init(app);

        context = new GameContext();
        context.setContext(app);
        context.setWorld(new World());
        context.setFrameBuffer(new FrameBuffer(800, 480));
        context.setStateHolder(new GameModule() {
            public void initialize(Context c) {}
            public boolean isInitialized() { return true; }
            public boolean isEnabled() { return true; }
            public int getPriority() { return 1; } // the first scene
            public int getId() { return 30; }
        });
        manager = new DefaultSceneManager(new BaseComponent() {
            @Override
            public Scene createResource(int resId) {
                return new LoggingScene(resId, getGameContext());
            }
        });
        // The renderer serves as both the game controller and the timer of the context.
        GameRenderer renderer = new GameRenderer(new GLSurfaceView(app), manager);
        context.setGameController(renderer);
        context.setTimer(renderer);
        // The context is handed over only after all its parts are set.
        manager.setGameContext(context);
    }

    @After
    public void tearDown() {
        Res.release();
        GameSettings.defaultLoadType = LoadType.ASSETS;
        GameSettings.startScene = null;
    }

    @Test
    public void eventsReachTheCurrentSceneInOrderOnItsNextLogicFrame() {
        // Starts the first scene; the test expects it to have id 1.
        manager.onSurfaceReady();
        assertEquals(1, manager.getSceneConfig().getSceneId());

        // One-element array because the anonymous Runnable can only capture final locals; the
        // array lets it record that it ran.
        final boolean[] ran = new boolean[1];
        SceneEventForwarder sink = new SceneEventForwarder(manager);
        sink.postEvent(5, "start");
        sink.postEvents(6, new Object[] { "a", "b" });
        // The expected log holds no line for this id, so the Runnable is run instead of being
        // passed to the scene's onEvent.
        sink.postEvent(923766, new Runnable() {
            public void run() {
                ran[0] = true;
            }
        });
        // Posting alone must not deliver anything.
        assertFalse(log.contains("event 5 1 start"));

        // "init 1" already came from onSurfaceReady; the events follow in posting order and come
        // before "render 1", so queued events are handled before the frame renders. "event 6 2 a"
        // shows postEvents passes the array itself as the argument list.
        manager.updateLogic(16);
        assertEquals(new ArrayList<String>(java.util.Arrays.asList(
                "init 1", "event 5 1 start", "event 6 2 a", "render 1")), log);
        assertTrue(ran[0]);
    }

    @Test
    public void switchingDestroysTheOldSceneAndFreesWhatItLoaded() {
        manager.onSurfaceReady();
        Scene first = manager.getSceneConfig();
        assertTrue(Res.models.contains("model1"));
        assertTrue(TextureManager.getInstance().containsTexture("texture1"));

        // The expected log puts "release 1" before "init 2": the old scene is released before the
        // new one is built.
        manager.switchScene(2);
        assertEquals(2, manager.getSceneConfig().getSceneId());
        assertArrayEquals(new String[] { "init 1", "release 1", "init 2" }, log.toArray());
        assertFalse(Res.models.contains("model1"));
        assertFalse(TextureManager.getInstance().containsTexture("texture1"));
        assertTrue(Res.models.contains("model2"));

        // switching to the scene already running keeps it
        Scene second = manager.getSceneConfig();
        // A switch to the running scene id keeps the same instance and adds no log entries, so the
        // size stays at 3.
        manager.switchScene(2);
        assertSame(second, manager.getSceneConfig());
        assertEquals(3, log.size());
        // Confirms the earlier switch built a new scene object.
        assertFalse(first == second);
    }
}
