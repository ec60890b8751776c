/*
 * Runs a screen for subscribing to several new share issues in one batch. init lays out the table
 * and a three-way spinner, then sends the funds query as request 2. Its reply fills the
 * available-money field and starts the share-list query as request 0, whose reply fills tableData,
 * shareCodes and the row colours. The user checks rows and edits them through a dialog whose
 * values applyRevision writes back, and checkSelection tests the checked rows against money and
 * limits. submitOrder sends one order per request 3, and each reply logs its outcome and sends the
 * next until the batch is empty; then the log is shown and the table is reset and reloaded.
 */
package com.android.dazhihui.trade.margin;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.net.NetworkRequest;
import com.android.dazhihui.net.NetworkResponse;
import com.android.dazhihui.ctrl.CustomTextView;
import com.android.dazhihui.trade.TradeLogin;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.widget.CustomTitle;
import com.android.dazhihui.widget.TableLayoutTrade;
import com.hexingzq.dzh.R;

import java.util.Vector;

public class NewShareCombinationEntrust extends WindowsManager
{
  EditText dealMoneyEdit;
  Spinner dealWaySpinner;
  Button operateButton;
  EditText priceEdit;
  EditText reviseEdit;
  /**
   * One entry per table row: index 0 holds field 1021 from the share-list reply and index 1 the
   * shareholder account picked for it. submitOrder sends them as fields 1021 and 1019.
   */
  String[][] shareCodes;
  private StringBuilder resultLog;
  public int rowCount;
  private CustomTitle titleBar;
  EditText availableMoneyEdit;
  private String[] headers = { "证券代码", "证券名称", "申购价格", "申购数量", "申购上限比例(%)", "可用资金比例(%)", "申购上限", "申购下限", "申购日期" };
  /**
   * Response field id for each column of headers, by position. The three empty ids mark the
   * quantity and the two ratio columns, which fillTableData sets to "0" for the user to fill in.
   */
  private String[] fieldIds = { "1036", "1037", "1041", "", "", "", "2296", "2297", "1285" };
  public String[][] tableData = null;
  /**
   * Colour code per cell, taken by column from getColumnColor.
   */
  public int[][] tableFlags = null;
  public TradeResult currentResult = null;
  private Button selectAllButton;
  private Button reverseSelectButton;
  private Button clearButton;
  private Button dealButton;
  TableLayoutTrade stockTable;
  /**
   * Set to true when a row's check changes or its dialog opens, and cleared by reset.
   */
  boolean editing = false;
  /**
   * Which value the revise dialog edits: 0 the quantity in column 3, 1 the upper-limit ratio in
   * column 4, 2 the available-money ratio in column 5.
   */
  int reviseMode = 0;
  int defaultMode = 0;
  /**
   * Row opened in the revise dialog, or -1 when none; applyRevision does nothing unless this is a
   * valid index.
   */
  int selectedRow = -1;
  /**
   * Indexes of the checked rows still to be ordered, in ascending order. It is null outside a
   * batch, so submitOrder rebuilds it from the checks.
   */
  private Vector selectedRows = null;
  /**
   * Sum of quantity times price over the checked rows, recomputed by checkSelection.
   */
  float totalAmount = 0.0F;

  /**
   * Ends a batch by dropping the pending rows and the result log, emptying the table and hiding
   * the operate button.
   */
  final void reset()
  {
    this.dealMoneyEdit.setText("");
    this.editing = false;
    this.selectedRows = null;
    this.resultLog = null;
    this.totalAmount = 0.0F;
    this.stockTable.clearRows();
    this.operateButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Rebuilds tableData from currentResult with rowCount rows; when no reply is held yet it does
   * nothing. A field that cannot be read becomes "-".
   */
  final void fillTableData()
  {
    if (this.currentResult != null)
    {
      this.tableData = new String[this.rowCount][this.headers.length];
      for (int i = 0; i < this.rowCount; i++)
        for (int j = 0; j < this.headers.length; j++)
          if (j == 3)
            this.tableData[i][j] = "0";
          else if (j == 4)
            this.tableData[i][j] = "0";
          else if (j == 5)
            this.tableData[i][j] = "0";
          else
            try
            {
              this.tableData[i][j] = this.currentResult.getString(i, this.fieldIds[j]).trim();
            }
            catch (Exception e)
            {
              this.tableData[i][j] = "-";
            }
    }
  }

  /**
   * Requests the subscribable shares as request 0, using code 12516 when TradeLogin.accountType is
   * 1 and 12514 otherwise; onResponse handles the reply.
   */
  private void queryShareInfo()
  {
    TradeResult request;
    if (1 == TradeLogin.accountType)
      request = TradeFieldFormatter.createRequest("12516");
    else
      request = TradeFieldFormatter.createRequest("12514");
    request.put("1036", "");
    TradePacket[] packets = { new TradePacket(request.toBytes()) };
    sendRequest(new NetworkRequest(packets, 21000, this.screenId), 0);
  }

  /**
   * Sends the order for the first pending row only, as request 3; the reply handler removes that
   * row and calls back here for the next one. At least one row must be checked, because
   * elementAt(0) on an empty vector throws; checkSelection rejects that case.
   */
  final void submitOrder()
  {
    if (this.selectedRows == null)
    {
      // Built once per batch, so checks changed during a batch do not alter it.
      this.selectedRows = new Vector();
      for (int i = 0; i < this.tableData.length; i++)
        if (this.stockTable.isRowChecked(i))
          this.selectedRows.add(Integer.valueOf(i));
    }
    int i = ((Integer)this.selectedRows.elementAt(0)).intValue();
    // The order carries the row's 1021 value and account from shareCodes, plus the code, price and
    // quantity from columns 0, 2 and 3 of tableData.
    TradeResult request = TradeFieldFormatter.createRequest(1 == TradeLogin.accountType ? "12512" : "12508").put("1021", this.shareCodes[i][0]).put("1019", this.shareCodes[i][1]).put("1036", this.tableData[i][0]).put("1041", this.tableData[i][2]).put("1040", this.tableData[i][3]);
    TradePacket[] packets = { new TradePacket(request.toBytes()) };
    sendRequest(new NetworkRequest(packets, 21000, this.screenId), 3);
  }

  static void markEditing(NewShareCombinationEntrust entrust)
  {
    entrust.editing = true;
  }

  /**
   * Refills tableData from the held reply, which puts every row's quantity and ratios back to "0",
   * then redraws the table.
   */
  static void reloadTable(NewShareCombinationEntrust entrust)
  {
    entrust.fillTableData();
    entrust.stockTable.addRows(1, entrust.tableData, entrust.tableFlags);
  }

  // Checks the checked rows against the available money and the subscription limits before ordering.
  static boolean checkSelection(NewShareCombinationEntrust entrust)
  {
    // Returns false without a message while the share list has not arrived.
    if (entrust.tableData == null)
      return false;
    int checkedCount = 0;
    for (int i = 0; i < entrust.tableData.length; i++)
      if (entrust.stockTable.isRowChecked(i))
        checkedCount++;
    if (checkedCount == 0)
    {
      entrust.showMessage("您未选择任何新股。");
      return false;
    }
    if (entrust.tableData != null)
    {
      // Example: 1000 shares at 12.5 add 12500 to the total. The quantity must be a whole number,
      // as it goes through Integer.parseInt.
      entrust.totalAmount = 0.0F;
      for (int i = 0; i < entrust.tableData.length; i++)
        if (entrust.stockTable.isRowChecked(i))
          entrust.totalAmount += Integer.parseInt(entrust.tableData[i][3]) * Float.parseFloat(entrust.tableData[i][2]);
    }
    // The funds reply filled this field; if it is empty, Float.parseFloat throws.
    float availableMoney = Float.parseFloat(entrust.availableMoneyEdit.getText().toString());
    if (entrust.totalAmount > availableMoney)
    {
      entrust.showMessage("您的可用资金不足，分配资金(" + String.format("%.2f", Float.valueOf(entrust.totalAmount)) + ")超出了可用资金，请重新分配。");
      return false;
    }
    StringBuilder invalidStocks = new StringBuilder();
    boolean hasInvalid = false;
    // With a lower limit of 500 and an upper limit of 10000, a quantity of 1500 passes, while 1200
    // fails because 1200 % 500 is 200. Each failing row is listed as code(name).
    for (int i = 0; i < entrust.tableData.length; i++)
    {
      // The quantity must lie between the lower and upper limit and be a multiple of the lower limit.
      if (entrust.stockTable.isRowChecked(i) && (!(Float.parseFloat(entrust.tableData[i][3]) >= Float.parseFloat(entrust.tableData[i][7])) || !(Float.parseFloat(entrust.tableData[i][3]) <= Float.parseFloat(entrust.tableData[i][6])) || Float.parseFloat(entrust.tableData[i][3]) % Float.parseFloat(entrust.tableData[i][7]) != 0.0F))
      {
        invalidStocks.append(entrust.tableData[i][0] + "(" + entrust.tableData[i][1] + "),");
        hasInvalid = true;
      }
    }
    if (hasInvalid)
    {
      // All failing rows go into one message, and the method returns false.
      entrust.showMessage(invalidStocks.append("\n申购数量不满足在申购上下限之间，并且为申购下限整数倍的原则。").toString());
      return false;
    }
    return true;
  }

  // Writes the values of the revise dialog back into the selected row; in the ratio modes the quantity
  // is derived and rounded down to a multiple of the lower limit.
  static void applyRevision(NewShareCombinationEntrust entrust)
  {
    // Returns when no row is open, the index no longer fits the table, or the dialog's edit was
    // already used; reviseEdit is set to null at the end, so a second apply does nothing.
    if ((entrust.selectedRow < 0) || (entrust.tableData == null) || (entrust.selectedRow >= entrust.tableData.length) || (entrust.reviseEdit == null))
      return;
    String value;
    // Empty inputs count as zero.
    if (entrust.reviseEdit.getText().toString().equals(""))
      value = "0";
    else
      value = entrust.reviseEdit.getText().toString();
    String price;
    if (entrust.priceEdit.getText().toString().equals(""))
      price = "0";
    else
      price = entrust.priceEdit.getText().toString();
    String[] row = entrust.tableData[entrust.selectedRow];
    if (entrust.reviseMode == 0)
    {
      row[2] = price;
      row[3] = value;
    }
    else if (entrust.reviseMode == 1)
    {
      row[2] = price;
      row[4] = value;
      // The ratio must be a whole number, since it goes through Integer.parseInt. Example: an
      // upper limit of 10000 at 35% gives 3500, and integer division by a lower limit of 1000,
      // then multiplication by 1000, gives 3000.
      row[3] = String.valueOf((int)(Double.parseDouble(row[6]) * Integer.parseInt(row[4]) / 100.0) / Integer.parseInt(row[7]) * Integer.parseInt(row[7]));
    }
    else if (entrust.reviseMode == 2)
    {
      row[2] = price;
      row[5] = value;
      // Example: available money of 50000 at 20% gives 10000; divided by a price of 12.5 that is
      // 800 shares, rounded down to 500 for a lower limit of 500.
      row[3] = String.valueOf((int)(Double.parseDouble(entrust.availableMoneyEdit.getText().toString()) * Integer.parseInt(row[5]) / 100.0 / Float.parseFloat(row[2])) / Integer.parseInt(row[7]) * Integer.parseInt(row[7]));
    }
    entrust.stockTable.addRows(0, entrust.tableData, entrust.tableFlags);
    entrust.selectedRow = -1;
    entrust.reviseEdit = null;
  }

  @Override
  public final void init()
  {
    setContentView(R.layout.newsharecombination_entrust_layout);
    this.titleBar = ((CustomTitle)findViewById(R.id.mainmenu_upbar));
    this.availableMoneyEdit = ((EditText)findViewById(R.id.et_ava_money));
    this.dealMoneyEdit = ((EditText)findViewById(R.id.et_deal_money));
    this.dealWaySpinner = ((Spinner)findViewById(R.id.sp_deal_way));
    this.clearButton = ((Button)findViewById(R.id.btn_clear));
    this.dealButton = ((Button)findViewById(R.id.btn_deal));
    this.operateButton = ((Button)findViewById(R.id.btn_operate));
    this.selectAllButton = ((Button)findViewById(R.id.btn_selected_all));
    this.reverseSelectButton = ((Button)findViewById(R.id.btn_selected_reverse));
    this.stockTable = ((TableLayoutTrade)findViewById(R.id.tablelt_xgzhsg));
    this.titleBar.setTitleText("新股组合申购");
    this.stockTable.clearRows();
    this.stockTable.scaleForSmallScreen();
    this.stockTable.enableCheckColumn();
    this.stockTable.setHeaders(this.headers);
    this.stockTable.clearClickable();
    this.stockTable.setTitle(this.headers[0]);
    this.stockTable.disableFrozen();
    this.stockTable.setPressedColumn();
    // Spinner entries appear in the same order as the three reviseMode values.
    ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, new String[] { "申购数量", "按申购上限比例", "按可用资金比例" });
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    this.dealWaySpinner.setAdapter(adapter);
    // One listener object serves all five buttons.
    NewShareCombinationButtonListener buttonListener = new NewShareCombinationButtonListener(this);
    this.selectAllButton.setOnClickListener(buttonListener);
    this.reverseSelectButton.setOnClickListener(buttonListener);
    this.clearButton.setOnClickListener(buttonListener);
    this.dealButton.setOnClickListener(buttonListener);
    this.operateButton.setOnClickListener(buttonListener);
    NewShareCombinationModeSelectListener modeSelectListener = new NewShareCombinationModeSelectListener(this);
    this.dealWaySpinner.setOnItemSelectedListener(modeSelectListener);
    // The funds query goes out first as request 2; the share list is requested only once its reply
    // arrives.
    TradeResult request;
    if (1 == TradeLogin.accountType)
      request = TradeFieldFormatter.createRequest("12132");
    else
      request = TradeFieldFormatter.createRequest("11104");
    request.put("1028", "0");
    TradePacket[] packets = { new TradePacket(request.toBytes()) };
    sendRequest(new NetworkRequest(packets, 21000, this.screenId), 2);
  }

  @Override
  public final void onCommand(int value)
  {
  }

  @Override
  public final void buildMenu(Menu menu)
  {
  }

  @Override
  public final void refreshScreen()
  {
  }

  @Override
  public final void pauseScreen()
  {
  }

  @Override
  public final void resumeScreen()
  {
  }

  @Override
  public final void onRowClick()
  {
    // Only a checked row opens the dialog. An unchecked row or an index outside the table is
    // ignored, but selectedRow keeps the clicked index.
    this.selectedRow = this.stockTable.getSelectedRow();
    if ((this.selectedRow < 0) || (this.selectedRow >= this.stockTable.getRowCount()) || (!this.stockTable.isRowChecked(this.selectedRow)))
      return;
    this.editing = true;
    this.operateButton.setVisibility(View.INVISIBLE);
    View view = LayoutInflater.from(this).inflate(R.layout.revise_layout, null);
    CustomTextView labelView = (CustomTextView)view.findViewById(R.id.tv_revise);
    this.reviseEdit = ((EditText)view.findViewById(R.id.et_revise));
    this.reviseEdit.setFocusable(true);
    this.reviseEdit.setFocusableInTouchMode(true);
    this.reviseEdit.requestFocus();
    this.priceEdit = ((EditText)view.findViewById(R.id.et_price_revise));
    // The price is filled in from column 2 in every mode; the second field shows the column chosen
    // by reviseMode.
    this.priceEdit.setText(this.tableData[this.selectedRow][2]);
    String stockName = this.tableData[this.selectedRow][1];
    String label = "";
    if (this.reviseMode == 0)
    {
      label = "申购数量：";
      this.reviseEdit.setText(this.tableData[this.selectedRow][3]);
    }
    else if (this.reviseMode == 1)
    {
      label = "申购上限比例(%):";
      this.reviseEdit.setText(this.tableData[this.selectedRow][4]);
    }
    else if (this.reviseMode == 2)
    {
      label = "可用资金比例(%):";
      this.reviseEdit.setText(this.tableData[this.selectedRow][5]);
    }
    labelView.setText(label);
    // The confirm button goes to NewShareCombinationSubmitListener; cancelling leaves reviseEdit
    // and selectedRow set.
    new AlertDialog.Builder(this).setView(view).setTitle("修改(" + stockName + ")").setPositiveButton("确定", new NewShareCombinationSubmitListener(this)).setNegativeButton("取消", null).show();
  }

  @Override
  public final void onRowCheckChanged()
  {
    this.editing = true;
    this.operateButton.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onResponse(NetworkResponse response)
  {
    TableLayoutTrade.warmUpStatic();
    TradePacket[] packets = response.getPackets();
    // Replies with request id -1369 are dropped before any other handling.
    if (response.getRequestId() == -1369)
      return;
    if (packets == null)
    {
      Toast toast = Toast.makeText(this, "　　连接失败，请重试!", Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
      // An order that could not be sent ends the batch, so the next submission starts again from
      // the checked rows.
      this.selectedRows = null;
      this.resultLog = null;
    }
    else
    {
      // Request 0: the share list.
      if (response.getRequestId() == 0)
      {
        TradeResult result = TradeResult.parse(packets[0].getData());
        if (!result.isSuccess())
        {
          showMessage(result.getMessage());
          return;
        }
        this.rowCount = result.getRowCount();
        // An empty list shows a no-record message and keeps the previous tableData.
        if (this.rowCount == 0)
        {
          this.stockTable.setEmptyMessage("-无记录-");
          this.stockTable.postInvalidate();
          return;
        }
        this.tableData = new String[this.rowCount][this.headers.length];
        this.tableFlags = new int[this.rowCount][this.headers.length];
        if (this.rowCount > 0)
        {
          this.currentResult = result;
          fillTableData();
          int count = this.currentResult.getRowCount();
          this.shareCodes = new String[count][2];
          int j;
          for (int i = 0; i < count; i++)
          {
            this.shareCodes[i][0] = (this.currentResult.getString(i, "1021") == null ? "" : this.currentResult.getString(i, "1021"));
            this.shareCodes[i][1] = "";
            // Prefer the account flagged as default for this market, else take the last matching one.
            int k = TradeFieldFormatter.shareholderAccounts.length;
            j = 0;
            // If several matching accounts are flagged 1, the later one wins; if none match, index
            // 1 stays empty.
            for (int m = 0; m < k; m++)
            {
              if (!TradeFieldFormatter.shareholderAccounts[m][0].equals(this.shareCodes[i][0]))
                continue;
              String defaultFlag = TradeFieldFormatter.shareholderAccounts[m][2];
              if ((defaultFlag == null) || (!defaultFlag.equals("1")))
                continue;
              this.shareCodes[i][1] = TradeFieldFormatter.shareholderAccounts[m][1];
              j = 1;
            }
            if (j != 0)
              continue;
            for (int m = 0; m < k; m++)
            {
              if (!TradeFieldFormatter.shareholderAccounts[m][0].equals(this.shareCodes[i][0]))
                continue;
              this.shareCodes[i][1] = TradeFieldFormatter.shareholderAccounts[m][1];
            }
          }
          // Each cell gets the colour code for its column.
          for (int i = 0; i < this.rowCount; i++)
          {
            this.tableFlags[i][0] = TradeFieldFormatter.getColumnColor(0);
            for (j = 1; j < this.headers.length; j++)
              this.tableFlags[i][j] = TradeFieldFormatter.getColumnColor(j);
          }
          this.stockTable.setTotalRowCount(this.rowCount);
          this.stockTable.setStartIndex(0);
          this.stockTable.setColumnCodes(this.fieldIds);
          this.stockTable.addRows(1, this.tableData, this.tableFlags);
          this.stockTable.clearLoadingPending();
        }
      }
      // Request 2: the funds reply.
      if (response.getRequestId() == 2)
      {
        TradeResult result = TradeResult.parse(packets[0].getData());
        if (!result.isSuccess())
        {
          showMessage(result.getMessage());
          return;
        }
        this.rowCount = result.getRowCount();
        if (this.rowCount > 0)
        {
          // Use the row flagged with 1415 = "1", else the first row.
          int index = 0;
          while (index < this.rowCount)
          {
            String flag = result.getString(index, "1415");
            if ((flag != null) && (flag.equals("1")))
              break;
            index++;
          }
          if (index >= this.rowCount)
            index = 0;
          // A missing field 1078 leaves the available-money field empty.
          this.availableMoneyEdit.setText(result.getString(index, "1078") == null ? "" : result.getString(index, "1078"));
        }
        // The share list is requested even when the funds reply has no rows, but not when it
        // reports failure.
        queryShareInfo();
      }
      // Request 3: the reply to the order for the head of selectedRows.
      if (response.getRequestId() == 3)
      {
        int index = ((Integer)this.selectedRows.get(0)).intValue();
        String stockLabel = this.tableData[index][1] + "(" + this.tableData[index][0] + ")";
        TradeResult result = TradeResult.parse(packets[0].getData());
        String message = "";
        if (!result.isSuccess())
        {
          message = "申购失败：\n" + result.getMessage();
        }
        else
        {
          message = "申购成功：\n";
          // On success, the contract number from field 1042 of the first reply row is logged.
          message = message + "合同号为：" + result.getString(0, "1042");
        }
        if (this.resultLog == null)
          this.resultLog = new StringBuilder();
        this.resultLog.append(stockLabel + message + "\n");
        // The head is removed only after logging, so each label matches the row that was just
        // ordered.
        this.selectedRows.remove(0);
        // When the batch is empty, all outcomes are shown in one message, the screen is reset and
        // the share list is fetched again; otherwise the next row is ordered, one request at a
        // time.
        if (this.selectedRows.size() == 0)
        {
          showMessage(this.resultLog.toString());
          reset();
          queryShareInfo();
        }
        else
        {
          submitOrder();
        }
      }
    }
  }
}
