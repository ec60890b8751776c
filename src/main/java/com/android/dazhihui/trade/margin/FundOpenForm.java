/*
 * Builds a read-only form from the parallel keyNames and valueNames arrays of FundAccountOpen, and
 * fills the values from the company id and name in the intent. The company id is stored in init so
 * that the 开户 button can pass it to FundAccountOpen.showRiskDisclosure later. Every reply that
 * tradeResult turns into a result has its 1208 field shown as a message, whatever request it
 * answers.
 */
package com.android.dazhihui.trade.margin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.util.StringFormatter;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

import java.util.Hashtable;

/**
 * The fund account opening form for the fund company chosen in FundAccountOpen ("cid", "cname"):
 * shows the fields of FundAccountOpen's list, and 开户 shows the risk disclosure, whose 确定
 * sends the opening (11925).
 */
public class FundOpenForm extends WindowsManager {
    String companyId;

    @Override
    public final void init() {
        Bundle extras = getIntent().getExtras();
        this.companyId = extras.getString("cid");
        // Values are keyed by field code, and valueNames[i] picks the value shown beside
        // keyNames[i]; a code other than 1115 or 1089 gets null from the table, and that null goes
        // to StringFormatter.normalize as it is.
        Hashtable<String, String> values = new Hashtable<String, String>();
        values.put("1115", this.companyId);
        values.put("1089", extras.getString("cname"));
        setContentView(R.layout.fund_open_form);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("基金帐户开户");
        LinearLayout fields = (LinearLayout) findViewById(R.id.FieldList);
        // keyNames drives the loop, so valueNames needs at least as many entries.
        for (int i = 0; i < FundAccountOpen.keyNames.length; i++) {
            TextView field = new TextView(this);
            field.setTextSize(18);
            field.setText(FundAccountOpen.keyNames[i] + "："
                    + StringFormatter.normalize(values.get(FundAccountOpen.valueNames[i])));
            fields.addView(field);
        }
        findViewById(R.id.OpenButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundAccountOpen.showRiskDisclosure(FundOpenForm.this, FundOpenForm.this.companyId);
            }
        });
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result != null) {
            showMessage(result.get("1208"));
        }
    }
}
