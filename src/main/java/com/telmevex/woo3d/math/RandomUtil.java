/*
 * Random helpers and small float math wrappers. Every random value comes from the single shared
 * Random. randomInt, random and randomIndex only forward to nextInt, so their upper bound is
 * inclusive too.
 */
package com.telmevex.woo3d.math;

import java.util.Random;

/**
 * 随机数与常用数学函数；整数随机值都包含上限 max
 */
public final class RandomUtil {
    public static final Random random = new Random();

    /** [0, max] */
    public static int nextInt(int max) {
        // Random.nextInt needs a positive bound, so max must be at least 0, and max + 1 must not
        // overflow.
        return random.nextInt(max + 1);
    }

    /** [min, max] */
    public static int nextInt(int min, int max) {
        // Needs min <= max. For example, min 3 and max 5 give 3 + nextInt(3), which is 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    public static int randomInt(int max) {
        return nextInt(max);
    }

    public static int randomInt(int min, int max) {
        return nextInt(min, max);
    }

    public static int random(int max) {
        return nextInt(max);
    }

    public static int randomIndex(int max) {
        return nextInt(max);
    }

    /** [0, 1) */
    public static float nextFloat() {
        return random.nextFloat();
    }

    /** [0, max) */
    public static float nextFloat(float max) {
        return random.nextFloat() * max;
    }

    public static float randomFloat() {
        return random.nextFloat();
    }

    public static float range(float max) {
        return nextFloat(max);
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    public static boolean chance(float probability) {
        // nextFloat lies in [0, 1), so a probability of 0 or less never hits and one of 1 or more
        // always hits.
        return random.nextFloat() < probability;
    }

    public static float sin(float rad) {
        return (float) Math.sin(rad);
    }

    public static float cos(float rad) {
        return (float) Math.cos(rad);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    public static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    /** 从 value 向 target 移动，每次最多 step */
    public static float approach(float value, float target, float step) {
        // Never passes target. For example, value 4.5, target 5 and step 1.5 give min(6, 5) = 5.
        if (value < target) {
            return Math.min(value + step, target);
        }
        return Math.max(value - step, target);
    }
}
