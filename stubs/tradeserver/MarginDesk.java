package tradeserver;

import com.android.dazhihui.trade.data.TradeFieldFormatter;
import com.android.dazhihui.trade.data.TradeResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the trade server's margin desk: the credit account's lists, orders and cancels.
 * Lists, filtered by the request's code (1036), account (1019), flag (1026, "2" for all) and date
 * range (1022 to 1023, today when absent) and paged: positions 12130, day orders 12138, cancellable
 * day orders 12140, day deals 12142, credit assets 12122, cash 12132 and the credit fields 12326
 * (cash, positions at quote prices, debts, credit lines), financing 12126 and short-selling 12028
 * debts, lendable stock 12154, financing 12252 and short-selling 12254 targets, collateral 12152,
 * collateral transfers 12180, credit line changes 12322 and 12324, orders by date 12422 and 12144,
 * deals by date 12146, cash flows 12148, debts by date 12320.
 * Orders: 12024 (1026 0 buy, 1 sell; 1550 credit kind 0 collateral, 1 financing, 2 short selling,
 * 3 repaying) adds an order with a new contract number 1042 and holds cash (buys) or sellable
 * shares (sells other than short sells); one priced through the quote (a buy above it, a sell
 * below it) fills at once at the quote. 12178 transfers collateral (1026 0 in, 1 out, which holds
 * the shares). The cancels 12136 (orders) and 12182 (transfers) mark the row cancelled, give back
 * what it held and say so in 1208.
 */
final class MarginDesk {
    private static final String[][] ORDER_NAMES = { { "普通买入", "普通卖出" }, { "融资买入", "融资买入" },
            { "融券卖出", "融券卖出" }, { "买券还券", "卖券还款" } };
    /**
     * What a row shows for a field it lacks: nothing filled or cancelled yet (deal price 1048,
     * amount 1049, time 1046, cancelled 1054), a plain deal (1294), no realized gain (1231); the
     * stand-in charges no interest (1499, 1502, 1513, 1560) and no fees (1067 to 1076, 1341 to
     * 1345), freezes no short-sale proceeds (1472, 1491) and has no open financing orders (1478).
     */
    private static final String[][] DEFAULTS = { { "1048", "0.00" }, { "1049", "0.00" }, { "1046", "" },
            { "1054", "0" }, { "1294", "普通成交" }, { "1231", "0.00" }, { "1499", "0.00" }, { "1502", "0.00" },
            { "1513", "0.00" }, { "1560", "0.00" }, { "1067", "0.00" }, { "1069", "0.00" }, { "1070", "0.00" },
            { "1076", "0.00" }, { "1341", "0.00" }, { "1342", "0.00" }, { "1343", "0.00" }, { "1344", "0.00" },
            { "1345", "0.00" }, { "1472", "0.00" }, { "1491", "0.00" }, { "1478", "0.00" } };

    private MarginDesk() {
    }

    static void register(final TradeServer server) {
        list(server, "12130", "position", null, null, null);
        list(server, "12138", "order", "1038", null, null);
        list(server, "12140", "order", "1038", "1214", "1");
        list(server, "12142", "deal", "1045", null, null);
        list(server, "12126", "debt", null, "1026", "5");
        list(server, "12028", "debt", null, "1026", "6");
        list(server, "12154", "target", null, "1464", null);
        list(server, "12252", "target", null, "1667", "正常");
        list(server, "12254", "target", null, "1666", "正常");
        list(server, "12152", "target", null, null, null);
        list(server, "12180", "transfer", null, null, null);
        list(server, "12322", "creditchange", "1038", null, null);
        list(server, "12324", "creditchange", "1038", null, null);
        list(server, "12422", "order", "1038", null, null);
        list(server, "12144", "order", "1038", null, null);
        list(server, "12146", "deal", "1045", null, null);
        list(server, "12148", "flow", "1045", null, null);
        list(server, "12320", "debt", "1218", null, null);
        TradeServer.Function credit = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                rows.add(credit(server, client));
                return TradeServer.one(TradeServer.rows(request.getFunctionId(), rows));
            }
        };
        server.on("12122", credit);
        server.on("12132", credit);
        server.on("12326", credit);
        server.on("12024", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(order(server, client, request));
            }
        });
        server.on("12178", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(transfer(server, client, request));
            }
        });
        server.on("12136", cancel(server, "order"));
        server.on("12182", cancel(server, "transfer"));
    }

    private static double number(Map<String, String> row, String key) {
        String value = row == null ? null : row.get(key);
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static boolean matches(TradeResult request, Map<String, String> row, String key, String all) {
        String wanted = request.get(key);
        return wanted == null || wanted.isEmpty() || wanted.equals(all) || wanted.equals(row.get(key));
    }

    /**
     * Registers a paged list of the client's rows of a table (rows without a client are shared);
     * with a date field, only rows in the request's range; with a key, only rows whose key equals
     * the value (with a null value: is a positive number).
     */
    private static void list(final TradeServer server, String functionId, final String table, final String dateKey,
            final String key, final String value) {
        server.on(functionId, new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                String from = request.get("1022") == null ? TradeFieldFormatter.getToday() : request.get("1022");
                String to = request.get("1023") == null ? TradeFieldFormatter.getToday() : request.get("1023");
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> row : server.table(table)) {
                    String owner = row.get("client");
                    String date = dateKey == null ? null : row.get(dateKey);
                    if ((owner == null || owner.equals(client)) && matches(request, row, "1036", null)
                            && matches(request, row, "1019", null) && matches(request, row, "1026", "2")
                            && (date == null || date.compareTo(from) >= 0 && date.compareTo(to) <= 0)
                            && (key == null || (value == null ? number(row, key) > 0 : value.equals(row.get(key))))) {
                        rows.add(priced(server, client, row));
                    }
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        });
    }

    /**
     * A copy of the row for the client with the figures that follow from the state: the client's
     * fund account, currency and name; the stock's exchange and price; a holding's value, gain and
     * frozen shares; a financing debt's shares and gain, a short-selling debt's shares, cost, value
     * and gain (both from the quantity 1047 and price 1048 of the deal that opened them); a
     * target's own limits and the client's; and the DEFAULTS.
     */
    private static Map<String, String> priced(TradeServer server, String client, Map<String, String> row) {
        Map<String, String> copy = new LinkedHashMap<String, String>(row);
        Map<String, String> quote = server.find("quote", "1036", row.get("1036"));
        Map<String, String> fund = server.find("fund", "client", client);
        copy.putIfAbsent("1017", fund.get("1017"));
        copy.put("1028", fund.get("1028"));
        copy.put("1311", TradeFieldFormatter.formatField1028(fund.get("1028")));
        copy.put("1020", server.find("client", "client", client).get("name"));
        for (String[] pair : DEFAULTS) {
            copy.putIfAbsent(pair[0], pair[1]);
        }
        double price = number(quote, "1181");
        if (quote != null) {
            copy.put("1004", quote.get("1004"));
            copy.put("1181", quote.get("1181"));
        }
        if (row.containsKey("1060")) {
            copy.put("1065", money(number(row, "1060") * price));
            copy.put("1064", money(number(row, "1060") * (price - number(row, "1062"))));
            copy.put("1132", row.get("1060"));
            copy.put("1559", String.valueOf((int) (number(row, "1060") - number(row, "1061"))));
        } else if (row.containsKey("1218") && "5".equals(row.get("1026"))) {
            copy.put("1509", row.get("1047"));
            copy.put("1510", row.get("1047"));
            copy.put("1511", row.get("1568"));
            copy.put("1512", row.get("1568"));
            copy.put("1514", "0");
            copy.put("1064", money(number(row, "1047") * (price - number(row, "1048"))));
            copy.put("1463", "0");
        } else if (row.containsKey("1218")) {
            double cost = number(row, "1463") * number(row, "1048");
            double value = number(row, "1463") * price;
            copy.put("1065", money(value));
            copy.put("1466", money(cost));
            copy.put("1471", money(cost));
            copy.put("1064", money(cost - value));
            copy.put("1467", money(cost - value));
            copy.put("1468", row.get("1463"));
            copy.put("1469", row.get("1463"));
            copy.put("1470", "0");
            copy.put("1568", "0.00");
        } else if (row.containsKey("1567")) {
            Map<String, String> credit = credit(server, client);
            copy.put("1665", credit.get("1476"));
            copy.put("1663", credit.get("1486"));
            copy.put("1669", row.get("1667"));
            copy.put("1668", row.get("1666"));
        }
        return copy;
    }

    /**
     * The credit account's figures: cash, assets at quote prices, debts, short-sale proceeds,
     * credit lines, gains, and the cash that lifts the maintenance ratio back to 130%.
     */
    static Map<String, String> credit(TradeServer server, String client) {
        Map<String, String> fund = server.find("fund", "client", client);
        Map<String, String> line = server.find("credit", "client", client);
        Map<String, String> row = new LinkedHashMap<String, String>(fund);
        double assets = number(fund, "1077");
        double gain = 0;
        for (Map<String, String> position : server.select("position", "client", client)) {
            Map<String, String> priced = priced(server, client, position);
            assets += number(priced, "1065");
            gain += number(priced, "1064");
        }
        double financing = 0;
        double shorts = 0;
        double proceeds = 0;
        for (Map<String, String> debt : server.select("debt", "client", client)) {
            financing += number(debt, "1568");
            shorts += number(debt, "1463") * number(server.find("quote", "1036", debt.get("1036")), "1181");
            proceeds += number(debt, "1463") * number(debt, "1048");
        }
        row.put("1087", money(assets));
        row.put("1500", money(financing));
        row.put("1503", money(shorts));
        row.put("1497", money(financing + shorts));
        row.put("1496", financing + shorts > 0 ? money(assets * 100 / (financing + shorts)) + "%" : "");
        row.put("1475", money(number(line, "1475")));
        row.put("1476", money(number(line, "1475") - financing));
        row.put("1485", money(number(line, "1485")));
        row.put("1486", money(number(line, "1485") - shorts));
        row.put("1479", money(number(fund, "1077") - number(fund, "1078")));
        row.put("1480", money(assets - number(fund, "1077")));
        row.put("1471", money(proceeds));
        row.put("1490", money(proceeds));
        row.put("1492", money(proceeds));
        row.put("1498", money(financing));
        row.put("1501", money(shorts));
        row.put("1079", fund.get("1078"));
        row.put("1504", money(Math.max(0, (financing + shorts) * 1.3 - assets)));
        row.put("1505", money(number(line, "1475") + number(line, "1485")));
        row.put("1506", money(number(line, "1475") + number(line, "1485") - financing - shorts));
        row.put("1064", money(gain));
        row.put("1467", money(gain + proceeds - shorts));
        return priced(server, client, row);
    }

    private static Map<String, String> holding(TradeServer server, String client, TradeResult request) {
        for (Map<String, String> row : server.select("position", "client", client)) {
            if (row.get("1019").equals(request.get("1019")) && row.get("1036").equals(request.get("1036"))) {
                return row;
            }
        }
        return null;
    }

    /** A new order or transfer row for the request's stock, account and quantity. */
    private static Map<String, String> newRow(TradeServer server, String client, TradeResult request,
            Map<String, String> quote) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("client", client);
        row.put("1042", server.nextContract());
        row.put("1038", TradeFieldFormatter.getToday());
        row.put("1039", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
        for (String key : new String[] { "1036", "1037", "1021", "1003", "1004" }) {
            row.put(key, quote.get(key));
        }
        row.put("1019", request.get("1019"));
        row.put("1026", request.get("1026"));
        row.put("1040", request.get("1040"));
        row.put("1047", "0");
        row.put("1054", "0");
        row.put("1043", "已报");
        row.put("1214", "1");
        return row;
    }

    private static TradeResult order(TradeServer server, String client, TradeResult request) {
        Map<String, String> quote = server.find("quote", "1036", request.get("1036"));
        int quantity = request.getInt("1040");
        double price;
        try {
            price = Double.parseDouble(request.get("1041"));
        } catch (RuntimeException e) {
            price = 0;
        }
        if (quote == null || quantity <= 0 || price <= 0) {
            return new TradeResult("12024").fail("证券代码、委托价格或数量有误。");
        }
        boolean buy = "0".equals(request.get("1026"));
        String kind = request.get("1550");
        double amount = price * quantity;
        Map<String, String> fund = server.find("fund", "client", client);
        Map<String, String> holding = holding(server, client, request);
        if (buy && number(fund, "1078") < amount) {
            return new TradeResult("12024").fail("可用资金不足。");
        }
        if (!buy && !"2".equals(kind) && number(holding, "1061") < quantity) {
            return new TradeResult("12024").fail("可卖数量不足。");
        }
        if (buy) {
            fund.put("1078", money(number(fund, "1078") - amount));
        } else if (!"2".equals(kind)) {
            holding.put("1061", String.valueOf((int) number(holding, "1061") - quantity));
        }
        Map<String, String> row = newRow(server, client, request, quote);
        row.put("1027", ORDER_NAMES[Integer.parseInt(kind)][buy ? 0 : 1]);
        row.put("1550", kind);
        row.put("1041", request.get("1041"));
        row.put("1044", money(amount));
        row.put("1017", fund.get("1017"));
        row.put("1028", "0");
        server.table("order").add(row);
        if (buy ? price > number(quote, "1181") : price < number(quote, "1181")) {
            fill(server, row, fund, holding, number(quote, "1181"));
        }
        return new TradeResult("12024").put("1042", row.get("1042"));
    }

    /**
     * Fills an order at the quote: the order is done (已成, no longer cancellable), a deal and a
     * cash flow row record it, a buy takes its cost from the cash it held and adds the shares, a
     * sell adds its proceeds and takes the shares it held (a short sell holds none).
     */
    private static void fill(TradeServer server, Map<String, String> order, Map<String, String> fund,
            Map<String, String> holding, double price) {
        int quantity = Integer.parseInt(order.get("1040"));
        double amount = price * quantity;
        boolean buy = "0".equals(order.get("1026"));
        if (buy && holding == null) {
            holding = new LinkedHashMap<String, String>();
            for (String key : new String[] { "client", "1021", "1019", "1036", "1037" }) {
                holding.put(key, order.get(key));
            }
            server.table("position").add(holding);
        }
        if (buy) {
            double held = number(holding, "1060");
            holding.put("1062", money((held * number(holding, "1062") + amount) / (held + quantity)));
            holding.put("1060", String.valueOf((int) held + quantity));
            holding.put("1061", String.valueOf((int) number(holding, "1061") + quantity));
            fund.put("1078", money(number(fund, "1078") + number(order, "1044") - amount));
        } else {
            if (!"2".equals(order.get("1550"))) {
                holding.put("1231", money(number(holding, "1231") + (price - number(holding, "1062")) * quantity));
                holding.put("1060", String.valueOf((int) number(holding, "1060") - quantity));
            }
            fund.put("1078", money(number(fund, "1078") + amount));
        }
        fund.put("1077", money(number(fund, "1077") + (buy ? -amount : amount)));
        order.put("1043", "已成");
        order.put("1214", "0");
        order.put("1047", order.get("1040"));
        order.put("1048", money(price));
        order.put("1049", money(amount));
        order.put("1046", order.get("1039"));
        Map<String, String> deal = new LinkedHashMap<String, String>(order);
        deal.put("1045", order.get("1038"));
        deal.put("1050", "D" + order.get("1042"));
        server.table("deal").add(deal);
        Map<String, String> flow = new LinkedHashMap<String, String>(deal);
        flow.put("1083", order.get("1027"));
        flow.put("1080", money(buy ? -amount : amount));
        flow.put("1077", fund.get("1077"));
        server.table("flow").add(flow);
    }

    private static TradeResult transfer(TradeServer server, String client, TradeResult request) {
        Map<String, String> quote = server.find("quote", "1036", request.get("1036"));
        int quantity = request.getInt("1040");
        if (quote == null || quantity <= 0) {
            return new TradeResult("12178").fail("证券代码或划转数量有误。");
        }
        boolean out = "1".equals(request.get("1026"));
        Map<String, String> holding = holding(server, client, request);
        if (out) {
            if (number(holding, "1061") < quantity) {
                return new TradeResult("12178").fail("可划出数量不足。");
            }
            holding.put("1061", String.valueOf((int) number(holding, "1061") - quantity));
        }
        Map<String, String> row = newRow(server, client, request, quote);
        row.put("1083", out ? "担保品划出" : "担保品划入");
        // between the credit fund account and the ordinary one given with the credit line
        String credit = server.find("fund", "client", client).get("1017");
        Map<String, String> line = server.find("credit", "client", client);
        String ordinary = line == null ? "" : line.get("1017");
        row.put("1405", out ? credit : ordinary);
        row.put("1406", out ? ordinary : credit);
        server.table("transfer").add(row);
        return new TradeResult("12178").put("1042", row.get("1042"));
    }

    /** Cancels the client's cancellable row with the request's contract number. */
    private static TradeServer.Function cancel(final TradeServer server, final String table) {
        return new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = null;
                for (Map<String, String> candidate : server.select(table, "client", client)) {
                    if (candidate.get("1042").equals(request.get("1042"))) {
                        row = candidate;
                    }
                }
                if (row == null || !"1".equals(row.get("1214"))) {
                    return TradeServer.one(new TradeResult(request.getFunctionId()).fail("该委托不可撤单。"));
                }
                row.put("1214", "0");
                row.put("1043", "已撤");
                row.put("1054", row.get("1040"));
                int quantity = Integer.parseInt(row.get("1040"));
                if ("0".equals(row.get("1026")) && table.equals("order")) {
                    Map<String, String> fund = server.find("fund", "client", client);
                    fund.put("1078", money(number(fund, "1078") + number(row, "1044")));
                } else if ("1".equals(row.get("1026")) && !"2".equals(row.get("1550"))) {
                    Map<String, String> holding = holding(server, client, request.put("1036", row.get("1036"))
                            .put("1019", row.get("1019")));
                    holding.put("1061", String.valueOf((int) number(holding, "1061") + quantity));
                }
                return TradeServer.one(TradeServer.message(request.getFunctionId(),
                        "撤单成功，合同号：" + row.get("1042")));
            }
        };
    }
}
