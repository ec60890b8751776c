/*
 * Frames packets on a binary stream: write emits a count, then the id, byte length and body of
 * each packet, and read rebuilds the array in the same order. The two must stay in step, since the
 * format carries no markers or version.
 */
package com.android.dazhihui.trade.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One packet of a request or reply: an id and its body. Trade function packets carry id 0 and an
 * encoded TradeResult; other ids (such as 1903) carry a DataStream body of their own.
 */
public class TradePacket {
    private final int id;
    private final byte[] data;

    public TradePacket(byte[] data) {
        // Id 0 marks a trade function packet.
        this(0, data);
    }

    public TradePacket(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public int getId() {
        return this.id;
    }

    public byte[] getData() {
        return this.data;
    }

    /** Writes the packet count, then each packet's id, length and bytes. */
    public static void write(DataOutputStream out, TradePacket[] packets) throws IOException {
        out.writeInt(packets.length);
        for (TradePacket packet : packets) {
            out.writeInt(packet.id);
            out.writeInt(packet.data.length);
            out.write(packet.data);
        }
    }

    public static TradePacket[] read(DataInputStream in) throws IOException {
        // A negative count raises NegativeArraySizeException, and a stream that ends early raises
        // EOFException from readInt or readFully.
        TradePacket[] packets = new TradePacket[in.readInt()];
        for (int i = 0; i < packets.length; i++) {
            int id = in.readInt();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            packets[i] = new TradePacket(id, data);
        }
        return packets;
    }
}
