/*
 * Drives an order form. init fills the market and account spinners row by row from
 * TradeFieldFormatter.shareholderAccounts, and hands this screen to the listeners on the spinners
 * and to the code watcher. A stock lookup reply (id 2) fills in the name, and the price for marks
 * other than 103. It then calls selectAccount with the stock's market, which moves both spinners
 * through resolveSelection. confirm checks the fields and opens a dialog whose positive button
 * calls sendEntrust; the order reply (id 3) shows the contract number. The two spinners and
 * selection must stay on the same row, because the order takes its market and account from
 * selection.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/**
 * Margin trade entry. tradingMark, from the "margin_trading_mark" extra, is one of 101 普通买入,
 * 102 普通卖出, 103 担保品划转, 301 融资买入, 302 卖券还款, 304 融券卖出 and 305 买券还券. A six-digit code
 * asks for the stock's name and price (11102, request id 2) and picks the account of its market;
 * the confirmed order goes out as 12024 (12178 for a 103 transfer, with its direction) with
 * request id 3, whose reply holds the contract number. The 502 position list passes the code and
 * the account in "scode" and "saccount".
 */
public class MarginTransaction extends WindowsManager {
    /**
     * Read once in init; getInt gives 0 when the extra is missing.
     */
    int tradingMark;
    /**
     * Also sets the 12024 buy/sell flag: only "买入" gives 0, so 101, 301 and 305 buy and every
     * other mark sells.
     */
    String actionName;
    /**
     * Null until something sets it; refreshScreen reloads only when it holds six characters, and
     * clearStockInfo empties it.
     */
    String stockCode;
    /**
     * May be null when no "saccount" extra was passed, and then the second loop of selectAccount
     * never matches.
     */
    private String stockAccount;
    /** Position in both account spinners; selection is the shareholderAccounts row it gives. */
    int selectedIndex;
    /**
     * Starts as three blanks, so confirm and sendEntrust can read fields 0 and 1 before any
     * account has been chosen.
     */
    String[] selection = { "", "", "" };
    Spinner typeSpinner;
    Spinner accountSpinner;
    Spinner directionSpinner;
    EditText codeEdit;
    TextView nameView;
    EditText priceEdit;
    EditText quantityEdit;

    /**
     * Both spinners use this setup, and items are shown in the order given, so row i of each
     * spinner is row i of shareholderAccounts.
     */
    private ArrayAdapter<String> adapter(String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    @Override
    public final void init() {
        Bundle extras = getIntent().getExtras();
        this.tradingMark = extras.getInt("margin_trading_mark");
        this.stockAccount = extras.getString("saccount");
        // names[0] is the action used in the button, the dialog and the buy/sell flag; names[1] is
        // the title.
        String[] names = MarginHelper.getActionNames(this.tradingMark);
        this.actionName = names[0];
        setContentView(R.layout.trade_margintransaction);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(names[1]);
        this.typeSpinner = (Spinner) findViewById(R.id.TypeSpinner);
        this.accountSpinner = (Spinner) findViewById(R.id.AccountSpinner);
        this.directionSpinner = (Spinner) findViewById(R.id.DirectionSpinner);
        this.codeEdit = (EditText) findViewById(R.id.CodeEdit);
        this.nameView = (TextView) findViewById(R.id.NameView);
        this.priceEdit = (EditText) findViewById(R.id.PriceEdit);
        this.quantityEdit = (EditText) findViewById(R.id.QuantityEdit);
        // The type spinner shows each account's market, the account spinner its number, row by row.
        String[][] accounts = TradeFieldFormatter.shareholderAccounts;
        String[] types = new String[accounts.length];
        String[] numbers = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            types[i] = TradeFieldFormatter.formatField1021(accounts[i][0]);
            numbers[i] = accounts[i][1];
        }
        this.typeSpinner.setAdapter(adapter(types));
        this.accountSpinner.setAdapter(adapter(numbers));
        // The listeners are attached before resolveSelection, so the spinner moves it makes can
        // reach them.
        this.typeSpinner.setOnItemSelectedListener(new MarginTransactionTypeSelectListener(this));
        this.accountSpinner.setOnItemSelectedListener(new MarginTransactionSelectListener(this));
        // selectedIndex is still 0 here, so this takes the first account row, or blanks when there
        // are no accounts.
        this.selection = resolveSelection();
        // A 103 transfer has no price: the direction spinner takes the place of the price box, and
        // confirm and sendEntrust read the direction instead.
        if (this.tradingMark == 103) {
            this.directionSpinner.setVisibility(View.VISIBLE);
            this.directionSpinner.setAdapter(adapter(new String[] { "划入信用帐户", "划出信用帐户" }));
            this.directionSpinner.setOnItemSelectedListener(new MarginTransactionRefreshListener(this));
            this.priceEdit.setVisibility(View.GONE);
        }
        // The watcher is added before the "scode" text is set below, so a code passed in goes the
        // same way as a typed one.
        this.codeEdit.addTextChangedListener(new MarginTransactionCodeWatcher(this));
        Button operate = (Button) findViewById(R.id.OperateButton);
        operate.setText(this.actionName);
        operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        // This is done last, after every view and listener exists, because setText fires the code
        // watcher at once.
        String code = extras.getString("scode");
        if (code != null) {
            this.codeEdit.setText(code);
        }
    }

    /** The account row at selectedIndex; the spinner not yet there is moved to it. */
    final String[] resolveSelection() {
        String[][] accounts = TradeFieldFormatter.shareholderAccounts;
        // With an empty account list, every index gives blanks and the spinners are left as they
        // are.
        if (this.selectedIndex >= accounts.length) {
            return new String[] { "", "", "" };
        }
        // A spinner already on the row is left alone, so a call made from one spinner's listener
        // only moves the other.
        for (Spinner spinner : new Spinner[] { this.typeSpinner, this.accountSpinner }) {
            if (spinner.getSelectedItemPosition() != this.selectedIndex) {
                spinner.setSelection(this.selectedIndex);
            }
        }
        return accounts[this.selectedIndex];
    }

    final void requestStockInfo() {
        // Request id 2 sends the reply to the name-and-price branch of onResponse.
        sendRequest(TradeFieldFormatter.createRequest("11102").put("1003", "0").put("1036", this.stockCode)
                .put("1552", "1"), 2);
    }

    /**
     * Blanks the code and the name and price shown for it; the text in the code box is kept.
     */
    static void clearStockInfo(MarginTransaction transaction) {
        transaction.stockCode = "";
        transaction.nameView.setText("");
        transaction.priceEdit.setText("");
    }

    /** Reloads the stock's name and price while a full code is entered. */
    @Override
    public final void refreshScreen() {
        // A null or partial code sends nothing; e.g. "60000", with five digits, asks for nothing.
        if (this.stockCode != null && this.stockCode.length() == 6) {
            requestStockInfo();
        }
    }

    /**
     * Picks the market's account flagged "1" (else its first), or the account passed in
     * "saccount" when the client holds it in that market.
     */
    private void selectAccount(String market) {
        String[][] accounts = TradeFieldFormatter.shareholderAccounts;
        int index = -1;
        // The first loop keeps the first row of the market unless a later row is flagged "1" and
        // the kept row is not: rows of one market flagged "0", "1", "1" give the middle one.
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i][0].equals(market)
                    && (index < 0 || "1".equals(accounts[i][2]) && !"1".equals(accounts[index][2]))) {
                index = i;
            }
        }
        // The second loop overrides the first with the last row of that market whose number equals
        // stockAccount.
        for (int i = 0; i < accounts.length; i++) {
            if (accounts[i][0].equals(market) && accounts[i][1].equals(this.stockAccount)) {
                index = i;
            }
        }
        // A market with no rows leaves selectedIndex and selection as they were.
        if (index >= 0) {
            this.selectedIndex = index;
            this.selection = resolveSelection();
        }
    }

    /** Asks to confirm the order once code, quantity and (except for 103) price are filled. */
    final void confirm() {
        String code = this.codeEdit.getText().toString();
        String price = this.priceEdit.getText().toString();
        String quantity = this.quantityEdit.getText().toString();
        // && binds tighter than ||, so the price test applies only when the mark is not 103; e.g.
        // a 103 entry with a code and a quantity but no price passes.
        if (code.length() != 6 || quantity.length() == 0 || this.tradingMark != 103 && price.length() == 0) {
            showMessage("　　证券代码、委托价格和数量都必须填写。");
            return;
        }
        // The account shown comes from selection, the same row that sendEntrust sends.
        String message = "股东帐号：" + this.selection[1] + "\n证券代码：" + code + "\n证券名称：" + this.nameView.getText()
                + (this.tradingMark == 103 ? "\n划转方向：" + this.directionSpinner.getSelectedItem() : "\n委托价格：" + price)
                + "\n" + this.actionName + "数量：" + quantity;
        // The cancel button has a null listener, which just closes the dialog; only the positive
        // button sends.
        new AlertDialog.Builder(this).setTitle("您确认" + this.actionName + "吗？").setMessage(message)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendEntrust();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 12024 carries the buy (0) or sell (1) flag in 1026 and the credit kind in 1550: 0 collateral
     * (1xx), 1 financing (301), 2 short selling (304), 3 repaying (302, 305).
     */
    final void sendEntrust() {
        TradeResult request;
        if (this.tradingMark == 103) {
            // For 103 the position of the direction is the flag: 0 for 划入信用帐户 and 1 for 划出信用帐户. No
            // price is put.
            request = TradeFieldFormatter.createRequest("12178")
                    .put("1026", this.directionSpinner.getSelectedItemPosition());
        } else {
            int mark = this.tradingMark;
            String kind = mark < 300 ? "0" : mark == 301 ? "1" : mark == 304 ? "2" : "3";
            request = TradeFieldFormatter.createRequest("12024").put("1026", this.actionName.equals("买入") ? "0" : "1")
                    .put("1550", kind).put("1041", this.priceEdit.getText().toString());
        }
        // These fields are put after the branch, so 12178 and 12024 both carry the same market,
        // account, code and quantity.
        request.put("1019", this.selection[1]).put("1021", this.selection[0])
                .put("1036", this.codeEdit.getText().toString()).put("1040", this.quantityEdit.getText().toString());
        // Id 3 makes onResponse show the contract number from the reply.
        sendRequest(request, 3);
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        // A null result ends the handling here, so neither branch runs.
        if (result == null) {
            return;
        }
        if (response.getRequestId() == 2) {
            // For a 103 transfer the price box is hidden, so only the name is filled in.
            this.nameView.setText(result.get("1037"));
            if (this.tradingMark != 103) {
                this.priceEdit.setText(result.get("1181"));
            }
            // The market in the reply then picks the account, and this can replace the row the
            // user chose on the spinners.
            selectAccount(result.get("1021"));
        } else if (response.getRequestId() == 3) {
            showMessage("　　委托请求提交成功。合同号为：" + result.get("1042"));
        }
    }
}
