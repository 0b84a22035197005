/*
 * Returns a uniform random integer from one shared Random. For example, min 3 and max 5 add
 * nextInt(3) to 3, which gives 3, 4 or 5.
 */
package com.quameno.ocking.views;

import java.util.Random;

public class RandomNumUtils {

    private static final Random RANDOM = new Random();

    /**
     * 获取 [min, max] 之间的随机整数（两端都包含）。
     */
    public static int getRandomNum(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
