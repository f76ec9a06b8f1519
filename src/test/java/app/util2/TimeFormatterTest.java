package app.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The player's position and duration labels and the media duration strings they come from. */
public class TimeFormatterTest {
    @Test
    public void playTimesShowHoursOnlyFromOneHourAndDurationsReadBack() {
        assertEquals("00:59", TimeFormatter.INSTANCE.convertSecondsToHMS(59));
        assertEquals("01:02:05", TimeFormatter.INSTANCE.convertSecondsToHMS(3725));
        assertEquals(3725, TimeFormatter.INSTANCE.toSeconds("01:02:05"));
        assertEquals(330, TimeFormatter.INSTANCE.toSeconds("05:30"));
        assertEquals("05:30", TimeFormatter.INSTANCE.formatDuration("00:05:30"));
    }
}
