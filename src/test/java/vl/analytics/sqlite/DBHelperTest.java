/*
 * Round-trips EventTracks through DBHelper's SQLite table: plain, purchase and top-up events read
 * back in time order, then one is deleted.
 */
package vl.analytics.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import vl.analytics.model.EventTrack;
import vl.analytics.model.Item;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void readsBackPurchaseTopUpAndPlainEventsInTimeOrder() {
        DBHelper database = new DBHelper(RuntimeEnvironment.getApplication());
        // Inserted out of time order: END at second 3, purchase at 1, top-up at 2. readDatabase
        // returns them by dateTime as 1, 2, 3.
        database.addEvent(new EventTrack("END", "2026/12/15 10:00:03.000", "s1"));
        database.addEvent(new EventTrack("PURCHASE", "2026/12/15 10:00:01.000", "s1", new Item("heart_pack", 2, 0.99, 2000)));
        database.addEvent(new EventTrack("TOP_UP", "2026/12/15 10:00:02.000", "s1", new Item(4.99, 10000)));

        List<EventTrack> events = database.readDatabase();
        assertEquals("PURCHASE", events.get(0).getAction());
        assertEquals("heart_pack", events.get(0).getLabel());
        assertEquals(2, (int) events.get(0).getQuantity());
        assertEquals(0.99, events.get(0).getUSD(), 0);
        assertEquals("TOP_UP", events.get(1).getAction());
        // A top-up keeps its amounts but reads back without a label, and an END has no item at
        // all.
        assertNull(events.get(1).getLabel());
        assertEquals(10000, events.get(1).getMMK(), 0);
        assertEquals("END", events.get(2).getAction());
        assertEquals("s1", events.get(2).getSessionId());
        assertNull(events.get(2).getItem());

        // Deleting the first event leaves the other two.
        database.deleteEvent(events.get(0));
        assertEquals(2, database.readDatabase().size());
    }
}
