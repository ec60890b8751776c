/*
 * Supplies the shared flow of a query screen to subclasses. init reads the mark from the intent
 * extras, sets the title, table headers and optional action button from the subclass's hooks, and
 * then calls requestData. Replies come back through onResponse, which passes non-null trade
 * results to onTradeResult. sendQuery lets a subclass add fields through fillRequest before the
 * request is sent.
 */
package com.android.dazhihui.trade.margin;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

/**
 * A query screen opened with a mark: "mark_id" is the query function, "mark_name" the title. It
 * lists the reply in a table with the subclass's columns; the action named by getSubtitleText
 * hands the chosen record to handleResponse.
 */
public abstract class AbstractQuirys extends WindowsManager {
    /** The mark id: the function sendQuery sends. */
    protected int markId;
    /** The mark name: the title. */
    protected String markName;
    TableLayoutTrade table;

    @Override
    public void init() {
        Bundle extras = getIntent().getExtras();
        // getExtras must be non-null, so a screen opened without extras fails here.
        this.markId = extras.getInt("mark_id");
        this.markName = extras.getString("mark_name");
        setContentView(R.layout.trade_query);
        String title = getTitleText();
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(title == null ? this.markName : title);
        this.table = (TableLayoutTrade) findViewById(R.id.QueryTable);
        this.table.setHeaders(getColumnNames());
        this.table.clearClickable();
        // Needs at least one column name, since the first one becomes the table title.
        this.table.setTitle(getColumnNames()[0]);
        this.table.disableFrozen();
        Button action = (Button) findViewById(R.id.ActionButton);
        // getSubtitleText is called twice and should give the same value both times. With null the
        // button keeps the visibility set in the layout.
        if (getSubtitleText() != null) {
            action.setText(getSubtitleText());
            action.setVisibility(View.VISIBLE);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleResponse(AbstractQuirys.this.table.getCurrentRowData());
                }
            });
        }
        // Runs last so the table and button are ready before the first reply arrives.
        requestData();
    }

    /** Sends the mark's query, with the fields fillRequest adds. */
    protected void sendQuery() {
        TradeResult request = fillRequest(TradeFieldFormatter.createRequest(String.valueOf(this.markId)));
        // Sent with request id 0; onResponse here does not look at the request id.
        sendRequest(request, 0);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result == null) {
            return;
        }
        onTradeResult(result);
    }

    /** Shows the reply's rows. */
    protected void onTradeResult(TradeResult result) {
        // Reuses the table filling of CashBaoQuirys with offset 0, so no paging offset is tracked
        // on this screen.
        CashBaoQuirys.showRows(this.table, result, getColumnKeys(), 0);
    }

    protected TradeResult fillRequest(TradeResult request) {
        // By default adds nothing; override it to add query fields.
        return request;
    }

    /** The title, or null for the mark name. */
    protected abstract String getTitleText();

    /** The action's name, or null for none. */
    protected abstract String getSubtitleText();

    /** Runs when the screen opens. */
    protected abstract void requestData();

    /** The action on the chosen record (a Hashtable of field to text). */
    protected abstract void handleResponse(Object data);

    public abstract String[] getColumnNames();

    public abstract String[] getColumnKeys();
}
