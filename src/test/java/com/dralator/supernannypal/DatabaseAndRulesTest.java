package com.dralator.supernannypal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dralator.supernannypal.db.AppHistory;
import com.dralator.supernannypal.db.AppHistoryDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.util.Utilities;

import org.junit.Test;

import java.util.Calendar;

public class DatabaseAndRulesTest extends AppTest {

    /**
     * Both ends of the date range count. For 2026-01-01 to 2026-01-04 the positive sum is 100 and
     * the negative sum is -30 + -10 = -40. The rows for 2025-12-31 and 2026-01-05 fall outside,
     * and the fourth constructor argument is never summed.
     */
    @Test
    public void historySumsCountEarnedAndSpentCoinsInsideTheDateRange() {
        AppHistoryDao dao = AppRoomDatabase.getDatabase(app).appHistoryDao();
        dao.insert(new AppHistory(1, "2025-12-31", -5, 5));
        dao.insert(new AppHistory(1, "2026-01-01", 100, 50));
        dao.insert(new AppHistory(2, "2026-01-01", -30, 30));
        dao.insert(new AppHistory(1, "2026-01-04", -10, 10));
        dao.insert(new AppHistory(1, "2026-01-05", 7, 7));

        assertEquals(100, dao.getSumOfPositive("2026-01-01", "2026-01-04"));
        assertEquals(-40, dao.getSumOfNegative("2026-01-01", "2026-01-04"));
        // An empty range sums to 0, not null.
        assertEquals(0, dao.getSumOfPositive("2026-02-01", "2026-02-28"));

        AppHistory row = dao.getByAppIdAndDate(2, "2026-01-01");
        // -30 - 20 = -50, so the negative sum becomes -50 + -10 = -60.
        row.creditEarn -= 20;
        dao.update(row);
        assertEquals(-60, dao.getSumOfNegative("2026-01-01", "2026-01-04"));
        assertEquals(2, dao.getByDate("2026-01-01").size());
        assertNull(dao.getByAppIdAndDate(2, "2026-01-04"));
        assertEquals(5, dao.getAll().size());
    }

    @Test
    public void playWindowHoldsTheTimeOfDayFromItsStartToItsEnd() {
        ChildSchedule schedule = new ChildSchedule();
        schedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(0, 0);
        // The end is pushed past 23:59, so the window covers the whole day at whatever hour the
        // test runs.
        schedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(23, 59) + 59999;
        assertTrue(Utilities.isScreenTime(schedule));

        boolean morning = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
        // This window is the half of the day that does not contain the current hour, so the time
        // must fall outside it.
        schedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(morning ? 12 : 0, 0);
        schedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(morning ? 23 : 11, 59);
        assertFalse(Utilities.isScreenTime(schedule));
    }
}
