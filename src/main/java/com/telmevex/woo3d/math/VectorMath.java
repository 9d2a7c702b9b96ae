/*
 * Float helpers on jPCT SimpleVector. The squared length and squared distance skip the square
 * root, while interpolate and cross write their result into a vector supplied by the caller.
 */
package com.telmevex.woo3d.math;

import com.telmevex.woo3d.math.RandomUtil;
import com.threed.jpct.SimpleVector;

public class VectorMath {
    public static float lengthSquared(SimpleVector v) {
        return v.x * v.x + v.y * v.y + v.z * v.z;
    }
    
    public static float distanceSquared(SimpleVector from, SimpleVector to) {
        float x = to.x - from.x;
        float y = to.y - from.y;
        float z = to.z - from.z;
        return x * x + y * y + z * z;
    }
    
    public static void interpolate(SimpleVector from, SimpleVector to, float pos, SimpleVector out) {
        // Each component goes through RandomUtil.lerp with the same pos.
        out.x = RandomUtil.lerp(from.x, to.x, pos);
        out.y = RandomUtil.lerp(from.y, to.y, pos);
        out.z = RandomUtil.lerp(from.z, to.z, pos);
    }
    
    /**
     * The inputs are copied to locals before set, so out may be a or b; (1,0,0) × (0,1,0) gives
     * (0,0,1).
     */
    public static void cross(SimpleVector a, SimpleVector b, SimpleVector out) {
        float a0 = a.x;
        float a1 = a.y;
        float a2 = a.z;
        
        float b0 = b.x;
        float b1 = b.y;
        float b2 = b.z;

        out.set(a1 * b2 - a2 * b1, a2 * b0 - a0 * b2, a0 * b1 - a1 * b0);
    }
}
