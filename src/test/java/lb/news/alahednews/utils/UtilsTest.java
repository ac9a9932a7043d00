/*
 * Tests Utils.calculateTime, which answers "on" or "off" for a time range, by moving the default
 * time zone so that the local clock reads a chosen minute. The zone is restored after each test.
 */
package lb.news.alahednews.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /** calculateTime with the local clock put at half past the given minute. */
    private static String at(String clock, String from, String to) {
        // Aims at 30 seconds past the minute, so a few milliseconds of drift still leave the clock
        // inside it; "12:00" gives 720 minutes, or 43,230,000 ms.
        long local = (Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3))) * 60000L + 30000;
        // The zone offset that turns the current UTC instant into that local time of day, kept
        // between minus and plus twelve hours by shifting half a day around floorMod.
        long offset = Math.floorMod(local - System.currentTimeMillis() + DAY / 2, DAY) - DAY / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "clock"));
        return Utils.calculateTime(RuntimeEnvironment.getApplication(), from, to);
    }

    /**
     * Both ends of a range are excluded; ranges that cross midnight, such as 22:00 to 02:00, give
     * "off" on either side of midnight, and so does a null end.
     */
    @Test
    public void timerIsOnOnlyStrictlyInsideASameDayRange() {
        assertEquals("on", at("12:00", "11:59", "12:01"));
        assertEquals("off", at("12:00", "12:00", "13:00"));
        assertEquals("off", at("12:00", "11:00", "12:00"));
        assertEquals("off", at("12:00", "13:00", "14:00"));
        assertEquals("off", at("23:30", "22:00", "02:00"));
        assertEquals("off", at("01:00", "22:00", "02:00"));
        assertEquals("off", Utils.calculateTime(RuntimeEnvironment.getApplication(), null, "12:00"));
        assertEquals("off", Utils.calculateTime(RuntimeEnvironment.getApplication(), "12:00", null));
    }
}
