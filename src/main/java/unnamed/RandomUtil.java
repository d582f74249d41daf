/*
 * Static helpers built on one shared Random: seeding, bounded integers and rectangle overlap
 * tests.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
    public static void seed(long seed) {
        random.setSeed(seed);
    }

    // maps an unsigned 32-bit random value into [0, bound)
    public static int nextInt(int bound) {
        // For example, a raw value of 0x80000000 with bound 10 gives 2147483648 * 10 >> 32 = 5. A
        // positive bound gives results from 0 to bound - 1.
        return (int) (((random.nextInt() & 0xffffffffL) * bound) >> 32);
    }

    public static boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (!overlaps(x1, w1, x2, w2) || !overlaps(y1, h1, y2, h2)) return false;
        return true;
    }

    /**
     * Ranges that only touch count as overlapping: min 0 with length 10 against min 10 returns
     * true because 0 + 10 >= 10.
     */
    private static boolean overlaps(int firstMin, int firstLength, int secondMin, int secondLength) {
        if (firstMin <= secondMin) {
            if (firstMin + firstLength >= secondMin) return true;
        } else if (firstMin <= secondMin + secondLength) return true;
        return false;
    }

    private RandomUtil() {
    }

    private static Random random = new Random();
}
