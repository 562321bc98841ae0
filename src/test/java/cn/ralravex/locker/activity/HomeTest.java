/*
 * Tests the home tab, the upcoming-income screen and the income history against the seeded server.
 * Each test registers a fresh user and earns through ServerRule.earn where it needs a balance. It
 * then builds the screen and idles the main looper so the responses reach the views.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.database.GoldTaskHandler;
import cn.ralravex.locker.model.IncomeDetail.AllIncomeDetailModel;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.widget.PageableAdapter;
import cn.ralravex.locker.widget.loopviewpager.LoopViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static cn.ralravex.locker.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void homeTabShowsTheBalanceAndTheConfigBanners() throws Exception {
        rule.register("13800000021", "abc123");
        // Both earnings are made before MainActivity starts, so its first load already includes
        // them.
        rule.earn("103", 4, -1);
        rule.earn("-1", 9, -1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Delivers the responses to the requests the tabs made while being set up.
        ServerRule.idle();
        View home = main.getFragment(0).getView();
        assertEquals("5.00", text(home, R.id.tv_mygold_num));
        assertEquals("2", text(home, R.id.tv_mysilver_num));
        // The click switches the label of the first figure while its value stays the same, since
        // all of this test's gold was earned on one server day.
        home.findViewById(R.id.ll_myincome).performClick();
        assertEquals("今日金币收入", text(home, R.id.tv_mygold_text));
        assertEquals("5.00", text(home, R.id.tv_mygold_num));
        assertEquals("820金币", text(home, R.id.tv_upcoming_gold));

        LoopViewPager banners = (LoopViewPager) home.findViewById(R.id.pager);
        // The adapter reports five banners, but only the pages the pager has created as children
        // are clicked below.
        assertEquals(5, banners.getAdapter().getCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            // A banner opens either an explicit activity, recorded by its short class name, or a
            // URI, recorded by its data string.
            opened.add(intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString());
            // Deep-link banners must carry the task object as an extra, and it must be task 101.
            if (intent.getComponent() == null && intent.getDataString().startsWith("qm-loker")) {
                assertEquals("101", ((TaskInfo) intent.getSerializableExtra("extra_task")).task_id);
            }
        }
        assertTrue(opened.toString(), opened.contains(".activity.WebViewActivity"));
        assertTrue(opened.toString(), opened.contains("qm-loker://task_detail?id=101"));
        assertTrue(opened.toString(), opened.contains("http://invite.example/lock.php"));

        // the carousel stops turning once the tab is gone
        MainFragment tab = (MainFragment) main.getFragment(0);
        // While the tab is shown, the auto-scroll runnable is pending on the fragment's handler.
        // Destroying the activity must remove it.
        assertTrue(tab.handler.hasCallbacks(tab.autoScrollTask));
        controller.pause().stop().destroy();
        assertFalse(tab.handler.hasCallbacks(tab.autoScrollTask));
    }

    @Test
    public void upcomingIncomeListsTheTasksToDo() throws Exception {
        rule.register("13800000022", "abc123");
        UpComeIncomeActivity upcoming = Robolectric.buildActivity(UpComeIncomeActivity.class).setup().get();
        ServerRule.idle();
        ListView list = ((PullToRefreshListView) upcoming.findViewById(R.id.lv_task_list)).getRefreshableView();
        assertEquals("820金币", text(upcoming.getWindow().getDecorView(), R.id.tv_total_glod));
        int headers = list.getHeaderViewsCount();
        assertEquals("新手任务", text(list.getAdapter().getView(headers, null, list), R.id.tv_section));
        // rows: header 新手任务, 完善资料, header 下载任务, two apps
        assertEquals(5, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        // headers + 3 skips the first section, its single task and the second section, landing on
        // the first app row.
        int firstApp = headers + 3;
        list.performItemClick(null, firstApp, 0);
        Intent open = shadowOf(upcoming).getNextStartedActivity();
        // An app task opens through a deep link carrying the task id, not through an explicit
        // component.
        assertEquals("qm-loker://taskdetail?id=101", open.getDataString());
        list.performItemClick(null, headers + 1, 0);
        // Clicking the profile task row starts nothing.
        assertNull(shadowOf(upcoming).getNextStartedActivity());
    }

    private static List<?> rows(android.support.v4.app.Fragment page) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.lv_container)).getRefreshableView();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist.
        // Unwrapping it reaches the rows the PageableAdapter has loaded.
        return ((PageableAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getItems();
    }

    private static IncomeDetailPagerAdapter openIncomeDetail() {
        IncomeDetailActivity detail = Robolectric.buildActivity(IncomeDetailActivity.class).setup().get();
        // Idling delivers the responses requested during setup before the pager's adapter is
        // handed back.
        ServerRule.idle();
        return (IncomeDetailPagerAdapter) ((ViewPager) detail.findViewById(R.id.pager)).getAdapter();
    }

    @Test
    public void incomeDetailPagesTheGoldAndSilverHistory() throws Exception {
        rule.register("13800000023", "abc123");
        String[][] earnings = {{"103", "4"}, {"102", "3"}, {"104", "7"}, {"101", "2"}, {"105", "2"}, {"-1", "5"}};
        for (String[] e : earnings) {
            // Each loop iteration is one server day: a task earning with livetime 100, a type 9
            // earning, then the server clock moves forward 86,400,000 ms.
            rule.earn(e[0], Integer.parseInt(e[1]), 100);
            rule.earn("-1", 9, -1);
            rule.server.advanceClock(24 * 3600 * 1000L);
        }
        IncomeDetailPagerAdapter pages = openIncomeDetail();
        // the newest page first, then the older pages as the list scrolls to its end
        List<?> gold = rows(pages.getItem(0));
        // Six days of earnings give six rows on the first page, newest first. Row 0 is therefore
        // the last day and row 5 the first.
        assertEquals(6, gold.size());
        assertEquals("+50", ((AllIncomeDetailModel) gold.get(0)).total);
        assertEquals("首次分享奖励", ((AllIncomeDetailModel) gold.get(0)).list[0].title);
        assertEquals("+5", ((AllIncomeDetailModel) gold.get(5)).total);
        assertEquals(6, rows(pages.getItem(1)).size());
        // Page 1 holds the silver history, also one row per day.
        assertEquals("+2", ((AllIncomeDetailModel) rows(pages.getItem(1)).get(0)).total);
        // After the history has loaded, the local gold task table reports a positive last id.
        assertTrue(new GoldTaskHandler(RuntimeEnvironment.getApplication()).getLastId() > 0);
    }

    @Test
    public void anEmptyHistoryShowsNoRowsAndNoError() throws Exception {
        rule.register("13800000024", "abc123");
        IncomeDetailPagerAdapter pages = openIncomeDetail();
        // A user with no earnings gets empty pages on both tabs, and no error toast is shown.
        assertTrue(rows(pages.getItem(0)).isEmpty());
        assertTrue(rows(pages.getItem(1)).isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
