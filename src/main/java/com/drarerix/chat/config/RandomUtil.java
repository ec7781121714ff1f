/*
 * Shared random helper backed by a single static Random.
 */
package com.drarerix.chat.config;

import java.util.Random;

public class RandomUtil {

    private static final Random random = new Random();

    /** [min, max) */
    public static int randomInRange(int min, int max) {
        // When max is not above min, the bound becomes 1, so the result is always min.
        // randomInRange(3, 7) yields 3 to 6.
        return min + random.nextInt(Math.max(1, max - min));
    }
}
