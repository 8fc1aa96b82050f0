package net.obnevik.stationapi.api.util.collection;

import java.util.Arrays;
import java.util.List;

import net.obnevik.stationapi.api.util.math.MathHelper;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.Nullable;

/**
 * A dense small-integer keyed table.
 *
 * <p>Stores values as flat pages — a plain <code>index &gt;&gt; 12</code> page lookup and
 * direct slot access — instead of one hashed map entry per set slot. Pages allocate only up
 * to the highest slot set, in power-of-two growth steps, so the footprint tracks the
 * populated part of the id range.
 */
@ApiStatus.Internal
public final class PagedTable<V> {
    private static final int PAGE_BITS = 12;
    private static final int PAGE_SIZE = 1 << PAGE_BITS;
    private static final int PAGE_MASK = PAGE_SIZE - 1;
    private static final int MIN_PAGE_SIZE = 16;
    /** Page cap: enough pages to cover every non-negative int id. */
    private static final int MAX_PAGES = 1 << 19;

    /**
     * This shared array is never written, since set copies it to a larger array first.
     */
    private static final Object[][] NO_PAGES = new Object[0][];

    private V[][] pages = emptyPages();
    private int size;

    @SuppressWarnings("unchecked")
    private static <V> V[][] emptyPages() {
        return (V[][]) NO_PAGES;
    }

    @Nullable
    public V get(int id) {
        V[] page = pageOf(id);
        return page == null ? null : page[id & PAGE_MASK];
    }

    private V @Nullable [] pageOf(int id) {
        if (id < 0) return null;
        int pageIndex = id >>> PAGE_BITS;
        if (pageIndex >= pages.length) return null;
        V[] page = pages[pageIndex];
        // Pages can be shorter than PAGE_SIZE, so a slot past the end counts as absent.
        return page != null && (id & PAGE_MASK) < page.length ? page : null;
    }

    @Nullable
    public V set(int id, @Nullable V value) {
        if (id < 0) throw new IndexOutOfBoundsException("ID must not be negative: " + id);
        // Null is never stored, so a null slot always means absent.
        if (value == null) return remove(id);
        int pageIndex = id >>> PAGE_BITS;
        int slot = id & PAGE_MASK;
        if (pageIndex >= pages.length) {
            // Grows by half again or to the needed page, whichever is larger, capped at MAX_PAGES;
            // an id of at most Integer.MAX_VALUE gives a page index of at most 2^19 - 1, so the
            // cap never cuts below pageIndex + 1. With 4 pages, id 40000 (page 9) gives 10.
            pages = Arrays.copyOf(pages, Math.min(MAX_PAGES, Math.max(pageIndex + 1, pages.length + (pages.length >> 1))));
        }
        V[] page = pages[pageIndex];
        if (page == null) {
            page = pages[pageIndex] = (V[]) new Object[pageLengthFor(slot)];
        } else if (slot >= page.length) {
            // Doubling stays within PAGE_SIZE, because a page shorter than the slot is below 4096.
            page = pages[pageIndex] = Arrays.copyOf(page, Math.max(page.length << 1, pageLengthFor(slot)));
        }
        V previous = page[slot];
        page[slot] = value;
        if (previous == null) size++;
        return previous;
    }

    @Nullable
    public V remove(int id) {
        V[] page = pageOf(id);
        if (page == null) return null;
        int slot = id & PAGE_MASK;
        V previous = page[slot];
        page[slot] = null;
        if (previous != null) size--;
        return previous;
    }

    private static int pageLengthFor(int slot) {
        // For example, slot 0 gives 16, slot 100 gives 128 and slot 4095 gives 4096.
        return Math.max(MIN_PAGE_SIZE, MathHelper.smallestEncompassingPowerOfTwo(slot + 1));
    }

    public void clear() {
        pages = emptyPages();
        size = 0;
    }

    public int size() {
        return size;
    }

    /** Visits every present entry in ascending id order. */
    public void forEach(EntryConsumer<? super V> action) {
        V[][] pages = this.pages;
        for (int pageIndex = 0; pageIndex < pages.length; pageIndex++) {
            V[] page = pages[pageIndex];
            if (page == null) continue;
            // The slot is below 4096, so OR-ing it in restores the original id.
            int base = pageIndex << PAGE_BITS;
            for (int slot = 0; slot < page.length; slot++) {
                if (page[slot] != null) action.accept(base | slot, page[slot]);
            }
        }
    }

    public List<V> values() {
        @SuppressWarnings("unchecked")
        V[] values = (V[]) new Object[size];
        int[] index = {0};
        // The one-element array lets the lambda advance the counter. Exactly size non-null entries
        // fill the array, which List.of needs.
        forEach((id, value) -> values[index[0]++] = value);
        return List.of(values);
    }

    @FunctionalInterface
    public interface EntryConsumer<V> {
        void accept(int id, V value);
    }
}
