/*
 * On confirm, turns the picked option text into a number, saves and applies it only if it differs
 * from the stored setting, and then closes the form.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

import com.android.dazhihui.trade.MobileAccountStore;

final class ProtectorFormConfirmListener implements View.OnClickListener {

    final ProtectorForm form;

    ProtectorFormConfirmListener(ProtectorForm form) {
        this.form = form;
    }

    @Override
    public final void onClick(View v) {
    	String s = this.form.options[this.form.selectedIndex];
        int response = 0;
        if (this.form.selectedIndex != 0) {
            try {
                // The text must start with a number followed by a space, as in "30 min", which
                // gives 30; a text with no space or no leading number falls back to 0.
                response = Integer.parseInt(s.substring(0, s.indexOf(" ")));
            } catch (Exception e) {
                response = 0;
            }
        }

        // Only a changed value is saved and applied; finish runs either way.
        if (response != MobileAccountStore.protectorSetting) {
            MobileAccountStore.protectorSetting = response;
            this.form.storage.save(MobileAccountStore.PROTECTOR);
            this.form.storage.close();
            this.form.applySetting();
        }
        this.form.finish();
    }
}
