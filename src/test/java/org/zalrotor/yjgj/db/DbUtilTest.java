/*
 * Checks DbUtil against Robolectric's SQLite. Rows are inserted as a set of 15-value string
 * arrays, read back through query with a phone selection ordered by daye, and removed with
 * execSQL. A second test gives insert a row that is too short and expects it to throw without
 * storing anything for that phone. Each cursor is read before db.close is called.
 */
package org.zalrotor.yjgj.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DbUtil keeps chick-log rows in its SQLite table. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    private final DbUtil db = new DbUtil(RuntimeEnvironment.getApplication(), DbUtil.CHICK_LOG);

    /**
     * Builds a row as wide as the table; only the day, the phone and the chandanshu value change,
     * and the rest are fixed.
     */
    private static String[] row(String day, String phone, String eggs) {
        return new String[]{day, phone, "120", "1000", "2", "99.8", "110", "110", "60", "90", "50", eggs, "88", "1", "0.5"};
    }

    private int count(String phone) {
        Cursor cursor = db.query(new String[]{"chandanshu"}, "phone = ?", new String[]{phone}, "daye");
        int n = cursor.getCount();
        db.close();
        return n;
    }

    @Test
    public void storesReadsAndDeletesRows() {
        HashSet<String[]> rows = new HashSet<>();
        rows.add(row("2026-12-01", "13800000001", "880"));
        rows.add(row("2026-12-02", "13800000001", "875"));
        db.insert(rows);

        Cursor cursor = db.query(new String[]{"daye", "chandanshu"}, "phone = ?", new String[]{"13800000001"}, "daye");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        // Ordering by daye puts the earlier day first, even though the HashSet gave the rows no
        // insertion order.
        assertEquals("2026-12-01", cursor.getString(0));
        assertEquals("880", cursor.getString(1));
        db.close();

        db.execSQL("DELETE FROM " + DbUtil.CHICK_LOG + " WHERE daye = ?", new Object[]{"2026-12-01"});
        assertEquals(1, count("13800000001"));
    }

    @Test
    public void aRowOfTheWrongWidthFailsAndNothingIsStored() {
        HashSet<String[]> rows = new HashSet<>();
        rows.add(new String[]{"2026-12-03", "13800000002", "120"});
        try {
            db.insert(rows);
            fail("a 3-value row went into a 15-column table");
        } catch (RuntimeException expected) {
        }
        assertEquals(0, count("13800000002"));
    }
}
