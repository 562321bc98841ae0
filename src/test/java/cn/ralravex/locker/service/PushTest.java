/*
 * Checks push handling and analytics. Messages are delivered as the MiPush receive broadcast,
 * limited to the app's package. Depending on the pass-through flag and the content, the app then
 * shows a notification or starts an activity. The device token from DeviceTokenManager must travel
 * with API requests, and analytics calls are observed as log lines under one tag.
 */
package cn.ralravex.locker.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.activity.AboutUsActivity;
import cn.ralravex.locker.activity.SplashActivity;
import cn.ralravex.locker.activity.WebViewActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.util.AnalyticsUtils;
import cn.ralravex.locker.util.DeviceTokenManager;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every message built here has the same title and description, and the notification it
     * produces is found under id 7. idle() lets the receiver's work finish before the test looks.
     */
    private static void push(int passThrough, String content, Map<String, String> extra) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app().getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(passThrough, "新任务", "快来领金币", content, extra, 7));
        app().sendBroadcast(intent);
        ServerRule.idle();
    }

    @Test
    public void requestsCarryTheRegistrationIdAsDeviceToken() {
        ServerRule.idle();
        String regId = DeviceTokenManager.getInstance(app()).getDeviceToken();
        // The registration id must be 32 lowercase hex characters, and the config request URL must
        // carry it as the device_token parameter.
        assertTrue(regId, regId.matches("[0-9a-f]{32}"));
        assertTrue(ApiRequests.config().getHttpRequest().getUrl().contains("device_token=" + regId));
    }

    @Test
    public void aPassThroughMessageShowsANotificationThatOpensItsPage() {
        // With pass-through 1 and a web_uri extra, a notification with id 7 appears under the
        // message title. Tapping it opens WebViewActivity with that link as extra_url.
        push(1, "", Collections.singletonMap("web_uri", "http://notice.example/index.php/notice/index?id=8"));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("新任务", shadowOf(notification).getContentTitle().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://notice.example/index.php/notice/index?id=8", tap.getStringExtra("extra_url"));
    }

    @Test
    public void aTaskMessageOpensTheTaskAndOneWithoutALinkOpensTheSplash() {
        // With pass-through 0, task JSON in the content starts an activity whose data is the
        // task's url and whose extra_task holds the parsed task. Empty content falls back to
        // SplashActivity instead.
        push(0, "{\"task_id\":\"101\",\"title\":\"下载体验快看新闻\",\"type\":1,\"url\":\"qm-loker://taskdetail?id=101\"}",
                Collections.<String, String>emptyMap());
        Intent task = shadowOf(app()).getNextStartedActivity();
        assertEquals("qm-loker://taskdetail?id=101", task.getDataString());
        assertEquals("101", ((TaskInfo) task.getSerializableExtra("extra_task")).task_id);

        push(0, "", Collections.<String, String>emptyMap());
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensAndEventsReachTheAnalytics() {
        // Resuming and pausing AboutUsActivity, then reporting one event, must leave all three
        // lines the assertions look for under the MobclickAgent tag.
        Robolectric.buildActivity(AboutUsActivity.class).setup().pause();
        AnalyticsUtils.reportEvent(app(), "MORE_SETTING_SHOTCUT");
        String logged = ShadowLog.getLogsForTag("MobclickAgent").toString();
        assertTrue(logged, logged.contains("onResume AboutUsActivity"));
        assertTrue(logged, logged.contains("onPause AboutUsActivity"));
        assertTrue(logged, logged.contains("onEvent MORE_SETTING_SHOTCUT"));
    }
}
