/*
 * init starts a daemon NewShareEntrustRefreshThread and a main-thread loop that runs every 500 ms.
 * When the thread's changed flag is set, the loop clears it and calls requestQuote. closeScreen
 * sets stopped, which ends the loop at its next run. Replies are told apart by request id: 1 sets
 * the account, name, priceDecimals and price; 2 sets availableFunds and the maximum quantity; 3
 * shows the contract number. TradeLogin.accountType == 1 switches every function id to its credit
 * variant.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.util.DrawUtils;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

/**
 * New-share subscription. A six-digit code is looked up among the new shares on offer (12514, or
 * 12516 for a credit account: name, market, issue price); the price asks for the available cash
 * (11104 or 12132), which gives the maximum quantity. After the checks and a confirm dialog the
 * subscription goes out as 12508 (12512 for a credit account) and its contract number is shown.
 */
public class NewShareEntrust extends WindowsManager {
    EditText codeEdit;
    TextView stockNameText;
    EditText priceEdit;
    EditText quantityEdit;
    TextView maxQuantityText;
    private Spinner accountSpinner;
    /**
     * Cash from the last id-2 reply; 0.0 until one arrives.
     */
    double availableFunds;
    /**
     * The number of digits after the point in the last price looked up, or 2 when it has no point;
     * it is set on each id-1 reply.
     */
    int priceDecimals = 2;
    /**
     * Starts as an empty string rather than null, so length checks on it cannot throw.
     */
    String stockCode = "";
    String tradeType = "申购";
    /** 0 until the cash for the current code has been asked for. */
    int quoteState;
    String priceText = "";
    String lastPriceText = "";
    /**
     * volatile, so the true written by closeScreen is seen by any other thread that reads it.
     */
    volatile boolean stopped;
    /**
     * Polled through its changed flag by the main-thread loop started in init.
     */
    NewShareEntrustRefreshThread refreshThread;
    int selectedIndex;
    /** The chosen shareholder account row: market, account, default flag. */
    String[] selection;

    @Override
    public final void init() {
        setContentView(R.layout.trade_newshareentrust);
        ((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText("新股申购");
        this.accountSpinner = (Spinner) findViewById(R.id.ns_account);
        this.codeEdit = (EditText) findViewById(R.id.ns_code);
        this.stockNameText = (TextView) findViewById(R.id.ns_name);
        this.priceEdit = (EditText) findViewById(R.id.ns_price);
        this.maxQuantityText = (TextView) findViewById(R.id.ns_max_quantity);
        this.quantityEdit = (EditText) findViewById(R.id.ns_quantity);
        // The spinner rows hold only the account numbers, in shareholderAccounts order, so
        // position i is row i.
        String[] accounts = new String[TradeFieldFormatter.shareholderAccounts.length];
        for (int i = 0; i < accounts.length; i++) {
            accounts[i] = TradeFieldFormatter.shareholderAccounts[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, accounts);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.accountSpinner.setAdapter(adapter);
        this.accountSpinner.setOnItemSelectedListener(new NewShareEntrustSelectListener(this));
        // selectedIndex is still 0, so this gives the first account row, or blanks when there are
        // no accounts.
        this.selection = resolveSelection();
        this.refreshThread = new NewShareEntrustRefreshThread(this);
        // As a daemon thread, it does not keep the process alive on its own.
        this.refreshThread.setDaemon(true);
        this.refreshThread.start();
        // The Handler is bound to the looper of the thread running init, so the loop and its
        // requestQuote run there.
        final Handler main = new Handler();
        main.post(new Runnable() {
            @Override
            public void run() {
                // a price the refresh thread saw change asks for the cash, and so the maximum, again
                if (NewShareEntrust.this.refreshThread.changed) {
                    NewShareEntrust.this.refreshThread.changed = false;
                    requestQuote(NewShareEntrust.this);
                }
                // Once stopped is true, the runnable is not posted again and the loop ends.
                if (!NewShareEntrust.this.stopped) {
                    main.postDelayed(this, 500);
                }
            }
        });
        this.codeEdit.addTextChangedListener(new NewShareEntrustCodeWatcher(this));
        this.priceEdit.addTextChangedListener(new NewShareEntrustTextWatcher(this));
        this.priceEdit.setOnEditorActionListener(new NewShareEntrustEditorActionListener(this));
        findViewById(R.id.ns_price_down).setOnClickListener(new NewShareEntrustPriceDownListener(this));
        findViewById(R.id.ns_price_up).setOnClickListener(new NewShareEntrustPriceUpListener(this));
        findViewById(R.id.ns_quantity_down).setOnClickListener(new NewShareEntrustQuantityDownListener(this));
        findViewById(R.id.ns_quantity_up).setOnClickListener(new NewShareEntrustQuantityUpListener(this));
        findViewById(R.id.ns_submit).setOnClickListener(new NewShareEntrustSubmitListener(this));
        findViewById(R.id.ns_refresh).setOnClickListener(new NewShareEntrustRefreshListener(this));
    }

    @Override
    public final void closeScreen() {
        this.stopped = true;
    }

    /** The shareholder account at selectedIndex, or empty fields when there is none. */
    final String[] resolveSelection() {
        // With no accounts, index 0 is not below the length 0, so blanks come back.
        return this.selectedIndex < TradeFieldFormatter.shareholderAccounts.length
                ? TradeFieldFormatter.shareholderAccounts[this.selectedIndex] : new String[] { "", "", "" };
    }

    /** Looks stockCode up among the new shares on offer (request id 1). */
    final void requestStockInfo() {
        // quoteState is reset, so the cash for the new code counts as not yet asked for.
        this.quoteState = 0;
        sendRequest(TradeFieldFormatter.createRequest(TradeLogin.accountType == 1 ? "12516" : "12514").put("1036", this.stockCode), 1);
    }

    /** Asks for the available cash, from which the maximum quantity follows (request id 2). */
    static void requestQuote(NewShareEntrust entrust) {
        // The cash is marked as asked for before the request goes out.
        entrust.quoteState = 1;
        entrust.sendRequest(TradeFieldFormatter.createRequest(TradeLogin.accountType == 1 ? "12132" : "11104").put("1028", "0"), 2);
    }

    /** Looks the code up again, and with it the price and the cash. */
    final void refresh() {
        // The six-character test reads the code box, while requestStockInfo sends stockCode.
        if (this.codeEdit.getText().length() == 6) {
            requestStockInfo();
        }
    }

    /** Error 0: the code, price or quantity is empty; error 1: the code is not six characters. */
    final void showError(int error) {
        showMessage(error == 0 ? "　　证券代码、申购价格和申购数量都不能为空。" : "　　证券代码须为6位。");
    }

    static void confirmEntrust(NewShareEntrust entrust) {
        // The summary reads the boxes as they stand and the account from selection, the same
        // sources that sendEntrust uses.
        String message = "股东帐号：" + entrust.selection[1] + "\n证券代码：" + entrust.codeEdit.getText() + "\n证券名称："
                + entrust.stockNameText.getText() + "\n申购价格：" + entrust.priceEdit.getText() + "\n申购数量："
                + entrust.quantityEdit.getText();
        // Cancel has a null listener, which only closes the dialog; the OK listener is given the
        // screen so that it can send.
        new AlertDialog.Builder(entrust).setTitle("您确认申购吗？").setMessage(message)
                .setPositiveButton(R.string.confirm, new NewShareEntrustDialogOkListener(entrust))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Sends the subscription (request id 3). */
    final void sendEntrust() {
        // The boxes are read again at send time, so the values sent are the ones showing when OK
        // is pressed.
        sendRequest(TradeFieldFormatter.createRequest(TradeLogin.accountType == 1 ? "12512" : "12508").put("1021", this.selection[0])
                .put("1019", this.selection[1]).put("1036", this.codeEdit.getText().toString())
                .put("1041", this.priceEdit.getText().toString()).put("1040", this.quantityEdit.getText().toString()), 3);
    }

    static void clearStockName(NewShareEntrust entrust) {
        entrust.stockNameText.setText("");
    }

    static void clearPrice(NewShareEntrust entrust) {
        entrust.priceEdit.setText("");
    }

    static void clearQuantity(NewShareEntrust entrust) {
        entrust.quantityEdit.setText("");
    }

    static void clearMaxQuantity(NewShareEntrust entrust) {
        entrust.maxQuantityText.setText("");
    }

    @Override
    public final void onResponse(NetworkResponse response) {
        TradeResult result = tradeResult(response);
        if (result == null) {
            return;
        }
        // An id-1 reply with no rows changes nothing, so the old name and price stay.
        if (response.getRequestId() == 1 && result.getRowCount() > 0) {
            // the first account in the share's market
            for (int i = 0; i < TradeFieldFormatter.shareholderAccounts.length; i++) {
                // If no account has the share's market, the spinner stays where it was.
                if (TradeFieldFormatter.shareholderAccounts[i][0].equals(result.getString(0, "1021"))) {
                    this.accountSpinner.setSelection(i);
                    break;
                }
            }
            this.stockNameText.setText(result.getString(0, "1037"));
            String price = result.getString(0, "1041");
            // The decimals come from the price text: "4.560" gives 5 - 1 - 1 = 3, and "10", which
            // has no point, gives 2.
            this.priceDecimals = price.indexOf('.') < 0 ? 2 : price.length() - price.indexOf('.') - 1;
            // setText fires NewShareEntrustTextWatcher at once.
            this.priceEdit.setText(price);
        } else if (response.getRequestId() == 2) {
            // the row flagged as the main cash account, else the first
            int row = 0;
            // Walking down from the last row, each flagged row overwrites the choice, so the
            // lowest flagged row wins: flags "0", "1", "1" give row 1, and no flag at all gives
            // row 0.
            for (int i = result.getRowCount() - 1; i >= 0; i--) {
                row = "1".equals(result.getString(i, "1415")) ? i : row;
            }
            this.availableFunds = DrawUtils.parseDouble(result.getString(row, "1078"));
            // The price is read from the box when the reply arrives, and the maximum keeps its old
            // text unless that price is above zero.
            double price = DrawUtils.parseDouble(this.priceEdit.getText().toString());
            if (price > 0) {
                // Rounds down to whole lots of 100: 10000 of cash at a price of 4.56 gives
                // 2192.98, then 21.93, truncated to 21, so 2100.
                this.maxQuantityText.setText(String.valueOf((int) (this.availableFunds / price / 100) * 100));
            }
        } else if (response.getRequestId() == 3) {
            // The contract number is read from row 0 of the reply.
            showMessage("　　委托请求提交成功。合同号为：" + result.getString(0, "1042"));
        }
    }
}
