package com.galrero.mhdxh.ui.main_activity;

import static com.galrero.mhdxh.testsupport.StandIn.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import com.boqianhj.mhdxh.R;
import com.galrero.mhdxh.app.MyApp;
import com.galrero.mhdxh.data.HoldingRecord;
import com.galrero.mhdxh.tools.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

/** The trade screen, logged in on the login page against a fresh stand-in (closes and cancels change it). */
@RunWith(RobolectricTestRunner.class)
public class XianHuoDetailTest {
    /**
     * The MyApp singleton the screen also uses; the tests read its trade session, contract data
     * and main connection.
     */
    MyApp app = MyApp.getInstance();
    ActivityController<XianHuoDetailActivity> controller;
    XianHuoDetailActivity trade;
    ListView list;

    @Before
    public void loggedIn() throws Exception {
        start();
        XHTradeLoginActivity login = logIn("800001", "123456");
        until(() -> app.tradeSession.loggedIn);
        controller = Robolectric.buildActivity(XianHuoDetailActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        trade = controller.get();
        list = trade.findViewById(R.id.lv_trade);
        // The first page shown is the holdings, with four positions.
        rows(4);
    }

    @After
    public void end() throws Exception {
        app.mainConnect.close();
        stop();
    }

    void rows(int n) throws Exception {
        until(() -> list.getAdapter().getCount() == n);
    }

    /**
     * Judging by the ids the tests read, child 0 holds the account rows, 1 the orders, 2 the
     * holdings, 3 the cancellable orders, 4 the fills, 5 the stock and 6 the bank rows.
     */
    void page(int p, int n) throws Exception {
        ((ViewGroup) trade.findViewById(R.id.ll_trade_pages)).getChildAt(p).performClick();
        rows(n);
    }

    /**
     * Measures and lays out the list at 320 by 470 on every call, so its children are bound to the
     * adapter's current data before row i is taken; i must be among the rows that fit.
     */
    View row(int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470); // the screen: rows wider than it scroll sideways
        return list.getChildAt(i);
    }

    String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    void click(int i, int id) {
        row(i).findViewById(id).performClick();
    }

    int background(int i) {
        // The row header's background must be a ColorDrawable, or this cast fails.
        return ((ColorDrawable) row(i).findViewById(R.id.lLayout_order_list_header_chicang).getBackground()).getColor();
    }

    int visibility(int i, int id) {
        return row(i).findViewById(id).getVisibility();
    }

    Drawable icon(int i) {
        return ((TextView) row(i).findViewById(R.id.cicang_heyuemingcheng)).getCompoundDrawables()[0];
    }

    /**
     * Gives the expected floating profit of row 0: the current AG2612 price from contractData
     * (market 0), minus the 5200 average, times 15 and 10. For example, a price of 5210.40 gives
     * 15 * 10.40 * 10 = 1560.00.
     */
    String profit() {
        HoldingRecord record = new HoldingRecord();
        app.contractData.fillRecord(record, (short) 0, "AG2612", false);
        return String.format("%.2f", 15 * (record.price - 5200) * 10);
    }

    @Test
    public void positionsShowAndSelect() throws Exception {
        assertEquals("白银2612多5200.0010", text(0, R.id.cicang_heyuemingcheng) + text(0, R.id.cicang_duokong)
                + text(0, R.id.cicang_kaicangjunjia) + text(0, R.id.cicang_keyong));
        assertEquals("空0", text(1, R.id.cicang_duokong) + text(1, R.id.cicang_keyong)); // 6 held by close orders
        assertEquals(R.drawable.jincang, shadowOf(icon(0)).getCreatedFromResId());
        assertEquals(R.drawable.zuocang, shadowOf(icon(2)).getCreatedFromResId());
        assertTrue(icon(3) instanceof ColorDrawable); // SGE: no icon
        // Rows alternate colours, with row 0 taking the even colour.
        assertEquals(ThemeColors.evenRowColor, background(0));
        assertEquals(ThemeColors.oddRowColor, background(1));

        // Selecting row 0 reveals its close button.
        click(0, R.id.lLayout_order_list_header_chicang);
        assertEquals(View.VISIBLE, visibility(0, R.id.xh_item_fanshou));
        click(2, R.id.lLayout_order_list_header_chicang); // its contract's closeFlag is "1"
        assertEquals(ThemeColors.selectedRowColor, background(2));
        assertEquals(View.GONE, visibility(2, R.id.xh_item_fanshou));
        // Selecting row 2 moves the selection, so row 0's button hides again; row 2 is highlighted
        // but gets no button, and a second click on it clears the highlight.
        assertEquals(View.GONE, visibility(0, R.id.xh_item_fanshou));
        click(2, R.id.lLayout_order_list_header_chicang);
        assertEquals(ThemeColors.evenRowColor, background(2));
    }

    @Test
    public void closeFillsOrShowsTheRefusal() throws Exception {
        // Closing row 0 closes all 10, so the position leaves the list and 沪铜2612 moves up; the
        // fills page then lists the new sell-to-close fill third.
        click(0, R.id.lLayout_order_list_header_chicang);
        click(0, R.id.xh_fanshou);
        rows(3);
        assertEquals("沪铜2612", text(0, R.id.cicang_heyuemingcheng));
        page(4, 3);
        assertEquals("白银2612卖平仓10", text(2, R.id.chengjiao_heyuemingcheng) + text(2, R.id.chengjiao_buysell)
                + text(2, R.id.chengjiao_kaiping) + text(2, R.id.chengjiao_chengjiaoliang));

        // Back on the holdings, the former row 1 (the short with 0 free) is now row 0. Its close
        // is refused, the refusal text shows, and the list keeps three rows.
        page(2, 3);
        click(0, R.id.lLayout_order_list_header_chicang);
        click(0, R.id.xh_fanshou);
        TextView message = trade.findViewById(R.id.tv_trade_message);
        until(() -> message.getVisibility() == View.VISIBLE);
        assertTrue(message.getText().toString().contains("最多可平0"));
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void cancelFreesThePosition() throws Exception {
        // The cancellable page holds two orders; selecting row 0 shows its cancel button.
        page(3, 2);
        click(0, R.id.lLayout_order_list_header_keche);
        assertEquals(View.VISIBLE, visibility(0, R.id.xh_item_keche));
        click(0, R.id.xh_keche);
        // After cancelling, one order remains with 2 outstanding, and holding row 1 regains 4 free
        // once the quantity held by the cancelled order is released.
        rows(1);
        assertEquals("2", text(0, R.id.keche_shengyuhuoguadanliang));
        page(2, 4);
        until(() -> text(1, R.id.cicang_keyong).equals("4"));
    }

    @Test
    public void otherPagesShowTheAccountsRows() throws Exception {
        // The account page has six rows; row 0's value is waited for rather than read at once.
        page(0, 6);
        until(() -> text(0, R.id.price).equals("256800.00"));
        assertEquals("可用资金182300.00", text(1, R.id.name) + text(1, R.id.price)); // fallback column
        assertEquals("风险率--", text(5, R.id.name) + text(5, R.id.price));

        page(1, 3);
        assertEquals("5200.00", text(0, R.id.weituo_weituojia)); // 127 "1": column 128
        assertEquals("68600.00", text(2, R.id.weituo_weituojia)); // 127 "0": column 129
        ((ViewGroup) row(2)).getChildAt(0).scrollTo(40, 0);
        // After row 2's inner view is scrolled to 40, rebinding row 0's view must give it the same
        // offset, so all rows share one sideways position.
        ViewGroup recycled = (ViewGroup) list.getAdapter().getView(0, row(0), list);
        assertEquals(40, recycled.getChildAt(0).getScrollX());

        // The fills, stock and bank pages show two rows each.
        page(4, 2);
        assertEquals("黄金T+D", text(1, R.id.chengjiao_heyuemingcheng));
        page(5, 2);
        assertEquals("黄金T+D白银T+D3000", text(0, R.id.pzmingcheng) + text(1, R.id.pzmingcheng)
                + text(1, R.id.kucunzongliang));
        page(6, 2);
        assertEquals("建设银行", text(1, R.id.tv_bankname));
    }

    @Test
    public void pushesAndResumeRefresh() throws Exception {
        // Waits for a quote push to change row 0's profit, then checks it against the price now
        // held in contractData.
        String shown = text(0, R.id.cicang_fudongyingkui);
        until(() -> !text(0, R.id.cicang_fudongyingkui).equals(shown));
        assertEquals(profit(), text(0, R.id.cicang_fudongyingkui));

        controller.pause();
        trade.cursors[2].read(new byte[4], 0, 4); // an empty table
        // With needRefresh set, resuming must load the holdings again and show four rows.
        ProfitUtils.needRefresh = true;
        controller.resume();
        rows(4);
    }
}
