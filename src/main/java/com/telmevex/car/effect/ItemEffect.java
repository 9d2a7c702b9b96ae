/*
 * Grants power-up items by level. apply builds three entries (thunder, defense, micro air
 * vehicle), and spawnItems picks from them. Level 1 gives one random entry with count 1. Level 2
 * drops one random entry and gives the other two, each with count 1. Level 3 gives all three with
 * count 2. Any other level gives nothing. Each chosen item goes to GameManager's race activity
 * through PlayerInit.applyItem, and event 23 is posted once afterwards.
 */
package com.telmevex.car.effect;

import com.telmevex.woo3d.math.RandomUtil;
import com.telmevex.car.main.GameManager;
import com.telmevex.car.play.AbstractRace;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.item.ItemType;
import com.telmevex.car.util.EventPoster;
import com.telmevex.car.view2d.init2d.PlayerInit;

import java.util.ArrayList;

public class ItemEffect extends EffectBase {

    private void spawnItems(ArrayList items, int index) {
        int itemNum = 0;
        if (!items.isEmpty()) {
            ArrayList applyItems = new ArrayList();
            switch (index) {
                case 1:
                    //one
                    applyItems.add(items.get(RandomUtil.nextInt(items.size() - 1)));
                    //一件法宝
                    itemNum = 1;
                    break;
                case 2:
                    //double
                    items.remove(RandomUtil.nextInt(items.size() - 1));
                    applyItems.addAll(items);
                    itemNum = 1;
                    break;
                case 3:
                    //all
                    applyItems.addAll(items);
                    itemNum = 2;
                    break;
                default:
                    itemNum = 0;
                    break;
            }

            // The default case leaves applyItems empty, so no item is applied and no event is
            // posted.
            if (!applyItems.isEmpty()) {
                for (int i = 0; i < applyItems.size(); i++) {
                    PlayerInit.applyItem(GameManager.getInstance().getRaceActivity(), ((ItemEntry)applyItems.get(i)).itemId, itemNum);
                }

                EventPoster.postSecondary(23);
            }
        }

    }

    @Override
    public void apply(AbstractRace race, int level) {
        ArrayList items = new ArrayList();
        items.add(new ItemEntry(ItemType.ETHUNDER));
        items.add(new ItemEntry(ItemType.EDEFENSE));
        items.add(new ItemEntry(ItemType.EMICRO_AIR_VEHICLE));
        spawnItems(items, level);
    }


}
