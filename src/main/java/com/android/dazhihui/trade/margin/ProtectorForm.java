/*
 * Builds a spinner of timeout choices, preselects the entry that matches the stored
 * MobileAccountStore.protectorSetting, and hands the spinner and the confirm button to listeners
 * that are given this form. Those listeners reach selectedIndex, storage and applySetting through
 * package access. applySetting restarts the protector through the base screen.
 */
package com.android.dazhihui.trade.margin;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.MobileAccountStore;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/**
 * Timeout protection: the idle minutes after which the trade session ends. The choice is kept in
 * MobileAccountStore and applied at once.
 */
public class ProtectorForm extends WindowsManager {
    final String[] options = { "不启用", "5 分钟", "10 分钟", "15 分钟", "30 分钟" };
    int selectedIndex;
    MobileAccountStore storage;

    @Override
    public final void init() {
        setContentView(R.layout.trade_protector);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("超时保护");
        this.storage = new MobileAccountStore(this);
        Spinner spinner = (Spinner) findViewById(R.id.Spinner01);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Index 0 is skipped, so with no matching entry the spinner keeps its default first item.
        // A setting of 10 builds the prefix "10 " and selects index 2. The trailing space stops a
        // setting of 1 from matching "10 ..." or "15 ...".
        for (int i = 1; i < this.options.length; i++) {
            if (this.options[i].startsWith(MobileAccountStore.protectorSetting + " ")) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(new ProtectorFormSelectListener(this));
        findViewById(R.id.ConfirmButton).setOnClickListener(new ProtectorFormConfirmListener(this));
    }

    final void applySetting() {
        restartProtector();
    }

    @Override
    public final void onResponse(NetworkResponse response) {
    }
}
