package net.obnevik.stationapi.api.util.math;

public final class MathHelper {
    /** Returns the smallest power of two that is at least value, for value from 1 up to 2^30. */
    public static int smallestEncompassingPowerOfTwo(int value) {
        // The highest bit of value - 1, moved up one, is the next power of two; 1 has none below it.
        return value == 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
    }
}
