/*
 * Base for named resource caches: a string-keyed map sized for 128 entries from the start, plus
 * the Android context that subclasses load from.
 */
package com.telmevex.woo3d.resource;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ResourceCache {
    
    protected Map cache = new HashMap(128);
    
    protected final Context context;
    
    public ResourceCache(Context ctx) {
        this.context = ctx;
    }
    
    public void clear() {
        cache.clear();
    }
    
    /**
     * 向缓存中添加一条数据
     */
    public final void put(String key, Object data) {
        // Replaces any earlier value under the same key without warning, so a subclass that must
        // reject duplicates checks contains first.
        cache.put(key, data);
    }
    
    /**
     * 查找缓存
     */
    public boolean contains(String key) {
        return cache.containsKey(key);
    }
    
    /**
     * 获取一条缓存的数据
     */
    public Object get(String key) {
        return cache.get(key);
    }
    
    /**
     * 从缓存中移除数据
     */
    protected final void remove(String key) {
        cache.remove(key);
    }
    
}
