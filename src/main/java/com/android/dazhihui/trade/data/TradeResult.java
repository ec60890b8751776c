/*
 * Serializes a function id, a success flag, a message and a list of field tables through
 * DataStream, and parse reads exactly what toBytes writes, in the same order. A request is built
 * by put calls on row 0, which is created on first use. A reply is read back through getString,
 * getInt and getRecords.
 */
package com.android.dazhihui.trade.data;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A trade function request or reply. A request is a function id with numbered fields (row 0); a
 * reply adds a success flag, a message and rows of numbered fields, with the total row count of a
 * paged query in field "1289" of row 0.
 */
public class TradeResult {
    private final String functionId;
    private boolean success = true;
    private String message = "";
    private final Vector<Hashtable<String, String>> rows = new Vector<Hashtable<String, String>>();

    public TradeResult(String functionId) {
        this.functionId = functionId;
    }

    public static TradeResult parse(byte[] data) {
        DataStream in = new DataStream(data);
        TradeResult result = new TradeResult(in.readString());
        // Only 1 counts as success; any other int reads as a failure.
        result.success = in.readInt() == 1;
        result.message = in.readString();
        int rowCount = in.readInt();
        for (int i = 0; i < rowCount; i++) {
            Hashtable<String, String> row = result.addRow();
            int fieldCount = in.readInt();
            for (int j = 0; j < fieldCount; j++) {
                // A key repeated within one row keeps its last value.
                row.put(in.readString(), in.readString());
            }
        }
        return result;
    }

    /**
     * The 256 is only the starting size, since the buffer grows. Hashtable iteration order is
     * unspecified, so the fields of a row may be written in any order, and parse does not depend
     * on that order.
     */
    public byte[] toBytes() {
        DataStream out = new DataStream(256);
        out.writeString(this.functionId);
        out.writeInt(this.success ? 1 : 0);
        out.writeString(this.message);
        out.writeInt(this.rows.size());
        for (Hashtable<String, String> row : this.rows) {
            out.writeInt(row.size());
            for (String key : row.keySet()) {
                out.writeString(key);
                out.writeString(row.get(key));
            }
        }
        return out.toByteArray();
    }

    public String getFunctionId() {
        return this.functionId;
    }

    /** Sets a field of row 0; a null value is kept as "". */
    public TradeResult put(String key, String value) {
        if (this.rows.isEmpty()) {
            addRow();
        }
        // Hashtable rejects null values, which is why null is turned into the empty string before
        // it is stored.
        this.rows.get(0).put(key, value == null ? "" : value);
        return this;
    }

    public TradeResult put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    /** A field of row 0, or null. */
    public String get(String key) {
        return getString(0, key);
    }

    public Hashtable<String, String> addRow() {
        Hashtable<String, String> row = new Hashtable<String, String>();
        this.rows.add(row);
        return row;
    }

    public TradeResult fail(String message) {
        this.success = false;
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }

    public int getRowCount() {
        return this.rows.size();
    }

    /** The field of a row, or null when the row or the field is absent. */
    public String getString(int row, String key) {
        return row < this.rows.size() ? this.rows.get(row).get(key) : null;
    }

    /** A number in row 0; 0 when absent or not a number. */
    public int getInt(String key) {
        try {
            // A missing field makes trim throw NullPointerException, and the catch turns that into
            // 0 as well. Surrounding spaces are accepted, so " 37 " gives 37, while "12a" gives 0.
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Copies the row list into a raw array; the row tables themselves are the same objects this
     * result holds.
     */
    public Hashtable[] getRecords() {
        return this.rows.toArray(new Hashtable[0]);
    }

    @Override
    public String toString() {
        // A failed result shows its message between the id and the rows.
        return this.functionId + (this.success ? " " : " failed " + this.message + " ") + this.rows;
    }
}
