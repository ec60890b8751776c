/*
 * Draws a scrollable trade table: a header row of column titles, an optional sub-header row, and
 * body rows whose first column stays fixed while the other columns scroll sideways. Callers call
 * setHeaders first, then addRows and addResults. addRows formats and stores the cell strings,
 * widens the columns, recomputes the scroll limits and works out which rows are on screen. Touch
 * drags and flings move the shared scrollX/scrollY offsets, and computeScroll, run from
 * dispatchDraw, advances a fling one frame at a time. When a non-append-only table reaches a
 * loaded edge, updatePageIndex asks the hosting WindowsManager for another page and holds
 * loadingPending until clearLoadingPending is called.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.LayoutRect;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;
import com.android.dazhihui.util.DrawUtils;
import com.android.dazhihui.util.StringFormatter;
import android.view.VelocityTracker;
import com.android.dazhihui.view.MainMenuScreen;
import com.hexingzq.dzh.R;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TableLayoutTrade extends ViewGroup {
  /**
   * When true, setHeaders and addRows put an extra column at index 0 whose cells hold "0" or "1"
   * as a check state, and the body draws check boxes there. enableCheckColumn sets it, so call
   * that before setHeaders.
   */
  public boolean hasCheckColumn = false;
  /**
   * Index of the first scrolling column. drawBody and drawRows start at this value, plus one more
   * when the check column is present.
   */
  private int fixedColumnCount = 1;
  /**
   * Constant deceleration in pixels per second squared, fixed in the constructor. startFling uses
   * it for a fling's duration and end point, and computeScroll uses it for the distance curve.
   */
  private final float flingDeceleration;
  private boolean dragging = false;
  /**
   * firstRow and lastRow are the indices into rows of the first and last row slot that intersect
   * bodyRect, as recomputed by updatePageIndex. lastRow can reach rowCount or beyond when the
   * loading row or empty space is in view.
   */
  private int firstRow = 0;
  private int lastRow = 0;
  private int spareRow = 0;
  private int spareColumn = 0;
  /**
   * 0 after scrollTo moves the view during a drag, 1 while startFling's deceleration runs, and 2
   * after ACTION_DOWN. A release in state 2 is treated as a tap. computeScroll switches on this
   * value.
   */
  private int scrollState;
  /**
   * scrollY is 0 with the first row at the top and goes negative as later rows come into view. It
   * may rise to rowHeight only while a row above can be loaded, which is the room addRows makes.
   */
  protected int scrollX;
  protected int scrollY;
  /**
   * One-based index of the tapped row, so 0 means no selection. getSelectedRow subtracts one, and
   * drawBody highlights the row at clickedRow - 1.
   */
  private int clickedRow = 0;
  /**
   * Display index of the header column last tapped. drawBody gives it the pressed background and a
   * sort arrow when its data column is clickable.
   */
  private int pressedColumn = 0;
  /**
   * Despite their names, these two sizes are the width and height of the small triangles that
   * drawSortArrow paints at the top corners.
   */
  private int checkBoxWidth = 6;
  private int checkBoxHeight = 10;
  private long flingStartTime;
  private int flingDuration;
  /**
   * Scroll offsets at the moment the fling started. computeScroll adds the travelled distance to
   * them.
   */
  private int flingStartX;
  private int flingStartY;
  /**
   * Unit vector of the fling direction. startFling sets it, and it falls back to (1, 1) when the
   * velocity is zero, in which case the distance is also zero.
   */
  private float flingDirX = 0.0F;
  private float flingDirY = 1.0F;
  /**
   * Holds the initial fling speed, the length of the velocity vector, which computeScroll uses as
   * v0 in v0·t − a·t²/2.
   */
  private float flingDistance;
  private float flingVelX;
  private float flingVelY;
  private float flingAccelY;
  private float flingRange;
  private float flingRate;
  /**
   * Where the fling stops, clamped to the scroll limits. computeScroll jumps here once the fling's
   * duration has passed.
   */
  private int flingEndX;
  private int flingEndY;
  /**
   * One of the four direction constants, or 0 when no move is in progress. directionUp means
   * scrollY is falling, so later rows are coming into view. updatePageIndex only requests a page
   * while this points toward the edge that was reached.
   */
  private int scrollDirection;
  private int directionUp = 1;
  private int directionDown = 2;
  private int directionLeft = 3;
  private int directionRight = 4;
  /**
   * 0 is the normal table. Tapping the fixed header cell switches between 1 and 2, but only once
   * the mode is already 1 or 2. Mode 1 draws only the header, with a right-pointing triangle. Mode
   * 2 also draws the rows, with a downward triangle.
   */
  private int viewMode;
  /**
   * Position of the last touch point. Moves measure their delta from it, and onTouchEvent updates
   * it after every drag step.
   */
  private float downX;
  private float downY;
  private int width;
  private int height;
  private int top;
  private int left;
  private VelocityTracker velocityTracker;
  /**
   * Rectangles in view-local coordinates, rebuilt by onLayout. The body starts below the header,
   * and also below the sub-header when there is one.
   */
  private LayoutRect bounds;
  private LayoutRect headerRect;
  private LayoutRect subHeaderRect;
  private LayoutRect bodyRect;
  /**
   * Scroll limits, set by recalcScrollRange. maxScrollX is 0 and minScrollX is negative by the
   * overflow width. addRows then widens the vertical range by one row on each side that can still
   * load a page.
   */
  private int minScrollX;
  private int maxScrollX;
  private int minScrollY;
  private int maxScrollY;
  /**
   * Position computeScroll moves the view to on the next frame.
   */
  private int targetX;
  private int targetY;
  /**
   * False only while a fling animates. shouldIntercept reads it, so a finger that lands during a
   * fling starts dragging at once, without passing the touch slop.
   */
  private boolean flingFinished;
  /**
   * Column titles in data order. When the check column is on, its label sits at index 0.
   */
  private String[] headers = null;
  /**
   * Each element is one row's String[] of cells. rowColors holds a parallel int[] of text colors,
   * and rowKeys holds each row's last cell as it was before formatting. All three must keep the
   * same length and order.
   */
  private Vector rows = null;
  private Vector rowKeys = null;
  private Vector rowColors = null;
  private Vector rowExtras = null;
  /**
   * Field code for each column. addRows uses these codes to pick a TradeFieldFormatter method for
   * that column's cells.
   */
  private String[] columnCodes = null;
  /**
   * Labels drawn across the sub-header row by drawHeader, which draws nothing while this is null.
   */
  private String[] columnLabels = null;
  /**
   * drawHeader passes these values to drawCell as the color of each sub-header label.
   */
  private int[] columnAligns = null;
  private String noteText = null;
  /**
   * Message drawn in the first body row while there are no rows. dispatchDraw blanks it as soon as
   * rows exist.
   */
  private String emptyText;
  private String[][][] cellTexts = null;
  private int[][][] cellColors = null;
  /**
   * columnBounds[i][0] is column i's x offset from the content's left edge, and columnBounds[i][1]
   * is its width. setHeaders builds both, and measureColumns only ever widens columns.
   */
  private int[][] columnBounds;
  private int[] spareWidths = null;
  /**
   * Despite the name, this holds rowHeight × rowCount, the height of all loaded rows.
   * recalcScrollRange and shouldIntercept read it.
   */
  private int contentWidth = 0;
  private int rowHeight;
  private int headerHeight;
  private int subHeaderHeight;
  /**
   * Summed width of the scrolled columns. It sets how far minScrollX lets the content move left.
   */
  private int totalWidth = 0;
  /**
   * While true and columnOrder is null, the last data column is not drawn as a scrolling column.
   * Its value is drawn instead on a second line under the name in the fixed first column.
   * disableFrozen clears the flag.
   */
  private boolean frozenColumns = true;
  /**
   * When non-null, maps each display position to a data column index. Header text, cell text,
   * colors and widths are then looked up through it.
   */
  private byte[] columnOrder = null;
  /**
   * Per data column, whether a tap on its header calls onSortColumn. When the array is null, no
   * column sorts.
   */
  private boolean[] clickableFlags = null;
  /**
   * Number of columns taken into account for width and drawing. It equals columnCount whenever
   * columnOrder is null.
   */
  private int visibleColumnCount = 0;
  /**
   * Text of the fixed header cell. The constructor overwrites this default with the title
   * attribute.
   */
  private String title = "股票名称";
  private Paint textPaint;
  private Paint boldTextPaint;
  private Paint linePaint;
  private Drawable background = null;
  private Drawable borderDrawable = null;
  private Bitmap highlightBitmap = null;
  private Bitmap pressedBitmap = null;
  /**
   * Nine-patches built from highlightBitmap and pressedBitmap. They stretch across the selected
   * row or sub-header and the pressed header cell.
   */
  private NinePatch selectedPatch;
  private NinePatch pressedPatch;
  /**
   * Threshold the tracked velocity must exceed on release before a fling starts.
   */
  private int minFlingDistance;
  private int maxFlingVelocity;
  private int touchSlop;
  private Context context;
  private WindowsManager activity;
  private Toast toast;
  private int backgroundResId;
  private int borderResId;
  /**
   * Whether totalRowCount reaches past the loaded window below or above it. addRows sets these
   * flags, and updatePageIndex and drawRows read them.
   */
  private boolean hasMoreBelow = false;
  private boolean hasMoreAbove = false;
  /**
   * Set when a page is requested, and cleared only by clearLoadingPending. While it is set, no
   * further request goes out and drawRows shows the loading row.
   */
  private boolean loadingPending;
  /**
   * Taken from the appendOnly attribute, default true. While true, addRows never trims rows and
   * never sets the more-rows flags, so paging never starts.
   */
  private boolean appendOnly;
  private Bitmap loadingBitmap = null;
  private Bitmap ascArrowBitmap = null;
  private Bitmap descArrowBitmap = null;
  /**
   * Off-screen copy of loadingBitmap that drawLoading rotates a little more on each frame.
   */
  private Bitmap spinnerBitmap = null;
  private Canvas spinnerCanvas = null;
  /**
   * Number of rows as of the last recalcScrollRange, zeroed by clearRows. The drawing loops stop
   * at it rather than at rows.size().
   */
  private int rowCount = 0;
  private int columnCount = 0;
  /**
   * Size of the last batch added with mode 1 to a non-append-only table. scrollUpBatch and
   * checkLoadMore shift scrollY by this many rows.
   */
  private int newRowCount = 0;
  /**
   * Positions, within the whole result set, of the first and last loaded row. showRangeToast adds
   * firstVisibleRow to the on-screen indices, and hasMoreBelow compares lastVisibleRow with
   * totalRowCount.
   */
  private int firstVisibleRow;
  private int lastVisibleRow;
  /**
   * Row count of the whole result set. A negative value makes showRangeToast report rows.size()
   * instead, and 0 suppresses the toast.
   */
  private int totalRowCount = 0;
  /**
   * Passed to requestPage. In addRows and addResults, 3 appends the batch below and 2 inserts it
   * above. It starts at 3, so a first batch is appended.
   */
  private int loadDirection = 3;
  /**
   * 0 draws the ascending arrow beside the pressed header; any other value draws the descending
   * one.
   */
  private int arrowState;
  /**
   * Raw records, one Hashtable per row, parallel to rows. addResults fills it with the same
   * trimming that addRows applies to rows.
   */
  private Vector rowData;
  private Rect contentRect = null;
  /**
   * True after a sub-header tap. drawHeader then highlights the sub-header, and drawBody skips the
   * row highlight.
   */
  private boolean headerPressed = false;
  /**
   * Position in the whole result set of the first row of the next batch. setStartIndex sets it
   * before addRows.
   */
  private int firstNewIndex;
  /**
   * When true, onLayout reserves a sub-header row between the header and the body.
   */
  private boolean hasSubHeader = false;
  /**
   * Current spinner rotation in degrees. drawLoading advances it by 30, so one full turn takes 12
   * frames.
   */
  int spinAngle = 0;
  /**
   * Most row slots that can be partly visible at once. onLayout sets it, and checkLoadMore uses
   * it.
   */
  private int visibleRowSlots;
  
  public TableLayoutTrade(Context context)
  {
      this(context, null, 0);
  }
 
  public TableLayoutTrade(Context context, AttributeSet attrs)
  {
      this(context, attrs, 0);
  }
 
  public TableLayoutTrade(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
       
      this.context = context;
      // The cast throws unless the context is a WindowsManager. Page requests, sort, click and
      // check callbacks all go through this reference.
      this.activity = ((WindowsManager)this.context);
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TableLayoutTrade);
      this.appendOnly = attributes.getBoolean(R.styleable.TableLayoutTrade_appendOnly, true);
      this.title = attributes.getString(R.styleable.TableLayoutTrade_title);
      this.backgroundResId = attributes.getResourceId(R.styleable.TableLayoutTrade_tableBackground, 0);
      // Falls back to a built-in shape drawable when no border attribute is given. The background
      // resource stays 0, and nothing is drawn, when none is given.
      this.borderResId = attributes.getResourceId(R.styleable.TableLayoutTrade_border, R.drawable.shape08);
      attributes.recycle();
      // Pixels per second squared. density × 160 gives pixels per inch, 386.0878 is standard
      // gravity in inches per second squared, and the platform scroll friction scales it. For
      // example, density 2 and friction 0.015 give 320 × 386.0878 × 0.015 ≈ 1853.
      this.flingDeceleration = context.getResources().getDisplayMetrics().density * 160.0F * 386.0878F
              * ViewConfiguration.getScrollFriction();
 
      this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.textPaint.setTextSize(AppConfig.fontSize);
      this.boldTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.boldTextPaint.setTextSize(AppConfig.smallFontSize);
      this.boldTextPaint.setFakeBoldText(true);
      this.linePaint = new Paint();
      ViewConfiguration viewConfiguration = ViewConfiguration.get(this.context);
      float f = context.getResources().getDisplayMetrics().density;
      // The fling threshold is 50 dp and the velocity cap is 4000 dp, each rounded to whole
      // pixels. At density 2 they become 100 and 8000.
      this.minFlingDistance = ((int)(50.0F * f + 0.5F));
      this.maxFlingVelocity = ((int)(4000.0F * f + 0.5F));
      this.touchSlop = viewConfiguration.getScaledTouchSlop();
      this.rowHeight = AppConfig.rowHeight;
      this.headerHeight = AppConfig.headerHeight;
      // The sub-header is as tall as one body row.
      this.subHeaderHeight = this.rowHeight;
      this.targetX = 0;
      this.targetY = 0;
 
      this.rows = new Vector();
      this.rowColors = new Vector();
      this.rowKeys = new Vector();
      this.rowExtras = new Vector();
      this.rowData = new Vector();
 
      // One Toast is reused. showRangeToast cancels it and sets new text, so a new range replaces
      // the old message instead of queueing behind it.
      this.toast = Toast.makeText(this.context, "", Toast.LENGTH_SHORT);
 
      this.highlightBitmap = DrawUtils.loadBitmap(this.activity.getResources(), R.drawable.highlight_pressed);
      this.pressedBitmap = DrawUtils.loadBitmap(this.activity.getResources(), R.drawable.btn4_down);
 
      this.borderDrawable = DrawUtils.loadDrawable(this.activity.getResources(), this.borderResId);
      if (this.backgroundResId != 0) {
          this.background = DrawUtils.loadDrawable(this.activity.getResources(), this.backgroundResId);
      }
      this.selectedPatch = new NinePatch(this.highlightBitmap, this.highlightBitmap.getNinePatchChunk(), null);
      this.pressedPatch = new NinePatch(this.pressedBitmap, this.pressedBitmap.getNinePatchChunk(), null);
      this.ascArrowBitmap = DrawUtils.loadBitmap(this.activity.getResources(), R.drawable.zfpx_arrow);
      this.descArrowBitmap = DrawUtils.loadBitmap(this.activity.getResources(), R.drawable.dfpx_arrow);
      this.loadingBitmap = DrawUtils.loadBitmap(this.activity.getResources(), R.drawable.loading);
      // The loading icon is scaled by rowHeight / 30. A rowHeight of 45 draws it at 1.5 times its
      // size, so it fits the loading row.
      float f1 = this.rowHeight / 30.0F;
      this.loadingBitmap = DrawUtils.scaleBitmap(this.loadingBitmap, f1, f1);
      // spinnerBitmap matches the scaled icon's size and gets a first unrotated frame, so
      // drawLoading can rotate that copy and leave loadingBitmap untouched.
      this.spinnerBitmap = Bitmap.createBitmap(this.loadingBitmap.getWidth(), this.loadingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
      this.spinnerCanvas = new Canvas(this.spinnerBitmap);
      this.spinnerCanvas.drawBitmap(this.loadingBitmap, 0.0F, 0.0F, this.linePaint);
      this.spinnerCanvas.save(Canvas.ALL_SAVE_FLAG);
      this.spinnerCanvas.restore();
  }
 
  public static void warmUp()
  {
  }
 
  /**
   * Starts a constant-deceleration fling from the given offset. The sign of the larger velocity
   * component picks scrollDirection, and a tie counts as vertical. Duration is v/a and travel is
   * v²/2a. For example, velocity (0, −2000) with deceleration 1853 gives about 1079 ms and 1079 px
   * upward. The end point is clamped to the scroll limits.
   */
  private void startFling(int startX, int startY, int velocityX, int velocityY)
  {
      // State 1 makes computeScroll use the deceleration branch, which stops at the limits in the
      // fling's direction.
      this.scrollState = 1;
      this.flingFinished = false;
      float f1 = (float)Math.hypot(velocityX, velocityY);
      if (Math.abs(velocityX) > Math.abs(velocityY)) {
          if (velocityX < 0)
              this.scrollDirection = this.directionLeft;
          else
              this.scrollDirection = this.directionRight;
      }
      else if (velocityY < 0)
          this.scrollDirection = this.directionUp;
      else {
          this.scrollDirection = this.directionDown;
      }
 
      this.flingDistance = f1;
      this.flingDuration = (int)(1000.0F * f1 / this.flingDeceleration);
      this.flingStartTime = AnimationUtils.currentAnimationTimeMillis();
      this.flingStartX = startX;
      this.flingStartY = startY;
      this.flingDirX = (f1 == 0.0F ? 1.0F : velocityX / f1);
      this.flingDirY = (f1 != 0.0F ? velocityY / f1 : 1.0F);
      // Stopping distance v²/(2a), truncated to whole pixels.
      int i = (int)(f1 * f1 / (2.0F * this.flingDeceleration));
      this.flingEndX = (Math.round(i * this.flingDirX) + startX);
      this.flingEndX = Math.min(this.flingEndX, this.maxScrollX);
      this.flingEndX = Math.max(this.flingEndX, this.minScrollX);
      this.flingEndY = (Math.round(i * this.flingDirY) + startY);
      this.flingEndY = Math.min(this.flingEndY, this.maxScrollY);
      this.flingEndY = Math.max(this.flingEndY, this.minScrollY);
  }
 
  // Draws the triangle that marks a scrollable side of the header (0 = pointing left, otherwise right).
  private static void drawSortArrow(int direction, int x, int y, int width, int height, Canvas canvas)
  {
      if (direction == 0)
      {
          // The point sits at mid-height on the left edge, and the base lies along the right edge;
          // the other branch mirrors this.
          int i1 = y + height / 2;
          int i2 = x + width;
          DrawUtils.paint.setColor(Color.CYAN);
          DrawUtils.fillTriangle(x + 1, i1, i2, y + 1, i2, y + height - 1, canvas);
      }
      else {
          int i = height / 2 + y;
          DrawUtils.paint.setColor(Color.CYAN);
          DrawUtils.fillTriangle(x + width - 1, i, x + 1, y + 1, x + 1, y + height - 1, canvas);
      }
  }
 
  /**
   * Draws the sub-header row: an optional pressed highlight, label 0 at the left edge, then the
   * labels from 1 up to the next-to-last, moved by scrollX. It returns without drawing until
   * layout has run and labels and column bounds exist.
   */
  private void drawHeader(Canvas canvas)
  {
      if ((this.subHeaderRect == null) || (this.columnLabels == null) || (this.columnBounds == null) || (this.width == 0) || (this.height == 0)) {
          return;
      }
      canvas.save();
      if (this.headerPressed) {
          int i = this.subHeaderRect.y;
          RectF rect = new RectF(this.left, i, this.width, i + this.subHeaderRect.height);
          this.selectedPatch.draw(canvas, rect);
      }
      int i = this.left + this.columnBounds[0][1];
      int j = this.left + this.width;
      int k = this.subHeaderRect.y;
      int m = k + this.subHeaderRect.height;
      drawCell(canvas, this.columnBounds[0][1], this.columnLabels[0], this.left, k, this.columnAligns[0]);
      // Clipping to the area right of column 0 stops scrolled labels from drawing over the fixed
      // label.
      canvas.clipRect(new Rect(i, k, j, m));
      // The two bounds together stop before the last label, so the final column gets no sub-header
      // label here.
      for (int i1 = 1; (i1 < this.columnLabels.length) && (i1 < this.columnLabels.length - 1); i1++)
      {
          String str = this.columnLabels[i1];
          int i2 = this.columnAligns[i1];
          drawCell(canvas, this.columnBounds[i1][1], str, this.left + this.scrollX + this.columnBounds[i1][0], k, i2);
      }
      canvas.restore();
      // DrawUtils.paint is shared, so the 2 px stroke for the bottom rule is set back to 1
      // afterwards.
      DrawUtils.paint.setStrokeWidth(2.0F);
      DrawUtils.drawLine(this.left, m, this.width, m, Color.GRAY, canvas);
      DrawUtils.paint.setStrokeWidth(1.0F);
  }
 
  /**
   * Draws one frame of the loading row at (x, y): the loading text to the right of the spinner,
   * and the spinner turned 30 degrees further than on the last call. Each call advances spinAngle,
   * so the spinner only turns while frames keep being drawn.
   */
  private void drawLoading(Canvas canvas, int x, int y)
  {
      canvas.save();
      this.textPaint.setColor(Color.WHITE);
      DrawUtils.drawText("载入中...", this.loadingBitmap.getWidth() + x, (this.rowHeight - AppConfig.fontSize >> 1) + y, Paint.Align.LEFT, canvas, this.textPaint);
      this.spinnerCanvas.save();
      // The rotation is about the bitmap's centre and is undone by the restore below, so each
      // frame rotates from the unrotated state.
      this.spinnerCanvas.rotate(this.spinAngle, this.spinnerBitmap.getWidth() / 2, this.spinnerBitmap.getHeight() / 2);
      this.spinAngle = ((this.spinAngle + 30) % 360);
      this.spinnerCanvas.drawBitmap(this.loadingBitmap, 0.0F, 0.0F, this.linePaint);
      this.spinnerCanvas.restore();
      canvas.drawBitmap(this.spinnerBitmap, x, y, this.linePaint);
      canvas.restore();
  }
 
  /**
   * Centers text horizontally in a cell of width cellWidth starting at x, and vertically
   * in one rowHeight. Null text draws nothing. It leaves fake bold switched on in the shared
   * textPaint, so callers reset it.
   */
  private void drawCell(Canvas canvas, int cellWidth, String text, int x, int y, int color)
  {
      if (text == null) {
          return;
      }
      this.textPaint.setFakeBoldText(true);
      this.textPaint.setColor(color);
      // The vertical offset is half the gap between row and font height. A rowHeight of 40 and
      // fontSize of 20 put the text 10 px below y.
      DrawUtils.drawText(text, x + cellWidth / 2, y + (this.rowHeight - AppConfig.fontSize) / 2, Paint.Align.CENTER, canvas, this.textPaint);
  }
 
  /**
   * Widens each column to fit its widest cell and its sub-header label, each measured with 12 px
   * of padding, and never narrows a column. Columns are walked left to right, so each offset is
   * rebuilt from the previous column's final width. Every row must hold at least headers.length
   * cells. Nothing happens before setHeaders has built columnBounds.
   */
  private void measureColumns(String[][] cells)
  {
      if (this.columnBounds == null) {
          return;
      }
      int i = 0;
      while (i < this.headers.length) {
          int j = 0;
          while (j < cells.length) {
              // A cell measuring 40 px needs 52 px. The width becomes 52 only if the column is
              // narrower than that.
              int k = DrawUtils.measureText(cells[j][i], this.textPaint) + 12;
              this.columnBounds[i][0] = (i == 0 ? 0 : this.columnBounds[(i - 1)][0] + this.columnBounds[(i - 1)][1]);
              this.columnBounds[i][1] = (this.columnBounds[i][1] > k ? this.columnBounds[i][1] : k);
              if ((this.columnLabels != null) && (i < this.columnLabels.length))
              {
                  k = DrawUtils.measureText(this.columnLabels[i], this.textPaint) + 12;
                  this.columnBounds[i][0] = (i == 0 ? 0 : this.columnBounds[(i - 1)][0] + this.columnBounds[(i - 1)][1]);
                  this.columnBounds[i][1] = (this.columnBounds[i][1] > k ? this.columnBounds[i][1] : k);
              }
              j++;
          }
          i++;
      }
  }
 
  /**
   * Decides whether the current gesture is a drag, and stores the answer in dragging. onTouchEvent
   * calls it on down and move, and only scrolls while it returns true.
   */
  private boolean shouldIntercept(MotionEvent event)
  {
      int i = event.getAction();
      // Once a drag has begun, every further move keeps it, so a change of axis mid-gesture does
      // not stop scrolling.
      if ((i == MotionEvent.ACTION_MOVE) && (this.dragging)) {
          return true;
      }
      float f1 = event.getX();
      float f2 = event.getY();
      switch (i & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
          this.downX = f1;
          this.downY = f2;
          // A touch that lands while a fling is still running counts as dragging straight away.
          this.dragging = (!this.flingFinished);
          break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
          this.dragging = false;
          break;
      case MotionEvent.ACTION_MOVE:
          // When the rows fit without vertical scrolling, a move that starts below the last row
          // never becomes a drag.
          if ((this.minScrollY == this.maxScrollY) && (f2 > this.bodyRect.y + this.contentWidth)) {
              this.dragging = false;
              break;
          }
          int j = (int)Math.abs(f1 - this.downX);
          int k = (int)Math.abs(f2 - this.downY);
          // Horizontal drags need viewMode 0; vertical ones work in every mode. When both
          // distances are equal the move counts as vertical.
          if (j > k)
          {
              if ((this.viewMode == 0) && (j > this.touchSlop))
                  this.dragging = true;
          }
          else if ((j <= k) && (k > this.touchSlop)) {
              this.dragging = true;
          }
          break;
      default:
          break;
      }
 
      return this.dragging;
  }
 
  /**
   * Draws the selected-row highlight, the header band with its border, the scrolling column titles
   * with the sorted column's highlight and arrow, the fixed header cell, the fixed first column's
   * cells or check boxes, and the separator lines under visible rows. Later draws paint over
   * earlier ones, so the order of these steps matters.
   */
  private void drawBody(Canvas paramCanvas)
  {
      if ((this.width == 0) || (this.height == 0) || (this.columnBounds == null)) {
          return;
      }
      int i = this.scrollX;
      int j = this.scrollY;
      if ((this.viewMode != 0) && (this.viewMode != 2))
      {
          if (this.viewMode == 2) {
              DrawUtils.fillRect(this.left, this.top, this.width, this.height, Color.BLACK, paramCanvas);
          }
      }
      else if ((this.rows != null) && (!this.headerPressed) && (this.rowCount > 0) && (this.clickedRow > 0) && (this.clickedRow <= this.rows.size()))
      {
          // Top of the selected row. For example, clickedRow 3, rowHeight 40, scrollY −50 and
          // bodyRect.y 60 give 60 + 80 − 50 = 90.
          int k = this.bodyRect.y + (this.rowHeight * (this.clickedRow - 1) + j);
          RectF localRectF = new RectF(this.left, k, this.width, k + this.rowHeight);
          this.selectedPatch.draw(paramCanvas, localRectF);
      }
      this.borderDrawable.setBounds(this.contentRect);
      this.borderDrawable.draw(paramCanvas);
 
      // Left edge of the scrolling header area: column 0's width, plus column 1's width when the
      // check column is on, because both stay fixed.
      int k = this.hasCheckColumn ? this.columnBounds[0][1] + this.columnBounds[1][1] : this.columnBounds[0][1];
      int m = this.width + k;
      int n = this.top + this.headerHeight;
      if (this.viewMode != 1)
      {
          paramCanvas.save();
          paramCanvas.clipRect(new Rect(k, this.top, m, n));
          this.textPaint.setFakeBoldText(false);
          // While frozenColumns is set and columnOrder is null, the loop stops before the last
          // header, because that column's value is drawn in the fixed column instead.
          for (int i1 = (this.hasCheckColumn ? 1 : 0) + this.fixedColumnCount; (i1 < this.headers.length)
                  && ((!this.frozenColumns) || (this.columnOrder != null) || (i1 < this.headers.length - 1))
                  && (i1 < this.headers.length); i1++)
          {
              String str = this.columnOrder != null ? this.headers[this.columnOrder[i1]] : this.headers[i1];
              this.textPaint.setColor(Color.WHITE);
              int i2 = DrawUtils.measureText(str, this.textPaint);
              int i3;
              // Only the pressed, clickable column is left-aligned, so its arrow fits after the
              // text. All other titles are centred: offset + (width − textWidth) / 2. A column at
              // 100 that is 80 wide with 50 px of text and scrollX −30 draws at 85.
              if (this.pressedColumn == i1)
              {
                  int i4 = this.pressedColumn;
                  if (this.columnOrder != null) {
                      i4 = this.columnOrder[this.pressedColumn];
                  }
                  if ((this.clickableFlags != null) && (this.clickableFlags[i4]))
                  {
                      float f1 = this.left + i + this.columnBounds[i4][0];
                      float f2 = this.top;
                      int i5 = this.left + i + this.columnBounds[i4][0];
                      float f3 = this.columnBounds[i4][1] + i5;
                      float f4 = this.top + this.headerHeight;
                      RectF localRectF = new RectF(f1, f2, f3, f4);
                      this.pressedPatch.draw(paramCanvas, localRectF);
                      i3 = this.left + i + this.columnBounds[i1][0] + 2;
                      if (this.arrowState == 0) {
                          DrawUtils.drawBitmap(this.ascArrowBitmap, i2 + i3 + 2, this.top + (this.headerHeight - this.ascArrowBitmap.getHeight() >> 1), paramCanvas);
                      } else {
                          DrawUtils.drawBitmap(this.descArrowBitmap, i2 + i3 + 2, this.top + (this.headerHeight - this.descArrowBitmap.getHeight() >> 1), paramCanvas);
                      }
                  }
                  else {
                      i3 = this.left + i + this.columnBounds[i1][0] + (this.columnBounds[i1][1] - i2 >> 1);
                  }
              }
              else {
                  i3 = this.left + i + this.columnBounds[i1][0] + (this.columnBounds[i1][1] - i2 >> 1);
              }
              DrawUtils.drawText(str, i3, this.top + (this.headerHeight - AppConfig.fontSize >> 1), Paint.Align.LEFT, paramCanvas, this.textPaint);
          }
          paramCanvas.restore();
      }
      this.textPaint.setFakeBoldText(false);
      this.textPaint.setColor(Color.WHITE);
      // In modes 1 and 2 the fixed cell shows a triangle plus the title, centred across column 0's
      // width plus 8. The triangle's side is 5/9 of the font size, so 10 px at font 18.
      if (this.viewMode == 1)
      {
          float f1 = this.left;
          float f2 = this.top;
          float f3 = this.left + this.columnBounds[0][1] + 8;
          float f4 = this.top + this.headerHeight;
          RectF localRectF = new RectF(f1, f2, f3, f4);
          this.pressedPatch.draw(paramCanvas, localRectF);
          int i1 = AppConfig.fontSize * 5 / 9;
          int i2 = this.left + (this.columnBounds[0][1] + 8 - 2 - i1 - DrawUtils.measureText(this.title, this.textPaint) >> 1);
          int i3 = this.top + (this.rowHeight - i1 >> 1);
          DrawUtils.paint.setColor(-25600);
          DrawUtils.fillTriangle(i2, i3, i2, i3 + i1, i2 + i1, i3 + (i1 >> 1), paramCanvas);
          DrawUtils.drawText(this.title, i2 + i1 + 2, (this.headerHeight - AppConfig.fontSize >> 1) + this.top, Paint.Align.LEFT, paramCanvas, this.textPaint);
      }
      else if (this.viewMode == 2)
      {
          float f1 = this.left;
          float f2 = this.top;
          float f3 = this.left + this.columnBounds[0][1] + 8;
          float f4 = this.top + this.headerHeight;
          RectF localRectF = new RectF(f1, f2, f3, f4);
          this.pressedPatch.draw(paramCanvas, localRectF);
          int i1 = AppConfig.fontSize * 5 / 9;
          int i2 = this.left + (this.columnBounds[0][1] + 8 - 2 - i1 - DrawUtils.measureText(this.title, this.textPaint) >> 1);
          int i3 = this.top + (this.rowHeight - i1 >> 1);
          DrawUtils.paint.setColor(-25600);
          DrawUtils.fillTriangle(i2, i3, i2 + i1, i3, i2 + (i1 >> 1), i3 + i1, paramCanvas);
          DrawUtils.drawText(this.title, i2 + i1 + 2, (this.headerHeight - AppConfig.fontSize >> 1) + this.top, Paint.Align.LEFT, paramCanvas, this.textPaint);
      }
      else
      {
          // In mode 0 the title is centred over column 0. With the check column on, the title
          // field is blanked for good, and header 1 is centred over the second fixed column.
          int i1 = this.left;
          int i2 = this.columnBounds[0][1] / 2 + i1;
          if (this.hasCheckColumn) {
              this.title = "";
          }
          DrawUtils.drawText(this.title, i2, this.top + (this.headerHeight - AppConfig.fontSize >> 1), Paint.Align.CENTER, paramCanvas, this.textPaint);
          if (this.hasCheckColumn) {
              int i4 = this.columnBounds[1][0];
              int i5 = this.columnBounds[1][1] / 2 + i4;
              DrawUtils.drawText(this.headers[1], i5, this.top + (this.headerHeight - AppConfig.fontSize >> 1), Paint.Align.CENTER, paramCanvas, this.textPaint);
          }
      }
      if ((this.rows != null) && (this.rows.size() != 0) && (this.viewMode != 1))
      {
          int i1 = this.left;
          int i2 = this.columnBounds[0][1] + i1;
          int i3 = this.bodyRect.y;
          int i4 = this.top + this.height;
          paramCanvas.save();
          paramCanvas.clipRect(new Rect(i1, i3, i2, i4));
          // lastRow can point past the loaded rows, so the cell loop stops at the last loaded row.
          int i6 = this.lastRow;
          if (i6 > this.rowCount - 1) {
              i6 = this.rowCount - 1;
          }
          for (int i7 = this.firstRow; (i7 <= i6) && (i7 < this.rowCount); i7++)
          {
              // An empty row array is skipped, since it has no cell 0 to read.
              if (((String[])this.rows.elementAt(i7)).length <= 0) continue;
              if (this.hasCheckColumn) {
                  String str = ((String[])this.rows.elementAt(i7))[0];
                  // With the check column on, column 0 shows a check box for "1" and an empty box
                  // for "0". Any other value draws nothing.
                  if (str.equals("0")) {
                      DrawUtils.drawBitmapAnchored(DrawUtils.loadBitmap(this.context.getResources(), R.drawable.btn_uncheck),
                              this.left + this.columnBounds[0][1] / 2, i3 + j + this.rowHeight * i7 + this.rowHeight / 4, 1, paramCanvas);
                  } else if (str.equals("1")) {
                      DrawUtils.drawBitmapAnchored(DrawUtils.loadBitmap(this.context.getResources(), R.drawable.btn_check),
                              this.left + this.columnBounds[0][1] / 2, i3 + j + this.rowHeight * i7 + this.rowHeight / 4, 1, paramCanvas);
                  }
              } else {
                  String str = ((String[])this.rows.elementAt(i7))[0];
                  int i9 = ((int[])this.rowColors.elementAt(i7))[0];
                  String str1 = ((String[])this.rows.elementAt(i7))[(this.columnCount - 1)];
                  // When not frozen, only the name is drawn, centred in the row. When frozen, both
                  // the name and the last column's value must be non-null, or the cell stays
                  // empty.
                  if (!this.frozenColumns) {
                      drawCell(paramCanvas, this.columnBounds[0][1], str, this.left, i3 + j + this.rowHeight * i7, i9);
                  } else {
                      int i12 = this.columnBounds[0][1];
                      int i11 = this.left;
                      int i10 = i3 + j + this.rowHeight * i7;
                      if ((str != null) && (str1 != null))
                      {
                          // Frozen first column: name on the top line, key on the bottom line.
                          this.textPaint.setFakeBoldText(false);
                          this.textPaint.setColor(i9);
                          this.boldTextPaint.setColor(-1184275);
                          int i13 = i12 / 2 + i11;
                          DrawUtils.drawText(str, i13, i10 + 4, Paint.Align.CENTER, paramCanvas, this.textPaint);
                          // The key's baseline is measured up from the row bottom by the small
                          // font size plus 4 px, so it sits as the second line below the name.
                          DrawUtils.drawText(str1, i13, this.rowHeight + i10 - 4 - AppConfig.smallFontSize, Paint.Align.CENTER, paramCanvas, this.boldTextPaint);
                      }
                  }
              }
          }
          paramCanvas.restore();
          int i8 = this.left;
          int i9 = this.left + this.width;
          paramCanvas.save();
          paramCanvas.clipRect(new Rect(i8, i3, i9, i4));
          // One separator per visible row, at the row's bottom edge, from firstRow through the
          // clamped last row.
          for (int i7 = this.firstRow; (i7 <= i6) && (i6 >= 0); i7++)
          {
              DrawUtils.drawLine(this.left, i3 + j + this.rowHeight * (i7 + 1), this.width, i3 + j + this.rowHeight * (i7 + 1), Color.DKGRAY, paramCanvas);
          }
          paramCanvas.restore();
      }
  }

  /**
   * Draws the scrolling columns' cells inside a clip right of the fixed area. With the check
   * column on, it then draws the fixed second column, which moves only vertically. After that come
   * the loading rows while a page is pending, and finally the corner triangles, which are always
   * drawn.
   */
  private void drawRows(Canvas canvas)
  {
      if ((this.rows == null) || (this.rows.size() == 0) || (this.width == 0) || (this.height == 0)) return;
      canvas.save();
      int i1 = this.hasCheckColumn ? this.columnBounds[0][1] + this.columnBounds[1][1] : this.columnBounds[0][1];
      int i2 = this.width + i1;
      int i3 = this.bodyRect.y;
      int i4 = this.top + this.height;
      canvas.clipRect(new Rect(i1, i3, i2, i4));
      int i = this.scrollX;
      int j = this.scrollY;
      for (int i9 = (this.hasCheckColumn ? 1 : 0) + this.fixedColumnCount; i9 < this.headers.length; i9++)
      {
          if (i9 == this.fixedColumnCount - 1) {
              continue;
          }
          // While frozen and without a column order, the last data column is left to the fixed
          // column's second line.
          if ((this.frozenColumns) && (this.columnOrder == null) && (i9 >= this.visibleColumnCount - 1))
              break;
          for (int i11 = this.firstRow; (i11 <= this.lastRow) && (i11 < this.rowCount); i11++)
          {
              if (((String[])this.rows.elementAt(i11)).length <= 0) continue;
              String str;
              int i12;
              int i13;
              // With a column order, text, color and width come from the mapped data column, while
              // the x offset stays that of the display position.
              if (this.columnOrder != null) {
                  str = ((String[])this.rows.elementAt(i11))[this.columnOrder[i9]];
                  i12 = ((int[])this.rowColors.elementAt(i11))[this.columnOrder[i9]];
                  i13 = this.columnBounds[this.columnOrder[i9]][1];
              } else {
                  str = ((String[])this.rows.elementAt(i11))[i9];
                  i12 = ((int[])this.rowColors.elementAt(i11))[i9];
                  i13 = this.columnBounds[i9][1];
              }
              // Row y is bodyRect.y + scrollY + rowHeight × index, the same formula drawBody and
              // the tap handling in onTouchEvent use.
              drawCell(canvas, i13, str, this.left + i + this.columnBounds[i9][0], i3 + j + this.rowHeight * i11, i12);
          }
      }
      canvas.restore();
      canvas.save();
      if (this.hasCheckColumn) {
          i1 = this.columnBounds[0][1];
          i2 = this.columnBounds[1][1] + i1;
          i3 = this.bodyRect.y;
          i4 = this.top + this.height;
          canvas.clipRect(new Rect(i1, i3, i2, i4));
          j = this.scrollY;
          for (int i11 = this.firstRow; (i11 <= this.lastRow) && (i11 < this.rowCount); i11++)
          {
              if (((String[])this.rows.elementAt(i11)).length <= 0) continue;
              int i12 = this.columnBounds[1][1];
              String str = ((String[])this.rows.elementAt(i11))[1];
              int i13 = ((int[])this.rowColors.elementAt(i11))[1];
              drawCell(canvas, i12, str, this.columnBounds[1][0], i3 + j + this.rowHeight * i11, i13);
          }
      }
      canvas.restore();
      // Below the list, the loading row fills the slot after the last loaded row. Above it, the
      // row shows in the rowHeight of room addRows adds to maxScrollY, which is only visible while
      // scrollY > 0.
      if (this.loadingPending) {
          if ((this.hasMoreBelow) && (this.lastRow >= this.rowCount)) {
              drawLoading(canvas, this.left, i3 + j + this.rowHeight * this.rowCount);
              DrawUtils.drawLine(this.left, i3 + j + this.rowHeight * (this.rowCount + 1), this.width, i3 + j + this.rowHeight * (this.rowCount + 1), Color.YELLOW, canvas);
          }
          if ((this.hasMoreAbove) && (this.scrollY > 0) && (this.firstRow == 0)) {
              drawLoading(canvas, this.left, i3 + j - this.rowHeight);
              DrawUtils.drawLine(this.left, i3 + j, this.width, i3 + j, Color.YELLOW, canvas);
          }
      }
      drawSortArrow(1, this.left + this.width - this.checkBoxWidth, this.top + 1, this.checkBoxWidth, this.checkBoxHeight, canvas);
      if (this.hasCheckColumn) {
          drawSortArrow(0, this.columnBounds[1][0] + this.columnBounds[1][1] + 1, this.top + 1, this.checkBoxWidth, this.checkBoxHeight, canvas);
          return;
      }
      drawSortArrow(0, this.left + this.columnBounds[0][1] + 1, this.top + 1, this.checkBoxWidth, this.checkBoxHeight, canvas);
  }
 
  public static void warmUpStatic()
  {
  }
 
  /**
   * Refreshes columnCount and rowCount from rows, sums the scrolled column widths, and derives the
   * scroll limits. It then clamps scrollX only; vertical offsets are left for the callers. With no
   * rows it returns and keeps the old values.
   */
  private void recalcScrollRange()
  {
      int i = 0;
      if ((this.rows == null) || (this.rows.size() == 0)) return;
      this.columnCount = ((String[])this.rows.elementAt(0)).length;
      this.rowCount = this.rows.size();
      if (this.columnOrder == null) {
          this.visibleColumnCount = this.columnCount;
      }
      // While frozen and without a column order, the last column is left out of the width, because
      // it is not drawn as a scrolling column.
      if (this.frozenColumns) {
          this.totalWidth = 0;
          if (this.columnOrder == null) {
              for (int i1 = 0; (i1 < this.visibleColumnCount - 1) && (i1 < this.columnBounds.length); i1++) {
                  this.totalWidth += this.columnBounds[i1][1];
              }
          } else {
              for (int i1 = 0; i1 < this.visibleColumnCount; i1++) {
                  byte b = this.columnOrder[i1];
                  if (b < this.columnBounds.length) {
                      this.totalWidth += this.columnBounds[b][1];
                  }
              }
          }
      } else {
          this.totalWidth = 0;
          if (this.columnOrder == null) {
              for (int i1 = 0; (i1 <= this.visibleColumnCount) && (i1 < this.columnBounds.length); i1++) {
                  this.totalWidth += this.columnBounds[i1][1];
              }
          } else {
              for (int i1 = 0; (i1 <= this.visibleColumnCount) && (i1 < this.columnBounds.length); i1++) {
                  byte b = this.columnOrder[i1];
                  if (b < this.columnBounds.length) {
                      this.totalWidth += this.columnBounds[b][1];
                  }
              }
          }
      }
      // For example, 25 rows of 40 px make 1000 px. A 600 px body then gives minScrollY −400; when
      // everything fits, the range collapses to 0.
      this.contentWidth = (this.rowHeight * this.rowCount);
      this.maxScrollX = 0;
      // For example, 900 px of columns in a 480 px view with left 0 gives minScrollX −420.
      if (this.totalWidth > this.width)
          this.minScrollX = (this.left - (this.totalWidth - this.width));
      else {
          this.minScrollX = this.maxScrollX;
      }
      this.maxScrollY = 0;
      if (this.bodyRect != null) {
          i = this.bodyRect.height;
      }
      if (this.contentWidth > i)
          this.minScrollY = (0 - (this.contentWidth - i));
      else {
          this.minScrollY = this.maxScrollY;
      }
      if (this.scrollX > this.maxScrollX)
          this.scrollX = this.maxScrollX;
      else if (this.scrollX < this.minScrollX)
          this.scrollX = this.minScrollX;
  }
 
  /**
   * Ends the current fling and clears the direction. A direction of 0 keeps updatePageIndex from
   * requesting a page until the next move sets one.
   */
  private void saveFlingTarget()
  {
      this.targetX = this.flingEndX;
      this.targetY = this.flingEndY;
      this.flingFinished = true;
      this.scrollDirection = 0;
  }
 
  /**
   * Derives the first and last row slots in view from scrollY: lastRow = ceil((bodyHeight −
   * scrollY) / rowHeight) − 1. For example, scrollY −130, rowHeight 40 and a 600 px body give
   * firstRow 3 and lastRow 18. With no page pending, it requests the next page once the loading
   * slot below is in view while moving up, or the previous page once the view is pulled past the
   * top while moving down.
   */
  private void updatePageIndex()
  {
      if (this.scrollY > 0)
          this.firstRow = 0;
      else {
          this.firstRow = (Math.abs(this.scrollY) / this.rowHeight);
      }
      this.lastRow = ((this.bodyRect.height - this.scrollY) % this.rowHeight == 0 ? (this.bodyRect.height - this.scrollY) / this.rowHeight - 1 : (this.bodyRect.height - this.scrollY) / this.rowHeight + 1 - 1);
      if (!this.loadingPending)
      {
          if ((this.hasMoreBelow) && (this.lastRow >= this.rowCount)) {
              if (this.scrollDirection == this.directionUp) {
                  this.loadingPending = true;
                  this.loadDirection = 3;
                  this.activity.requestPage(this.loadDirection);
                  // Snapping to the limit, which includes the loading row's extra room, and ending
                  // the fling holds the loading row in place until the batch arrives.
                  this.scrollY = this.minScrollY;
                  saveFlingTarget();
                  showRangeToast();
              }
          }
          else if ((this.hasMoreAbove) && (this.scrollY > 0) && (this.firstRow == 0) && 
                  (this.scrollDirection == this.directionDown))
          {
              this.loadingPending = true;
              this.loadDirection = 2;
              this.activity.requestPage(this.loadDirection);
              this.scrollY = this.maxScrollY;
              saveFlingTarget();
              showRangeToast();
          }
      }
  }
 
  /**
   * Shows the on-screen rows as one-based positions in the whole result set, with the end capped
   * at totalRowCount. For example, firstVisibleRow 50, firstRow 3 and lastRow 18 show 54 ~ 69.
   */
  private void showRangeToast()
  {
      this.toast.cancel();
      int i = this.firstVisibleRow + this.firstRow + 1;
      int j = this.firstVisibleRow + this.lastRow + 1;
      if (j > this.totalRowCount) j = this.totalRowCount;
      // The end can only be negative when totalRowCount is negative; the loaded row count is shown
      // instead.
      if ((j < 0) && (this.rows != null) && (!this.rows.isEmpty())) {
          j = this.rows.size();
      }
      if (this.totalRowCount != 0) {
          int k = this.totalRowCount < 0 ? this.rows.size() : this.totalRowCount;
          this.toast.setText("当前显示:" + i + " ~ " + j + " 总共: " + k);
          this.toast.show();
      }
  }
 
  public final void setTotalRowCount(int count)
  {
      this.totalRowCount = count;
  }
 
  /**
   * mode 1 adds the batch above or below according to loadDirection. Any other value
   * overwrites rows 0..n−1 in place with Vector.set, which throws unless that many rows already
   * exist.
   */
  public final void addRows(int mode, String[][] cells, int[][] colors)
  {
      if ((cells == null) || (cells.length == 0)) return;
      // The check state is prepended as column 0, so each input row needs headers.length − 1
      // cells. A replace with mode 0 keeps each row's existing check mark; every other call
      // starts rows unchecked with "0".
      if (this.hasCheckColumn) {
          String[][] cellsWithCheck = new String[cells.length][this.headers.length];
          int[][] colorsWithCheck = new int[colors.length][this.headers.length];
          for (int i = 0; i < cells.length; i++) {
              if (mode == 0) {
                  cellsWithCheck[i][0] = ((String[])this.rows.elementAt(i))[0];
                  colorsWithCheck[i][0] = 0;
              } else {
                  cellsWithCheck[i][0] = "0";
                  colorsWithCheck[i][0] = 0;
              }
              for (int j = 1; j < this.headers.length; j++) {
                  cellsWithCheck[i][j] = cells[i][(j - 1)];
                  colorsWithCheck[i][j] = colors[i][(j - 1)];
              }
          }
          colors = colorsWithCheck;
          cells = cellsWithCheck;
      }
      // Trimming keeps the table at 50 rows. It only applies to paged, non-append-only loads.
      // rowCount here still holds the count from before this batch.
      if ((mode == 1) && (!this.appendOnly)) {
          this.newRowCount = cells.length;
          // Keep at most 50 rows: drop from the side opposite to the loading direction.
          if (this.rowCount + this.newRowCount > 50) {
              // Loading below drops rows from the front: 50 held plus 20 new removes the first 20.
              if (this.loadDirection == 3) {
                  for (int j = 0; j < this.rowCount + this.newRowCount - 50; j++) {
                      if ((this.rows.isEmpty()) || (this.rowColors.isEmpty()) || (this.rowKeys.isEmpty())) continue;
                      this.rows.removeElementAt(0);
                      this.rowColors.removeElementAt(0);
                      this.rowKeys.removeElementAt(0);
                  }
              }
              else if (this.loadDirection == 2) {
                  // Loading above drops rows from the end. The loop removes rowCount − 1 − i rows,
                  // so 50 held and 20 new give i = 29 and remove indices 49 down to 30, which is
                  // 20 rows.
                  int i = this.rowCount - 1 - this.newRowCount > 0 ? this.rowCount - 1 - this.newRowCount : 0;
                  for (int k = this.rowCount - 1; k > i; k--) {
                      this.rows.removeElementAt(this.rows.size() - 1);
                      this.rowColors.removeElementAt(this.rowColors.size() - 1);
                      this.rowKeys.removeElementAt(this.rowKeys.size() - 1);
                  }
              }
          }
      }
      for (int n = 0; n < cells.length; n++) {
          // The key is taken before formatKey rewrites the last cell, so rowKeys keeps the raw
          // value.
          String str = cells[n][(cells[0].length - 1)];
          // Only names longer than 15 characters are cut, one character at a time, until they fit
          // column 0 or reach 15 characters.
          while ((DrawUtils.measureTextAtSize(cells[n][0], AppConfig.fontSize) > this.columnBounds[0][1]) && (cells[n][0].length() > 15)) {
              cells[n][0] = cells[n][0].substring(0, cells[n][0].length() - 1);
          }
          // While frozen, a first-cell color of −1 adds a "*" after the name.
          if ((colors[n][0] == -1) && (this.frozenColumns)) {
              cells[n][0] = (String.valueOf(cells[n][0]) + "*");
          }
          if (cells[n][(cells[0].length - 1)].length() > 2) 
              cells[n][(cells[0].length - 1)] = StringFormatter.formatKey(cells[n][(cells[0].length - 1)]);
          // Field formatting runs only for paged batches, and only for columns whose code matches
          // one of the listed codes. Replaced rows with mode 0 keep their cell text as given.
          if ((mode == 1) && (this.columnCodes != null))
              for (int i = 0; i < this.columnCodes.length; i++)
                  if (this.columnCodes[i].equals("1026")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1026(cells[n][i]);
                  } else if (this.columnCodes[i].equals("1028")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1028(cells[n][i]);
                  } else if (this.columnCodes[i].equals("1214")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1214(cells[n][i]);
                  } else if (this.columnCodes[i].equals("1193")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1193(cells[n][i]);
                  } else if (this.columnCodes[i].equals("1021")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1021(cells[n][i]);
                  } else if (this.columnCodes[i].equals("1338")) {
                      if (i < cells[n].length)
                          cells[n][i] = TradeFieldFormatter.formatField1338(cells[n][i]);
                  }
          // Loading above inserts each row at index n, so the batch keeps its own order ahead of
          // the old rows. A loadDirection other than 2 or 3 adds nothing.
          if (mode == 1) {
              if (this.loadDirection == 3) {
                  this.rows.add(cells[n]);
                  this.rowColors.add(colors[n]);
                  this.rowKeys.add(str);
              } else if (this.loadDirection == 2) {
                  this.rows.add(n, cells[n]);
                  this.rowColors.add(n, colors[n]);
                  this.rowKeys.add(n, str);
              }
          } else {
              this.rows.set(n, cells[n]);
              this.rowColors.set(n, colors[n]);
              this.rowKeys.set(n, str);
          }
      }
      measureColumns(cells);
      recalcScrollRange();
      // Works out where the loaded window lies in the whole result set. Below: firstNewIndex 50,
      // 20 new rows and 50 held give 69 as the last position and 20 as the first. Above: the
      // window starts at firstNewIndex.
      if (mode == 1) {
          if (this.loadDirection == 3) {
              this.lastVisibleRow = (this.firstNewIndex + cells.length - 1);
              this.firstVisibleRow = (this.rowCount > 0 ? this.lastVisibleRow - this.rowCount + 1 : 0);
          } else {
              this.firstVisibleRow = this.firstNewIndex;
              this.lastVisibleRow = (this.firstVisibleRow + this.rowCount - 1);
          }
      }
      this.hasMoreBelow = false;
      this.hasMoreAbove = false;
      if (!this.appendOnly)
      {
          if (this.lastVisibleRow < this.totalRowCount - 1)
              this.hasMoreBelow = true;
          if (this.firstVisibleRow > 0)
              this.hasMoreAbove = true;
      }
      // Each side that can still load gets one extra row of scroll room. With rowHeight 40 and
      // minScrollY −400, the limit becomes −440, so the loading row can scroll into view.
      if (this.hasMoreBelow)
          this.minScrollY -= this.rowHeight;
      if (this.hasMoreAbove)
          this.maxScrollY += this.rowHeight;
      updatePageIndex();
      postInvalidate();
 }
  /**
   * Stores each record's Hashtable in rowData, trimming and inserting on the same side as addRows,
   * so that getCurrentRowData's index matches the table row.
   */
  public final void addResults(TradeResult res)
  {
    if (res == null) return;
    List records = Arrays.asList(res.getRecords());
    if (!this.appendOnly) {
      int j = records.size();
      // Trimmed as addRows trims rows, from the records held before this batch: addRows has
      // already counted the batch into rowCount.
      int held = this.rowData.size();
      if (held + j > 50) {
        if (this.loadDirection == 3) {
          for (int i2 = 0; i2 < held + j - 50; i2++) {
            if (this.rowData.isEmpty()) continue;
            this.rowData.removeElementAt(0);
          }
        }
        else if (this.loadDirection == 2) {
          int i = held - 1 - j > 0 ? held - 1 - j : 0;
          for (int m = held - 1; m > i; m--) {
            this.rowData.removeElementAt(this.rowData.size() - 1);
          }
        }
      }
    }
    int k = 0;
    while (k < records.size()) {
      // Loading above inserts at index k, so the records keep the batch's order in front of the
      // held ones.
      if (this.loadDirection == 3) {
        this.rowData.add((Hashtable)records.get(k));
      }
      else if (this.loadDirection == 2) {
        this.rowData.add(k, (Hashtable)records.get(k));
      }
      k++;
    }
  }
  public final void setEmptyMessage(String text) {
   this.emptyText = text;
  }
 
  public final void setColumnCodes(String[] codes)
  {
      this.columnCodes = codes;
  }
 
  /**
   * Jumps back to the first loaded row and ends any fling. updatePageIndex then recomputes the
   * visible slots, and scrollDirection is 0, so it requests no page.
   */
  public final void resetScroll()
  {
      this.flingEndY = 0;
      this.scrollY = 0;
      saveFlingTarget();
      updatePageIndex();
  }
 
  public final void setStartIndex(int index)
  {
      this.firstNewIndex = index;
  }
 
  /**
   * Shortens the title one character at a time until it fits column 0's width or only 4 characters
   * are left. columnBounds must already exist, so call setHeaders first.
   */
  public final void setTitle(String text)
  {
      int i = text.length();
      while ((DrawUtils.measureTextAtSize(text, AppConfig.fontSize) > this.columnBounds[0][1]) && (i > 4)) {
          text = text.substring(0, text.length() - 1);
          i--;
      }
      this.title = text;
  }
 
  /**
   * Sets the column titles and rebuilds every column bound, which discards widths widened by
   * earlier rows. Each width is the text width plus the arrow width plus 12, and offsets add up
   * left to right: widths 60 and 80 give offsets 0 and 60.
   */
  public final void setHeaders(String[] names)
  {
      if ((names == null) || (names.length == 0)) return;
      if (this.hasCheckColumn) {
          String[] namesWithCheck = new String[names.length + 1];
          for (int i = 1; i < namesWithCheck.length; i++) {
              namesWithCheck[i] = names[(i - 1)];
          }
          namesWithCheck[0] = "勾";
          names = namesWithCheck;
      }
      this.headers = names;
      this.columnBounds = new int[this.headers.length][2];
      for (int i = 0; i < this.headers.length; i++) {
          int j = DrawUtils.measureText(this.headers[i], this.textPaint) + this.ascArrowBitmap.getWidth() + 12;
          this.columnBounds[i][0] = (i == 0 ? 0 : this.columnBounds[(i - 1)][0] + this.columnBounds[(i - 1)][1]);
          this.columnBounds[i][1] = j;
      }
  }
 
  /**
   * Empties every per-row store and the counts, but leaves the scroll offsets and the visible
   * window as they were.
   */
  public final void clearRows()
  {
      if (this.rows != null) {
          this.rows.removeAllElements();
          this.rowColors.removeAllElements();
          this.rowKeys.removeAllElements();
          this.rowExtras.removeAllElements();
          this.rowData.clear();
          this.totalRowCount = 0;
          this.rowCount = 0;
      }
  }
 
  /**
   * False for an out-of-range index, when there are no rows, or when the check column is off.
   */
  public final boolean isRowChecked(int row)
  {
      return (this.rows != null) && (this.rows.size() != 0) && (this.hasCheckColumn) && (row >= 0) && (row < this.rows.size()) ? 
              ((String[])this.rows.elementAt(row))[0].equals("1") : false;
  }
 
  /**
   * Advances an active fling by one frame. Deceleration mode stops at whichever limit lies in the
   * fling's direction. Otherwise the travel is v0·t − a·t²/2 along the fling direction, clamped to
   * the limits: v0 2000, a 1853 and t 0.5 s give about 768 px. After the duration the view jumps
   * to the end point. A changed position updates the visible rows and posts another frame.
   */
  @Override
  public void computeScroll()
  {
      boolean i1 = false;
      if (!this.flingFinished) {
          int t = (int)(AnimationUtils.currentAnimationTimeMillis() - this.flingStartTime);
          if (t < this.flingDuration) {
              switch (this.scrollState)
              {
              case 0:
              {
                  float u = t * this.flingVelX * this.flingRate;
                  float v = (u < 1.0F ? u - (1.0F - (float)Math.exp(-u))
                          : (1.0F - (float)Math.exp(1.0F - u)) * 0.63212055F + 0.36787945F) * this.flingRange;
                  this.targetX = (this.flingStartX + Math.round(this.flingVelY * v));
                  this.targetY = (Math.round(v * this.flingAccelY) + this.flingStartY);
                  i1 = true;
                  break;
              }
              case 1:
                  // updatePageIndex runs before saveFlingTarget clears the direction, so a fling
                  // that hits a vertical edge can still request the next or previous page.
                  if ((this.scrollX >= this.maxScrollX) && (this.scrollDirection == this.directionRight)) {
                      this.scrollX = this.maxScrollX;
                      updatePageIndex();
                      saveFlingTarget();
                  }
                  else if ((this.scrollX <= this.minScrollX) && (this.scrollDirection == this.directionLeft)) {
                      this.scrollX = this.minScrollX;
                      updatePageIndex();
                      saveFlingTarget();
                  }
                  else if ((this.scrollY <= this.minScrollY) && (this.scrollDirection == this.directionUp)) {
                      this.scrollY = this.minScrollY;
                      updatePageIndex();
                      saveFlingTarget();
                      showRangeToast();
                  }
                  else if ((this.scrollY >= this.maxScrollY) && (this.scrollDirection == this.directionDown)) {
                      this.scrollY = this.maxScrollY;
                      updatePageIndex();
                      saveFlingTarget();
                      showRangeToast();
                  }
                  else
                  {
                      float u = t / 1000.0F;
                      float v = this.flingDistance * u - u * (this.flingDeceleration * u) / 2.0F;
                      this.targetX = (this.flingStartX + Math.round(this.flingDirX * v));
                      this.targetX = Math.min(this.targetX, this.maxScrollX);
                      this.targetX = Math.max(this.targetX, this.minScrollX);
                      this.targetY = (Math.round(v * this.flingDirY) + this.flingStartY);
                      this.targetY = Math.min(this.targetY, this.maxScrollY);
                      this.targetY = Math.max(this.targetY, this.minScrollY);
                      i1 = true;
                  }
                  break;
              default:
                  i1 = true;
                  break;
              }
          }
          else
          {
              // At the end of a fling a vertical move shows the new row range. The view then lands
              // exactly on the precomputed end point.
              if ((this.scrollDirection == this.directionUp) || (this.scrollDirection == this.directionDown)) {
                  showRangeToast();
              }
              this.targetX = this.flingEndX;
              this.targetY = this.flingEndY;
              this.flingFinished = true;
              i1 = true;
          }
      }
 
      if (i1) {
          int t1 = this.scrollX;
          int t2 = this.scrollY;
          int t3 = this.targetX;
          int t = this.targetY;
          if ((t3 != t1) || (t != t2)) {
              this.scrollX = t3;
              this.scrollY = t;
              updatePageIndex();
          }
          // Each posted frame redraws through dispatchDraw, which calls computeScroll again, so
          // frames keep coming until the fling ends.
          postInvalidate();
      }
  }
 
  public final void disableFrozen()
 {
    this.frozenColumns = false;
  }

  /**
   * Draws the optional background, then the body. Rows, the sub-header and the next fling step
   * only in modes 0 and 2. Last comes the empty message, which is centred in the first body row
   * while no rows exist and is blanked for good once rows arrive.
   */
  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);

    if (this.backgroundResId != 0) {
      this.background.setBounds(new Rect(0, 0, this.width, this.height));
      this.background.draw(canvas);
    }

    drawBody(canvas);
    if ((this.viewMode == 0) || (this.viewMode == 2)) {
      drawRows(canvas);
      drawHeader(canvas);
      computeScroll();
    }
    if ((this.emptyText != null) && (!this.emptyText.equals("")))
    {
      if ((this.rows != null) && (this.rows.size() <= 0)) {
        canvas.save();
        int i = this.bodyRect.y;
        drawCell(canvas, 0, this.emptyText, this.width / 2, i, Color.WHITE);
        DrawUtils.drawLine(this.left, i + this.rowHeight, this.width, i + this.rowHeight, Color.DKGRAY, canvas);

        canvas.restore();
      } else {
        this.emptyText = "";
      }
    }
  }

  public final void clearClickable()
 {
    this.clickableFlags = null;
  }
  public final void clearLoadingPending() {
     this.loadingPending = false;
 }
 
  /**
   * Returns −1 when no row is selected.
   */
  public final int getSelectedRow() {
      return this.clickedRow - 1;
  }
 
  public final Vector getRows()
 {
    return this.rows;
  }
 
  /**
   * Returns the record of the selected row. With no selection, or one past rowData, it falls back
   * to the last record, or to an empty table when there are none.
   */
  public final Hashtable getCurrentRowData()
 {
    int i = this.rowData.size();
    Hashtable record;
    if ((this.clickedRow - 1 >= 0) && (this.clickedRow - 1 < i)) {
      record = (Hashtable)this.rowData.get(this.clickedRow - 1);
    } else {
      if (i > 0) {
        record = (Hashtable)this.rowData.get(i - 1);
      }
      else
      {
        record = new Hashtable();
      }
    }
    return record;
  }

  public final Hashtable getFirstRowData()
 {
   Hashtable record;
   if (this.rowData.size() > 0)
     record = (Hashtable)this.rowData.get(0);
   else {
     record = new Hashtable();
   }
   return record;
  }
 
  public final int getRowCount()
 {
    return this.rowCount;
  }
 
  public final int getFirstIndex() {
      return this.firstVisibleRow;
  }
 
  public final int getLastIndex() {
      return this.lastVisibleRow;
  }
 
  /**
   * Once the top visible slot reaches 50 − visibleRowSlots, moves the content down by the last
   * batch. For example, 20 rows of 40 px add 800 to scrollY. After rows are dropped from the
   * front, this keeps the same rows on screen.
   */
  public final void checkLoadMore() {
      if (this.firstRow >= 50 - this.visibleRowSlots) {
          this.scrollY += this.newRowCount * this.rowHeight;
          updatePageIndex();
      }
  }
 
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
      // All geometry is view-local, so left and top are always 0.
      this.bounds = new LayoutRect(0, 0, r - l, b - t);
      this.left = this.bounds.x;
      this.top = this.bounds.y;
      this.width = this.bounds.width;
      this.height = this.bounds.height;
      this.headerRect = new LayoutRect(this.left, this.top, this.width, this.headerHeight);
      this.bodyRect = new LayoutRect(this.left, this.top + this.headerHeight, this.width, this.height - this.headerHeight);
      this.contentRect = new Rect(this.left, this.top, this.left + this.width, this.top + this.headerHeight);
      // Counts partly visible slots: a 600 px body with 40 px rows gives 15 + 1 = 16, and a 610 px
      // body gives 15 + 2 = 17.
      this.visibleRowSlots = (this.bodyRect.height % this.rowHeight == 0 ? this.bodyRect.height / this.rowHeight + 1 : this.bodyRect.height / this.rowHeight + 2);
      if (this.hasSubHeader) {
          this.subHeaderRect = new LayoutRect(this.left, this.top + this.headerHeight, this.width, this.subHeaderHeight);
          this.bodyRect = new LayoutRect(this.left, this.top + this.headerHeight + this.subHeaderHeight, this.width, this.height - this.headerHeight - this.subHeaderHeight);
          this.visibleRowSlots = (this.bodyRect.height % this.rowHeight == 0 ? this.bodyRect.height / this.rowHeight + 1 : this.bodyRect.height / this.rowHeight + 2);
      }
  }
 
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
      // A down that starts on a screen edge is not handled, so the rest of that gesture is not
      // taken either.
      if ((event.getAction() == MotionEvent.ACTION_DOWN) && (event.getEdgeFlags() != 0)) {
          return false;
      }
      if (this.velocityTracker == null) {
          this.velocityTracker = VelocityTracker.obtain();
      }
      this.velocityTracker.addMovement(event);
      int i = event.getAction();
      float f1 = event.getX();
      float f2 = event.getY();
      // Points outside the view are consumed without any effect.
      if (!this.bounds.contains((int)f1, (int)f2)) {
          return true;
      }
      switch (i & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
          shouldIntercept(event);
          // A touch stops a running fling where it is. State 2 marks the gesture as a tap unless a
          // move turns it into a drag.
          if (!this.flingFinished)
              saveFlingTarget();
          this.scrollState = 2;
          this.downX = f1;
          this.downY = f2;
          break;
      case MotionEvent.ACTION_MOVE:
          shouldIntercept(event);
          if (this.dragging) {
              int m = (int)(-downX + f1);
              int n = (int)(-downY + f2);
              downX = f1;
              downY = f2;
              // Each step scrolls only along the axis with the larger delta. A step that would
              // pass a limit snaps to it, and updatePageIndex still sees the direction set by the
              // previous scrollBy, so dragging into an edge can request a page.
              if (Math.abs(m) >= Math.abs(n)) {
                  if ((this.scrollX + m >= this.maxScrollX) && (m >= 0)) {
                      this.scrollX = this.maxScrollX;
                      updatePageIndex();
                      this.scrollDirection = 0;
                  }
                  else if ((this.scrollX + m <= this.minScrollX) && (m < 0)) {
                      this.scrollX = this.minScrollX;
                      updatePageIndex();
                      this.scrollDirection = 0;
                  }
                  else {
                      scrollBy(m, 0);
                  }
              }
              else if ((this.scrollY + n >= this.maxScrollY) && (n >= 0)) {
                  this.scrollY = this.maxScrollY;
                  updatePageIndex();
                  this.scrollDirection = 0;
              }
              else if ((this.scrollY + n <= this.minScrollY) && (n < 0)) {
                  this.scrollY = this.minScrollY;
                  updatePageIndex();
                  this.scrollDirection = 0;
              }
              else {
                  scrollBy(0, n);
              }
              // Any drag step clears the row selection.
              this.clickedRow = 0;
          }
          break;
      case MotionEvent.ACTION_UP:
          if (this.dragging) {
              this.velocityTracker.computeCurrentVelocity(this.maxFlingVelocity);
              int j = (int)this.velocityTracker.getXVelocity();
              int k = (int)this.velocityTracker.getYVelocity();
              // Only the dominant axis is flung, and only when its velocity beats the threshold.
              // Without a fling, a vertical drag shows the row range right away.
              if (Math.abs(j) > Math.abs(k)) {
                  if (Math.abs(j) > this.minFlingDistance)
                      startFling(this.scrollX, this.scrollY, j, 0);
              }
              else if (Math.abs(k) > this.minFlingDistance)
                  startFling(this.scrollX, this.scrollY, 0, k);
              this.dragging = false;
              if (this.velocityTracker != null) {
                  this.velocityTracker.recycle();
                  this.velocityTracker = null;
              }
              this.clickedRow = 0;
              if ((this.scrollState != 1) && ((this.scrollDirection == this.directionDown) || (this.scrollDirection == this.directionUp)))
                  showRangeToast();
          }
          else if (this.scrollState == 2) {
              int j = (int)f1;
              int k = (int)f2;
              if (this.viewMode == 0) {
                  if (this.headerRect.contains(j, k)) {
                      if (j > this.columnBounds[0][1]) {
                          // The header column is the one whose measured bounds, moved by scrollX,
                          // hold the tap. A tap exactly on a boundary goes to the column to the
                          // left; one past the last column gives no column.
                          this.pressedColumn = 0;
                          while ((this.pressedColumn < this.columnBounds.length) && (j - this.scrollX > this.columnBounds[this.pressedColumn][0] + this.columnBounds[this.pressedColumn][1]))
                              this.pressedColumn++;
                      }
                      else {
                          this.pressedColumn = 0;
                      }
                      if ((this.clickableFlags != null) && (this.pressedColumn > 0) && (this.pressedColumn < this.visibleColumnCount))
                      {
                          int m;
                          if (this.columnOrder != null) {
                              m = this.columnOrder[this.pressedColumn];
                          } else {
                              m = this.pressedColumn;
                          }
                          if (this.clickableFlags[m])
                              this.activity.onSortColumn(m);
                      }
                      this.headerPressed = false;
                  } else if ((this.subHeaderRect != null) && (this.subHeaderRect.contains(j, k))) {
                      this.headerPressed = true;
                      this.activity.onSubHeaderClick();
                  }
                  else if (this.bodyRect.contains(j, k)) {
                      // Rows are one-based, counted by rounding the content y up. For example, 100
                      // px into the body with scrollY −130 gives 230 / 40 = 5, remainder 30, so
                      // row 6. A tap exactly on a boundary selects the row above.
                      int m = k - this.bodyRect.y;
                      int n = (m - this.scrollY) / this.rowHeight;
                      if ((m - this.scrollY) % this.rowHeight == 0)
                          this.clickedRow = n;
                      else {
                          this.clickedRow = (n + 1);
                      }
                      this.headerPressed = false;
                      // A tap within column 0's width plus 15 px toggles the check state and
                      // clears the selection. A tap elsewhere reports a row click.
                      if ((this.hasCheckColumn) && (j >= 0) && (j <= this.columnBounds[0][1] + 15))
                      {
                          if (this.clickedRow <= this.rows.size()) {
                              ((String[])this.rows.elementAt(this.clickedRow - 1))[0] = (((String[])this.rows.elementAt(this.clickedRow - 1))[0].equals("1") ? "0" : "1");
                              this.clickedRow = 0;
                              this.activity.onRowCheckChanged();
                          }
                      }
                      else this.activity.onRowClick();
                  }
              }
              else if (this.headerRect.contains(j, k))
              {
                  // In modes 1 and 2, only a tap on the fixed header cell does anything in the
                  // header: it toggles between the two modes and notifies MainMenuScreen.
                  if (j <= this.columnBounds[0][1]) {
                      if (this.viewMode == 1)
                          this.viewMode = 2;
                      else
                          this.viewMode = 1;
                      MainMenuScreen.onTableModeChanged();
                  }
                  this.headerPressed = false;
              }
              else if ((this.viewMode == 2) && (this.bodyRect.contains(j, k)))
              {
                  int m = k - this.bodyRect.y;
                  int n = (m - this.scrollY) / this.rowHeight;
                  if ((m - this.scrollY) % this.rowHeight == 0)
                      this.clickedRow = n;
                  else {
                      this.clickedRow = (n + 1);
                  }
                  this.headerPressed = false;
                  this.activity.onRowClick();
              }
          }
          this.dragging = false;
          break;
      default:
          break;
      }
      postInvalidate();
      return true;
  }
 
  /**
   * Moves the content up by the last batch, which keeps the same rows on screen after a batch is
   * inserted above. For example, 20 rows of 40 px subtract 800 from scrollY.
   */
  public final void scrollUpBatch()
  {
      this.scrollY -= this.newRowCount * this.rowHeight;
      updatePageIndex();
  }
 
  public final boolean hasMoreBelow() {
      return this.lastVisibleRow < this.totalRowCount - 1;
  }
 
  /**
   * Marks every loaded row as checked and redraws. It does nothing without rows or without the
   * check column.
   */
  public final void checkAllRows()
  {
      if ((this.rows == null) || (this.rows.size() == 0) || (!this.hasCheckColumn)) return;
      for (int i = 0; i < this.rows.size(); i++) {
          ((String[])this.rows.elementAt(i))[0] = "1";
      }
      postInvalidate();
  }
 
  /**
   * Flips each row's check state on its own, so rows that were checked become unchecked and the
   * other way round.
   */
  public final void toggleAllRows()
  {
      if ((this.rows == null) || (this.rows.size() == 0) || (!this.hasCheckColumn)) return;
      for (int i = 0; i < this.rows.size(); i++) {
          if (((String[])this.rows.elementAt(i))[0].equals("1")) {
              ((String[])this.rows.elementAt(i))[0] = "0";
          }
          else {
              ((String[])this.rows.elementAt(i))[0] = "1";
          }
      }
      postInvalidate();
  }
 
  @Override
  public void scrollBy(int dx, int dy)
  {
      // A vertical move sets the direction even when there is also a horizontal component. A zero
      // move counts as left.
      if (dy > 0)
          this.scrollDirection = this.directionDown;
      else if (dy < 0)
          this.scrollDirection = this.directionUp;
      else if (dx > 0)
          this.scrollDirection = this.directionRight;
      else {
          this.scrollDirection = this.directionLeft;
      }
      scrollTo(this.scrollX + dx, this.scrollY + dy);
  }
 
  @Override
  public void scrollTo(int x, int y)
  {
      // Not clamped here; onTouchEvent keeps drags inside the limits before calling it.
      if ((this.scrollX != x) || (this.scrollY != y)) {
          this.scrollState = 0;
          this.scrollX = x;
          this.scrollY = y;
          updatePageIndex();
      }
  }
 
  /**
   * Marks display column 1 as pressed, so drawBody highlights it if it is clickable.
   */
  public final void setPressedColumn()
  {
      this.pressedColumn = 1;
  }
 
  /**
   * Text shrinks to 4/5 and row and header heights to 7/8. setHeaders, onLayout and the
   * constructor's icon scaling use whichever sizes are set when they run, so calling this after
   * them leaves their results at the old sizes.
   */
  public final void scaleForSmallScreen()
 {
    this.textPaint.setTextSize(AppConfig.fontSize * 4 / 5);

    this.rowHeight = (AppConfig.rowHeight * 7 / 8);
    this.headerHeight = (AppConfig.headerHeight * 7 / 8);
  }

  /**
   * setHeaders and addRows read hasCheckColumn while they build columns, so call this before
   * either.
   */
  public final void enableCheckColumn()
 {
    this.hasCheckColumn = true;
    this.fixedColumnCount = 1;
  }  
}
