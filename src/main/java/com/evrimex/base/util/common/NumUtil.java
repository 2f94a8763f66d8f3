/*
 * Small numeric helpers that share one Random instance.
 */
package com.evrimex.base.util.common;

import java.util.List;
import java.util.Random;

/**
 * 数字工具
 */
public final class NumUtil {
    private static final Random random = new Random();

    /**随机数 0 ~ bound-1*/
    public static int randomNum(int bound) {
        // bound must be positive, or nextInt throws. For example, 3 gives 0, 1 or 2.
        return random.nextInt(bound);
    }

    /**列表中的数字是否全部相同*/
    public static boolean isNumberSame(List<Integer> list) {
        // Every item is compared to the first, and an empty list returns true.
        for (Integer num : list) {
            if (!num.equals(list.get(0))) {
                return false;
            }
        }
        return true;
    }
}
