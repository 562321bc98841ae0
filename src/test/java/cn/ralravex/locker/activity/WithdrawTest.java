/*
 * Drives the prize exchange flow end to end under Robolectric. A registered account earns coins
 * through ServerRule, and the main screen's page 1 lists the prizes. A click on a prize starts the
 * Alipay or phone-charge screen with an extra_prize_id. Each form validates locally before a
 * confirmed submit reaches the server, and then the balance and exchange history are read back. A
 * second test shows an account with no earnings being refused and the empty-history tip appearing.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static cn.ralravex.locker.ServerRule.open;
import static cn.ralravex.locker.ServerRule.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Every exchange needs three steps in order: the submit click, the positive button of the
     * confirmation dialog that click raises, and idle(). Only after idle() have the server call
     * and its result handling finished, so the caller can inspect the next started activity or
     * toast.
     */
    private static void submitAndConfirm(Activity a) {
        a.findViewById(R.id.tv_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerRule.idle();
    }

    /**
     * Returns the whole label text, so assertions compare the number together with its coin
     * suffix.
     */
    private String gold(MainActivity main) {
        return ((TextView) main.getFragment(1).getView().findViewById(R.id.gold_coin)).getText().toString();
    }

    @Test
    public void exchangesDeductThePrizeAndAppearInTheHistory() throws Exception {
        rule.register("13800000031", "abc123");
        rule.earn("105", 2, 60);
        rule.earn("101", 2, 30);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting page 1 and then idling lets the fragment load its balance and prize list
        // before anything is asserted.
        main.onPageSelected(1);
        ServerRule.idle();
        assertEquals("800金币", gold(main));

        // rows: header 提现, prizes 1 and 2, header 电话卡, prizes 3 and 4
        ListView prizes = ((PullToRefreshListView) main.getFragment(1).getView().findViewById(R.id.lv_container)).getRefreshableView();
        // Adapter positions count the list's own header views first. With h headers, position h is
        // the first section header, h + 1 is prize 1 and h + 2 is prize 2. Position h + 3 is the
        // second section header, so prize 3 sits at h + 4.
        int headers = prizes.getHeaderViewsCount();
        assertEquals("支付宝提现10元", ((TextView) prizes.getAdapter().getView(headers + 2, null, prizes).findViewById(R.id.tv_title)).getText());
        prizes.performItemClick(null, headers + 1, 0);
        Intent alipayPrize = shadowOf(main).getNextStartedActivity();
        assertEquals("1", alipayPrize.getStringExtra("extra_prize_id"));
        prizes.performItemClick(null, headers + 4, 0);
        Intent phonePrize = shadowOf(main).getNextStartedActivity();
        assertEquals("3", phonePrize.getStringExtra("extra_prize_id"));

        AliPayActivity alipay = open(AliPayActivity.class, alipayPrize);
        alipay.findViewById(R.id.tv_submit).performClick();
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.et_alipay, "zhang");
        alipay.findViewById(R.id.tv_submit).performClick();
        assertEquals("支付宝账号格式错误", ShadowToast.getTextOfLatestToast());
        // Each attempt fixes one field only, so the toast shows the next rule that fails, in
        // order: empty account, malformed account, empty name.
        type(alipay, R.id.et_alipay, "zhang@example.com");
        alipay.findViewById(R.id.tv_submit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.et_name, "张三");
        submitAndConfirm(alipay);
        ExchangeSucessActivity done = open(ExchangeSucessActivity.class, shadowOf(alipay).getNextStartedActivity());

        ChargeActivity charge = open(ChargeActivity.class, phonePrize);
        type(charge, R.id.et_phone, "1380000");
        charge.findViewById(R.id.tv_submit).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        type(charge, R.id.et_phone, "13800000031");
        submitAndConfirm(charge);
        open(ExchangeSucessActivity.class, shadowOf(charge).getNextStartedActivity());

        // Leaving the page and resuming the prize fragment refreshes the balance after both
        // exchanges. It drops from 800 to 200, and with the phone charge recorded as -500 below,
        // the Alipay prize accounts for the other 100.
        main.onPageSelected(0);
        main.getFragment(1).onResume();
        ServerRule.idle();
        assertEquals("200金币", gold(main));

        done.findViewById(R.id.tv_check).performClick();
        ExChangeHistoryListActivity history = open(ExChangeHistoryListActivity.class, shadowOf(done).getNextStartedActivity());
        ServerRule.idle();
        ListView records = ((PullToRefreshListView) history.findViewById(R.id.lv_container)).getRefreshableView();
        // The first data row after the headers is the phone charge, which was submitted last.
        // Subtracting headers and footers from the adapter count leaves exactly the two exchanges.
        View first = records.getAdapter().getView(records.getHeaderViewsCount(), null, records);
        assertEquals("话费充值5元（手机 13800000031）", ((TextView) first.findViewById(R.id.tv_title)).getText());
        assertEquals("-500金币", ((TextView) first.findViewById(R.id.tv_amount)).getText());
        assertEquals(2, records.getAdapter().getCount() - records.getHeaderViewsCount() - records.getFooterViewsCount());
    }

    @Test
    public void aBalanceTooSmallIsRefusedAndAnEmptyHistoryShowsItsTip() throws Exception {
        rule.register("13800000032", "abc123");
        // Prize 4 is opened straight from an intent without visiting the list. This account has
        // earned nothing, so the confirmed submit starts no success screen and only shows the
        // balance toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class).putExtra("extra_prize_id", "4");
        ChargeActivity charge = open(ChargeActivity.class, intent);
        type(charge, R.id.et_phone, "13800000032");
        submitAndConfirm(charge);
        assertNull(shadowOf(charge).getNextStartedActivity());
        assertEquals("金币余额不足", ShadowToast.getTextOfLatestToast());

        ExChangeHistoryListActivity history = Robolectric.buildActivity(ExChangeHistoryListActivity.class).setup().get();
        ServerRule.idle();
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_default_tips).getVisibility());
    }
}
