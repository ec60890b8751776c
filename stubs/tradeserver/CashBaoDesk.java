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
 * Stand-in for the trade server's cash-product ("资金宝") desk, fund account opening and risk
 * level: products (12294) and the client's contracts (12300, 12382) with register (12296,
 * sweeps the cash above the trigger amount into the product), modify (12304), cancel (12306),
 * redeem (12492) and the day's redemptions (12520; with a 1042 it cancels that redemption);
 * appointment withdrawals (12312) with their list (12314) and cancel (12316); the agreements
 * (12376); the orders of the day or of a date range (12454); the fund account check and opening
 * (11924, 11925); the risk level (11926).
 * Tables: cashbao (contracts), cashorder (orders), appointment, fundaccount (company 1115, fund
 * account 1303), risk.
 */
final class CashBaoDesk {
    private CashBaoDesk() {
    }

    static void register(final TradeServer server) {
        TradeServer.Function products = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> product : server.table("product")) {
                    Map<String, String> row = new LinkedHashMap<String, String>(product);
                    row.put("1338", contract(server, client, "1090", product.get("1090")) == null ? "0" : "1");
                    rows.add(row);
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        };
        server.on("12294", products);
        server.on("12376", products);
        TradeServer.Function contracts = new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(TradeServer.page(request, server.select("cashbao", "client", client)));
            }
        };
        server.on("12300", contracts);
        server.on("12382", contracts);
        server.on("12296", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> product = server.find("product", "1090", request.get("1090"));
                double trigger = amount(request.get("1737"));
                if (product == null) {
                    return fail(request, "产品代码不存在。");
                } else if (contract(server, client, "1090", product.get("1090")) != null) {
                    return fail(request, "该产品已登记。");
                } else if (trigger < 0) {
                    return fail(request, "请输入正确的触发金额。");
                }
                Map<String, String> fund = server.find("fund", "client", client);
                double share = Math.max(0, amount(fund.get("1078")) - trigger);
                move(fund, -share);
                Map<String, String> row = new LinkedHashMap<String, String>(product);
                String number = server.nextContract();
                row.put("client", client);
                row.put("1800", number);
                row.put("1042", number);
                row.put("1186", number);
                row.put("1038", TradeFieldFormatter.getToday());
                row.put("1026", "0");
                row.put("1043", "正常");
                row.put("1737", money(trigger));
                row.put("1098", money(share));
                row.put("1448", money(share));
                server.table("cashbao").add(row);
                order(server, client, row, "登记", share, number);
                return TradeServer.one(TradeServer.message("12296", "登记成功，合同号：" + number));
            }
        });
        server.on("12304", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = contract(server, client, "1800", request.get("1800"));
                if (row == null) {
                    return fail(request, "合同不存在。");
                }
                row.put("1026", "1".equals(request.get("1026")) ? "1" : "0");
                row.put("1043", "1".equals(request.get("1026")) ? "停止" : "正常");
                if (amount(request.get("1737")) >= 0) {
                    row.put("1737", money(amount(request.get("1737"))));
                }
                order(server, client, row, "修改", amount(row.get("1737")), server.nextContract());
                return TradeServer.one(TradeServer.message("12304", "修改成功。"));
            }
        });
        server.on("12306", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = contract(server, client, "1800", request.get("1800"));
                if (row == null) {
                    return fail(request, "合同不存在。");
                }
                move(server.find("fund", "client", client), amount(row.get("1098")));
                server.table("cashbao").remove(row);
                order(server, client, row, "注销", amount(row.get("1098")), server.nextContract());
                return TradeServer.one(TradeServer.message("12306", "注销成功，份额已转回资金帐户。"));
            }
        });
        server.on("12492", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = contract(server, client, "1090", request.get("1090"));
                double share = amount(request.get("1092"));
                if (row == null) {
                    return fail(request, "未登记该产品。");
                } else if (share <= 0 || share > amount(row.get("1448"))) {
                    return fail(request, "赎回份额须大于0且不超过可赎份额。");
                }
                row.put("1098", money(amount(row.get("1098")) - share));
                row.put("1448", money(amount(row.get("1448")) - share));
                move(server.find("fund", "client", client), share);
                String number = server.nextContract();
                order(server, client, row, "赎回", share, number);
                return TradeServer.one(TradeServer.message("12492", "赎回成功，委托编号：" + number));
            }
        });
        server.on("12520", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                Map<String, String> redemption = null;
                for (Map<String, String> row : orders(server, client, TradeFieldFormatter.getToday(), TradeFieldFormatter.getToday())) {
                    if ("赎回".equals(row.get("1027"))) {
                        rows.add(row);
                        redemption = row.get("1042").equals(request.get("1042")) ? row : redemption;
                    }
                }
                if (request.get("1042") == null) {
                    return TradeServer.one(TradeServer.page(request, rows));
                }
                Map<String, String> row = redemption == null ? null : contract(server, client, "1090", redemption.get("1090"));
                if (row == null || !"已成交".equals(redemption.get("1043"))) {
                    return fail(request, "该委托不可撤销。");
                }
                double share = amount(redemption.get("1040"));
                redemption.put("1043", "已撤单");
                row.put("1098", money(amount(row.get("1098")) + share));
                row.put("1448", money(amount(row.get("1448")) + share));
                move(server.find("fund", "client", client), -share);
                order(server, client, row, "赎回撤单", share, server.nextContract());
                return TradeServer.one(TradeServer.message("12520", "撤单成功。"));
            }
        });
        server.on("12454", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                String from = request.get("1022") == null ? TradeFieldFormatter.getToday() : request.get("1022");
                String to = request.get("1023") == null ? TradeFieldFormatter.getToday() : request.get("1023");
                return TradeServer.one(TradeServer.page(request, orders(server, client, from, to)));
            }
        });
        server.on("12312", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = contract(server, client, "1800", request.get("1800"));
                double cash = amount(request.get("1192"));
                if (row == null) {
                    return fail(request, "合同不存在。");
                } else if (cash <= 0 || cash > amount(row.get("1448"))) {
                    return fail(request, "取款金额须大于0且不超过可赎份额。");
                }
                row.put("1448", money(amount(row.get("1448")) - cash));
                String number = server.nextContract();
                Map<String, String> appointment = new LinkedHashMap<String, String>();
                appointment.put("client", client);
                appointment.put("1042", number);
                appointment.put("1800", row.get("1800"));
                appointment.put("1090", row.get("1090"));
                appointment.put("1091", row.get("1091"));
                appointment.put("1192", money(cash));
                appointment.put("1287", request.get("1287"));
                appointment.put("1043", "已预约");
                server.table("appointment").add(appointment);
                order(server, client, row, "预约取款", cash, number);
                return TradeServer.one(TradeServer.message("12312", "预约成功，委托编号：" + number));
            }
        });
        server.on("12314", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(TradeServer.page(request, server.select("appointment", "client", client)));
            }
        });
        server.on("12316", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> appointment = null;
                for (Map<String, String> row : server.select("appointment", "client", client)) {
                    if (row.get("1042").equals(request.get("1042")) && "已预约".equals(row.get("1043"))) {
                        appointment = row;
                    }
                }
                if (appointment == null) {
                    return fail(request, "该委托不可撤销。");
                }
                appointment.put("1043", "已撤销");
                Map<String, String> row = contract(server, client, "1800", appointment.get("1800"));
                if (row != null) {
                    row.put("1448", money(amount(row.get("1448")) + amount(appointment.get("1192"))));
                }
                order(server, client, appointment, "预约撤单", amount(appointment.get("1192")), server.nextContract());
                return TradeServer.one(TradeServer.message("12316", "撤单成功。"));
            }
        });
        server.on("11924", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                for (Map<String, String> company : server.table("fundco")) {
                    if (request.get("1115") == null || request.get("1115").isEmpty()
                            || request.get("1115").equals(company.get("1115"))) {
                        Map<String, String> row = new LinkedHashMap<String, String>(company);
                        Map<String, String> account = fundAccount(server, client, company.get("1115"));
                        row.put("1944", account == null ? "0" : "1");
                        row.put("1303", account == null ? "" : account.get("1303"));
                        rows.add(row);
                    }
                }
                return TradeServer.one(TradeServer.page(request, rows));
            }
        });
        server.on("11925", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                if (server.find("fundco", "1115", request.get("1115")) == null) {
                    return fail(request, "基金公司不存在。");
                } else if (fundAccount(server, client, request.get("1115")) != null) {
                    return fail(request, "您已开户，无需重复开户");
                }
                Map<String, String> account = new LinkedHashMap<String, String>();
                account.put("client", client);
                account.put("1115", request.get("1115"));
                account.put("1303", server.nextContract());
                server.table("fundaccount").add(account);
                return TradeServer.one(TradeServer.message("11925", "开户成功，基金帐号：" + account.get("1303")));
            }
        });
        server.on("11926", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                return TradeServer.one(TradeServer.rows("11926", server.select("risk", "client", client)));
            }
        });
    }

    private static TradeResult[] fail(TradeResult request, String message) {
        return TradeServer.one(new TradeResult(request.getFunctionId()).fail(message));
    }

    /** The client's contract whose field equals the value, or null. */
    private static Map<String, String> contract(TradeServer server, String client, String key, String value) {
        for (Map<String, String> row : server.select("cashbao", "client", client)) {
            if (row.get(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> fundAccount(TradeServer server, String client, String company) {
        for (Map<String, String> row : server.select("fundaccount", "client", client)) {
            if (row.get("1115").equals(company)) {
                return row;
            }
        }
        return null;
    }

    /** The client's orders dated from one day to another. */
    private static List<Map<String, String>> orders(TradeServer server, String client, String from, String to) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : server.select("cashorder", "client", client)) {
            if (row.get("1038").compareTo(from) >= 0 && row.get("1038").compareTo(to) <= 0) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static void order(TradeServer server, String client, Map<String, String> contract, String business,
            double amount, String number) {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("client", client);
        row.put("1042", number);
        row.put("1038", TradeFieldFormatter.getToday());
        row.put("1039", new SimpleDateFormat("HHmmss", Locale.US).format(new Date()));
        row.put("1090", contract.get("1090"));
        row.put("1091", contract.get("1091"));
        row.put("1027", business);
        row.put("1040", money(amount));
        row.put("1043", "已成交");
        server.table("cashorder").add(row);
    }

    /** Adds to the client's cash balance (1077) and available cash (1078). */
    private static void move(Map<String, String> fund, double cash) {
        fund.put("1077", money(amount(fund.get("1077")) + cash));
        fund.put("1078", money(amount(fund.get("1078")) + cash));
    }

    /** A number from the request, or -1 when there is none. */
    private static double amount(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
