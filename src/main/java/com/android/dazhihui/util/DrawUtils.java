/*
 * Static helpers share one Paint for lines and shapes, beside helpers for loading, scaling,
 * placing text and lenient number parsing. Each shape method sets only part of the shared paint:
 * drawLine sets only the colour, and fillTriangle only the style. A call therefore inherits
 * whatever the previous call left, such as FILL or a colour.
 */
package com.android.dazhihui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

/**
 * Drawing and number helpers. Text positions are given by the top of the text, not its baseline.
 */
public class DrawUtils {
    /** The paint for lines and shapes; callers set its colour first. */
    public static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static Bitmap loadBitmap(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Drawable loadDrawable(Resources resources, int id) {
        return resources.getDrawable(id, null);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
        // Each side is rounded and held to at least 1 pixel, because createScaledBitmap rejects a
        // zero size. A 3-pixel side at scale 0.1 gives 0.3, which rounds to 0 and becomes 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scaleX)),
                Math.max(1, Math.round(bitmap.getHeight() * scaleY)), true);
    }

    public static void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, Canvas canvas) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        // The colour used is whatever the last call left on the shared paint.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
    }

    public static void drawText(String text, int x, int top, Paint.Align align, Canvas canvas, Paint textPaint) {
        if (text == null) {
            return;
        }
        textPaint.setTextAlign(align);
        // ascent is negative, so subtracting it moves the baseline below the given top. With
        // ascent -12 and top 100, the baseline is at 112.
        canvas.drawText(text, x, top - textPaint.ascent(), textPaint);
    }

    public static int measureText(String text, Paint textPaint) {
        // The width is cut to a whole number, so 12.7 pixels measures as 12. Null measures 0.
        return text == null ? 0 : (int) textPaint.measureText(text);
    }

    public static int measureTextAtSize(String text, int size) {
        // A fresh Paint is made on each call, so neither the shared paint nor a caller's paint
        // changes size.
        Paint textPaint = new Paint();
        textPaint.setTextSize(size);
        return measureText(text, textPaint);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color, Canvas canvas) {
        paint.setColor(color);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public static void fillRect(int x, int y, int width, int height, int color, Canvas canvas) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public static void drawBitmap(Bitmap bitmap, int x, int y, Canvas canvas) {
        canvas.drawBitmap(bitmap, x, y, null);
    }

    /** Anchor 1 centres the bitmap on x; any other anchor puts its left edge there. */
    public static void drawBitmapAnchored(Bitmap bitmap, int x, int y, int anchor, Canvas canvas) {
        // Integer division: a 31-pixel-wide bitmap anchored at x 100 starts at 85.
        canvas.drawBitmap(bitmap, anchor == 1 ? x - bitmap.getWidth() / 2 : x, y, null);
    }

    /** 0 for text that is not a number. */
    public static double parseDouble(String text) {
        try {
            // Catching Exception also turns null text into 0, because trim throws, and the same
            // happens for text such as "1,000".
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 0 for text that is not a whole number. */
    public static int parseInt(String text) {
        try {
            // A decimal like "3.5", or a value past the int range, also gives 0.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String format(double value, String pattern) {
        // A new DecimalFormat is made for each call with the default locale's symbols. In a locale
        // using a point, pattern "0.00" turns 2.5 into "2.50".
        return new DecimalFormat(pattern).format(value);
    }
}
