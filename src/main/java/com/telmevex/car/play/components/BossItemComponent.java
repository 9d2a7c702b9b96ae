/*
 * Boss-stage pickups. init clones the "pickable_item" model into three item objects and the "gold"
 * model into an 8 by 20 grid of gold objects, passing every clone to the game world. startCollect
 * lays the gold grid out from the boss model's position and sets active. spreadItems places the
 * three items at a point taken from the boss and gives each item its own offset and start timer.
 * Both methods look up the boss and player cars again from the race data on each call.
 * onAddedToGameEntity runs init and registers a BossItemTrigger for time ticks; destroy
 * unregisters the triggers and nulls the item slots, so nothing that uses the items may run after
 * it.
 */
package com.telmevex.car.play.components;

import android.os.Message;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.util.WheelAnimator;
import com.telmevex.car.view2d.game.GameViewManager;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.log.DebugUtils;
import com.telmevex.woo3d.resource.RandomCreateObjects;

public class BossItemComponent extends Component {

    protected com.telmevex.woo3d.message.Trigger entityTrigger = null;
    protected com.telmevex.woo3d.message.Trigger timeTrigger = null;

    protected com.telmevex.car.view2d.init2d.Item[] items;

    /**
     * Static scratch vectors are shared by every BossItemComponent instance; startCollect
     * overwrites basePosition, goldPosition and tmpVector on each call.
     */
    protected static SimpleVector tmpVector = SimpleVector.a();
    protected static SimpleVector bossPosition = SimpleVector.a();
    protected static SimpleVector itemPosition = SimpleVector.a();
    protected static SimpleVector direction = SimpleVector.a();
    protected static SimpleVector upAxis = SimpleVector.a();
    protected static SimpleVector basePosition = SimpleVector.a();
    protected static SimpleVector goldPosition = SimpleVector.a();

    protected RandomCreateObjects.PICKABLE_ITEM_TYPE itemType;
    /**
     * The three item slots line up index by index with itemPositions, itemOffsets and itemTimers,
     * and spreadItems sets itemCount to 3 to match.
     */
    protected Object3D[] itemObjects = new Object3D[3];

    /**
     * 8 rows by 20 columns, matching the fixed bounds of the loops in init and startCollect.
     */
    protected Object3D[][] goldObjects = new Object3D[8][20];
    protected long[][] goldTimers = new long[8][20];

    protected com.telmevex.woo3d.entity.MoveComponent bossMove = null;
    protected com.telmevex.woo3d.entity.MoveComponent playerMove = null;

    protected boolean active;
    protected boolean ready;
    protected SimpleVector[] itemPositions = new SimpleVector[3];
    protected SimpleVector[] itemOffsets = new SimpleVector[3];
    protected SimpleVector scratchVector = SimpleVector.a();
    protected int itemCount = 0;
    protected boolean spreading = false;

    protected com.telmevex.woo3d.entity.ModelComponent bossModel = null;
    protected com.telmevex.woo3d.entity.ModelComponent playerModel = null;
    protected long[] itemTimers = new long[3];

    protected com.telmevex.woo3d.entity.GameEntity playerCar = null;
    protected com.telmevex.woo3d.entity.GameEntity bossCar = null;

    public BossItemComponent(com.telmevex.car.view2d.init2d.Item[] items) {
        this.items = items;
    }

    // Picks an item type by cumulative weight
    protected int rollItemType() {
        // Example: weights 0.2, 0.5 and 0.3 with a roll of 0.6 give a cursor of 0.2, which is not
        // above the roll, then 0.7, which is, so the second item's name is chosen.
        float roll = com.telmevex.woo3d.math.RandomUtil.nextFloat();
        String name = null;
        float cursor = 0;
        for (com.telmevex.car.view2d.init2d.Item item : items) {
            cursor += item.weight;
            if (cursor > roll) {
                name = item.name;
                break;
            }
        }

        int type = 0;
        // Names must match PICKABLE_ITEM_TYPE constants exactly, or valueOf throws
        // IllegalArgumentException. An empty name returns 0 and leaves itemType unchanged.
        if (!name.isEmpty()) {
            itemType = com.telmevex.woo3d.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(name);
            type = itemType.ordinal();
        }
        return type;
    }

    protected int getItemLevel() {
        // Fixed at level 1 whatever the state.
        return 1;
    }

    public void init() {
        try {
            active = false;
            ready = true;
            Object3D pickableModel = (Object3D) com.telmevex.woo3d.resource.Res.models.get("pickable_item");
            Object3D goldModel = (Object3D) com.telmevex.woo3d.resource.Res.models.get("gold");
            DebugUtils.checkNotNull(pickableModel);
            for (int i = 0; i < itemObjects.length; i++) {
                itemObjects[i] = WheelAnimator.cloneWithState(pickableModel, true, true);
                itemObjects[i].f(1.5f);
                getGameContext().getWorld().b(itemObjects[i]);
                itemObjects[i].b(false);
                itemPositions[i] = SimpleVector.a();
                itemOffsets[i] = SimpleVector.a();
            }

            // Gold clones are created once here and reused by every later startCollect, which only
            // repositions them.
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 20; j++) {
                    goldObjects[i][j] = WheelAnimator.cloneWithState(goldModel, true, true);
                    goldObjects[i][j].f(4);
                    getGameContext().getWorld().b(goldObjects[i][j]);
                    goldTimers[i][j] = 0;
                    goldObjects[i][j].b(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCollect() {
        bossCar = GameManager.getInstance().getPlayManager().getRaceData().bossCar;
        bossModel = (com.telmevex.woo3d.entity.ModelComponent) bossCar.getComponentByType(Component.ComponentType.MODEL3D);
        bossMove = (com.telmevex.woo3d.entity.MoveComponent) bossCar.getComponentByType(Component.ComponentType.MOVE);
        playerCar = GameManager.getInstance().getPlayManager().getRaceData().playerCar;
        playerModel = (com.telmevex.woo3d.entity.ModelComponent) playerCar.getComponentByType(Component.ComponentType.MODEL3D);
        playerMove = (com.telmevex.woo3d.entity.MoveComponent) playerCar.getComponentByType(Component.ComponentType.MOVE);
        // basePosition is passed to the boss model's position call and anchors the whole gold
        // grid.
        bossModel.position(basePosition);
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 20; j++) {
                goldPosition.b(basePosition);
                // Row i gives x = (i - 3.5) * 8, which is -28 for row 0 and 28 for row 7, so the
                // eight rows sit symmetric about the base. Column j gives z = j * 20, from 0 to
                // 380.
                tmpVector.b((float) ((i - 3.5) * 8), 1, j * 20);
                tmpVector.c(10);
                goldPosition.l(tmpVector);
                goldObjects[i][j].w().a();
                goldObjects[i][j].a(goldPosition);
                // Staggers rows by 25 per row: row 0 adds 0 and row 7 adds 175 to a timer that
                // init starts at zero.
                goldTimers[i][j] += i * 25;
                goldObjects[i][j].b(true);
            }
        }
        active = true;
        // Notifies the 2D view layer through its handler with what 32 and arg1 1, but only after
        // the grid is placed and active is set.
        Message message = Message.obtain();
        message.what = 32;
        message.arg1 = 1;
        GameViewManager.getInstance().handler.sendMessage(message);

    }

    @Override
    public void destroy() {
        // Removes the triggers from the same two listener lists that onAddedToGameEntity added
        // them to.
        if (null != mGameEntity) {
            mGameEntity.getEntityListeners().remove(entityTrigger);
            mGameEntity.getTimeListeners().remove(timeTrigger);
        }
        for (int i = 0; i < itemObjects.length; i++) {
            getGameContext().getWorld().a(itemObjects[i]);
            itemObjects[i] = null;
            itemPositions[i] = null;
        }
    }

    public void spreadItems() {
        bossCar = GameManager.getInstance().getPlayManager().getRaceData().bossCar;
        bossModel = (com.telmevex.woo3d.entity.ModelComponent) bossCar.getComponentByType(Component.ComponentType.MODEL3D);
        bossMove = (com.telmevex.woo3d.entity.MoveComponent) bossCar.getComponentByType(Component.ComponentType.MOVE);
        playerCar = GameManager.getInstance().getPlayManager().getRaceData().playerCar;
        playerModel = (com.telmevex.woo3d.entity.ModelComponent) playerCar.getComponentByType(Component.ComponentType.MODEL3D);
        playerMove = (com.telmevex.woo3d.entity.MoveComponent) playerCar.getComponentByType(Component.ComponentType.MOVE);
        itemCount = 3;
        // The last item slot's vector receives the boss position and becomes the shared anchor for
        // all three items.
        bossModel.position(itemPositions[itemCount - 1]);

        // Example: a y of 10 becomes -10 + 50 = 40.
        itemPositions[itemCount - 1].y = -itemPositions[itemCount - 1].y + 50f;

        for (int i = 0; i < itemCount; i++) {
            // With itemCount 3, the x offsets are -150, 0 and 150. Each y offset is the anchor's y
            // plus 20 (60 in the example above), and z is 0.
            itemOffsets[i].b(((i - 1) * 150), (itemPositions[itemCount - 1].y + 20), 0);
            itemObjects[i].A();
            itemObjects[i].a(itemPositions[itemCount - 1]);
            itemObjects[i].b(true);
            // Start timers are 0, 500 and 1000, one step of 500 per item.
            itemTimers[i] = 500L * i;
        }
        spreading = true;
    }

    @Override
    public Component.ComponentType getType() {
        return Component.ComponentType.ITEM_BOSS;
    }

    @Override
    protected void onAddedToGameEntity(com.telmevex.woo3d.entity.GameEntity entity) {
        super.onAddedToGameEntity(entity);
        // init runs before the trigger exists, so the clones are in place by the first time tick.
        init();
        timeTrigger = new BossItemTrigger(this, this);
        entity.getEntityListeners().add(entityTrigger);
        entity.getTimeListeners().add(timeTrigger);
    }
}
