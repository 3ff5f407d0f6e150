package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void parsesTheBackendFormatsAndKeepsOtherText() {
        assertEquals("2024-05-01", DateUtil.format("2024-05-01 23:30:00"));
        assertEquals("2024年05月01日", DateUtil.formatDate("2024-05-01"));
        assertEquals("长期有效", DateUtil.format("长期有效"));
        assertNull(DateUtil.parseDate("长期有效"));
    }

    @Test
    public void daysBetweenCountsCalendarDaysInEitherOrder() {
        // 40 minutes apart, across midnight: "明天" for a live, 1 day left for a coupon
        assertEquals(1, DateUtil.daysBetween(DateUtil.parseDate("2024-05-01 23:30:00"),
                DateUtil.parseDate("2024-05-02 00:10:00")));
        assertEquals(1, DateUtil.daysBetween(DateUtil.parseDate("2024-05-02 00:10:00"),
                DateUtil.parseDate("2024-05-01 23:30:00")));
        assertEquals(0, DateUtil.daysBetween(DateUtil.parseDate("2024-05-01 00:00:00"),
                DateUtil.parseDate("2024-05-01 23:59:59")));
        // across the end of March, whatever the zone's daylight saving
        assertEquals(30, DateUtil.daysBetween(DateUtil.parseDate("2024-03-15"), DateUtil.parseDate("2024-04-14")));
    }
}
