/*
 * Rounds a requested size up to the smallest power of two minus 12 that holds it, for example 40
 * to 52.
 */
package com.galromex.cafelebas;

class ContainerSizes {
    public static int idealAllocationSize(int needed) {
        for (int i = 4; i < 32; i++) {
            if (needed <= (1 << i) - 12) {
                needed = (1 << i) - 12;
                break;
            }
        }
        return needed;
    }

    public static int idealElementCount(int elements) {
        // Counts four units per element, so 10 elements become 40, round up to 52, and give 13.
        return idealAllocationSize(4 * elements) / 4;
    }
}
