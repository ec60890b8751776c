/*
 * The trade login screen. It opens without a session, because needsLogin is false, and sends
 * function 11100 with the typed id and password. A successful reply fills static state shared with
 * every trade screen: the shareholder accounts and session in TradeFieldFormatter, the account
 * type, and each query's header names and field codes, both in queryColumns and in the named
 * fields or other classes' fields. The session is set last, so isLoggedIn turns true only once the
 * rest is in place. The idle timer then starts and the screen closes. logout clears only the
 * session and the accounts. The cached column lists stay until a later login replaces them.
 */
package com.android.dazhihui.trade;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.trade.margin.FundAccountOpen;
import com.android.dazhihui.trade.margin.TradeOpener;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

import java.util.Hashtable;

/**
 * The trade login: client id and password. The reply's first packet gives the session (1325) and
 * the account type (1030), the second the shareholder accounts (1021 market, 1019 account, 1415
 * default flag), the third the column lists of the query functions (1000 function id, 1001 names,
 * 1002 field codes, each comma-separated). Lists the server does not send stay null.
 */
public class TradeLogin extends WindowsManager {
    public static final String LOGIN_FUNCTION = "11100";

    /** 1 is a credit (margin) account. */
    public static int accountType;
    /**
     * Each names and codes pair is assigned together by cacheColumns from one row of the login
     * reply.
     */
    public static String[] creditFieldCodes;
    public static String[] creditFieldNames;
    public static String[] marginFundHeaders;
    public static String[] marginFundFieldCodes;
    public static String[] marginPositionHeaders;
    public static String[] marginPositionFieldCodes;
    public static String[] marginBuyOrderHeaders;
    public static String[] marginBuyOrderFieldCodes;
    public static String[] marginDealHeaders;
    public static String[] marginDealFieldCodes;
    public static String[] marginAssetHeaders;
    public static String[] marginAssetFieldCodes;
    public static String[] marginRepayHeaders;
    public static String[] marginRepayFieldCodes;
    public static String[] marginShortSellHeaders;
    public static String[] marginShortSellFieldCodes;
    public static String[] marginCancelHeaders;
    public static String[] marginCancelFieldCodes;
    public static String[] marginCollateralHeaders;
    public static String[] marginCollateralFieldCodes;
    public static String[] marginCreditLimitHeaders;
    public static String[] marginCreditFieldCodes;
    public static String[] marginLoanHeaders;
    public static String[] marginLoanFieldCodes;
    public static String[] marginStockTargetHeaders;
    public static String[] marginStockTargetFieldCodes;
    public static String[] marginBondTargetHeaders;
    public static String[] marginBondTargetFieldCodes;
    public static String[] marginEntrustHeaders;
    public static String[] marginEntrustFieldCodes;
    public static String[] marginEntrustHistoryHeaders;
    public static String[] marginEntrustHistoryFieldCodes;
    public static String[] marginDealHistoryHeaders;
    public static String[] marginDealHistoryFieldCodes;
    public static String[] marginCashTransferHeaders;
    public static String[] marginCashTransferFieldCodes;
    public static String[] marginDayEntrustHeaders;
    public static String[] marginDayEntrustFieldCodes;
    public static String[] marginDayDealHeaders;
    public static String[] marginDayDealFieldCodes;
    public static String[] marginTransferHeaders;
    public static String[] marginTransferFieldCodes;
    public static String[] marginTransferStatusHeaders;
    public static String[] marginTransferStatusFieldCodes;
    /** Every list by function id: names and codes, for the screens that open a query by its id. */
    public static final Hashtable<String, String[][]> queryColumns = new Hashtable<String, String[][]>();

    EditText accountEdit;
    EditText passwordEdit;

    public static boolean isLoggedIn() {
        // Any non-empty session counts as logged in, and logout sets it to "".
        return TradeFieldFormatter.session.length() > 0;
    }

    /** Ends the trade session. */
    public static void logout() {
        // Column lists and accountType are left as they are.
        TradeFieldFormatter.session = "";
        TradeFieldFormatter.shareholderAccounts = new String[0][];
    }

    /** Keeps the column list the server gives for a query function. */
    static void cacheColumns(String functionId, String[] names, String[] codes) {
        // Every function id goes into queryColumns, even the ones the switch also stores
        // elsewhere. A repeated id replaces the earlier entry. Example: a row with id "12132"
        // fills queryColumns["12132"] and marginFundHeaders and marginFundFieldCodes.
        queryColumns.put(functionId, new String[][] { names, codes });
        switch (functionId) {
        case "12326": creditFieldNames = names; creditFieldCodes = codes; break;
        case "12132": marginFundHeaders = names; marginFundFieldCodes = codes; break;
        case "12130": marginPositionHeaders = names; marginPositionFieldCodes = codes; break;
        case "12138": marginBuyOrderHeaders = names; marginBuyOrderFieldCodes = codes; break;
        case "12142": marginDealHeaders = names; marginDealFieldCodes = codes; break;
        case "12122": marginAssetHeaders = names; marginAssetFieldCodes = codes; break;
        case "12126": marginRepayHeaders = names; marginRepayFieldCodes = codes; break;
        case "12028": marginShortSellHeaders = names; marginShortSellFieldCodes = codes; break;
        case "12140": marginCancelHeaders = names; marginCancelFieldCodes = codes; break;
        case "12154": marginCollateralHeaders = names; marginCollateralFieldCodes = codes; break;
        case "12152": marginCreditLimitHeaders = names; marginCreditFieldCodes = codes; break;
        case "12252": marginStockTargetHeaders = names; marginStockTargetFieldCodes = codes; break;
        case "12254": marginBondTargetHeaders = names; marginBondTargetFieldCodes = codes; break;
        case "12144": marginEntrustHeaders = names; marginEntrustFieldCodes = codes; break;
        case "12146": marginEntrustHistoryHeaders = names; marginEntrustHistoryFieldCodes = codes; break;
        case "12148": marginDealHistoryHeaders = names; marginDealHistoryFieldCodes = codes; break;
        case "12180": marginCashTransferHeaders = names; marginCashTransferFieldCodes = codes; break;
        case "12422": marginDayEntrustHeaders = names; marginDayEntrustFieldCodes = codes; break;
        case "12320": marginDayDealHeaders = names; marginDayDealFieldCodes = codes; break;
        case "12322": marginTransferHeaders = names; marginTransferFieldCodes = codes; break;
        case "12324": marginTransferStatusHeaders = names; marginTransferStatusFieldCodes = codes; break;
        case "12300": TradeOpener.cashBaoHeaders = names; TradeOpener.cashBaoKeys = codes; break;
        case "12294": TradeOpener.productHeaders = names; TradeOpener.productKeys = codes; break;
        case "11926": RiskInformation.riskNames = names; RiskInformation.riskValues = codes; break;
        // Ids without a case here go to FundAccountOpen.
        default: FundAccountOpen.cacheOptions(functionId, names, codes); break;
        }
    }

    @Override
    public final boolean needsLogin() {
        // Kept false and final, so WindowsManager.onCreate never redirects the login screen to
        // itself.
        return false;
    }

    @Override
    public final void init() {
        // The layout must contain the title, the two edits and the button looked up below.
        setContentView(R.layout.trade_login);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("交易登录");
        this.accountEdit = (EditText) findViewById(R.id.AccountEdit);
        this.passwordEdit = (EditText) findViewById(R.id.PasswordEdit);
        ((Button) findViewById(R.id.LoginButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    final void login() {
        // Sends 1016 and 1205 exactly as typed. Empty fields are sent too.
        TradeResult request = TradeFieldFormatter.createRequest(LOGIN_FUNCTION)
                .put("1016", this.accountEdit.getText().toString()).put("1205", this.passwordEdit.getText().toString());
        // Request id 0. onResponse does not check the id, since this screen sends only this
        // request.
        sendRequest(request, 0);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        // On failure, tradeResult has already shown the reason and nothing is changed.
        TradeResult session = tradeResult(response);
        if (session == null) {
            return;
        }
        TradeResult accounts = TradeResult.parse(response.getPackets()[1].getData());
        String[][] rows = new String[accounts.getRowCount()][];
        // One row per shareholder account: market (1021), account (1019), default flag (1415).
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[] { accounts.getString(i, "1021"), accounts.getString(i, "1019"),
                    accounts.getString(i, "1415") };
        }
        TradeResult lists = TradeResult.parse(response.getPackets()[2].getData());
        for (int i = 0; i < lists.getRowCount(); i++) {
            // Both strings are split on ",". Example: "A,B" with "x,y" caches names {"A","B"} with
            // codes {"x","y"}.
            cacheColumns(lists.getString(i, "1000"), lists.getString(i, "1001").split(","),
                    lists.getString(i, "1002").split(","));
        }
        accountType = session.getInt("1030");
        TradeFieldFormatter.shareholderAccounts = rows;
        // The session is set after the accounts and lists, so isLoggedIn stays false until they
        // are stored.
        TradeFieldFormatter.session = session.get("1325");
        // Must follow the session assignment, because restartProtector posts the timeout only
        // while logged in.
        restartProtector();
        // A screen that redirected here has already finished itself, so this returns to the
        // activity below it.
        finish();
    }
}
