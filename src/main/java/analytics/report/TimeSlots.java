/*
 * Splits the day into six-minute slots, ten per hour and 240 per day. It gives slot numbers, waits
 * until the next minute or the slot's end, and a same-date check, all through Calendar in the
 * default time zone.
 */
package analytics.report;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSlots {
	
    public static final int Field_VERSION = 1;

    private static final int MODE_UNUSED = 1000;
    private static final int MODE_NEXT_MINUTE = 1001;
    private static final int MODE_SLOT_END = 1002;

    public static String slotNumber(long time){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        long daysSinceEpoch = daysSinceEpoch(time);
        // The +1 and -1 cancel, leaving hour*10 + minute/6 + 240 per day; 13:27 on day 2 gives 130
        // + 4 + 480 = 614.
        return String.valueOf(hour * 10 + (minute / 6 + 1) - 1 + 240 * daysSinceEpoch);
    }

    /**
     * Calculate days between parameter and Epoch time, rounded up
     *
     * @param time Time in mills
     */
    private static long daysSinceEpoch(long time) {
        long days = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        try {
            // Parsing "1970" in the default time zone yields local midnight of January 1, 1970.
            long epoch = formatter.parse("1970").getTime();
            days = (time - epoch) / (24 * 3600 * 1000);
            // Any partial day rounds up, so one millisecond past that midnight is day 1.
            days += (((time - epoch) % (24 * 3600 * 1000)) > 0) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return days;
    }

    public static long millisUntilNextMinute(long time) {
        return remainingMillis(time, MODE_NEXT_MINUTE);
    }

    public static long millisUntilSlotEnd(long time) {
        return remainingMillis(time, MODE_SLOT_END);
    }

    private static long remainingMillis(long time, int mode) {
        long remainingSeconds = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        // This slot is one-based, from 1 to 240, unlike slotNumber's zero-based value.
        int slot = hour * 10 + (minute / 6 + 1);
        switch (mode) {
            case MODE_NEXT_MINUTE:
                //remaining seconds to next minute
                remainingSeconds = (60 - seconds % 60);
                // At 00:30:40 the slot is 6, so the wait is 20 + 60 = 80 seconds.
                if (slot % 6 == 0) {
                   remainingSeconds += 60;
                }
                break;
            case MODE_SLOT_END:
                //remaining seconds to slot end
                remainingSeconds = 60 * 6 - (calendar.get(Calendar.MINUTE) % 6 * 60 + seconds);
                break;
        }
        return remainingSeconds * 1000;
    }

    public static boolean isSameDay(long firstTime, long secondTime) {
        // The same day of the month less than two days apart: the same date, not a month apart.
        return dayOfMonth(firstTime) == dayOfMonth(secondTime)
                && Math.abs(firstTime - secondTime) < 2 * 24 * 60 * 60 * 1000L;
    }

    private static int dayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
