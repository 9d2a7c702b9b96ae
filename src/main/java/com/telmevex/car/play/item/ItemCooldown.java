/*
 * Tracks whether each item category is ready for a skill component. The cooldown and ready arrays
 * are sized from the inventory's entries. isReady maps a skill id to its category and checks that
 * category's slot.
 */
package com.telmevex.car.play.item;

import com.telmevex.car.play.components.SkillComponent;
import com.telmevex.car.play.data.ItemEntry;
import com.telmevex.car.play.data.ItemInventory;
import com.telmevex.woo3d.log.DebugUtils;

/**
 * 道具的时间管理器。
 *
 */
public class ItemCooldown
{
    /**上次释放道具的时间.*/
    private long lastTriggerTime = 0;

    private ItemEntry[] levels;

    private long[] cooldowns;
    private boolean[] ready;
    private SkillComponent component;

    public ItemCooldown(ItemInventory inventory, SkillComponent skillComponent)
    {
        this.component = skillComponent;
        levels = inventory.getEntries();
        // With null or empty entries both arrays stay null, and isReady then reports every skill
        // as ready.
        if (levels != null && levels.length > 0)
        {
            cooldowns = new long[levels.length];
            ready = new boolean[levels.length];
        }
        DebugUtils.checkNotNull(component);
        setup();
    }

    private void setup()
    {
    }

    /**
     * @param skillId 比赛道具id
     */
    public boolean isReady(int skillId)
    {
        int category = ItemInventory.getCategory(skillId);

        // A category past the array counts as ready. For example, with three entries category 5 is
        // ready, while category 1 is ready only when cooldowns[1] is 0.
        return cooldowns == null || cooldowns.length <= category || cooldowns[category] == 0 ;
    }

}
