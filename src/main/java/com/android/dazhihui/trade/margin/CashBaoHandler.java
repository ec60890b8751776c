/*
 * A trading screen that loads records into a paged table and fills a form that submits one
 * operation on the selected record, chosen by markId. launch and launchWithQuery put the extras in
 * a Bundle. init reads them, picks the table columns, shapes the form for the chosen markId and
 * may send the first query. Responses with request id 0 fill the table and, on the first load,
 * prefill the form from the first row. Row clicks copy the clicked row into the form. The button
 * opens a confirm dialog whose positive choice calls submitRequest, which sends request id 1; its
 * reply is only shown as a message. requestPage moves pageOffset and pageSize to fetch rows above
 * or below those shown.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.util.StringFormatter;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;

import java.util.Hashtable;

/**
 * Subclass of WindowsManager; the pause, refresh, command and menu hooks are left empty, so only
 * init, resumeScreen, onRowClick, onResponse and requestPage do work.
 */
public class CashBaoHandler extends WindowsManager {
	
	private CustomTitle titleBar;
	/**
	 * Picks the form mode: 12296, 12304, 12306, 12312 and 12492 each get a layout, a confirm text
	 * and a request; any other value keeps the default layout, and submitRequest then sends
	 * nothing.
	 */
	int markId;
	String title;
	/**
	 * Read from "mark_query"; stays 0 when the screen is opened through launch, which sends the
	 * default paged query from init.
	 */
	private int queryMark;
	private Button confirmButton;
	TableLayoutTrade entrustTable;
	private EditText registrationEdit;
	private TextView stockNameText;
	private TextView stateLabel;
	TextView stockCodeText;
	private TextView dateLabel;
	private TextView canLabel;
	private TextView operateText;
	
	EditText stockCodeEdit;
	EditText stockNameEdit;
	EditText amountEdit;
	Spinner stateSpinner;
	EditText dateEdit;
	EditText canEdit;
	
	ScrollView scrollView;
	
	private TableRow amountRow;
	private TableRow dateRow;
	private TableRow stateRow;
	private TableRow canRow;
	private TableRow registrationRow;
	private TableRow nameRow;
	
	private boolean loaded;
	
	/**
	 * Each pair is a spinner label and the code sent for it. The spinner is filled in this order,
	 * so position i maps back to row i here.
	 */
	public final String[][] stateOptions = {
	        {"正常", "0"},
	        {"停止", "1"},
	    };
	
	/**
	 * Same label and code layout as stateOptions, used only by the 12492 form for the "1583"
	 * field.
	 */
	public final String[][] redeemOptions = {
			{"巨额赎回", "0"},
			{"巨额顺延", "1"},
	};
	
	/**
	 * Parallel to columnKeys: column i shows the value read under columnKeys[i], so both arrays
	 * must keep the same length and order.
	 */
	private String[] columnNames;
	private String[] columnKeys;
	
	/**
	 * Date parts given to the date picker; month counts from zero, as DatePicker expects, and day
	 * and year as written.
	 */
	int year;
	int month;
	int day;
	
	/**
	 * pageOffset is the start index of the latest query; lastPageOffset is the start index of the
	 * one before it, and comparing the two in onResponse tells the scroll direction.
	 */
	private int pageSize = AppConfig.tradePageSize;
	private int pageOffset = 0;
	private int lastPageOffset = 0;
	private byte dataFlag = 1;
	protected boolean enabled = true;
	protected int rowCount = 0;
	protected TradeResult lastResponse;
	
	protected int tableState = 0;
	protected int totalCount = 0;
	/**
	 * Rebuilt on every non-empty load as rowCount by column count; cellColors has the same shape.
	 */
	public String[][] cellValues = null;
	public int[][] cellColors = null;
	
	/**
	 * Set in init and cleared after the first non-empty successful load, so the form is prefilled
	 * from the first row only once.
	 */
	private boolean initialQuery = false;
	
	/**
	 * Adds queryMark under "mark_query"; init then sends request 12294 for 12294, sends the paged
	 * query for 12300, and sends nothing for any other positive value.
	 */
	public static void launchWithQuery(WindowsManager parent, int queryMark, int markId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("mark_query", queryMark);
		bundle.putInt("id_Mark", markId);
		bundle.putString("name_Mark", title);
		parent.startScreen(CashBaoHandler.class, bundle);
	}
	
	/**
	 * Leaves out "mark_query", so init reads 0 and sends the paged query.
	 */
	public static void launch(WindowsManager parent, int markId, String title) {
        Bundle bundle = new Bundle();
		bundle.putInt("id_Mark", markId);
		bundle.putString("name_Mark", title);
		parent.startScreen(CashBaoHandler.class, bundle);
	}
	
	@Override
	public final void init() {
		// With no extras, markId and queryMark stay 0 and title stays null, so the default layout
		// is shown with no title text.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			markId = bundle.getInt("id_Mark");
			title = bundle.getString("name_Mark");
			queryMark =  bundle.getInt("mark_query");
		}
		
		String[] names = TradeOpener.cashBaoHeaders;
		// Headers and keys must be switched together. Column i of the table is filled from key i
		// in onResponse, so a mismatch shifts every column.
		if(queryMark==12294)
		{
			names = TradeOpener.productHeaders;
		}
		// Falls back to a single column when no headers are defined.
		columnNames = (names == null) ? new String[] { "证券代码*" }	: names;
		String[] keys = TradeOpener.cashBaoKeys;
		if(queryMark==12294)
		{
			keys = TradeOpener.productKeys;
		}
		columnKeys = (columnNames == null) ? new String[] { "1036" } : keys;
		
		setContentView(com.hexingzq.dzh.R.layout.trade_cashbao_handler);
		titleBar = (CustomTitle) findViewById(com.hexingzq.dzh.R.id.mainmenu_upbar);
		titleBar.setTitleText(title);
		
		stockCodeEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.StockCodeEdit);
		stockNameEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.StockNameEdit);
		amountEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.AmountEdit);
		dateEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.DateEdit);
		stateSpinner = (Spinner) findViewById(com.hexingzq.dzh.R.id.StateEdit);
		canEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.CanEdit);
		operateText = (TextView) findViewById(com.hexingzq.dzh.R.id.OperateText);
		registrationEdit = (EditText) findViewById(com.hexingzq.dzh.R.id.RegiEdit);
		
		amountRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.AmountRow);
		dateRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.DateRow);
		stateRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.StateRow);
		canRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.CanRow);
		registrationRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.RegiRow);
		nameRow = (TableRow) findViewById(com.hexingzq.dzh.R.id.NameRow);
		
		confirmButton = (Button) findViewById(com.hexingzq.dzh.R.id.Button01);
		
		scrollView = (ScrollView) findViewById(com.hexingzq.dzh.R.id.sv);
		// Posted so the scroll runs after the layout pass; a direct call before layout would not
		// move the view.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);// 改变滚动条的位置
			}
		});
		
		entrustTable = (TableLayoutTrade) findViewById(com.hexingzq.dzh.R.id.entrustable_tableLayout);
		entrustTable.setHeaders(columnNames);
        entrustTable.clearClickable();
        // The table title is the first header, so the first entry of columnNames must be present.
        entrustTable.setTitle(columnNames[0]);
        entrustTable.disableFrozen();
		initialQuery = true;
		// The 12296 form hides its date row, yet still fills dateEdit with today and wires the
		// picker, because the confirm text and year, month and day use that value.
		if(markId == 12296)
		{
			dateRow.setVisibility(View.GONE);
			stateRow.setVisibility(View.GONE);
			canRow.setVisibility(View.GONE);
			String date = TradeFieldFormatter.getToday();
			dateEdit.setText(date);
			dateEdit.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showDialog(1);
				}
			});
			
			// Reads the date text as four digits of year, two of month and two of day; the month
			// gets minus one to fit the picker. On failure the error is only logged, and year,
			// month and day keep their previous values, 0 on a first load.
			try
			{
				year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
				month = Integer.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
				day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
			}
			catch(Exception e)
			{
                Log.e("CashBaoHandler",e.toString());
			}
			
			confirmButton.setText("开通");
			confirmButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showConfirmDialog();
				}
			});
		}
		else if(markId == 12304)
		{
			registrationRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);//不显示日期

			// Spinner labels come from the first column of stateOptions; submitRequest turns the
			// chosen position back into the code in the second column.
			String[] items = new String[stateOptions.length];
			for (int i = 0; i < items.length; ++i) {
				items[i] = stateOptions[i][0];
			}

			ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
			typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			stateSpinner.setAdapter(typeAdapter);
			confirmButton.setText("修改");
			confirmButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showConfirmDialog();
				}
			});
		}
		else if(markId == 12306)
		{
			registrationRow.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.GONE);//不显示日期
			canRow.setVisibility(View.GONE);
			stateRow.setVisibility(View.GONE);
			// Not focusable, because the amount here is only shown; on the first load it is filled
			// from the row's "1098" value.
			amountEdit.setFocusable(false);
			operateText.setText("产品份额");
			confirmButton.setText("取消");
			confirmButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showConfirmDialog();
				}
			});
		}
		else if(markId == 12492)
		{
			setupRedeemView();
		}
		else if(markId == 12312)
		{
			stockCodeText = (TextView) findViewById(com.hexingzq.dzh.R.id.StockCodeTV);
			stockCodeText.setVisibility(View.VISIBLE);
			nameRow.setVisibility(View.GONE);
			operateText.setText("预约取款金额");
			operateText.setTextSize(18.0f);
			canRow.setVisibility(View.GONE);
			dateLabel = (TextView) findViewById(com.hexingzq.dzh.R.id.DateTV);
			dateLabel.setText("取款日期");
			// The same substring parse below runs on this formatted text; if it throws, the error
			// is logged and the date parts stay as they were.
			String date = DateHelper.formatDate(TradeFieldFormatter.getToday());
			dateEdit.setText(date);
			dateEdit.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showDialog(1);
				}
			});
			
			try
			{
				year = Integer.valueOf(dateEdit.getText().toString().substring(0, 4));
				month = Integer.valueOf(dateEdit.getText().toString().substring(4, 6)) - 1;
				day = Integer.valueOf(dateEdit.getText().toString().substring(6, 8));
			}
			catch(Exception e)
			{
                Log.e("CashBaoHandler",e.toString());
			}
			stateRow.setVisibility(View.GONE);
			// Same view as confirmButton, since both are looked up by the same id.
			Button canButton = (Button)findViewById(com.hexingzq.dzh.R.id.Button01);
			canButton.setText("申请");
			canButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					showConfirmDialog();
				}
			});
		}
		
		// A positive queryMark replaces the default query: 12294 sends its own request with no
		// paging fields, 12300 goes on to sendQuery, and any other positive value sends nothing.
		if(queryMark>0)
		{
			if(queryMark==12294)
			{
				TradeResult request = TradeFieldFormatter.createRequest(String.valueOf(12294));
			    TradePacket[] reqs = {new TradePacket(request.toBytes())};
			    Log.d("test",""+request.toString());
			    // Request id 0 routes the reply to the table-loading branch of onResponse, which
			    // uses the 12294 columns chosen at the top of init.
			    sendRequest(new NetworkRequest(reqs, 21000, screenId), 0);
			    return;
			}
			if(queryMark!=12300)
			{
				return;
			}
		}
		sendQuery();
	}
	
	@Override
	public final void pauseScreen() {
		
	}
	
	@Override
	public final void refreshScreen() {
		
	}
	
	@Override
	public final void resumeScreen() {
		// Only sets the flag on the first resume; the query reply also sets it.
		if (!loaded) {
			loaded = true;
		}
	}
	
	/**
	 * Sets up the 12492 form: the name field shows the "1089" value and the can field shows
	 * "1448", both read-only and filled from a row; only the amount and the spinner take input,
	 * and the spinner uses redeemOptions.
	 */
	private void setupRedeemView() {
		stockCodeText = (TextView) findViewById(com.hexingzq.dzh.R.id.StockCodeTV);
		stockCodeText.setVisibility(View.VISIBLE);
		stockNameText = (TextView) findViewById(com.hexingzq.dzh.R.id.StockNameTV);
		stockNameText.setText("登记公司");
		stockNameEdit.setFocusable(false);
		stockNameEdit.setEnabled(false);
		canLabel = (TextView) findViewById(com.hexingzq.dzh.R.id.CanTV);
		canLabel.setText("可赎份额");
		canEdit.setFocusable(false);
		canEdit.setEnabled(false);
		operateText.setText("赎回份额");
		amountEdit.setFocusable(true);
		amountEdit.setEnabled(true);

		dateRow.setVisibility(View.GONE);
		stateLabel = (TextView) findViewById(com.hexingzq.dzh.R.id.StateTV);
		stateLabel.setText("巨额赎回");
		String[] items = new String[redeemOptions.length];
		for (int i = 0; i < items.length; ++i) {
			items[i] = redeemOptions[i][0];
		}

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		stateSpinner.setAdapter(typeAdapter);
		confirmButton.setText("赎回");
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showConfirmDialog();
			}
		});
	}
	
	/**
	 * Null-checked because it runs from onRowClick and after each submit; empties only the amount
	 * field.
	 */
	final void clearAmount() {
		if (amountEdit != null) {
			amountEdit.setText("");
		}
	}
	
	// 将选定的年月日写回日期输入框
	private void updateDateText() {
		// Joins the three parts in year, month, day order. The month, last set by init() or the
		// picker, counts from zero, so one is added.
		String text = TradeFieldFormatter.formatDatePart(year) + TradeFieldFormatter.formatDatePart(month + 1)
				+ TradeFieldFormatter.formatDatePart(day);
		dateEdit.setText(text);
	}
	
	/**
	 * Builds a plain-text summary for the current markId; the spinner's selected position indexes
	 * stateOptions or redeemOptions directly. Only the positive button acts, by calling
	 * submitRequest; the negative button just closes the dialog.
	 */
	private void showConfirmDialog() {
		String content = null;
		if (markId == 12296) {
			content = "产品代码:\t" + stockCodeEdit.getText().toString() + "\n"
					+ "产品名称:\t" + stockNameEdit.getText().toString() + "\n"
					+ "触发金额:\t" + amountEdit.getText().toString() + "\n"
					+ "保留日期:\t" + dateEdit.getText().toString() + "\n"
					+ "是否确认设置？";
		} else if (markId == 12304) {
			content = "产品代码:\t" + stockCodeEdit.getText().toString() + "\n"
					+ "产品名称:\t" + stockNameEdit.getText().toString() + "\n"
					+ "合约状态:\t" + stateOptions[stateSpinner.getSelectedItemPosition()][0] + "\n";
		} else if (markId == 12312) {
			content = "产品代码:\t" + stockCodeEdit.getText().toString() + "\n"
					+ "产品名称:\t" + stockCodeText.getText().toString() + "\n"
					+ "取款金额:\t" + amountEdit.getText().toString() + "\n"
					+ "预约取款日期:\t" + dateEdit.getText().toString() + "\n";
		} else if (markId == 12306) {
			content = "产品代码:\t" + stockCodeEdit.getText().toString() + "\n"
					+ "产品名称:\t" + stockNameEdit.getText().toString() + "\n"
					+ "产品份额:\t" + amountEdit.getText().toString() + "\n"
					+ "分红日前解约当季只能享受活期利率。";
		} else if (markId == 12492) {
			// In modes 12492 and 12312 the product name is read from stockCodeText, which those
			// modes fill instead of stockNameEdit.
			content = "产品代码:\t" + stockCodeEdit.getText().toString() + " " + stockCodeText.getText().toString() + "\n"
					+ "可赎份额:\t" + canEdit.getText().toString() + "\n"
					+ "赎回份额:\t" + amountEdit.getText().toString() + "\n"
					+ "巨额赎回:\t" + redeemOptions[stateSpinner.getSelectedItemPosition()][0] + "\n";
		}
		new AlertDialog.Builder(CashBaoHandler.this)
		.setTitle(title)
		.setMessage(content)
		.setPositiveButton(com.hexingzq.dzh.R.string.confirm, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				submitRequest();
			}
		})
		.setNegativeButton(com.hexingzq.dzh.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
	}
	
	/**
	 * Each branch puts the fields for its markId into a request named by the markId and sends it
	 * with request id 1, so onResponse only shows the reply text. The amount field is cleared
	 * after each branch. Only the 12312 branch checks the selected row before use; the other
	 * branches read the selected row directly.
	 */
	private void submitRequest() {
		if (markId == 12296) {
			// The contract value comes from the selected table row under "1115", while the product
			// code comes from the edit field, so the two can differ if the user edits the code.
			String contractCode = StringFormatter.normalize((String) entrustTable.getCurrentRowData().get("1115"));
			String productCode = stockCodeEdit.getText().toString();
			String requestCode = String.valueOf(12296);
			String amount = amountEdit.getText().toString();
			TradeResult request = TradeFieldFormatter.createRequest(requestCode).put("1115", contractCode)
					.put("1090", productCode).put("1026", "1").put("1737", amount);
			TradePacket[] reqs = { new TradePacket(request.toBytes()) };
			sendRequest(new NetworkRequest(reqs, 21000, screenId), 1);
			clearAmount();
		} else if (markId == 12304) {
			Hashtable ht = entrustTable.getCurrentRowData();
			String accountCode = StringFormatter.normalize((String) ht.get("1042"));
			String contractNo = StringFormatter.normalize((String) ht.get("1800"));
			// Sends the code from the second column of stateOptions, not the spinner label.
			String state = stateOptions[stateSpinner.getSelectedItemPosition()][1];
			String productCode = stockCodeEdit.getText().toString();
			TradeResult request = TradeFieldFormatter.createRequest(String.valueOf(12304)).put("1042", accountCode)
					.put("1026", state).put("1800", contractNo).put("1090", productCode)
					.put("1737", amountEdit.getText().toString());
			TradePacket[] reqs = { new TradePacket(request.toBytes()) };
			sendRequest(new NetworkRequest(reqs, 21000, screenId), 1);
			clearAmount();
		} else if (markId == 12312) {
			Hashtable ht = entrustTable.getCurrentRowData();
			if (ht != null && !ht.isEmpty()) {
				String amount = amountEdit.getText().toString();
				String productCode = stockCodeEdit.getText().toString();
				String drawDate = dateEdit.getText().toString();
				String contractNo = StringFormatter.normalize((String) ht.get("1800"));
				String serialNo = StringFormatter.normalize((String) ht.get("1186"));
				TradeResult request = TradeFieldFormatter.createRequest(String.valueOf(12312)).put("1192", amount)
						.put("1287", drawDate).put("1800", contractNo).put("1090", productCode).put("1026", "")
						.put("1186", serialNo);
				TradePacket[] reqs = { new TradePacket(request.toBytes()) };
				sendRequest(new NetworkRequest(reqs, 21000, screenId), 1);
			} else {
				showMessage("   无数据！");
			}
			// Runs in both cases, so the amount is cleared even when nothing was sent.
			clearAmount();
		} else if (markId == 12306) {
			Hashtable ht = entrustTable.getCurrentRowData();
			String requestCode = String.valueOf(12306);
			String productCode = StringFormatter.normalize((String) ht.get("1090"));
			String contractNo = StringFormatter.normalize((String) ht.get("1800"));
			String accountCode = StringFormatter.normalize((String) ht.get("1042"));
			TradeResult request = TradeFieldFormatter.createRequest(requestCode).put("1042", accountCode)
					.put("1090", productCode).put("1800", contractNo);
			TradePacket[] reqs = { new TradePacket(request.toBytes()) };
			sendRequest(new NetworkRequest(reqs, 21000, screenId), 1);
			clearAmount();
		} else if (markId == 12492) {
			Hashtable ht = entrustTable.getCurrentRowData();
			String requestCode = String.valueOf(12492);
			String productCode = StringFormatter.normalize((String) ht.get("1090"));
			String contractCode = StringFormatter.normalize((String) ht.get("1115"));
			TradeResult request = TradeFieldFormatter.createRequest(requestCode).put("1090", productCode)
					.put("1115", contractCode).put("1092", amountEdit.getText().toString())
					.put("1583", redeemOptions[stateSpinner.getSelectedItemPosition()][1]);
			TradePacket[] reqs = { new TradePacket(request.toBytes()) };
			sendRequest(new NetworkRequest(reqs, 21000, screenId), 1);
			clearAmount();
		}
	}
	
	/**
	 * Stores the picked parts as the picker gives them, with a zero-based month, then rewrites
	 * dateEdit through updateDateText.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			updateDateText();
		}
	};
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch (id) {
		case 1:
			result = new DatePickerDialog(this, dateSetListener, year, month, day);
			result.setTitle("请选择" + " 保留日期");
			break;
		}
		return result;
	}
	
	/**
	 * Paged query 12300: pageOffset goes under "1206" and pageSize under "1277". Request id 0
	 * makes onResponse treat the reply as a table load.
	 */
	private void sendQuery() {
		TradeResult request = TradeFieldFormatter.createRequest(String.valueOf(12300)).put("1206", pageOffset).put("1277", pageSize);
        TradePacket[] reqs = {new TradePacket(request.toBytes())};
        sendRequest(new NetworkRequest(reqs, 21000, screenId), 0);
	}
	
	@Override
	public final void onCommand(int infoId) {
		
	}
	
	@Override
	public final void buildMenu(Menu menu) {
		
	}
	
	@Override
	public final void onRowClick() {//点击表格显示所选记录
		
		clearAmount();
		Hashtable<String, String> ht = entrustTable.getCurrentRowData();
		if(ht!=null && !ht.isEmpty())
		{
			if(markId == 12492)
			{
				// Mode 12492 fills four fields, including the read-only provider and redeemable
				// amount; mode 12312 fills the code and label; all other modes fill the code and
				// name edits.
				final String stockCode = StringFormatter.normalize(ht.get("1090"));
				final String stockName = StringFormatter.normalize(ht.get("1091"));
				final String providerCode = StringFormatter.normalize(ht.get("1089"));
				final String canAmount = StringFormatter.normalize(ht.get("1448"));
				stockCodeEdit.setText(stockCode);
				if(markId == 12492)
				{
					stockCodeText.setText(stockName);
					stockNameEdit.setText(providerCode);
					canEdit.setText(canAmount);
				}
			}
			else if(markId == 12312)
			{
				final String productCode = StringFormatter.normalize(ht.get("1090"));
				final String productName = StringFormatter.normalize(ht.get("1091"));
				stockCodeEdit.setText(productCode);
				stockCodeText.setText(productName);
			}
			else
			{
				final String stockCode = StringFormatter.normalize(ht.get("1090"));
				final String stockName = StringFormatter.normalize(ht.get("1091"));
				stockCodeEdit.setText(stockCode);
				stockNameEdit.setText(stockName);
			}
		}
	}
	
	@Override
	public final void onResponse(NetworkResponse response) {
		TableLayoutTrade.warmUpStatic();
		TradePacket[] data = response.getPackets();
		if (response.getRequestId() != -1369) {
			if (data == null) {
				showMessage("\u3000\u3000连接失败，请重试!");
			} else {
				TradePacket pkt = data[0];
				if (response.getRequestId() == 0)
				{
					loaded = true;
					if (data == null) {
						showMessage("\u3000\u3000连接失败，请重试!");
					} else {
						TradeResult result = TradeResult.parse(pkt.getData());
						if (!result.isSuccess()) {
							showMessage(result.getMessage());
						} else {
							rowCount = result.getRowCount();
							// With zero rows only the empty marker is shown; initialQuery stays
							// set, so a later non-empty load still prefills the form.
							if (rowCount == 0) {
								TableLayoutTrade.warmUp();
								// 没有数据时，显示-无记录-
								entrustTable.setEmptyMessage("-无记录-");
								entrustTable.postInvalidate();
							} else {
								cellValues = new String[rowCount][columnNames.length];
								cellColors = new int[rowCount][columnNames.length];
								if (rowCount > 0) {
									// The total row count comes from "1289" and sizes the table's
									// scroll range, while rowCount is only this page.
									totalCount = result.getInt("1289");
									cellValues = new String[rowCount][columnNames.length];
									for (int row = 0; row < rowCount; row++) {
										for (int col = 0; col < columnNames.length; col++) {
											try {
												// Each cell is the trimmed value under the column's
												// key; any exception, such as a missing value, shows
												// "-" instead.
												cellValues[row][col] = result.getString(row, columnKeys[col]).trim();
											} catch (Exception e) {
												cellValues[row][col] = "-";
											}
										}
									}
									lastResponse = result;
									for (int row = 0; row < rowCount; row++) {
										// Colors depend only on the column index, so every row
										// gets the same column colors.
										cellColors[row][0] = TradeFieldFormatter.getColumnColor(0);
										for (int col = 1; col < columnNames.length; col++) {
											cellColors[row][col] = TradeFieldFormatter.getColumnColor(col);
										}
									}
									// 设置显示内容
									entrustTable.setTotalRowCount(totalCount);
									// The page is placed at pageOffset, so the table's indexes
									// match the offsets requestPage computes.
									entrustTable.setStartIndex(pageOffset);
									entrustTable.setColumnCodes(columnKeys);
									entrustTable.addRows(1, cellValues, cellColors);
									entrustTable.addResults(result);
									entrustTable.clearLoadingPending();
									// A larger offset than last time means rows were loaded below,
									// and a smaller one means rows were loaded above. For example,
									// going from 0 to 20 runs the load-more check once the table
									// holds at least 50 rows; going from 20 to 10 scrolls up one
									// batch. An equal offset does neither.
									if (pageOffset != lastPageOffset) {
										if (pageOffset > lastPageOffset) {
											if (entrustTable.getRowCount() >= 50) {
												entrustTable.checkLoadMore();
											}
										} else {
											entrustTable.scrollUpBatch();
										}
									}
									lastPageOffset = pageOffset;
								}

								// Prefills from the first row of the table, not the clicked row,
								// once per screen.
								if(initialQuery) {
								    initialQuery = false;
									Hashtable<String, String> ht = entrustTable.getFirstRowData();
									final String stockCode = StringFormatter.normalize(ht.get("1090"));
									final String stockName = StringFormatter.normalize(ht.get("1091"));
									final String productCode = StringFormatter.normalize(ht.get("1026"));
									final String providerCode = StringFormatter.normalize(ht.get("1089"));
									final String holdAmount = StringFormatter.normalize(ht.get("1098"));
									final String canAmount = StringFormatter.normalize(ht.get("1448"));
									stockCodeEdit.setText(stockCode);
									if(markId == 12492)
									{
										stockCodeText.setText(stockName);
										stockNameEdit.setText(providerCode);
										canEdit.setText(canAmount);
									}
									else if(markId == 12312)
									{
										stockCodeText.setText(stockName);
									}
									else
									{
										stockNameEdit.setText(stockName);
										registrationEdit.setText(providerCode);
										int length = stateOptions.length;
										for (int i = 0; i < length; ++i) {
											// Selects the spinner entry whose code equals the
											// row's "1026" value; for "1", index 1 is selected. If
											// no code matches, the selection is left unchanged.
											if (productCode.equals(stateOptions[i][1])) {
												stateSpinner.setSelection(i);
											}
										}
									}
									
									// The "1098" value goes to the amount field for 12306 and to
									// the can field for 12304; other modes ignore it.
									if(markId == 12306)
									{
										amountEdit.setText(holdAmount);
									}
									else if(markId == 12304)
									{
										canEdit.setText(holdAmount);
									}
								}
							}
						}
					}
				}
				else if(response.getRequestId() == 1)
				{
					// Operation reply: a failure shows the server message, and a success shows row
					// 0's "1208" value. The table is not reloaded.
					TradeResult result = TradeResult.parse(pkt.getData());
					if (!result.isSuccess()) {
						showMessage(result.getMessage());
					} else {
						showMessage(result.getString(0, "1208"));
					}
				}
			}
		}
	}
	
	@Override
	public final void requestPage(int direction) {
		// For direction 2 the up to ten rows above the first shown one are requested, unless it is the
		// first row. For example, first index 25 gives offset 15 and 10 rows, first index 4 gives
		// offset 0 and 4 rows.
		if (direction == 2) {
			if (entrustTable.getFirstIndex() > 0) {
				showProgress(loadingText);
				pageSize = Math.min(entrustTable.getFirstIndex(), 10);
				pageOffset = entrustTable.getFirstIndex() - pageSize;
				sendQuery();
				// Reset after sendQuery has already built its request, so only later queries use
				// 10.
				pageSize = 10;
			}
		} else if (direction == 3) {
			// For direction 3 the next page starts right after the last shown index. It is only
			// requested when rows are held and the table reports more below.
			if(entrustTable.getRows()!=null && entrustTable.hasMoreBelow())
			{
				showProgress(loadingText);
				// Starts right after the last shown row; a last index of 19 gives offset 20.
				pageOffset = entrustTable.getLastIndex() + 1;
				pageSize = 10;
				sendQuery();
			}
			
		}
	}
}
