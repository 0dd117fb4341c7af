/*
 * Maps long keys to objects using two parallel arrays, with keys kept in ascending order and found
 * by binary search. delete only marks a slot with DELETED and sets needsGc. size, keyAt and
 * valueAt compact the arrays first, so their indexes skip removed entries. put reuses a deleted
 * slot when it can, compacts before growing, and sizes arrays through ContainerSizes.
 */
package com.galromex.cafelebas;

public class LongObjectMap {
    // Marks removed entries; they are compacted away lazily
    private static final Object DELETED = new Object();
    /**
     * True while DELETED markers may remain among the first size slots.
     */
    private boolean needsGc;
    private long[] keys;
    /**
     * Counts used slots, including DELETED ones until compact runs.
     */
    private int size;
    private Object[] values;

    public LongObjectMap() {
        this(10);
    }

    public LongObjectMap(int initialCapacity) {
        this.needsGc = false;
        // The default of 10 becomes 13 slots.
        initialCapacity = ContainerSizes.idealElementCount(initialCapacity);
        this.keys = new long[initialCapacity];
        this.values = new Object[initialCapacity];
        this.size = 0;
    }

    /**
     * Returns the key's index, or the bitwise complement of its insertion point. For keys [2,5,9],
     * searching 6 ends with upper 2 and returns ~2 = -3. Searching 10 returns ~3, and an empty
     * range returns ~start.
     */
    private static int binarySearch(long[] keysArray, int start, int size, long value) {
        int lower = start - 1;
        int upper = start + size;
        while (upper - lower > 1) {
            int middle = (upper + lower) / 2;
            if (keysArray[middle] < value) {
                lower = middle;
            } else {
                upper = middle;
            }
        }
        if (upper == start + size) {
            upper = ~(start + size);
        } else if (keysArray[upper] != value) {
            upper = ~upper;
        }
        return upper;
    }

    /**
     * Slides live entries left over the DELETED ones while keeping their order. Slots past the new
     * size keep stale references.
     */
    private void compact() {
        int oldSize = this.size;
        long[] keysArray = this.keys;
        Object[] valuesArray = this.values;
        int destIndex = 0;
        for (int i = 0; i < oldSize; i++) {
            Object currentValue = valuesArray[i];
            if (currentValue != DELETED) {
                if (i != destIndex) {
                    keysArray[destIndex] = keysArray[i];
                    valuesArray[destIndex] = currentValue;
                }
                destIndex++;
            }
        }
        this.needsGc = false;
        this.size = destIndex;
    }

    public int size() {
        if (this.needsGc) {
            compact();
        }
        return this.size;
    }

    public long keyAt(int index) {
        if (this.needsGc) {
            compact();
        }
        return this.keys[index];
    }

    /**
     * Deleted slots keep their keys, so searches still find them. Deleting an absent or already
     * deleted key does nothing.
     */
    public void delete(long key) {
        int i = binarySearch(this.keys, 0, this.size, key);
        if (i >= 0 && this.values[i] != DELETED) {
            this.values[i] = DELETED;
            this.needsGc = true;
        }
    }

    public void put(long key, Object value) {
        int index = binarySearch(this.keys, 0, this.size, key);
        // A found slot is overwritten even when it is marked DELETED, which brings that key back.
        if (index >= 0) {
            this.values[index] = value;
            return;
        }
        int insertionIndex = ~index;
        // The deleted key was larger than the new one and smaller than the next key, so putting
        // the new key in its place keeps the order.
        if (insertionIndex < this.size && this.values[insertionIndex] == DELETED) {
            this.keys[insertionIndex] = key;
            this.values[insertionIndex] = value;
            return;
        }
        // Compaction moves entries, so the insertion point is searched for again.
        if (this.needsGc && this.size >= this.keys.length) {
            compact();
            index = binarySearch(this.keys, 0, this.size, key);
        }
        index = ~index;
        // When full, capacity grows by the ContainerSizes rule: 13 used slots ask for 14, 56
        // rounds up to 116, giving 29.
        if (this.size >= this.keys.length) {
            int newElementCount = ContainerSizes.idealElementCount(this.size + 1);
            long[] newKeys = new long[newElementCount];
            Object[] newValues = new Object[newElementCount];
            System.arraycopy(this.keys, 0, newKeys, 0, this.keys.length);
            System.arraycopy(this.values, 0, newValues, 0, this.values.length);
            this.keys = newKeys;
            this.values = newValues;
        }
        // Shifts the tail right by one to open the insertion slot.
        if (this.size - index != 0) {
            System.arraycopy(this.keys, index, this.keys, index + 1, this.size - index);
            System.arraycopy(this.values, index, this.values, index + 1, this.size - index);
        }
        this.keys[index] = key;
        this.values[index] = value;
        this.size++;
    }

    public Object valueAt(int index) {
        if (this.needsGc) {
            compact();
        }
        return this.values[index];
    }

    /**
     * Nulls the values so they can be collected; both arrays keep their capacity.
     */
    public void clear() {
        int n = this.size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        this.size = 0;
        this.needsGc = false;
    }
}
