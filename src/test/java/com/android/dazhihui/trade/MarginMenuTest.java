/*
 * Logs in, opens MarginMenu laid out and settled, and checks the group list, the expand state with
 * its selection marks, the screen each child opens, and the ways a session ends. Children are
 * tapped through the list's flat row positions, and each started intent is taken at once with
 * opened. A child that starts nothing but shows a dialog counts as "dialog", and that dialog is
 * dismissed.
 */
package com.android.dazhihui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.android.dazhihui.menu.MenuGroup;
import com.android.dazhihui.net.ServerTestCase;
import com.android.dazhihui.view.MainMenuScreen;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The margin menu: its groups and ids, the selection marks, each child's screen, switching and quitting. */
public class MarginMenuTest extends ServerTestCase {
    private MarginMenu menu;

    @Before
    public void openMenu() {
        // Logging in is needed because ServerTestCase logs out before every test. open settles, so
        // replies to what the menu sent at creation have run.
        login("880001", "111111");
        this.menu = open(MarginMenu.class, null);
    }

    /** Taps the list row of a group or child. */
    private void click(long packedPosition) {
        ExpandableListView list = this.menu.listView;
        // Packed group or child positions are turned into the flat row index the ListView click
        // uses. This is why everyChildOpensItsScreen expands each group before tapping its
        // children.
        list.performItemClick(null, list.getFlatListPosition(packedPosition), 0);
    }

    @Test
    public void bankTransferIsLeftOutAndTheLaterGroupMovesUp() {
        assertEquals(8, this.menu.groups.size());
        MenuGroup settings = (MenuGroup) this.menu.groups.get(7);
        assertEquals("系统设置", settings.name);
        assertEquals(702, settings.children.get(2).id);
        assertEquals("融券卖出", ((MenuGroup) this.menu.groups.get(1)).children.get(3).name);
        assertEquals(103, ((MenuGroup) this.menu.groups.get(1)).children.get(3).id);
    }

    @Test
    public void groupsOpenAndCloseWithTheirSelectionMark() {
        // Groups 0 and 1 start expanded and marked, and group 2 closed. A group tap flips its
        // expansion and its mark together.
        assertTrue(this.menu.isSelected(0) && this.menu.isSelected(1));
        assertFalse(this.menu.isSelected(2));
        click(ExpandableListView.getPackedPositionForGroup(0));
        assertFalse(this.menu.listView.isGroupExpanded(0));
        assertFalse(this.menu.isSelected(0));
        click(ExpandableListView.getPackedPositionForGroup(2));
        assertTrue(this.menu.listView.isGroupExpanded(2));
        assertTrue(this.menu.isSelected(2));
    }

    @Test
    public void everyChildOpensItsScreen() {
        StringBuilder screens = new StringBuilder();
        // The expected text has one line per group in group order, each listing its children's
        // screens with their marks.
        for (int g = 0; g < this.menu.groups.size(); g++) {
            this.menu.listView.expandGroup(g);
            screens.append('\n');
            for (int c = 0; c < ((MenuGroup) this.menu.groups.get(g)).children.size(); c++) {
                click(ExpandableListView.getPackedPositionForChild(g, c));
                String next = opened(this.menu);
                // Dismissing the dialog stops a later child that starts nothing from being counted
                // against a dialog that is still showing.
                if (next.equals("nothing") && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                    next = "dialog";
                    ShadowAlertDialog.getLatestAlertDialog().dismiss();
                }
                screens.append(next).append(' ');
            }
        }
        assertEquals("\nMarginTransaction:101 MarginTransaction:102 "
                + "\nMarginTransaction:301 MarginTransaction:302 MarEntrust2:303 MarginTransaction:304 "
                + "MarginTransaction:305 MarEntrust2:306 "
                + "\nMarginQuirys:401 "
                + "\nNewShareEntrust NewShareCombinationEntrust CashBaoQuirys:12522 CashBaoQuirys:12524 "
                + "CashBaoQuirys:12526 "
                + "\nMarginQuirys:512 MarginQuirys:513 "
                + "\nMarginQuirys:502 MarginQuirys:504 MarginQuirys:503 MarginQuirys:7002 MarginQuirys:7001 "
                + "MarginTabHost MarginQuirys:506 MarginQuirys:508 MarginQuirys:509 MarginQuirys:510 "
                + "MarginQuirys:7003 MarginQuirys:7004 "
                + "\nMarginTransaction:103 MarginQuirys:511 "
                + "\nProtectorForm AccountPass2 dialog dialog ", screens.toString());
    }

    @Test
    public void switchingAccountOrQuittingEndsTheSession() {
        this.menu.showSwitchAccountDialog();
        confirmDialog();
        assertFalse(TradeLogin.isLoggedIn());
        assertEquals("TradeLogin", opened(this.menu));
        assertTrue(this.menu.isFinishing());

        login("880002", "222222");
        MarginMenu other = open(MarginMenu.class, null);
        MarginMenu.showExitDialog(other);
        confirmDialog();
        assertFalse(TradeLogin.isLoggedIn());
        Intent start = shadowOf(other).getNextStartedActivity();
        assertEquals(MainMenuScreen.class.getName(), start.getComponent().getClassName());
        // CLEAR_TOP brings back a MainMenuScreen already in the task and closes the screens above
        // it.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
