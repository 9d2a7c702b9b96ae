/*
 * Checks the byte layout of the file written by BossRegistry.savePlayerData, and checks that
 * loadPlayerData rejects bytes it cannot parse. player builds a PlayerData with entries in its
 * item, upgrade, car and reward lists plus a discount and selections, so the serialized object is
 * not empty. The first test saves it, then reads the file back by hand: version int, then Base64,
 * then Java deserialization. The second test writes a file of the same outer shape whose body is
 * no save.
 */
package com.telmevex.car.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.Base64;

import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The player's save: the internal file "playerData" holds a version, then the Base64 text of the
// serialized PlayerData copy, whose masked values are turned plain before writing and masked again on reading.
@RunWith(RobolectricTestRunner.class)
public class PlayerSaveDataTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Each list field is assigned here before anything is added to it.
     */
    private static PlayerData player() {
        PlayerData data = new PlayerData();
        data.stageRecords = new ArrayList<UpgradeRecord>();
        data.characterRecords = new ArrayList<CarRecord>();
        data.tags = new ArrayList();
        data.ownedItemData = new ArrayList<ItemState>();
        ItemState thunder = new ItemState();
        thunder.setType(ItemType.ETHUNDER);
        thunder.setCount(5);
        data.ownedItemData.add(thunder);
        // The test below expects to read 1234 back through getHealthValue after saving.
        data.setHealthValue(1234);
        data.raceData.setValue(11, 3);
        UpgradeRecord car = new UpgradeRecord(data, 2, true, true);
        car.setLevel(4);
        data.stageRecords.add(car);
        data.characterRecords.add(new CarRecord(data, 1, true, true));
        data.addRewardEntry(Grade.B, 2);
        data.addRewardEntry(Grade.B, 3);
        data.setDiscountValue(DiscountType.EDISCOUNT_BUY_MOTOR, 80);
        data.selectedCharacterId = 2;
        data.selectedSkinId = 1;
        return data;
    }

    @Test
    public void saveFileIsVersionThenBase64OfTheData() throws Exception {
        PlayerData data = player();
        BossRegistry.savePlayerData(context, data);

        DataInputStream in = new DataInputStream(context.openFileInput("playerData"));
        // The file opens with a 4-byte big-endian int (DataInputStream.readInt), the ordinal of
        // EVersion_1_10.
        assertEquals(VersionType.EVersion_1_10.ordinal(), in.readInt());
        // Everything after the version is the Base64 text.
        byte[] text = readAll(in);
        // Flag 0 is Base64.DEFAULT. The decoded bytes form a Java serialization stream holding the
        // PlayerData.
        Object stored = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, 0))).readObject();
        // stored values are plain, not masked
        assertEquals(1234, ((PlayerData) stored).getHealthValue() ^ 0x93e0cd1f);
        // writing works on a copy: the data in play keeps its masked values
        assertEquals(1234, data.getHealthValue());
        // The owned item's count is also unchanged on the object in play.
        assertEquals(5, data.findItemData(ItemType.ETHUNDER).getCount());
    }

    @Test
    public void damagedSaveFileReadsAsNoData() throws Exception {
        FileOutputStream out = context.openFileOutput("playerData", 0);
        // The first four bytes read as version 1, and the rest is plain text, not Base64 of a
        // serialized PlayerData.
        out.write(new byte[] {0, 0, 0, 1, 'n', 'o', 't', ' ', 'a', ' ', 's', 'a', 'v', 'e'});
        out.close();

        // A file that cannot be read back loads as null rather than throwing.
        assertNull(BossRegistry.loadPlayerData(context));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Loops until read returns -1 at end of stream (or 0), appending each chunk, so a body
        // longer than 4096 bytes is read whole.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
