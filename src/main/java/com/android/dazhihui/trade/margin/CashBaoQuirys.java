/*
 * Drives a paged query table. init reads the intent extras, takes the header names and field keys
 * from TradeLogin.queryColumns, and sends the first page. sendQuery builds each request from the
 * current pageOffset and pageSize, and requestPage moves those two values for scrolling.
 * onResponse tells query replies (request id 0) apart from action replies (request id 1). showRows
 * is static and is shared with AbstractQuirys for filling any table from a reply.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.util.StringFormatter;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import java.util.Hashtable;

/**
 * The query screen of a function whose column list came with the trade login: "id_Mark" is the
 * function, "name_Mark" the title. With "History_Mark" it asks for a date range (1022, 1023);
 * with "mark_trade" a tapped row is sent to that function (its 1042) after a confirm. Pages by
 * 1206 and 1277.
 */
public class CashBaoQuirys extends WindowsManager {
    int queryId;
    String title;
    int tradeId;
    boolean history;
    String[] columnKeys;
    EditText startEdit;
    EditText endEdit;
    TableLayoutTrade table;
    int pageOffset = 0;
    /**
     * Offset of the previous reply, compared with pageOffset to tell whether the last page went
     * forward or backward.
     */
    int lastPageOffset = 0;
    int pageSize = AppConfig.tradePageSize;

    /** Shows a reply's rows in the table, column i from field keys[i], the first at the offset. */
    static void showRows(TableLayoutTrade table, TradeResult result, String[] keys, int offset) {
        int count = result.getRowCount();
        // An empty reply leaves the existing rows and the total untouched and only sets the empty
        // message.
        if (count == 0) {
            table.setEmptyMessage("-无记录-");
            table.postInvalidate();
            return;
        }
        String[][] cells = new String[count][keys.length];
        int[][] colors = new int[count][keys.length];
        for (int row = 0; row < count; row++) {
            for (int col = 0; col < keys.length; col++) {
                cells[row][col] = StringFormatter.normalize(result.getString(row, keys[col]));
                colors[row][col] = TradeFieldFormatter.getColumnColor(col);
            }
        }
        // A reply without field 1289 gives a total of 0.
        table.setTotalRowCount(result.getInt("1289"));
        table.setStartIndex(offset);
        table.setColumnCodes(keys);
        table.addRows(1, cells, colors);
        table.addResults(result);
        table.clearLoadingPending();
    }

    @Override
    public final void init() {
        Bundle extras = getIntent().getExtras();
        this.queryId = extras.getInt("id_Mark");
        this.title = extras.getString("name_Mark");
        // Without mark_trade, getInt gives 0 and row taps do nothing.
        this.tradeId = extras.getInt("mark_trade");
        this.history = extras.getBoolean("History_Mark");
        // The login must have supplied columns for this id, since a missing entry gives null and
        // fails on the next line. columns[0] holds the header names and columns[1] the field keys,
        // in the same order.
        String[][] columns = TradeLogin.queryColumns.get(String.valueOf(this.queryId));
        this.columnKeys = columns[1];
        setContentView(R.layout.trade_query);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(this.title);
        this.table = (TableLayoutTrade) findViewById(R.id.QueryTable);
        this.table.setHeaders(columns[0]);
        this.table.clearClickable();
        this.table.setTitle(columns[0][0]);
        this.table.disableFrozen();
        if (this.history) {
            findViewById(R.id.DateRow).setVisibility(View.VISIBLE);
            this.startEdit = (EditText) findViewById(R.id.StartDateEdit);
            this.endEdit = (EditText) findViewById(R.id.EndDateEdit);
            // Defaults to the range from one month back to today.
            this.startEdit.setText(TradeFieldFormatter.getDefaultStartDate());
            this.endEdit.setText(TradeFieldFormatter.getDefaultEndDate());
            findViewById(R.id.QueryButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new range must start over, so the rows and offsets are cleared before the
                    // query.
                    reload();
                }
            });
        }
        sendQuery();
    }

    final void reload() {
        this.table.clearRows();
        this.pageOffset = 0;
        this.lastPageOffset = 0;
        sendQuery();
    }

    final void sendQuery() {
        // 1206 carries the start offset and 1277 the number of rows wanted. History queries add
        // the date texts as typed, without checking them.
        TradeResult request = TradeFieldFormatter.createRequest(String.valueOf(this.queryId))
                .put("1206", this.pageOffset).put("1277", this.pageSize);
        if (this.history) {
            request.put("1022", this.startEdit.getText().toString()).put("1023", this.endEdit.getText().toString());
        }
        sendRequest(request, 0);
    }

    @Override
    public final void onRowClick() {
        if (this.tradeId == 0) {
            return;
        }
        // Captured before the dialog, so the confirm sends this row even if the selection changes
        // meanwhile.
        final Hashtable record = this.table.getCurrentRowData();
        new AlertDialog.Builder(this).setTitle(this.title)
                .setMessage("委托编号：" + StringFormatter.normalize((String) record.get("1042")) + "\n是否确认" + this.title + "？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Request id 1 marks the reply as an action result in onResponse.
                        sendRequest(TradeFieldFormatter.createRequest(String.valueOf(CashBaoQuirys.this.tradeId)).put("1042",
                                (String) record.get("1042")), 1);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public final void requestPage(int direction) {
        // backward: only the up to ten rows above the first shown one
        int first = this.table.getFirstIndex();
        // Backward with the first shown row at 25 asks for offset 15 and size 10. At 4 it asks for
        // offset 0 and size 4, so no shown row is fetched again.
        if (direction == 2 && first > 0) {
            this.pageOffset = Math.max(first - 10, 0);
            this.pageSize = first - this.pageOffset;
        } else if (direction == 3 && this.table.hasMoreBelow()) {
            // Forward reads the next 10 after the last shown row, so a last index of 59 gives
            // offset 60.
            this.pageOffset = this.table.getLastIndex() + 1;
            this.pageSize = 10;
        } else {
            return;
        }
        sendQuery();
        // The request already holds its size, so this reset only affects later queries, reload
        // included.
        this.pageSize = 10;
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result == null) {
            return;
        }
        if (response.getRequestId() == 1) {
            showMessage(result.get("1208"));
            // After an action the whole list is fetched again from the start.
            reload();
        } else {
            showRows(this.table, result, this.columnKeys, this.pageOffset);
            // as the other query screens: forward keeps the view on the rows left after the
            // 50-row trim, backward scrolls up one batch
            if (this.pageOffset > this.lastPageOffset && this.table.getRowCount() >= 50) {
                this.table.checkLoadMore();
            } else if (this.pageOffset < this.lastPageOffset) {
                this.table.scrollUpBatch();
            }
            // Recorded after the check so that the next reply compares against this one.
            this.lastPageOffset = this.pageOffset;
        }
    }
}
