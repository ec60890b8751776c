/*
 * Builds request 11925 with the company id in field 1115 and passes it through
 * FundAccountOpen.incrementSerial. The screen it was made for then sends the result with request
 * id 0, so that screen's onResponse receives the reply.
 */
package com.android.dazhihui.trade.margin;

import android.content.DialogInterface;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;

/**
 * 确定 on the risk disclosure: the screen that showed it sends the fund account opening (11925)
 * for the fund company.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final WindowsManager manager;
    private final String companyId;

    ConfirmClickListener(WindowsManager manager, String companyId) {
        this.manager = manager;
        this.companyId = companyId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeResult request = FundAccountOpen
                .incrementSerial(TradeFieldFormatter.createRequest("11925").put("1115", this.companyId));
        this.manager.sendRequest(request, 0);
    }
}
