/*
 * Wraps Java data streams so that packet bodies can be built and parsed without checked
 * exceptions. The capacity constructor sets up a growing byte buffer for writeInt, writeString and
 * toByteArray, and the byte-array constructor sets up a reader for readInt and readString. Each
 * stream works in one direction only, and the fields for the other direction stay null.
 */
package com.android.dazhihui.trade.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads or writes the plain fields of a packet body: ints and length-prefixed UTF-8 strings. A
 * stream made with a capacity writes; one made from bytes reads.
 */
public class DataStream {
    private ByteArrayOutputStream buffer;
    private DataOutputStream out;
    private DataInputStream in;

    public DataStream(int capacity) {
        this.buffer = new ByteArrayOutputStream(capacity);
        this.out = new DataOutputStream(this.buffer);
    }

    public DataStream(byte[] data) {
        this.in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public void writeInt(int value) {
        try {
            this.out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null string is written as an empty one. */
    public void writeString(String value) {
        try {
            // writeUTF puts a two-byte length before the text, so a string over 65535 encoded
            // bytes fails and surfaces as IllegalStateException.
            this.out.writeUTF(value == null ? "" : value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int readInt() {
        try {
            return this.in.readInt();
        } catch (IOException e) {
            // Any IOException, such as reading past the end of the bytes, comes out as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public String readString() {
        try {
            return this.in.readUTF();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return this.buffer.toByteArray();
    }
}
