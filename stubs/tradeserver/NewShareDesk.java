package tradeserver;

import com.android.dazhihui.trade.data.TradeResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the trade server's new-share desk, from the new shares on offer (table newshare),
 * the clients' cash and their subscriptions (table subscription, kept by this desk).
 * <ul>
 * <li>12514 (ordinary) and 12516 (credit account): the new shares on offer, all or the one of code
 * 1036: market 1021, code 1036, name 1037, price 1041, upper limit 2296, lower limit 2297,
 * subscription date 1285.</li>
 * <li>12508 (ordinary) and 12512 (credit account): a subscription of 1040 shares of 1036 for
 * account 1019, at the issue price. The quantity must lie between the lower limit and what is left
 * of the client's upper limit, in multiples of the lower limit, and the cash (1078) must cover it;
 * the cash is lowered and the row gets a contract number (1042) and its allotment numbers: one
 * per lower limit of shares (count 2300), following those already given for the share (first
 * 2299).</li>
 * <li>12522 申购额度查询: each share on offer in a market where the client has an account (1019),
 * with its upper limit 2296 and the quantity still open to the client, 2298.</li>
 * <li>12524 新股配号: the client's subscriptions (1285, 1021, 1019, 1036, 1037, 1041, 1040, 1042,
 * 2299, 2300).</li>
 * <li>12526 新股中签: the client's subscriptions that won, with the shares won in 2301: every
 * allotment number ending in 8 wins one lower limit of shares.</li>
 * </ul>
 * The three queries page with 1206 and 1277 (total 1289) and keep the dates 1285 within
 * 1022 to 1023 where those are given.
 */
final class NewShareDesk {
    private NewShareDesk() {
    }

    static void register(final TradeServer server) {
        TradeServer.Function offer = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                String code = request.get("1036");
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> share : server.table("newshare")) {
                    if (code == null || code.isEmpty() || code.equals(share.get("1036"))) {
                        rows.add(share);
                    }
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        };
        server.on("12514", offer);
        server.on("12516", offer);
        TradeServer.Function subscribe = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                TradeResult result = new TradeResult(request.getFunctionId());
                Map<String, String> share = server.find("newshare", "1036", request.get("1036"));
                if (share == null) {
                    return TradeServer.one(result.fail("证券代码" + request.get("1036") + "不是可申购的新股。"));
                }
                int quantity = request.getInt("1040");
                int lower = Integer.parseInt(share.get("2297"));
                int open = open(server, client, share);
                if (quantity < lower || quantity > open || quantity % lower != 0) {
                    return TradeServer.one(result.fail("申购数量须在" + lower + "到" + open + "之间，且为" + lower + "的整数倍。"));
                }
                double amount = quantity * RepayDesk.number(share.get("1041"));
                Map<String, String> fund = RepayDesk.source(server, client, new TradeResult(""), true);
                if (fund == null || amount > RepayDesk.number(fund.get("1078")) + 0.001) {
                    return TradeServer.one(result.fail("可用资金不足，申购需" + RepayDesk.format(true, amount) + "元。"));
                }
                fund.put("1078", RepayDesk.format(true, RepayDesk.number(fund.get("1078")) - amount));
                int first = 10000001;
                for (Map<String, String> row : server.select("subscription", "1036", share.get("1036"))) {
                    first += Integer.parseInt(row.get("2300"));
                }
                Map<String, String> row = new LinkedHashMap<String, String>();
                row.put("client", client);
                for (String key : new String[] { "1285", "1021", "1036", "1037", "1041" }) {
                    row.put(key, share.get(key));
                }
                row.put("1019", request.get("1019"));
                row.put("1040", String.valueOf(quantity));
                row.put("1042", server.nextContract());
                row.put("2299", String.valueOf(first));
                row.put("2300", String.valueOf(quantity / lower));
                server.table("subscription").add(row);
                return TradeServer.one(result.put("1042", row.get("1042")));
            }
        };
        server.on("12508", subscribe);
        server.on("12512", subscribe);
        server.on("12522", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> share : server.table("newshare")) {
                    for (Map<String, String> account : server.select("account", "client", client)) {
                        if (account.get("1021").equals(share.get("1021"))) {
                            Map<String, String> row = new LinkedHashMap<String, String>(share);
                            row.put("1019", account.get("1019"));
                            row.put("2298", String.valueOf(open(server, client, share)));
                            rows.add(row);
                            break;
                        }
                    }
                }
                return TradeServer.one(TradeServer.page(request, dated(request, rows)));
            }
        });
        server.on("12524", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(TradeServer.page(request, dated(request, server.select("subscription", "client", client))));
            }
        });
        server.on("12526", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> subscription : dated(request, server.select("subscription", "client", client))) {
                    int first = Integer.parseInt(subscription.get("2299"));
                    int count = Integer.parseInt(subscription.get("2300"));
                    int won = 0;
                    for (int n = first; n < first + count; n++) {
                        won += n % 10 == 8 ? 1 : 0;
                    }
                    if (won > 0) {
                        Map<String, String> row = new LinkedHashMap<String, String>(subscription);
                        row.put("2301", String.valueOf(Integer.parseInt(subscription.get("1040")) / count * won));
                        rows.add(row);
                    }
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        });
    }

    /** What is left of the share's upper limit after the client's subscriptions of it. */
    static int open(TradeServer server, String client, Map<String, String> share) {
        int open = Integer.parseInt(share.get("2296"));
        for (Map<String, String> row : server.select("subscription", "client", client)) {
            open -= row.get("1036").equals(share.get("1036")) ? Integer.parseInt(row.get("1040")) : 0;
        }
        return open;
    }

    /** The rows whose date 1285 lies within the request's 1022 to 1023, where those are given. */
    static List<Map<String, String>> dated(TradeResult request, List<Map<String, String>> rows) {
        String from = request.get("1022");
        String to = request.get("1023");
        List<Map<String, String>> kept = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) {
            String date = row.get("1285");
            if ((from == null || from.isEmpty() || date.compareTo(from) >= 0) && (to == null || to.isEmpty() || date.compareTo(to) <= 0)) {
                kept.add(row);
            }
        }
        return kept;
    }
}
