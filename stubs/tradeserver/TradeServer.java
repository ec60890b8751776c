package tradeserver;

import com.android.dazhihui.trade.data.TradePacket;
import com.android.dazhihui.trade.data.TradeResult;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the broker's trade server, for the tests and the start command. It speaks the
 * app's frames (NetworkClient, TradePacket, TradeResult) and keeps its state in memory, seeded from
 * seed.txt: each line is a table name and key=value fields, numbered like the trade fields. Every
 * function is answered from that state and the request. Run on its own with a port argument.
 */
public class TradeServer {
    /** Answers one trade function for the client of the request's session (null before login). */
    public interface Function {
        TradeResult[] call(String client, TradeResult request);
    }

    private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
    /** Answers a packet of its own layout, one whose id is not 0. */
    public interface PacketFunction {
        byte[] call(byte[] data);
    }

    private final Map<String, Function> functions = new HashMap<String, Function>();
    private final Map<Integer, PacketFunction> packetFunctions = new HashMap<Integer, PacketFunction>();
    /** Functions that need no trade session. */
    final Set<String> open = new HashSet<String>();
    /** Session token to client id. */
    final Map<String, String> sessions = new HashMap<String, String>();
    private final ServerSocket server;
    private int contract = 100;

    public TradeServer(int port) throws IOException {
        load();
        SignIn.register(this);
        Market.register(this);
        MarginDesk.register(this);
        RepayDesk.register(this);
        NewShareDesk.register(this);
        CashBaoDesk.register(this);
        this.server = new ServerSocket(port);
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "trade-server");
        accept.setDaemon(true);
        accept.start();
    }

    public static void main(String[] args) throws Exception {
        TradeServer server = new TradeServer(args.length > 0 ? Integer.parseInt(args[0]) : 9600);
        System.out.println("trade server listening on port " + server.getPort());
        Thread.currentThread().join();
    }

    public int getPort() {
        return this.server.getLocalPort();
    }

    public void stop() throws IOException {
        this.server.close();
    }

    public void on(String functionId, Function function) {
        this.functions.put(functionId, function);
    }

    public void onPacket(int id, PacketFunction function) {
        this.packetFunctions.put(Integer.valueOf(id), function);
    }

    private void load() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                TradeServer.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null;) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
            }
            table(parts[0]).add(row);
        }
        reader.close();
    }

    private void serve() {
        while (!this.server.isClosed()) {
            try (Socket socket = this.server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                in.readInt();
                in.readInt();
                TradePacket[] request = TradePacket.read(in);
                List<TradePacket> reply = new ArrayList<TradePacket>();
                for (TradePacket packet : request) {
                    if (packet.getId() != 0) {
                        reply.add(new TradePacket(packet.getId(), answer(packet)));
                        continue;
                    }
                    for (TradeResult result : answer(TradeResult.parse(packet.getData()))) {
                        reply.add(new TradePacket(result.toBytes()));
                    }
                }
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                TradePacket.write(out, reply.toArray(new TradePacket[0]));
                out.flush();
            } catch (IOException e) {
                // a dropped connection or the closed server; the next accept decides
            }
        }
    }

    synchronized byte[] answer(TradePacket packet) {
        return this.packetFunctions.get(Integer.valueOf(packet.getId())).call(packet.getData());
    }

    synchronized TradeResult[] answer(TradeResult request) {
        String id = request.getFunctionId();
        String serial = request.get("1325");
        String[] parts = serial == null ? new String[0] : serial.split(",");
        String client = parts.length > 1 ? this.sessions.get(parts[1]) : null;
        Function function = this.functions.get(id);
        if (function == null) {
            return one(new TradeResult(id).fail("不支持的功能：" + id));
        }
        if (client == null && !this.open.contains(id)) {
            return one(new TradeResult(id).fail("尚未登录或登录已失效，请重新登录。"));
        }
        return function.call(client, request);
    }

    public List<Map<String, String>> table(String name) {
        List<Map<String, String>> rows = this.tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, String>>();
            this.tables.put(name, rows);
        }
        return rows;
    }

    /** The rows of a table whose field equals the value. */
    public List<Map<String, String>> select(String name, String key, String value) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(name)) {
            if (value != null && value.equals(row.get(key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row of a table whose field equals the value, or null. */
    public Map<String, String> find(String name, String key, String value) {
        List<Map<String, String>> rows = select(name, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new contract number (field 1042). */
    public String nextContract() {
        return String.valueOf(++this.contract);
    }

    public static TradeResult[] one(TradeResult result) {
        return new TradeResult[] { result };
    }

    /** A reply holding the rows. */
    public static TradeResult rows(String functionId, List<Map<String, String>> rows) {
        TradeResult result = new TradeResult(functionId);
        for (Map<String, String> row : rows) {
            result.addRow().putAll(row);
        }
        return result;
    }

    /** One page of the rows: from offset 1206, at most 1277 of them, with the total in 1289. */
    public static TradeResult page(TradeResult request, List<Map<String, String>> rows) {
        int offset = Math.min(Math.max(request.getInt("1206"), 0), rows.size());
        int count = request.get("1277") == null ? rows.size() : request.getInt("1277");
        TradeResult result = rows(request.getFunctionId(), rows.subList(offset, Math.min(rows.size(), offset + count)));
        if (result.getRowCount() > 0) {
            result.put("1289", rows.size());
        }
        return result;
    }

    /** A success reply whose message is field 1208 of row 0. */
    public static TradeResult message(String functionId, String text) {
        return new TradeResult(functionId).put("1208", text);
    }
}
