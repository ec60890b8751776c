/*
 * Connects afresh to AppConfig's server for each request. It writes one frame, reads the reply
 * packets and posts a NetworkResponse back to the sending screen's receive on the main thread.
 * send returns at once. exchange runs on the single worker thread, and any IOException becomes a
 * null-packet response instead of an error.
 */
package com.android.dazhihui.net;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.AppConfig;
import com.android.dazhihui.WindowsManager;
import com.android.dazhihui.trade.data.TradePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests to the trade server set in AppConfig, one at a time on a background thread, and
 * hands each reply to the sending screen (receive, then onResponse) on the main thread.
 *
 * A frame is the request type, the screen id and the packet count, then each packet's id, length
 * and bytes; the reply is the packet count and the packets.
 */
public final class NetworkClient {
    /**
     * A single thread, so exchanges never overlap and run in the order send was called.
     */
    static final ExecutorService worker = Executors.newSingleThreadExecutor();

    private NetworkClient() {
    }

    public static void send(final WindowsManager screen, final NetworkRequest request, final int requestId) {
        // Created on the calling thread but bound to the main looper, so the reply's delivery runs
        // on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // A response is built even when exchange returns null, so every send yields
                // exactly one receive.
                final NetworkResponse response = new NetworkResponse(exchange(request), requestId);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        screen.receive(response);
                    }
                });
            }
        });
    }

    /** The reply packets, or null when the server cannot be reached. */
    static TradePacket[] exchange(NetworkRequest request) {
        // try-with-resources closes the socket after the reply is read or the exchange fails.
        try (Socket socket = new Socket()) {
            // Connecting waits at most 10 seconds, and each read then waits at most 30 seconds.
            socket.connect(new InetSocketAddress(AppConfig.serverHost, AppConfig.serverPort), 10000);
            socket.setSoTimeout(30000);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            out.writeInt(request.getType());
            out.writeInt(request.getScreenId());
            TradePacket.write(out, request.getPackets());
            out.flush();
            return TradePacket.read(new DataInputStream(socket.getInputStream()));
        } catch (IOException e) {
            return null;
        }
    }
}
