/*
 * Tests memorial days and lock-screen shortcut slots end to end. Days are added through the list
 * screen and its date dialog, then read back from the list and from the screen
 * LockScreenTest.lockScreen() returns. Shortcuts are chosen through the slot and picker screens
 * and launched by dragging the locker. Each next screen is built from the intent the previous one
 * recorded, because Robolectric starts nothing by itself.
 */
package cn.ralravex.locker.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.database.ShortcutHandler;
import cn.ralravex.locker.display.MemorialDayManager;
import cn.ralravex.locker.model.ShotCutAppInfo;
import cn.ralravex.locker.widget.ScreenLocker;
import cn.ralravex.locker.widget.wheel.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static cn.ralravex.locker.activity.LockScreenTest.drag;
import static cn.ralravex.locker.activity.LockScreenTest.lockScreen;
import static cn.ralravex.locker.ServerRule.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DaysAndShortcutsTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the day dialog from the list screen, picks the date on its wheels and saves. */
    private static void addDay(MemorialDayActivity list, String description, Integer yearIndex, int monthIndex, int dayIndex) {
        // While the list is empty the tip image is the add button. Once rows exist, the add button
        // is looked up inside the list instead.
        View add = list.findViewById(R.id.iv_add_day_tips).getVisibility() == View.VISIBLE
                ? list.findViewById(R.id.iv_add_day_tips) : ((ListView) list.findViewById(R.id.lv_container)).findViewById(R.id.iv_add);
        add.performClick();
        // The click only records an intent; the dialog is built from it so it receives whatever
        // extras the list put there.
        DayDialog dialog = Robolectric.buildActivity(DayDialog.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) dialog.findViewById(R.id.et_day_input)).setText(description);
        // A null yearIndex leaves the year wheel where the dialog placed it.
        if (yearIndex != null) {
            ((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(yearIndex);
        }
        ((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(monthIndex);
        ((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(dayIndex);
        dialog.findViewById(R.id.tv_day_save).performClick();
    }

    private static int rows(MemorialDayActivity list) {
        ListView view = (ListView) list.findViewById(R.id.lv_container);
        // The adapter's count includes footers, so they are subtracted; headers are not
        // subtracted. A list that has no adapter yet counts as zero rows.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - view.getFooterViewsCount();
    }

    @Test
    public void daysShowOnTheListAndTheLockScreenUntilDeleted() throws Exception {
        rule.register("13800000081", "abc123");
        Calendar today = Calendar.getInstance();
        Calendar ahead = Calendar.getInstance();
        // If today falls in the last two days of the year, ahead lands in the next year, and the
        // year index below becomes 2 instead of 1.
        ahead.add(Calendar.DAY_OF_YEAR, 2);
        MemorialDayActivity list = Robolectric.buildActivity(MemorialDayActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_tips_container).getVisibility());
        // Wheel indices are computed directly. The year index is 1 plus the year difference, the
        // month index is the zero-based Calendar.MONTH plus 1, and the day index is the day of
        // month minus 1. For day 5 of March in the current year that gives 1, 3 and 4.
        addDay(list, "妈妈生日", 1 + ahead.get(Calendar.YEAR) - today.get(Calendar.YEAR),
                ahead.get(Calendar.MONTH) + 1, ahead.get(Calendar.DAY_OF_MONTH) - 1);
        // This day falls on today, with the year wheel left at its default.
        addDay(list, "结婚纪念日", null, today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH) - 1);
        // Called by hand so the list reloads the days the dialogs saved.
        list.onResume();
        assertEquals(2, rows(list));

        // The lock screen's detail area lists each day's description with the time left, worded
        // differently for a day that falls today.
        String shown = texts(lockScreen().findViewById(R.id.ll_weather_detail));
        assertTrue(shown, shown.contains("结婚纪念日 今天"));
        assertTrue(shown, shown.contains("妈妈生日 还有2天"));

        ListView view = (ListView) list.findViewById(R.id.lv_container);
        // Switching on delete mode first makes the row fetched next show its own delete button.
        view.findViewById(R.id.iv_del).performClick();
        View row = view.getAdapter().getView(0, null, view);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_del_day).getVisibility());
        row.findViewById(R.id.iv_del_day).performClick();
        // Which of the two days was removed is not checked, only that one remains.
        assertEquals(1, rows(list));
        shown = texts(lockScreen().findViewById(R.id.ll_weather_detail));
        // split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches of either suffix. A text with one match splits into two pieces.
        assertEquals(1, shown.split("还有2天|今天", -1).length - 1);
    }

    @Test
    public void aTwentyFirstDayIsRefused() {
        // No user is registered here; the days are written straight into the manager before the
        // list opens.
        MemorialDayManager days = MemorialDayManager.getInstance(app());
        // Twenty saved days reach the limit that the add button enforces.
        for (int i = 1; i <= 20; i++) {
            days.saveDay(new MemorialDayActivity.Day("纪念日" + i, -1, 1, i));
        }
        MemorialDayActivity list = Robolectric.buildActivity(MemorialDayActivity.class).setup().get();
        ((ListView) list.findViewById(R.id.lv_container)).findViewById(R.id.iv_add).performClick();
        assertEquals("已达纪念日记录上限", ShadowToast.getTextOfLatestToast());
        // A refusal shows a toast only, and no dialog intent is recorded.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aShortcutStoredWithoutAnIconIsStillListed() {
        ShortcutHandler store = new ShortcutHandler(app());
        ShotCutAppInfo page = new ShotCutAppInfo();
        page.setmPackName("com.example.page");
        page.setmAppType(4);
        store.saveInfo(page);
        assertEquals(1, store.getAllInfos().size());
        // getInfo(1) reads back the only saved row. Its icon is null because none was set, yet the
        // row was still counted above.
        assertNull(store.getInfo(1).getmSelectedDrawable());
    }

    @Test
    public void aChosenAppFillsItsSlotAndStartsFromTheLockScreen() throws Exception {
        rule.register("13800000082", "abc123");
        PackageInfo news = new PackageInfo();
        news.packageName = "com.example.news";
        news.applicationInfo = new ApplicationInfo();
        news.applicationInfo.packageName = "com.example.news";
        news.applicationInfo.nonLocalizedLabel = "快看新闻";
        // The shadow package manager now knows the package and its launcher activity, so launcher
        // queries return it.
        shadowOf(app().getPackageManager()).installPackage(news);
        ComponentName launcher = new ComponentName("com.example.news", "com.example.news.Home");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(launcher, main);
        // the package manager also answers with a styled label for it
        ResolveInfo styled = new ResolveInfo();
        styled.activityInfo = app().getPackageManager().getActivityInfo(launcher, 0);
        SpannableString label = new SpannableString("快看新闻");
        // Bolding the first two characters makes the label a Spanned whose toString is still the
        // plain name, and that plain text is what the picker lookup below compares.
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, 0);
        styled.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), styled);

        // MainActivity is set up and then dropped before the slot screen opens.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShotCutSetActivity slots = Robolectric.buildActivity(ShotCutSetActivity.class).setup().get();
        assertEquals(View.VISIBLE, slots.findViewById(R.id.iv_shotcut_one).getVisibility());
        slots.findViewById(R.id.ll_shotcut_one).performClick();
        ShotCutActivity picker = Robolectric.buildActivity(ShotCutActivity.class, shadowOf(slots).getNextStartedActivity()).setup().get();
        ListView apps = (ListView) picker.findViewById(R.id.lv);
        // The app list fills on another thread, so the test waits until the list becomes visible.
        ServerRule.waitUntil(() -> apps.getVisibility() == View.VISIBLE);
        int position = -1;
        // Rows are scanned from after the headers. The last row with the expected name wins, and
        // position stays -1 if none matches.
        for (int i = apps.getHeaderViewsCount(); i < apps.getAdapter().getCount(); i++) {
            if ("快看新闻".equals(((TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.tv_app_name)).getText().toString())) {
                position = i;
            }
        }
        apps.performItemClick(null, position, 0);
        assertTrue(picker.isFinishing());
        // onResume is called by hand so the slot screen rereads the stored choice.
        slots.onResume();
        assertEquals("快看新闻", ((TextView) slots.findViewById(R.id.tv_shotcut_one)).getText().toString());

        ScreenLockActivity lock = lockScreen();
        ScreenLocker locker = (ScreenLocker) lock.findViewById(R.id.locker);
        // The drag moves 45% of the locker's width both leftwards and upwards, and it must start
        // the app in the first slot.
        drag(locker, -0.45f * locker.getWidth(), -0.45f * locker.getWidth());
        Intent started = shadowOf(lock).getNextStartedActivity();
        assertEquals("com.example.news", started.getComponent().getPackageName());
        // The launched component belongs to the chosen package, not to one of this app's own
        // activities.
        assertFalse(started.getComponent().getClassName().startsWith("cn.ralravex"));
        // the slot stays filled when the screen's size changes again
        locker.layout(0, 0, locker.getWidth(), locker.getHeight() - 1);
        drag(locker, -0.45f * locker.getWidth(), -0.45f * locker.getWidth());
        assertEquals("com.example.news", shadowOf(lock).getNextStartedActivity().getComponent().getPackageName());

        // cleared, the first slot shows no icon beside its label while the second keeps its own
        slots.findViewById(R.id.ll_shotcut_one).performClick();
        picker = Robolectric.buildActivity(ShotCutActivity.class, shadowOf(slots).getNextStartedActivity()).setup().get();
        ((ListView) picker.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        slots.onResume();
        assertEquals("无", ((TextView) slots.findViewById(R.id.tv_shotcut_one)).getText().toString());
        // The icon is INVISIBLE rather than GONE, so the slot keeps its space.
        assertEquals(View.INVISIBLE, slots.findViewById(R.id.iv_shotcut_one).getVisibility());
        assertEquals(View.VISIBLE, slots.findViewById(R.id.iv_shotcut_two).getVisibility());
    }
}
