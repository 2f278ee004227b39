/*
 * Small array helpers: null-tolerant equality, capacity sizing that rounds a byte count up to a
 * power of two minus 12, and binary search over a sorted prefix of an int or long array.
 */
package unnamed;

public class ArrayUtils {

    public static final long[] EMPTY_LONGS = new long[0];

    public static final int[] EMPTY_INTS = new int[0];

    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean equal(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int idealIntArraySize(int need) {
        // Sizes in bytes and converts back. Example: 6 ints are 24 bytes, which rounds up to 64
        // minus 12, or 52 bytes, so 13 ints are returned.
        return idealByteArraySize(need * 4) / 4;
    }

    public static int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    public static int idealByteArraySize(int need) {
        // Tries thresholds 4, 20, 52, 116 and so on, returning the first that holds need; a need
        // above every threshold is returned unchanged.
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    /**
     * Searches only the first size elements, which must be sorted ascending. A miss returns
     * ~insertion point, which is always negative. Example: searching [1, 3, 5] for 4 ends with lo
     * at 2 and returns ~2, which is -3.
     */
    public static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }

    public static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
