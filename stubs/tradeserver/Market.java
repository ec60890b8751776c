package tradeserver;

import com.android.dazhihui.trade.data.TradeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the trade server's market and cash functions: the stock lookup (11102) from the
 * quotes, and the client's cash (11104; a credit account's, 12132, is MarginDesk's).
 */
final class Market {
    private Market() {
    }

    static void register(final TradeServer server) {
        server.on("11102", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> quote = server.find("quote", "1036", request.get("1036"));
                if (quote == null) {
                    return TradeServer.one(new TradeResult("11102").fail("证券代码" + request.get("1036") + "不存在。"));
                }
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(quote);
                return TradeServer.one(TradeServer.rows("11102", rows));
            }
        });
        TradeServer.Function cash = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> row : server.select("fund", "client", client)) {
                    if (request.get("1028") == null || request.get("1028").equals(row.get("1028"))) {
                        rows.add(row);
                    }
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        };
        server.on("11104", cash);
    }
}
