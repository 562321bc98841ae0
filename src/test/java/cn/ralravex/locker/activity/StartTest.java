package cn.ralravex.locker.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.activity.guide.GuideContainerActivity;
import cn.ralravex.locker.widget.GradualPageindicator;
import cn.ralravex.locker.widget.loopviewpager.LoopViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public ServerRule rule = new ServerRule();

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
        ViewPager pages = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4);
        ServerRule.idle();
        intro.findViewById(R.id.iv_start).performClick();
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // an unregistered user in normal mode lands on the login and register screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity landing = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ServerRule.idle();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.page_container).getVisibility());
        LoopViewPager carousel = (LoopViewPager) landing.findViewById(R.id.pager);
        assertEquals(6, carousel.getAdapter().getCount());

        next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void registeredUserGetsTheFourTabs() throws Exception {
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
    public void theLandingScreenAskedForAnUpdatePromptsForTheNewerVersion() {
        rule.server.setLatestVersion(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class).putExtra("extra_update", true);
        Robolectric.buildActivity(GuideActivity.class, intent).setup();
        ServerRule.idle();
        assertEquals("修复已知问题", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
