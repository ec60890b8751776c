package tradeserver;

import com.android.dazhihui.trade.data.DataStream;
import com.android.dazhihui.trade.data.TradeResult;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the broker's sign-in service: accepts the seeded clients with their passwords and
 * rejects others. The trade login (11100) answers with the session and account type, the
 * shareholder accounts and the column lists of the query functions; the password change (11110:
 * old 1205, new 1306) needs the old password. Mobile registration: 11200 issues a code for a
 * number (1301), kept in the "mobile" table; 11202 accepts that code (1302) and gives the account
 * key (1303); 11204 gives the key of a number registered before. Packet 1903 (mobile number and
 * key) answers the service text for a registered mobile account.
 */
final class SignIn {
    private SignIn() {
    }

    private static TradeResult[] fail(String functionId, String message) {
        return TradeServer.one(new TradeResult(functionId).fail(message));
    }

    static void register(final TradeServer server) {
        server.open.add("11100");
        server.on("11100", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = server.find("client", "client", request.get("1016"));
                if (row == null || !row.get("password").equals(request.get("1205"))) {
                    return fail("11100", "客户号或交易密码错误，请重新输入。");
                }
                String session = UUID.randomUUID().toString();
                server.sessions.put(session, row.get("client"));
                return new TradeResult[] { new TradeResult("11100").put("1325", session).put("1030", row.get("1030")),
                        TradeServer.rows("11100", server.select("account", "client", row.get("client"))),
                        TradeServer.rows("11100", server.table("columns")) };
            }
        });
        server.on("11110", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = server.find("client", "client", client);
                if (!row.get("password").equals(request.get("1205"))) {
                    return fail("11110", "原交易密码错误。");
                }
                row.put("password", request.get("1306"));
                return TradeServer.one(TradeServer.message("11110", "交易密码修改成功。"));
            }
        });
        server.open.add("11200");
        server.on("11200", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                String mobile = request.get("1301");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return fail("11200", "请输入正确的手机号码。");
                }
                Map<String, String> row = server.find("mobile", "1301", mobile);
                if (row == null) {
                    row = new LinkedHashMap<String, String>();
                    row.put("1301", mobile);
                    server.table("mobile").add(row);
                }
                row.put("1302", String.format("%06d", new Random().nextInt(1000000)));
                return TradeServer.one(TradeServer.message("11200", "验证码已发送。"));
            }
        });
        server.open.add("11202");
        server.on("11202", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = server.find("mobile", "1301", request.get("1301"));
                if (row == null || !row.get("1302").equals(request.get("1302"))) {
                    return fail("11202", "验证码错误，请重新输入。");
                }
                if (!row.containsKey("1303")) {
                    row.put("1303", UUID.randomUUID().toString());
                }
                return TradeServer.one(new TradeResult("11202").put("1303", row.get("1303")));
            }
        });
        server.open.add("11204");
        server.on("11204", new TradeServer.Function() {
            @Override
            public TradeResult[] call(String client, TradeResult request) {
                Map<String, String> row = server.find("mobile", "1301", request.get("1301"));
                if (row == null || !row.containsKey("1303")) {
                    return fail("11204", "该手机号尚未注册，请先获取验证码。");
                }
                return TradeServer.one(new TradeResult("11204").put("1303", row.get("1303")));
            }
        });
        server.onPacket(1903, new TradeServer.PacketFunction() {
            @Override
            public byte[] call(byte[] data) {
                DataStream in = new DataStream(data);
                Map<String, String> row = server.find("mobile", "1301", in.readString());
                String key = in.readString();
                DataStream out = new DataStream(256);
                out.writeString(row != null && key.equals(row.get("1303"))
                        ? server.table("service").get(0).get("text") : "该手机号尚未注册。");
                return out.toByteArray();
            }
        });
    }
}
