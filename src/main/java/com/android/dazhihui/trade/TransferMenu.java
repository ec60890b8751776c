/*
 * Answers false on every call, whatever the login or account state.
 */
package com.android.dazhihui.trade;

/** Bank transfers: this program has no bank-transfer screen. */
public class TransferMenu {
    public static boolean isBankTransferAvailable() {
        return false;
    }
}
