/*
 * Robolectric tests of the single new-share subscription screen for client 880001. open logs in
 * and types a code, after which the screen fills in the name, the price and the largest quantity
 * the available cash buys. The tests then press the step and submit buttons and read the fields,
 * the last message and the server's subscription rows.
 */
package com.android.dazhihui.trade.margin;

import static org.junit.Assert.assertEquals;

import com.android.dazhihui.net.ServerTestCase;
import com.hexingzq.dzh.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** New-share subscription against the stand-in; 880001 has 150000.00 available. */
public class NewShareEntrustTest extends ServerTestCase {
    private NewShareEntrust screen;

    private void open(String code) {
        login("880001", "111111");
        this.screen = Robolectric.buildActivity(NewShareEntrust.class).setup().get();
        this.screen.codeEdit.setText(code);
        settle();
    }

    /**
     * Unlike the combination test's click, no settle() follows the press.
     */
    private void click(int id) {
        this.screen.findViewById(id).performClick();
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void aSubscriptionIsConfirmedAndShowsItsContractNumber() {
        open("001388");
        assertEquals("信通电子", text(this.screen.stockNameText));
        assertEquals("21.30", text(this.screen.priceEdit));
        // 150000.00 / 21.30 is about 7042, shown rounded down to 7000.
        assertEquals("7000", text(this.screen.maxQuantityText));
        this.screen.quantityEdit.setText("1000");
        click(R.id.ns_submit);
        confirmDialog();
        String contract = this.server.find("subscription", "1036", "001388").get("1042");
        // The message opens with two full-width spaces and ends with the contract number the
        // server stored in field 1042 of the new row.
        assertEquals("　　委托请求提交成功。合同号为：" + contract, lastMessage());
        assertEquals("0601234567", this.server.find("subscription", "1036", "001388").get("1019"));
    }

    @Test
    public void priceAndQuantityStepsAndTheMaximumQuantity() {
        open("780988");
        this.screen.priceEdit.setText("3.3");
        click(R.id.ns_price_down);
        // The price moves by 0.01 while two decimals are used.
        assertEquals("3.29", text(this.screen.priceEdit));
        // 150000.00 / 3.29 is about 45593, shown rounded down to 45500.
        assertEquals("45500", text(this.screen.maxQuantityText));
        click(R.id.ns_price_up);
        click(R.id.ns_price_up);
        assertEquals("3.31", text(this.screen.priceEdit));
        this.screen.priceDecimals = 3;
        // With three decimals the step becomes 0.001.
        click(R.id.ns_price_up);
        assertEquals("3.311", text(this.screen.priceEdit));
        click(R.id.ns_quantity_up);
        click(R.id.ns_quantity_up);
        click(R.id.ns_quantity_down);
        // Up, up, down from the untouched field leaves one step of 100.
        assertEquals("100", text(this.screen.quantityEdit));
        this.screen.quantityEdit.setText("80");
        // A step down from 80 leaves the field unchanged.
        click(R.id.ns_quantity_down);
        assertEquals("80", text(this.screen.quantityEdit));
    }

    @Test
    public void anEmptyOrShortCodeIsRefused() {
        open("");
        click(R.id.ns_submit);
        assertEquals("　　证券代码、申购价格和申购数量都不能为空。", lastMessage());
        this.screen.codeEdit.setText("78098");
        this.screen.priceEdit.setText("15.60");
        this.screen.quantityEdit.setText("500");
        click(R.id.ns_submit);
        // All three fields are filled now, so the six-digit rule is the one that fails.
        assertEquals("　　证券代码须为6位。", lastMessage());
    }
}
