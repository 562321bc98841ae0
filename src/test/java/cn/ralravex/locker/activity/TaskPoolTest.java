/*
 * Covers the task pool's data and downloads. MainActivity stores tasks and wallpapers through
 * local DAOs and fetches their pictures with the DownloadManager singleton, holding large ones
 * back until Wi-Fi. TaskDetailActivity drives one download through start, pause, resume and
 * install, and HostService credits a run-time task. RedirectActivity maps deep links, and
 * WebViewActivity loads pages, handles timeouts and back, and shares. Download progress is checked
 * by polling with ServerRule.waitUntil rather than right after a click. Task records come from the
 * server through task, and credits are read back with a balance request.
 */
package cn.ralravex.locker.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.database.TaskInfoDao;
import cn.ralravex.locker.database.WallDao;
import cn.ralravex.locker.download.DownloadManager;
import cn.ralravex.locker.download.DownloadTask;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.service.HostService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskPoolTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The manager is a process-wide singleton, so every helper and test sees the same task
     * records.
     */
    private static DownloadManager downloads() {
        return DownloadManager.getInstance(app());
    }

    /**
     * A URL counts as downloaded only if the manager has a task for it and that task yields a
     * file; a URL with no task gives false rather than a null dereference.
     */
    private static boolean downloaded(String url) {
        DownloadTask task = downloads().getTask(url);
        return task != null && downloads().getDownloadedFile(task) != null;
    }

    /**
     * Fetches one task record from the server by id, in the same shape the screens receive it.
     */
    private static TaskInfo task(String id) throws Exception {
        return (TaskInfo) BaseHttpsManager.loadWithFlags(ApiRequests.taskInfoById(id), false, false);
    }

    @Test
    public void tasksAndWallsAreStoredAndTheirPicturesFetched() throws Exception {
        rule.register("13800000061", "abc123");
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is first set to mobile data, so only the small float pictures are
        // expected to be fetched at once.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildActivity(MainActivity.class).setup();
        ServerRule.idle();
        // After start-up, five tasks and three walls must be in the local database.
        List<?> tasks = new TaskInfoDao(app()).getAllTasks();
        assertEquals(5, tasks.size());
        assertEquals(3, new WallDao(app()).getWalls().size());
        String folder = Environment.getExternalStorageDirectory() + "/cn.ralravex.locker/";
        for (Object t : tasks) {
            String floatImg = ((TaskInfo) t).float_img;
            // Each float_img is waited for and must be saved under the images folder in the app's
            // external storage directory.
            ServerRule.waitUntil(() -> downloaded(floatImg));
            assertTrue(downloads().getTask(floatImg).getFilePath().startsWith(folder + "images/"));
        }
        // the big pictures and the wallpapers wait for Wi-Fi
        String big = ((TaskInfo) tasks.get(0)).big_img;
        // On mobile data the first task's big_img stays in state 1.
        assertEquals(1, downloads().getTask(big).getState());
        // Switching to Wi-Fi and broadcasting CONNECTIVITY_ACTION releases the held downloads: the
        // big picture and wall1, which must land in the wallpaper folder.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ServerRule.waitUntil(() -> downloaded(big));
        ServerRule.waitUntil(() -> downloaded("http://img.example/img/wall1.png"));
        assertTrue(downloads().getTask("http://img.example/img/wall1.png").getFilePath().startsWith(folder + "wallpaper/"));
    }

    @Test
    public void taskDetailDownloadsPausesResumesAndOffersInstall() throws Exception {
        rule.register("13800000062", "abc123");
        // The detail screen is given both the task record and its detail URL.
        TaskInfo app = task("101");
        Intent intent = new Intent(app(), TaskDetailActivity.class).putExtra("extra_task", app)
                .putExtra("extra_url", "http://api.example/index.php/download/taskDetail?task_id=101");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        ServerRule.idle();
        String loaded = shadowOf(detail.webView).getLastLoadedUrl();
        // The WebView must load the detail URL with more query parameters appended after an
        // ampersand.
        assertTrue(loaded, loaded.startsWith("http://api.example/index.php/download/taskDetail?task_id=101&"));
        TextView status = (TextView) detail.findViewById(R.id.tv_text);
        assertEquals("立即下载", status.getText().toString());

        // The bottom bar toggles the download: the first click starts it, and the test waits until
        // some bytes have arrived.
        detail.findViewById(R.id.bottom_bar).performClick();
        ServerRule.waitUntil(() -> downloads().getTask(app.download_url).getDownloadedSize() > 0);
        detail.findViewById(R.id.bottom_bar).performClick();
        DownloadTask record = downloads().getTask(app.download_url);
        // A second click pauses, and the record must then be in state 3.
        assertEquals(3, record.getState());
        // After the pause, the .tmp file beside the target path must reach the recorded size, so
        // the partial data and the record agree. The paused size must be short of the full 256 KiB
        // (262,144 bytes).
        ServerRule.waitUntil(() -> new File(record.getFilePath() + ".tmp").length() == record.getDownloadedSize());
        long paused = record.getDownloadedSize();
        assertTrue(paused < 256 * 1024);

        // A third click resumes. Once all 262,144 bytes are on disk the label switches to the
        // install text, an install intent with the APK MIME type is started, and a service intent
        // carries extra_task_type 101.
        detail.findViewById(R.id.bottom_bar).performClick();
        ServerRule.waitUntil(() -> "立即安装".equals(status.getText().toString()));
        assertEquals(256 * 1024, downloads().getDownloadedFile(record).length());
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        Intent monitor = shadowOf(detail).getNextStartedService();
        assertEquals(101, monitor.getIntExtra("extra_task_type", 0));

        // the record survives a restart
        java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(downloads().getTask(app.download_url).isFinished());
    }

    @Test
    public void aRunTimeTaskIsCreditedOnceTheAppRanLongEnough() throws Exception {
        rule.register("13800000063", "abc123");
        TaskInfo app = task("101");
        // The ActivityManager shadow reports one foreground process, and HostService is started
        // with task 101 and extra_task_type 101.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.news", 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        Intent intent = new Intent(app(), HostService.class).putExtra("extra_task_type", 101).putExtra("extra_task", app);
        Robolectric.buildService(HostService.class, intent).create().startCommand(0, 1);
        // After 20 seconds of looper time the gold balance is still 0; after 40 seconds in total
        // it reads 300. The credit is therefore expected only once the process has stayed in the
        // foreground for somewhere between 20 and 40 seconds.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        IncomeInfo balance = (IncomeInfo) BaseHttpsManager.loadWithFlags(ApiRequests.balanceRequest(), false, false);
        assertEquals("0", balance.current_gold);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        balance = (IncomeInfo) BaseHttpsManager.loadWithFlags(ApiRequests.balanceRequest(), false, false);
        assertEquals("300", balance.current_gold);
    }

    @Test
    public void deepLinksOpenTheirScreens() {
        // Each pair holds a link and the activity it must start. Both invite and exchange open
        // MainActivity, and task detail is accepted under both the taskdetail and task_detail
        // spellings.
        String[][] links = {{"qm-loker://invite", MainActivity.class.getName()}, {"qm-loker://exchange", MainActivity.class.getName()},
                {"qm-loker://taskdetail?id=101", TaskDetailActivity.class.getName()}, {"qm-loker://task_detail?id=102", TaskDetailActivity.class.getName()}};
        // For every known link, RedirectActivity forwards to the expected screen and finishes
        // itself.
        for (String[] link : links) {
            RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]))).setup().get();
            Intent next = shadowOf(redirect).getNextStartedActivity();
            assertEquals(link[0], link[1], next.getComponent().getClassName());
            assertTrue(redirect.isFinishing());
        }
        // An unknown host starts nothing useful and shows the upgrade toast; assertNotNull only
        // confirms that the activity was built.
        RedirectActivity unknown = Robolectric.buildActivity(RedirectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qm-loker://newUser"))).setup().get();
        assertEquals("您当前版本不支持此连接，请升级至最新版本", ShadowToast.getTextOfLatestToast());
        assertNotNull(unknown);
    }

    @Test
    public void theBrowserShowsThePageGoesBackAndReloadsAfterATimeout() throws Exception {
        rule.register("13800000064", "abc123");
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("extra_url", "http://notice.example/index.php/notice/index?id=5");
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The loaded URL must carry the ProfileHolder token as a token= parameter.
        String loaded = shadowOf(browser.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("token=" + cn.ralravex.locker.util.ProfileHolder.getInstance(app()).getToken()));
        // A title reported through the WebChromeClient becomes the screen's title text.
        shadowOf(browser.webView).getWebChromeClient().onReceivedTitle(browser.webView, "常见问题");
        assertEquals("常见问题", ((TextView) browser.findViewById(R.id.title)).getText().toString());

        // A page that starts but never finishes within 60 seconds of looper time must show the
        // error page, and tapping it reloads exactly once.
        shadowOf(browser.webView).getWebViewClient().onPageStarted(browser.webView, loaded, null);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, browser.findViewById(R.id.error_page).getVisibility());
        browser.findViewById(R.id.error_page).performClick();
        assertEquals(1, shadowOf(browser.webView).getReloadInvocations());

        // a tapped link is loaded by the screen, and the WebView is told not to load it again
        assertTrue(shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "http://notice.example/next"));
        assertEquals("http://notice.example/next", shadowOf(browser.webView).getLastLoadedUrl());
        // Back goes back in the WebView while it has history, and finishes the activity once it
        // has none.
        shadowOf(browser.webView).setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadowOf(browser.webView).getGoBackInvocations());
        shadowOf(browser.webView).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theBrowserSharesWhatThePageSets() throws Exception {
        rule.register("13800000065", "abc123");
        // The share dialog's weixin button hands off to this package, so the test installs a
        // package with that name first.
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(weChat);
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("extra_url", "http://notice.example/index.php/notice/index?id=1")
                .putExtra("extra_share", true);
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ServerRule.idle();
        // The bridge receives the title, description, image and link as the page would set them.
        new WebShareBridge(browser).initShareData("新手任务", "做任务领金币", "http://img.example/img/x.png", "http://notice.example/page");
        browser.findViewById(R.id.share).performClick();
        ServerRule.idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.weixin).performClick();
        Intent handOff = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.tencent.mm", handOff.getPackage());
        // The shared text is the description, a space, then the link; the title and image are not
        // part of EXTRA_TEXT.
        assertEquals("做任务领金币 http://notice.example/page", handOff.getStringExtra(Intent.EXTRA_TEXT));
    }
}
