package com.telmevex.car.view2d.init2d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.telmevex.car.play.data.Grade;
import com.telmevex.car.play.item.ItemManager;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.play.item.data.ItemState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.junit.After;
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
        PlayerInit.reset();
    }

    @After
    public void tearDown() {
        // the game loads its save data once per process: leave it loaded for the tests that follow
        PlayerInit.init(context);
    }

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
    public void savedPlayerComesBackAsItWas() {
        PlayerData data = player();

        BossRegistry.savePlayerData(context, data);
        PlayerData back = BossRegistry.loadPlayerData(context);

        assertEquals(1234, back.getHealthValue());
        assertEquals(5, back.findItemData(ItemType.ETHUNDER).getCount());
        assertEquals(3, back.raceData.getValue(11));
        assertEquals(4, back.getSelectedTrack().getLevel());
        assertTrue(back.getTrackRecord(2).isBought());
        assertTrue(back.getSelectedCharacter().isBought());
        assertEquals(5, back.rewardEntries.get(0).getRentDays());
        assertEquals(1, back.rewardEntries.size());
        assertEquals(80, back.getDiscountValue(DiscountType.EDISCOUNT_BUY_MOTOR));
        // writing works on a copy: the data in play keeps its values
        assertEquals(1234, data.getHealthValue());
        assertEquals(5, data.findItemData(ItemType.ETHUNDER).getCount());
        assertEquals(3, data.raceData.getValue(11));
    }

    @Test
    public void saveFileIsVersionThenBase64OfTheData() throws Exception {
        BossRegistry.savePlayerData(context, player());

        DataInputStream in = new DataInputStream(context.openFileInput("playerData"));
        assertEquals(VersionType.EVersion_1_10.ordinal(), in.readInt());
        byte[] text = readAll(in);
        Object stored = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, 0))).readObject();
        // stored values are plain, not masked
        assertEquals(1234, ((PlayerData) stored).getHealthValue() ^ 0x93e0cd1f);
    }

    @Test
    public void damagedSaveFileReadsAsNoData() throws Exception {
        FileOutputStream out = context.openFileOutput("playerData", 0);
        out.write(new byte[] {0, 0, 0, 1, 'n', 'o', 't', ' ', 'a', ' ', 's', 'a', 'v', 'e'});
        out.close();

        assertNull(BossRegistry.loadPlayerData(context));
    }

    @Test
    public void gameStartReadsTheSaveAndKeepsWhatWasWritten() {
        ItemManager.createInstance();
        ItemManager.getInstance().loadItemDefinitions(context);
        BossRegistry.savePlayerData(context, player());

        PlayerInit.init(context);
        assertEquals(1234, PlayerInit.getInstance().getHealthValue());
        PlayerInit.getInstance().addHealthValue(-234);
        BossRegistry.writePlayerData(context);

        PlayerInit.reset();
        PlayerInit.init(context);
        assertEquals(1000, PlayerInit.getInstance().getHealthValue());
        assertEquals(5, PlayerInit.getInstance().findItemData(ItemType.ETHUNDER).getCount());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
