/*
 * Round-trips trade messages through their byte form. A request built by
 * TradeFieldFormatter.createRequest and a reply built as a TradeResult are both parsed back with
 * TradeResult.parse, and a packet body written with DataStream is read back from a TradePacket.
 * The formatter checks pair each code-to-text method with its inverse.
 */
package com.android.dazhihui.trade.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProtocolTest {
    @Test
    public void requestAndReplySurviveEncoding() {
        // createRequest reads this static session, so it must be set first; it comes back in field
        // 1325 after a count of 0.
        TradeFieldFormatter.session = "s1";
        TradeResult request = TradeResult.parse(TradeFieldFormatter.createRequest("12130").put("1036", "600000")
                .put("1206", 20).toBytes());
        assertEquals("12130", request.getFunctionId());
        assertEquals("0,s1", request.get("1325"));
        assertEquals("600000", request.get("1036"));
        // The int 20 put on the request is read back with getInt, so numbers survive the encoding.
        assertEquals(20, request.getInt("1206"));

        TradeResult reply = new TradeResult("12130");
        reply.addRow().put("1037", "浦发银行");
        reply.addRow().put("1037", "平安银行");
        // A field put on the result itself rather than on a row stays outside the rows:
        // getInt("1289") gives 45 while getString(1, "1289") is null.
        reply.put("1289", 45);
        TradeResult parsed = TradeResult.parse(reply.toBytes());
        assertTrue(parsed.isSuccess());
        assertEquals(2, parsed.getRowCount());
        assertEquals("平安银行", parsed.getString(1, "1037"));
        assertEquals(45, parsed.getInt("1289"));
        assertNull(parsed.getString(1, "1289"));
        // Asking for row 2 of a two-row reply gives null rather than throwing.
        assertNull(parsed.getString(2, "1037"));
        assertEquals(2, parsed.getRecords().length);

        // fail() marks the reply unsuccessful and carries the message; parsing keeps both and
        // yields no rows.
        TradeResult failed = TradeResult.parse(new TradeResult("11100").fail("密码错误").toBytes());
        assertFalse(failed.isSuccess());
        assertEquals("密码错误", failed.getMessage());
        assertEquals(0, failed.getRowCount());
    }

    @Test
    public void packetBodiesKeepTheirStrings() {
        DataStream out = new DataStream(8);
        out.writeString("13800000000");
        // A null string is written so that it reads back as an empty string.
        out.writeString(null);
        DataStream in = new DataStream(new TradePacket(1903, out.toByteArray()).getData());
        assertEquals("13800000000", in.readString());
        assertEquals("", in.readString());
    }

    @Test
    public void formattersAndTheirInversesAgree() {
        // Each code must survive text and back; for example "1" becomes 卖出, and toBuySellFlag
        // turns that back into "1".
        for (String code : new String[] { "0", "1", "2" }) {
            assertEquals(code, TradeFieldFormatter.toBuySellFlag(TradeFieldFormatter.formatField1026(code)));
        }
        for (String code : new String[] { "1", "2", "3", "4" }) {
            assertEquals(code, TradeFieldFormatter.toAccountType(TradeFieldFormatter.formatField1021(code)));
        }
        assertEquals("卖出", TradeFieldFormatter.formatField1026("1"));
        assertEquals("深圳A", TradeFieldFormatter.formatField1021("2"));
        assertEquals("人民币", TradeFieldFormatter.formatField1028("0"));
        // an unknown code is shown as it is, and its text goes back unchanged
        assertEquals("9", TradeFieldFormatter.formatField1214("9"));
        assertEquals("9", TradeFieldFormatter.toAccountType("9"));
        // formatDatePart pads one-digit values to two digits and leaves longer ones as they are.
        assertEquals("07", TradeFieldFormatter.formatDatePart(7));
        assertEquals("2026", TradeFieldFormatter.formatDatePart(2026));
        // The two default dates are compared as strings, and the start must sort before the end.
        assertTrue(TradeFieldFormatter.getDefaultStartDate().compareTo(TradeFieldFormatter.getDefaultEndDate()) < 0);
    }
}
