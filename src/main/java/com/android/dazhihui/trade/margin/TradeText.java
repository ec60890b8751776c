/*
 * A screen with a title and one text view filled from the intent's "str" extra at init. It sends
 * no request.
 */
package com.android.dazhihui.trade.margin;

import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/** Shows a text handed over in the "str" extra, such as the fields of a query row. */
public class TradeText extends WindowsManager {

    @Override
    public final void init() {
        setContentView(R.layout.trade_text);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("详细信息");
        ((TextView) findViewById(R.id.show)).setText(getIntent().getStringExtra("str"));
    }

    @Override
    public final void onResponse(NetworkResponse response) {
    }
}
