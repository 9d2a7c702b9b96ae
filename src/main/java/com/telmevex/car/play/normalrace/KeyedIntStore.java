/*
 * Holds a fixed set of integer keys, each mapped to a non-negative value that is kept XOR-masked
 * with MAGIC inside a SortedIntMap. The default constructor seeds sixteen keys, setValue accepts
 * only keys already present, and getValue unmasks on read. The copy constructor carries the stored
 * masked values over unchanged, and unmaskValues XORs every stored value once more in place.
 */
package com.telmevex.car.play.normalrace;

import com.telmevex.car.util.SortedIntMap;
import com.telmevex.woo3d.log.DebugUtils;
import java.io.Serializable;

public class KeyedIntStore implements Serializable {

    private static final long serialVersionUID = 1L;

    private SortedIntMap table = new SortedIntMap(16);

    // values are stored XOR-masked with this constant
    private final static int MAGIC = 0x93e0cd1f;

    public KeyedIntStore() {
        // Every key is seeded with the same integer stored as-is, so getValue returns it XORed
        // with MAGIC.
        table.put(14,-1813983969);
        table.put(11,-1813983969);
        table.put(12,-1813983969);
        table.put(13,-1813983969);
        table.put(23,-1813983969);
        table.put(22,-1813983969);
        table.put(21,-1813983969);
        table.put(32,-1813983969);
        table.put(33,-1813983969);
        table.put(31,-1813983969);
        table.put(42,-1813983969);
        table.put(41,-1813983969);
        table.put(51,-1813983969);
        table.put(52,-1813983969);
        table.put(53,-1813983969);
        table.put(54,-1813983969);
    }

    public KeyedIntStore(KeyedIntStore store) {
        int i = 0;
        for (i = 0; i < store.table.size(); i++) {
            // Copies the stored, still-masked values, so both stores unmask them the same way.
            this.table.put(store.table.keyAt(i), store.table.valueAt(i));
        }
    }

    public int getValue(int key) {
        // A missing key yields -1, which is left unmasked so the check below fails; a stored value
        // of -1 is treated the same way.
        int val = this.table.get(key, -1);
        if (val != -1)
            val = val ^ MAGIC;
        DebugUtils.checkTrue(val != -1);
        return val;
    }

    public void setValue(int key, int val) {
        // Negative values are rejected, and keys cannot be added here, only ones seeded or copied.
        DebugUtils.checkTrue(val >= 0);
        DebugUtils.checkTrue(this.table.indexOfKey(key) >= 0);
        val = val ^ MAGIC;
        this.table.put(key, val);
    }

    public int[] getKeys() {
        int[] keys = new int[this.table.size()];
        for (int i = 0; i < this.table.size(); i++) {
            keys[i] = this.table.keyAt(i);
        }
        return keys;
    }

    public void unmaskValues() {
        for (int i = 0; i < this.table.size(); i++) {
            int key = this.table.keyAt(i);
            int val = this.table.valueAt(i);
            // Calling this twice restores the original stored values, since XOR with the same
            // constant cancels out.
            this.table.put(key, val ^ MAGIC);
        }
    }
}
