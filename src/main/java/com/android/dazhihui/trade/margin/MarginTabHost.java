/*
 * A credit asset query screen. init adds a scrolling row of five shortcut labels that open other
 * margin screens, and builds a code/name table from TradeLogin's credit field arrays. That table
 * is split into groups at header rows, and each group gets a tab button. A request with id 1 then
 * fetches the values. When it succeeds, valueMap is refilled with one string per code and group 1
 * is listed. The tab buttons list the other groups through showGroup and getGroupRows.
 * loadTradeTables must run before createTabButtons and before any response, because it creates the
 * map and the lists they use.
 */
package com.android.dazhihui.trade.margin;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.hexingzq.dzh.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MarginTabHost extends WindowsManager {
	private HorizontalScrollView topMenuScroll;
	private LinearLayout topMenuLayout;
	private LinearLayout topFrame;
	ListView listView;
	/**
	 * Rows of [code, name] copied from TradeLogin's arrays; stays null when those arrays are
	 * missing.
	 */
	private String[][] codeNameTable;
	/**
	 * Maps each code to the value from the last successful response; a missing value is stored as
	 * "".
	 */
	private HashMap valueMap;
	/**
	 * Ascending indices in codeNameTable where each group's header row sits.
	 */
	private ArrayList groupStarts;
	private ArrayList tabButtons;

	private void loadTradeTables() {
		// The map and lists are created before the early return, so later code can use them even
		// when no table loads.
		this.valueMap = new HashMap();
		this.groupStarts = new ArrayList();
		this.tabButtons = new ArrayList();

		if ((TradeLogin.creditFieldCodes == null) || (TradeLogin.creditFieldNames == null)) {
			return;
		}
		// Table length follows the codes array, so creditFieldNames must be at least as long.
		this.codeNameTable = new String[TradeLogin.creditFieldCodes.length][2];
		
		for (int i = 0; i < this.codeNameTable.length; i++) {
			this.codeNameTable[i][0] = TradeLogin.creditFieldCodes[i];
			this.codeNameTable[i][1] = TradeLogin.creditFieldNames[i];
		}
		// group headers carry the codes "1", "2", ... in order
		String groupCode = "1";
		// Headers must appear in order. Example: codes ["1","a","b","2","c"] give groupStarts
		// [0,3], while a "3" found before any "2" is skipped.
		for (int i = 0; i < this.codeNameTable.length; i++) {
			if (this.codeNameTable[i][0].equals(groupCode)) {
				this.groupStarts.add(Integer.valueOf(i));
				groupCode = String.valueOf(1 + Integer.parseInt(groupCode));
			}
		}
	}

	/**
	 * One button per group, labelled with its header's name; tabIndex is 1-based to match
	 * getGroupRows.
	 */
	private void createTabButtons() {
		int size = this.groupStarts.size();
		for (int i = 0; i < size; i++) {
			int tabIndex = i + 1;
			
			Button button = new Button(this);
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.1F));
			button.setOnClickListener(new TabButtonClickListener(this, tabIndex));
			String label;
			if ((tabIndex <= 0) || (tabIndex - 1 >= size)) {
				label = "";
			} else {
				int startIndex = ((Integer) this.groupStarts.get(tabIndex - 1)).intValue();
				label = this.codeNameTable[startIndex][1];
			}
			button.setText(label);
			this.topFrame.addView(button);
			this.tabButtons.add(button);
		}
	}

	static void showGroup(MarginTabHost host, int group) {
		String[][] rows = host.getGroupRows(group);
		TwoColumnListAdapter adapter = new TwoColumnListAdapter(host, host, rows);
		host.listView.setAdapter(adapter);
	}

	/**
	 * Maps a label's text to a trading mark and a target screen; text that matches none of them
	 * does nothing.
	 */
	static void openMenuItem(MarginTabHost host, String text) {
		if (text.equals("融资买入")) {
			Bundle bundle = new Bundle();
			bundle.putInt("margin_trading_mark", 301);
			host.startScreen(MarginTransaction.class, bundle);
		} else if (text.equals("融券卖出")) {
			Bundle bundle = new Bundle();
			bundle.putInt("margin_trading_mark", 304);
			host.startScreen(MarginTransaction.class, bundle);
		} else if (text.equals("委托撤单")) {
			Bundle bundle = new Bundle();
			bundle.putInt("margin_trading_mark", 401);
			host.startScreen(MarginQuirys.class, bundle);
		} else if (text.equals("当日委托")) {
			Bundle bundle = new Bundle();
			bundle.putInt("margin_trading_mark", 503);
			host.startScreen(MarginQuirys.class, bundle);
		} else if (text.equals("当日成交")) {
			Bundle bundle = new Bundle();
			bundle.putInt("margin_trading_mark", 504);
			host.startScreen(MarginQuirys.class, bundle);
		}
	}

	/**
	 * group is 1-based and null is returned when it is out of range. Rows skip the header and end
	 * before the next header or at the end of the table. Example: groupStarts [0,3] and 5 codes
	 * give group 1 rows 1–2 and group 2 row 4 (5-3-1 = 1).
	 */
	final String[][] getGroupRows(int group) {
		int size = this.groupStarts.size();
		String[][] rows;
		if ((group <= 0) || (group - 1 >= size)) {
			rows = null;
		} else {
			int startIndex = ((Integer) this.groupStarts.get(group - 1)).intValue();
			int endIndex;
			if (group >= size) {
				endIndex = codeNameTable.length;
			} else {
				endIndex = ((Integer) this.groupStarts.get(group)).intValue();
			}
			// A header directly followed by the next header gives zero rows.
			int rowCount = endIndex - startIndex -1;
			rows = new String[rowCount][2];
			for (int i = 0; i < rowCount; i++) {
				rows[i][0] = this.codeNameTable[(1 + (startIndex + i))][1];
				// Values are null before the first successful response, because the map has no
				// keys yet.
				rows[i][1] = ((String) this.valueMap
						.get(this.codeNameTable[(1 + (startIndex + i))][0]));

			}
		}
		return rows;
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
	public final void init() {
		setContentView(R.layout.trade_margintabhost);
		
		topMenuScroll = (HorizontalScrollView) findViewById(R.id.hsv);
		topMenuScroll.setVisibility(View.VISIBLE);
		
		topMenuLayout = (LinearLayout) findViewById(R.id.margin_top_menu);
		
		String[] topMenuText = { "融资买入", "融券卖出", "委托撤单", "当日委托", "当日成交" };
		for (int i = 0; i < topMenuText.length; i++) {
			View view = View.inflate(this, R.layout.tv_layout, null);
			TextView textView = (TextView) view.findViewById(R.id.tv);
			textView.setText(topMenuText[i]);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			textView.setOnClickListener(new MenuItemClickListener(this));
			topMenuLayout.addView(view, layoutParams);
	    }
		
		// Must come after the shortcut row and before createTabButtons, which reads groupStarts.
		loadTradeTables();
		
		CustomTitle mUpbar = (CustomTitle) findViewById(R.id.mainmenu_upbar);
		mUpbar.setTitleText("信用资产查询");

		// topFrame must be found before createTabButtons adds buttons to it.
		this.topFrame = ((LinearLayout) findViewById(R.id.TopFrame));
		this.listView = ((ListView) findViewById(R.id.ListView));

		createTabButtons();
		
		TradeResult request = TradeFieldFormatter
				.createRequest("12326").put("1028", "0");
		TradePacket[] packets = { new TradePacket(request.toBytes()) };
		// Request id 1 is the only request sent; onResponse handles no other id.
		sendRequest(new NetworkRequest(packets, 21000, screenId), 1);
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
		if (response.getRequestId() == -1369) {
			return;
		}

		// Unlike the repayment screen, a response without packets shows a "connection failed"
		// toast.
		if (packets == null) {
			Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		if (response.getRequestId() == 1) { // 信用资产查询
			TradeResult result = TradeResult.parse(packets[0].getData());
			if (!result.isSuccess()) {
				showMessage(result.getMessage());
			} else {
				if (codeNameTable != null) {
					// Cleared first, so codes missing from this response end up as "" and no stale
					// values remain.
					valueMap.clear();

					for (int i = 0; i < codeNameTable.length; i++) {
						String value = result.getString(0, codeNameTable[i][0]) == null ? ""
								: result.getString(0, codeNameTable[i][0]);
						valueMap.put(codeNameTable[i][0], value);
					}
					
				}
				// When no groups were found, getGroupRows(1) returns null and the adapter receives
				// null rows.
				String[][] rows = getGroupRows(1);
				TwoColumnListAdapter adapter = 
						new TwoColumnListAdapter(this, this, rows);
				listView.setAdapter(adapter);
			}
		}
	}
}
