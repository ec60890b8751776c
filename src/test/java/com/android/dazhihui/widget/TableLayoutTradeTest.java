/*
 * Robolectric tests of the trade table widget on its own. Each test builds a table inside a Host
 * activity, lays it out 480 wide, and feeds it rows in batches the way a paging screen would. It
 * then sends raw touch events or calls the table's check methods. The table reports taps, check
 * changes and page requests to its hosting activity, and Host counts those calls so the tests can
 * assert on them.
 */
package com.android.dazhihui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.view.MainMenuScreen;
import com.hexingzq.dzh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade table hosted by the start screen, which records the table's calls. */
@RunWith(RobolectricTestRunner.class)
public class TableLayoutTradeTest {
    /**
     * Overrides the three callbacks the table makes on its context so that they only record; the
     * rest of the start screen is inherited as is.
     */
    public static class Host extends MainMenuScreen {
        /**
         * Last direction passed to requestPage; 0 means no request since the field was last reset.
         */
        int pageRequest;
        int rowClicks;
        int checkChanges;

        @Override
        public void requestPage(int direction) {
            this.pageRequest = direction;
        }

        @Override
        public void onRowClick() {
            this.rowClicks++;
        }

        @Override
        public void onRowCheckChanged() {
            this.checkChanges++;
        }
    }

    private static final String[] HEADERS = { "证券名称", "证券代码", "数量" };
    private Host host;

    @Before
    public void open() {
        this.host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /**
     * The appendOnly attribute decides whether old rows are dropped as new batches arrive, as the
     * first two tests show.
     */
    private TableLayoutTrade table(boolean appendOnly) {
        TableLayoutTrade table = new TableLayoutTrade(this.host,
                Robolectric.buildAttributeSet().addAttribute(R.attr.appendOnly, String.valueOf(appendOnly)).build());
        return table;
    }

    /**
     * Each row gets a name such as 股票5 and a code made of 60 followed by 1000 + index, for example
     * 601005; all color entries stay 0.
     */
    private static void add(TableLayoutTrade table, int first, int count, int total) {
        String[][] rows = new String[count][];
        int[][] colors = new int[count][3];
        for (int i = 0; i < count; i++) {
            rows[i] = new String[] { "股票" + (first + i), "60" + (1000 + first + i), "100" };
        }
        table.setTotalRowCount(total);
        table.setStartIndex(first);
        table.addRows(1, rows, colors);
    }

    private static void touch(TableLayoutTrade table, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        table.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Lays the table out and draws a frame, as the screen does before the first touch. */
    private static void layOut(TableLayoutTrade table) {
        table.layout(0, 0, 480, AppConfig.headerHeight + 755);
        table.draw(new Canvas(Bitmap.createBitmap(480, AppConfig.headerHeight + 755, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void batchesAreKeptToFiftyRows() {
        TableLayoutTrade table = table(false);
        table.setHeaders(HEADERS);
        layOut(table);
        add(table, 0, 30, 100);
        add(table, 30, 30, 100);
        // 60 rows arrived but only 50 are kept, so the oldest 10 (股票0 to 股票9) are dropped and
        // indexes 10 to 59 remain. With 60 of 100 loaded, there is more below.
        assertEquals(50, table.getRows().size());
        assertEquals("股票10", ((String[]) table.getRows().get(0))[0]);
        assertEquals(10, table.getFirstIndex());
        assertEquals(59, table.getLastIndex());
        assertTrue(table.hasMoreBelow());
    }

    @Test
    public void appendOnlyTablesKeepEveryRow() {
        TableLayoutTrade table = table(true);
        table.setHeaders(HEADERS);
        layOut(table);
        add(table, 0, 30, 100);
        add(table, 30, 30, 100);
        // Append-only keeps all 30 + 30 rows.
        assertEquals(60, table.getRows().size());
    }

    @Test
    public void aTapSelectsTheRowUnderIt() {
        TableLayoutTrade table = table(false);
        table.setHeaders(HEADERS);
        layOut(table);
        add(table, 0, 5, 5);
        // Header plus two full rows plus 10 pixels lands inside row 2. Unlike the combination
        // screen's tap, there is no 7/8 scaling here.
        float y = AppConfig.headerHeight + AppConfig.rowHeight * 2 + 10;
        touch(table, MotionEvent.ACTION_DOWN, 200, y);
        touch(table, MotionEvent.ACTION_UP, 200, y);
        assertEquals(2, table.getSelectedRow());
        assertEquals(1, this.host.rowClicks);
    }

    @Test
    public void theCheckColumnTogglesRows() {
        TableLayoutTrade table = table(false);
        table.enableCheckColumn();
        table.setHeaders(HEADERS);
        layOut(table);
        add(table, 0, 3, 3);
        // With the check column on, each row gains a leading cell, so the name moves to index 1.
        assertEquals("股票0", ((String[]) table.getRows().get(0))[1]);
        float y = AppConfig.headerHeight + 10;
        // x = 5 falls in the check column, so the tap toggles the check rather than counting as a
        // row click.
        touch(table, MotionEvent.ACTION_DOWN, 5, y);
        touch(table, MotionEvent.ACTION_UP, 5, y);
        assertTrue(table.isRowChecked(0));
        assertEquals(1, this.host.checkChanges);
        assertEquals(0, this.host.rowClicks);
        // toggleAllRows inverts each row: row 0 goes back to unchecked and the others become
        // checked.
        table.toggleAllRows();
        assertFalse(table.isRowChecked(0));
        assertTrue(table.isRowChecked(1));
        table.checkAllRows();
        assertTrue(table.isRowChecked(0) && table.isRowChecked(2));
    }

    @Test
    public void draggingPastTheLastRowAsksForTheNextPageOnce() {
        TableLayoutTrade table = table(false);
        table.setHeaders(HEADERS);
        layOut(table);
        add(table, 0, 20, 60);
        // 20 of 60 rows are loaded. Dragging up by 100 pixels asks for nothing yet.
        touch(table, MotionEvent.ACTION_DOWN, 200, 600);
        touch(table, MotionEvent.ACTION_MOVE, 200, 500);
        assertEquals(0, this.host.pageRequest);
        touch(table, MotionEvent.ACTION_MOVE, 200, 440);
        // At 160 pixels the table calls requestPage with 3.
        assertEquals(3, this.host.pageRequest);
        this.host.pageRequest = 0;
        touch(table, MotionEvent.ACTION_MOVE, 200, 420);
        // A further move within the same drag does not ask again.
        assertEquals(0, this.host.pageRequest);
    }
}
