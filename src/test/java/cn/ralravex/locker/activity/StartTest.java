/*
 * Follows the app from SplashActivity onward. The first launch goes through the five-page intro to
 * MainActivity and, for a user with no account, on to the GuideActivity landing screen; later
 * launches go straight to MainActivity. Other tests check the four tabs of a registered user and
 * the single-tab lite mode turned on by the server's config.hide_fasttask seed, in which the lock
 * screen still unlocks without a login. The last test checks the update prompt the landing screen
 * shows on request. launch is the shared entry: it lets the splash's timer run out and returns
 * whatever the splash started.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.briletia.common.util.DeviceUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.activity.guide.GuideContainerActivity;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.widget.ScreenLocker;
import cn.ralravex.locker.widget.GradualPageindicator;
import cn.ralravex.locker.widget.loopviewpager.LoopViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Builds the splash and idles its server work, then advances the main looper by two seconds so
     * the splash's delayed start fires; it returns the started intent, or null if none was
     * started.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ServerRule.idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsIntroThenLandingAndLaterLaunchesSkipIt() {
        Intent next = launch();
        assertEquals(GuideContainerActivity.class.getName(), next.getComponent().getClassName());

        GuideContainerActivity intro = Robolectric.buildActivity(GuideContainerActivity.class, next).setup().get();
        // The intro pager has five pages, and the start button is pressed only after moving to the
        // last one, index 4.
        ViewPager pages = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        ServerRule.idle();
        intro.findViewById(R.id.iv_start).performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // an unregistered user in normal mode lands on the login and register screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With no account registered, MainActivity must start GuideActivity.
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity landing = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ServerRule.idle();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.page_container).getVisibility());
        LoopViewPager carousel = (LoopViewPager) landing.findViewById(R.id.pager);
        // The landing carousel's adapter must report 6 items.
        assertEquals(6, carousel.getAdapter().getCount());

        // The intro runs only once: a second launch goes straight to MainActivity.
        next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // a splash left before its time opens nothing
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash is paused, stopped and destroyed before its two seconds pass, so its pending
        // start must not fire afterwards.
        left.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void registeredUserGetsTheFourTabs() throws Exception {
        // A registered user gets four pager pages, four indicator children and a visible invite
        // tip.
        rule.register("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.idle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        GradualPageindicator tabs = (GradualPageindicator) main.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(4, tabs.getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_invite_tips).getVisibility());
    }

    @Test
    public void inLiteModeADeviceWithoutAnAccountKeepsItsSettingsAndLockScreen() {
        // The seed turns on lite mode. Without an account MainActivity must stay open with only
        // the settings fragment and no indicator, and it must still ask for HostService.
        rule.server.setSeed("config.hide_fasttask", "1");
        MainActivity main = ServerRule.open(MainActivity.class, launch());
        ServerRule.idle();
        assertFalse(main.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(main.getFragment(0) instanceof SettingFragment);
        assertEquals(View.GONE, main.findViewById(R.id.indicator).getVisibility());
        assertEquals(HostService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // The service is created by hand because Robolectric only records the start. The
        // screen-off broadcast then makes it start the lock screen, which ServerRule.open builds
        // from the recorded intent.
        Robolectric.buildService(HostService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ServerRule.idle();
        ScreenLockActivity lock = ServerRule.open(ScreenLockActivity.class, shadowOf(main).getNextStartedActivity());
        ServerRule.idle();
        ScreenLocker locker = (ScreenLocker) lock.findViewById(R.id.locker);
        // A right slide to one pixel inside the edge must still finish the lock screen in lite
        // mode.
        LockScreenTest.drag(locker, locker.getWidth() / 2f - 1, 0);
        assertTrue(lock.isFinishing());
        // no coins are reported, so nothing asks for a login
        assertNull(shadowOf(main).getNextStartedActivity());
        // Even without an account, the installed list is uploaded once, keyed by the device IMEI
        // from DeviceUtils.
        assertEquals(1, rule.server.installedApps(DeviceUtils.getImei(main)).size());
    }

    @Test
    public void theLandingScreenAskedForAnUpdatePromptsForTheNewerVersion() {
        // extra_update asks the landing screen to run the version check; with version 2 on the
        // server it must show the release-note dialog.
        rule.server.setLatestVersion(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("extra_update", true);
        Robolectric.buildActivity(GuideActivity.class, intent).setup();
        ServerRule.idle();
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
