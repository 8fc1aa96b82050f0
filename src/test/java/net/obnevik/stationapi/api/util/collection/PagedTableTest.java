/*
 * Checks through JUnit tests how PagedTable maps int ids to values: set returns the value it
 * replaces, get and remove return null for absent ids, and size counts stored values. Each test
 * builds its own table, so no state is shared between tests. Ids far apart, such as 3, 4096 and
 * 40000, cover ordering and lookup across the id range.
 */
package net.obnevik.stationapi.api.util.collection;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PagedTableTest {
    @Test
    void setStoresAndReturnsReplacedValue() {
        PagedTable<String> table = new PagedTable<>();
        assertNull(table.set(5, "a"));
        assertEquals("a", table.set(5, "b"));
        assertEquals("b", table.get(5));
        assertEquals(1, table.size());
        assertNull(table.get(6));
    }

    @Test
    void removeBothWays() {
        PagedTable<String> table = new PagedTable<>();
        table.set(1, "a");
        table.set(2, "b");
        assertEquals("a", table.remove(1));
        assertNull(table.remove(1));
        // Setting null returns the old value and counts as a removal, so size drops to zero.
        assertEquals("b", table.set(2, null));
        assertNull(table.get(2));
        assertEquals(0, table.size());
    }

    @Test
    void sizeAndClear() {
        PagedTable<String> table = new PagedTable<>();
        table.set(1, "a");
        table.set(9000, "b");
        assertEquals(2, table.size());
        // After clear, a previously stored id must read as absent and still accept a new value.
        table.clear();
        assertEquals(0, table.size());
        assertNull(table.get(9000));
        table.set(9000, "c");
        assertEquals("c", table.get(9000));
        assertEquals(1, table.size());
    }

    @Test
    void forEachVisitsInAscendingIdOrderAcrossPages() {
        PagedTable<String> table = new PagedTable<>();
        // Ids are set in descending order, so the ascending output shows forEach orders by id
        // rather than by insertion.
        table.set(40000, "c");
        table.set(4096, "b");
        table.set(3, "a");
        List<String> seen = new ArrayList<>();
        table.forEach((id, value) -> seen.add(id + "=" + value));
        assertEquals(List.of("3=a", "4096=b", "40000=c"), seen);
    }

    @Test
    void valuesInIdOrder() {
        PagedTable<String> table = new PagedTable<>();
        table.set(70, "b");
        table.set(2, "a");
        assertEquals(List.of("a", "b"), table.values());
    }

    @Test
    void idsOnLaterPagesUpToMaxValue() {
        PagedTable<String> table = new PagedTable<>();
        // Integer.MAX_VALUE is the highest id; storing it beside 4095 checks that a far id does
        // not disturb a low one.
        table.set(Integer.MAX_VALUE, "max");
        table.set(4095, "end of first page");
        assertEquals("max", table.get(Integer.MAX_VALUE));
        assertEquals("end of first page", table.get(4095));
    }

    @Test
    void slotPastShortPageEndIsAbsentUntilSetGrowsPage() {
        PagedTable<String> table = new PagedTable<>();
        table.set(0, "a");
        // Only id 0 is stored here, so id 100 must read as absent to both get and remove until set
        // stores it.
        assertNull(table.get(100));
        assertNull(table.remove(100));
        table.set(100, "b");
        assertEquals("a", table.get(0));
        assertEquals("b", table.get(100));
    }

    @Test
    void negativeIds() {
        PagedTable<String> table = new PagedTable<>();
        // Only set rejects negative ids, by throwing; get and remove treat them as absent and
        // return null.
        assertThrows(IndexOutOfBoundsException.class, () -> table.set(-1, "a"));
        assertNull(table.get(-1));
        assertNull(table.remove(-1));
        assertEquals(0, table.size());
    }
}
