/*
 * Checks the six-minute time slots and the letter hex serializer. Every time comes from at(), so
 * each expected slot number and remaining time follows from a fixed clock reading.
 */
package analytics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeSlotsAndSerializeUtilTest {

    /**
     * Clearing first zeroes the milliseconds, so results come in whole seconds. The lenient
     * Calendar rolls day 36 over into the next month.
     */
    static long at(int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    @Test
    public void slotsAreSixMinutesLongAndDaysApart() {
        long first = Long.parseLong(TimeSlots.slotNumber(at(5, 13, 27, 0)));
        assertEquals(first + 240, Long.parseLong(TimeSlots.slotNumber(at(6, 13, 27, 0))));
        // 13:27 is minute 807 of the day, and 807 / 6 rounds down to the zero-based slot 134 of
        // 240 per day.
        assertEquals(134, first % 240);
    }

    @Test
    public void remainingTimeToNextMinuteAndSlotEnd() {
        assertEquals(50_000, TimeSlots.millisUntilNextMinute(at(5, 13, 27, 10)));
        // 00:30 is the 1-based slot 6, a multiple of 6: one more minute
        assertEquals(110_000, TimeSlots.millisUntilNextMinute(at(5, 0, 30, 10)));
        // Slot 134 runs from 13:24 to 13:30, so 13:27:10 leaves 2 min 50 s, which is 170,000 ms.
        assertEquals(170_000, TimeSlots.millisUntilSlotEnd(at(5, 13, 27, 10)));
        assertTrue(TimeSlots.isSameDay(at(5, 1, 0, 0), at(5, 23, 0, 0)));
        assertFalse(TimeSlots.isSameDay(at(5, 1, 0, 0), at(6, 1, 0, 0)));
        assertFalse(TimeSlots.isSameDay(at(5, 1, 0, 0), at(36, 1, 0, 0))); // the fifth of April
    }

    @Test
    public void serializeRoundTripsThroughTheLetterHex() {
        // Each nibble becomes a letter counted from 'a': 0x3 gives d and 0xC gives m, so "pp" is
        // 0xFF, the byte -1.
        assertEquals("dm", SerializeUtil.toHex(new byte[]{0x3C}));
        assertEquals(-1, SerializeUtil.fromHex("pp")[0]);
        ArrayList<String> list = new ArrayList<>(List.of("a", "b"));
        assertEquals(list, SerializeUtil.deserialize(SerializeUtil.serialize(list)));
        assertEquals("", SerializeUtil.serialize(null));
        assertNull(SerializeUtil.deserialize("abc"));
        assertNull(SerializeUtil.deserialize(""));
    }
}
