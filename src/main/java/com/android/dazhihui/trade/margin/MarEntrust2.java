/*
 * A margin repayment order screen with two forms, chosen by the "margin_trading_mark" extra: 303
 * builds a cash form (currency, owed, available and repay amount) and 306 builds a share form
 * (account, code, name, available, owed and quantity). Each server call goes through sendRequest
 * with a request id: 2 looks up a stock by code, 3 queries the owed and available figures, and 4
 * submits the order. onResponse dispatches on that id to fill the views. In the share form a
 * successful lookup picks an account and then chains into queryRepayInfo. Views that belong to
 * only one form stay null in the other, so the code branches on tradingMark before it touches
 * them.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

import java.math.BigDecimal;

public class MarEntrust2 extends WindowsManager {
	/**
	 * 303 selects the cash form and 306 the share form; set once in init and used to choose the
	 * layout, the request fields and how responses are shown.
	 */
	int tradingMark;
	private String subTitle;
	String actionName;
	String stockCode;
	private String price;
	private String stockAccount;
	Spinner currencySpinner;
	EditText needRepayEdit;
	EditText availableEdit;
	EditText repayEdit;
	/**
	 * Pair from TradeFieldFormatter.shareholderAccounts: index 0 is sent as field 1021 and
	 * compared with the market in lookups, index 1 is the account shown to the user and sent as
	 * 1019; refreshed by queryRepayInfo.
	 */
	String[] selectedAccount;
	TextView stockNameView;
	TextView availableView;
	TextView needRepayView;
	EditText repayQuantityEdit;
	EditText stockCodeEdit;
	private Spinner accountSpinner;

	/**
	 * Clears only the cash form's repay amount; the owed and available fields are disabled and are
	 * refilled only by response 3.
	 */
	final void clearRepayInput() {
		this.repayEdit.setText("");
	}

	/**
	 * Share-form reset; emptying the code field also fires the StockCodeWatcher that initLayout2
	 * registers on it.
	 */
	final void clearStockFields() {
		this.stockNameView.setText("");
		this.repayQuantityEdit.setText("");
		this.availableView.setText("");
		this.needRepayView.setText("");
		this.stockCodeEdit.setText("");
	}

	/**
	 * Returns two empty strings when the spinner does not exist (the cash form never builds it) or
	 * no accounts are loaded; otherwise it uses the spinner position as a row index, because the
	 * adapter lists the table rows in the same order.
	 */
	final String[] getSelectedAccount() {
		String[] arrAccount;
		if (this.accountSpinner == null)
			arrAccount = new String[] { "", "" };
		else {
			int pos = (int) this.accountSpinner.getSelectedItemId();
			arrAccount = TradeFieldFormatter.shareholderAccounts.length == 0 ? new String[] { "",
					"" } : TradeFieldFormatter.shareholderAccounts[pos];
		}
		return arrAccount;
	}

	/**
	 * Returns "" in the cash form, where stockCodeEdit is null.
	 */
	final String getStockCode() {
		return this.stockCodeEdit != null ? this.stockCodeEdit.getText()
				.toString() : "";
	}

	/**
	 * Empty text counts as zero, so ("500", "") gives 500; text that BigDecimal cannot parse
	 * throws NumberFormatException.
	 */
	private static BigDecimal subtractAmounts(String a,
			String b) {
		if (a.length() == 0)
			a = "0";
		if (b.length() == 0) {
			b = "0";
		}
		return new BigDecimal(a)
				.subtract(new BigDecimal(b));
	}

	static void showConfirmDialog(MarEntrust2 entrust) {
		String message = null;
		// The cash message lists currency, repay, owed and available, and adds at most one
		// warning; the owed check comes first. Example: repay 1200, owed 1000, available 5000
		// gives 200 > 0, so only the "greater than owed" warning is added. The dialog is still
		// shown either way.
		if (entrust.tradingMark == 303) {
			StringBuilder builder = new StringBuilder();
			String currencyLine = "币种：" + entrust.currencySpinner.getSelectedItem().toString() + "\n";
			String repayLine = "还款金额：" + entrust.repayEdit.getText().toString() + "\n";
			String needRepayLine = "需还款额：" + entrust.needRepayEdit.getText().toString() + "\n";
			String availableLine = "可用金额：" + entrust.availableEdit.getText().toString() + "\n";
			StringBuilder content = builder.append(currencyLine).append(repayLine).append(needRepayLine)
					.append(availableLine);
			StringBuffer warning = new StringBuffer();
			if (entrust.tradingMark == 303) {
				if (subtractAmounts(entrust.repayEdit.getText().toString(),
						entrust.needRepayEdit.getText().toString()).floatValue() > 0.0F) {
					warning.append("还款金额大于需还款额！");
				} else if (subtractAmounts(entrust.repayEdit.getText().toString(),
						entrust.availableEdit.getText().toString()).floatValue() > 0.0F) {
					warning.append("还款金额大于可用金额！");
				}
			}
			message = content.append(warning.toString()).toString();
		} else if (entrust.tradingMark == 306) {
			// Uses selectedAccount as last stored by queryRepayInfo, not the current spinner
			// choice.
			String accountLine = "股东帐号：" + entrust.selectedAccount[1] + "\n";
			String codeLine = "股票代码：" + entrust.stockCodeEdit.getText().toString() + "\n";
			String nameLine = "股票名称：" + entrust.stockNameView.getText().toString() + "\n";
			String quantityLine = new StringBuilder(String.valueOf(entrust.actionName)).append("数量：")
					.append(entrust.repayQuantityEdit.getText().toString()).toString();
			message = new StringBuffer().append(accountLine).append(codeLine).append(nameLine)
					.append(quantityLine).toString();
		}
		// The title is built from actionName; the confirm and cancel listeners each receive this
		// screen.
		new AlertDialog.Builder(entrust).setTitle("您确认" + entrust.actionName + "吗？")
				.setMessage(message.toString())
				.setPositiveButton(R.string.confirm, new DialogConfirmListener(entrust))
				.setNegativeButton(R.string.cancel, new DialogCancelListener(entrust)).show();
	}

	/**
	 * Builds the share form. The spinner shows column 1 of each shareholder row in table order, so
	 * a spinner position can index straight back into that table.
	 */
	private void initLayout2(final String title) {
		setContentView(R.layout.trade_marentrust2_2);
		((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(title);
		((TextView) findViewById(R.id.TextView01)).setText("股东帐号:\t");
		this.accountSpinner = ((Spinner) findViewById(R.id.Spinner01));
		((TextView) findViewById(R.id.TextView02_1)).setText("证券代码:\t");
		this.stockCodeEdit = ((EditText) findViewById(R.id.EditText02));
		this.stockNameView = ((TextView) findViewById(R.id.TextView02_2));
		((TextView) findViewById(R.id.TextView03_1)).setText("可用:\t");
		this.availableView = ((TextView) findViewById(R.id.TextView03_2));
		((TextView) findViewById(R.id.TextView03_3)).setText("需还:\t");
		this.needRepayView = ((TextView) findViewById(R.id.TextView03_4));
		((TextView) findViewById(R.id.TextView04)).setText("还券数量:\t");
		this.repayQuantityEdit = ((EditText) findViewById(R.id.EditText04));
		((Button) findViewById(R.id.operate_btn))
				.setOnClickListener(new EntrustOperateListener(this));
		((Button) findViewById(R.id.clear_btn))
				.setOnClickListener(new EntrustClearListener(this));
		// One spinner entry per shareholder row; with no rows the spinner is empty and
		// getSelectedAccount falls back to empty strings.
		int size = TradeFieldFormatter.shareholderAccounts.length;
		String[] arrAccount = new String[size];
		for (int i = 0; i < arrAccount.length; i++) {
			arrAccount[i] = TradeFieldFormatter.shareholderAccounts[i][1];
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrAccount);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.accountSpinner.setVisibility(1);
		this.accountSpinner.setAdapter(spinnerAdapter);
		this.accountSpinner
				.setOnItemSelectedListener(new AccountSelectListener(this));
		this.stockCodeEdit.addTextChangedListener(new StockCodeWatcher(this));
	}

	/**
	 * Clears only the server-filled name, available and owed texts, and leaves the code and
	 * quantity the user typed.
	 */
	static void clearStockInfo(MarEntrust2 entrust) {
		entrust.stockNameView.setText("");
		entrust.availableView.setText("");
		entrust.needRepayView.setText("");
	}

	/**
	 * Sends the repayment order as request 12026 with request id 4; onResponse reports the
	 * outcome. Field 1026 carries "5" for cash or "6" for shares.
	 */
	static void sendEntrust(MarEntrust2 entrust) {
		TradeResult result = null;
		// The account and stock code are read at submit time, so the order follows the current
		// spinner and code field.
		String[] account = entrust.getSelectedAccount();
		entrust.stockCode = entrust.getStockCode();
		switch (entrust.tradingMark) {
		case 303: {
			// For cash the amount goes in 1041 and 1040 is empty; for shares 1041 is "0" and the
			// quantity goes in 1040.
			String amount = entrust.repayEdit.getText().toString();
			result = TradeFieldFormatter.createRequest("12026").put("1026", "5").put("1019", account[1])
					.put("1021", account[0]).put("1003", "").put("1036", entrust.stockCode).put("1041", amount)
					.put("1040", "").put("1028", 0).put("1558", 0);
			break;
		}
		case 306: {
			String quantity = entrust.repayQuantityEdit.getText().toString();
			result = TradeFieldFormatter.createRequest("12026").put("1026", "6").put("1019", account[1])
					.put("1021", account[0]).put("1003", "").put("1036", entrust.stockCode).put("1041", "0")
					.put("1040", quantity).put("1558", 0);
			break;
		}
		default:
			break;
		}
		TradePacket[] packets = { new TradePacket(result.toBytes()) };
		entrust.sendRequest(new NetworkRequest(packets, 21000, entrust.screenId), 4);
	}

	/**
	 * Clears the form that matches the mode; any other mark leaves the views as they are.
	 */
	static void clearInput(MarEntrust2 entrust) {
		switch (entrust.tradingMark) {
		case 303:
			entrust.clearRepayInput();
			break;
		case 306:
			entrust.clearStockFields();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends request id 3, whose response fills the available and owed figures; it stores the
	 * account and code in fields that showConfirmDialog later reads.
	 */
	public final void queryRepayInfo() {
		this.selectedAccount = getSelectedAccount();
		this.stockCode = getStockCode();
		// A null price becomes "" so that field 1041 is always set.
		this.price = this.price == null ? "" : this.price;
		TradeResult result = null;
		switch (tradingMark) {
		case 303:
			result = TradeFieldFormatter.createRequest("12124").put("1019", this.selectedAccount[1]).put("1021", this.selectedAccount[0])
            .put("1036", this.stockCode).put("1041", this.price).put("1026", "5");
			break;
		case 306:
			this.stockCode = stockCodeEdit.getText().toString();
			result = TradeFieldFormatter.createRequest("12124").put("1019", selectedAccount[1]).put("1021", selectedAccount[0]).put("1036", this.stockCode).put("1041", this.price).put("1026", "6");
			break;
		}
		TradePacket[] packets = { new TradePacket(result.toBytes()) };
		sendRequest(new NetworkRequest(packets, 21000, screenId), 3);
	}

	/**
	 * Sends request id 2; its response selects an account and shows the stock name from field
	 * 1037.
	 */
	public final void queryStockInfo(String code) {
		TradeResult result = TradeFieldFormatter
				.createRequest("11102").put("1003", "0").put("1036", code)
				.put("1552", "1");
		TradePacket[] packets = { new TradePacket(result.toBytes()) };
		sendRequest(new NetworkRequest(packets, 21000, screenId), 2);
	}

	@Override
	public final void init() {
		Bundle extras = getIntent().getExtras();
		// The mark, the preset code and the preset account all come from the launching intent's
		// extras.
		this.tradingMark = extras.getInt("margin_trading_mark");
		this.stockCode = extras.getString("scode");
		// When this is not empty, it overrides the market-based account choice made in response 2.
		this.stockAccount = extras.getString("saccount");
		String title = MarginHelper.getTitle(this.tradingMark);
		String[] names = MarginHelper.getActionNames(this.tradingMark);
		this.actionName = names[0];
		this.subTitle = names[1];
		if (this.tradingMark == 303) {
			setContentView(R.layout.trade_marentrust2_1);
			((CustomTitle) findViewById(R.id.mainmenu_upbar)).setTitleText(title);
			((TextView) findViewById(R.id.TextView01)).setText("币种");
			this.currencySpinner = ((Spinner) findViewById(R.id.Spinner01));
			String[] currencies = { "人民币" };
			ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
					this, android.R.layout.simple_spinner_item, currencies);
			spinnerAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.currencySpinner.setAdapter(spinnerAdapter);
			this.currencySpinner
					.setOnItemSelectedListener(new CurrencySelectListener(this));
			((TextView) findViewById(R.id.TextView02)).setText("需还款额:\t");
			// Disabled because the value comes from response 3 and not from the user.
			this.needRepayEdit = ((EditText) findViewById(R.id.EditeText02));
			this.needRepayEdit.setEnabled(false);
			((TextView) findViewById(R.id.TextView03)).setText("可用金额:\t");
			this.availableEdit = ((EditText) findViewById(R.id.EditeText03));
			this.availableEdit.setEnabled(false);

			((TextView) findViewById(R.id.TextView04)).setText("还款金额:\t");
			this.repayEdit = ((EditText) findViewById(R.id.EditeText04));
			((Button) findViewById(R.id.operate_btn))
					.setOnClickListener(new RepayOperateListener(this));
			((Button) findViewById(R.id.clear_btn))
					.setOnClickListener(new RepayClearListener(this));

		} else if (this.tradingMark == 306) {
			initLayout2(title);
		}
	}
	
	@Override
	public final void refreshScreen() {
		
	}

	@Override
	public final void pauseScreen() {
		
	}

	@Override
	public final void closeScreen() {
		
	}

	@Override
	public final void buildMenu(Menu menu) {
		
	}

	@Override
	public final void onCommand(int value) {
		
	}

	@Override
	public final void onResponse(NetworkResponse response) {
		TradePacket[] packets = response.getPackets();
		// Responses with id -1369 and responses without packets are dropped here without any
		// message.
		if (response.getRequestId() == -1369)
			return;
		if (packets == null) {
			return;
		}
		// Only the first packet is parsed for every request id.
		TradeResult result = TradeResult.parse(packets[0].getData());
		if (response.getRequestId() == 2) {
			if (!result.isSuccess())
        showMessage(result.getMessage());
			else if (result.getRowCount() != 0) {
				// Account choice: the first loop stops at the first account of this market whose
				// flag is "1". Without one it ends on the last match, so the second loop resets to
				// the first match. Example: rows [SH,A,0],[SZ,B,1],[SH,C,0] with market SH select
				// row 0, then 2, then 0 again.
				String market = result.getString(0, "1021");
				int length = TradeFieldFormatter.shareholderAccounts.length;
				boolean found = false;
				// prefer the account of this market that is flagged "1"
				for (int i = 0; i < length; i++) {
					if (TradeFieldFormatter.shareholderAccounts[i][0].equals(market)) {
						String flag = TradeFieldFormatter.shareholderAccounts[i][2];
						if (flag != null && flag.equals("1")) {
							this.accountSpinner.setSelection(i);
							found = true;
							break;
						}
						this.accountSpinner.setSelection(i);
					}
				}
				if (!found) {
					for (int i = 0; i < length; i++) {
						if (TradeFieldFormatter.shareholderAccounts[i][0].equals(market)) {
							this.accountSpinner.setSelection(i);
							break;
						}
					}
				}
				if ((this.stockAccount != null) && (!this.stockAccount.equals("")) ) {
            		for (int i = 0; i < TradeFieldFormatter.shareholderAccounts.length; i++) {
            			if (this.stockAccount.equals(TradeFieldFormatter.shareholderAccounts[i][1])) {
            				this.accountSpinner.setSelection(i);
            				break;
            			}
            		}
				}
				// Only the share form chains into the repay query, so the owed figures are fetched
				// with the account just selected.
				this.stockNameView.setText(result.getString(0, "1037"));
				if(this.tradingMark == 306){				
				this.queryRepayInfo();	
				}
				
				// A successful lookup with zero rows changes nothing.
				return;
			}

		} else if (response.getRequestId() == 3) {
			if (!result.isSuccess())
				showMessage(result.getMessage());
			else {
				String available;
				String owed;
				switch (this.tradingMark) {
				case 303:
					// For cash, 1462 fills available and 1568 fills owed.
					available = result.getString(0, "1462");
					this.availableEdit.setText(available);
					owed = result.getString(0, "1568");
					this.needRepayEdit.setText(owed);
					break;
				case 306:
					available = result.getString(0, "1462");

					this.availableView.setText(available);
					owed = result.getString(0, "1463");
					// In the share form owed comes from 1463 and falls back to 1568 when 1463 is
					// absent.
					if (owed == null) {
						owed = result.getString(0, "1568");
					}
					this.needRepayView.setText(owed);
					break;
				}
			}

		} else if (response.getRequestId() == 4) {
			if (result.isSuccess()) {
				// On success the message shows the contract number from field 1042; a failure
				// shows the server's own message.
				String contract = result.getString(0, "1042");

				showMessage(
						"　　委托请求提交成功。合同号为：" + contract);
				return;
			} 
				this.showMessage(result.getMessage());
			
		}
	}
}
