/*
 * Carries reply packets from the worker thread back to the screen.
 */
package com.android.dazhihui.net;

import com.android.dazhihui.trade.data.TradePacket;

/**
 * The reply to a request, tagged with the request id the screen gave when sending. A failed
 * connection gives a response with null packets.
 */
public class NetworkResponse {
    private final TradePacket[] packets;
    /**
     * Lets one onResponse tell apart replies to the different requests a screen sent.
     */
    private final int requestId;

    public NetworkResponse(TradePacket[] packets, int requestId) {
        this.packets = packets;
        this.requestId = requestId;
    }

    public TradePacket[] getPackets() {
        return this.packets;
    }

    public int getRequestId() {
        return this.requestId;
    }
}
