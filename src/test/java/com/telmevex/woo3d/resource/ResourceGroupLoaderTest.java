package com.telmevex.woo3d.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;
import com.telmevex.woo3d.config.GameSettings;
import com.telmevex.woo3d.resource.Res.LoadType;

@RunWith(RobolectricTestRunner.class)
public class ResourceGroupLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private void write(String path, String content) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
    }

    @Before
    public void setUp() throws IOException {
        write("garage/road.png", "");
        write("garage/wheel.ser", "");
        // The two "g" groups in one OBJ file give two objects, which is why "track" is stored as
        // an Object3D[] of length 2.
        write("garage/track.obj", "v 0 0 0\nv 1 0 0\nv 0 1 0\ng left\nf 1 2 3\ng right\nf 3 2 1\n");
        // $dir is replaced by the var value and ? by the element's name, so "road" reads
        // garage/road.png and "wheel" reads garage/wheel.ser.
        write("group.xml", "<group name=\"garage\">\n"
                + "  <var dir=\"garage\"/>\n"
                + "  <texture name=\"road\" file=\"$dir/?.png\"/>\n"
                + "  <object3d name=\"wheel\" file=\"$dir/?.ser\" texture=\"road\"/>\n"
                + "  <object3dGroup name=\"track\" file=\"$dir/?.obj\"/>\n"
                + "</group>\n");
        // An object3d with no file attribute can only come from the model cache; none is there, so
        // loading this group fails.
        write("ghost.xml", "<group name=\"ghost\"><object3d name=\"ghost\"/></group>");
        GameSettings.defaultLoadType = LoadType.SD;
        GameSettings.startScene = folder.getRoot().getPath() + "/";
        // Res caches are static; they are cleared before init so that no other test's entries
        // remain.
        Res.release();
        Res.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Res.release();
        GameSettings.defaultLoadType = LoadType.ASSETS;
        GameSettings.startScene = null;
    }

    @Test
    public void groupFileFillsTheCachesAndALaterLoadReusesThem() {
        // One call on the group file fills the texture manager, Res.models and Res.objects.
        Res.sounds.load("group.xml");

        assertTrue(TextureManager.getInstance().containsTexture("road"));
        Object3D wheel = (Object3D) Res.models.get("wheel");
        assertEquals("wheel", wheel.m());
        assertEquals(2, ((Object3D[]) Res.objects.get("track")).length);

        // Loading the same group again reuses the cached model instead of making a new one.
        Res.sounds.load("group.xml");
        assertSame(wheel, Res.models.get("wheel"));

        try {
            // A model name already in the cache is refused rather than replaced.
            Res.models.loadObject3D("wheel", "garage/wheel.ser");
            fail("a second model under a cached name must be refused");
        } catch (RuntimeException expected) {
        }

        Res.models.unloadObject3D("wheel");
        assertFalse(Res.models.contains("wheel"));
    }

    @Test
    public void modelWithoutFileMustHaveBeenPreloaded() {
        try {
            Res.sounds.load("ghost.xml");
            fail("a model with no file and no cached copy must be refused");
        } catch (RuntimeException expected) {
            // The error message names the model, so the failing group entry can be found.
            assertTrue(expected.getMessage().contains("ghost"));
        }
    }
}
