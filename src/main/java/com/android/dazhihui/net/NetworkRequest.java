/*
 * An immutable holder for what one exchange sends.
 */
package com.android.dazhihui.net;

import com.android.dazhihui.trade.data.TradePacket;

/**
 * The packets a screen sends in one exchange with the trade server, with the request type and the
 * id of the sending screen.
 */
public class NetworkRequest {
    /**
     * The array is stored as given, not copied, so changing it before the worker writes it changes
     * what is sent.
     */
    private final TradePacket[] packets;
    private final int type;
    private final int screenId;

    public NetworkRequest(TradePacket[] packets, int type, int screenId) {
        this.packets = packets;
        this.type = type;
        this.screenId = screenId;
    }

    public TradePacket[] getPackets() {
        return this.packets;
    }

    public int getType() {
        return this.type;
    }

    public int getScreenId() {
        return this.screenId;
    }
}
