package tradeserver;

import com.android.dazhihui.trade.data.TradeResult;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the broker's sign-in service: accepts the seeded clients with their passwords and
 * rejects others. The trade login (11100) answers with the session and account type, the
 * shareholder accounts and the column lists of the query functions.
 */
final class SignIn {
    private SignIn() {
    }

    static void register(final TradeServer server) {
        server.open.add("11100");
        server.on("11100", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = server.find("client", "client", request.get("1016"));
                if (row == null || !row.get("password").equals(request.get("1205"))) {
                    return TradeServer.one(new TradeResult("11100").fail("客户号或交易密码错误，请重新输入。"));
                }
                String session = UUID.randomUUID().toString();
                server.sessions.put(session, row.get("client"));
                return new TradeResult[] { new TradeResult("11100").put("1325", session).put("1030", row.get("1030")),
                        TradeServer.rows("11100", server.select("account", "client", row.get("client"))),
                        TradeServer.rows("11100", server.table("columns")) };
            }
        });
    }
}
