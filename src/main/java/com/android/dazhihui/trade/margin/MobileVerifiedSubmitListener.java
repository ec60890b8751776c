/*
 * Forwards every click on its view straight to MobileVerifed.submit without reading the view.
 */
package com.android.dazhihui.trade.margin;

import android.view.View;

final class MobileVerifiedSubmitListener implements View.OnClickListener {

    final MobileVerifed verified;

    MobileVerifiedSubmitListener(MobileVerifed verifed) {
        this.verified = verifed;
    }

    @Override
    public final void onClick(final View v) {
        this.verified.submit();
    }
}
