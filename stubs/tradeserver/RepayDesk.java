package tradeserver;

import com.android.dazhihui.trade.data.TradeResult;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the trade server's margin repayment desk, from the client's debts, cash and
 * positions. 1026 "5" is cash owed on financing (1568), "6" shares owed on short selling (1463);
 * a code (1036) narrows the debts to one stock. 12124 gives the available cash or shares (1462)
 * and what is owed; 12026 repays cash (1041) or returns shares (1040), lowering the debts, oldest
 * first, and the cash or the shares, and answers with a contract number (1042).
 */
final class RepayDesk {
    private RepayDesk() {
    }

    static void register(final TradeServer server) {
        server.on("12124", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                boolean cash = !"6".equals(request.get("1026"));
                Map<String, String> source = source(server, client, request, cash);
                String owed = format(cash, owed(debts(server, client, request), cash));
                return TradeServer.one(new TradeResult("12124").put(cash ? "1568" : "1463", owed)
                        .put("1462", source == null ? "0" : source.get(cash ? "1078" : "1061")));
            }
        });
        server.on("12026", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                boolean cash = !"6".equals(request.get("1026"));
                String field = cash ? "1568" : "1463";
                double amount = number(request.get(cash ? "1041" : "1040"));
                List<Map<String, String>> debts = debts(server, client, request);
                Map<String, String> source = source(server, client, request, cash);
                TradeResult result = new TradeResult("12026");
                if (amount <= 0) {
                    return TradeServer.one(result.fail(cash ? "还款金额必须大于0。" : "还券数量必须大于0。"));
                }
                if (amount > owed(debts, cash) + 0.001) {
                    return TradeServer.one(result.fail(cash ? "还款金额大于需还款额。" : "还券数量大于需还券数量。"));
                }
                if (source == null || amount > number(source.get(cash ? "1078" : "1061")) + 0.001) {
                    return TradeServer.one(result.fail(cash ? "可用资金不足。" : "可用股份不足。"));
                }
                double left = amount;
                for (Map<String, String> debt : debts) {
                    double part = Math.min(left, number(debt.get(field)));
                    debt.put(field, format(cash, number(debt.get(field)) - part));
                    left -= part;
                }
                for (String key : cash ? new String[] { "1077", "1078" } : new String[] { "1060", "1061" }) {
                    source.put(key, format(cash, number(source.get(key)) - amount));
                }
                return TradeServer.one(result.put("1042", server.nextContract()));
            }
        });
    }

    /** The client's debts of the request's kind, and of its code when one is given. */
    static List<Map<String, String>> debts(TradeServer server, String client, TradeResult request) {
        List<Map<String, String>> debts = server.select("debt", "client", client);
        String code = request.get("1036");
        for (int i = debts.size() - 1; i >= 0; i--) {
            Map<String, String> debt = debts.get(i);
            if (!debt.get("1026").equals(request.get("1026")) || code != null && !code.isEmpty() && !code.equals(debt.get("1036"))) {
                debts.remove(i);
            }
        }
        return debts;
    }

    static double owed(List<Map<String, String>> debts, boolean cash) {
        double owed = 0;
        for (Map<String, String> debt : debts) {
            owed += number(debt.get(cash ? "1568" : "1463"));
        }
        return owed;
    }

    /** The cash row of the request's currency (default 0), or the holding of its code and account. */
    static Map<String, String> source(TradeServer server, String client, TradeResult request, boolean cash) {
        for (Map<String, String> row : server.select(cash ? "fund" : "position", "client", client)) {
            String account = request.get("1019");
            if (cash ? row.get("1028").equals(request.get("1028") == null ? "0" : request.get("1028"))
                    : row.get("1036").equals(request.get("1036"))
                            && (account == null || account.isEmpty() || account.equals(row.get("1019")))) {
                return row;
            }
        }
        return null;
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static String format(boolean money, double value) {
        return money ? String.format(Locale.US, "%.2f", value) : String.valueOf(Math.round(value));
    }
}
