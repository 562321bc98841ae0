/*
 * Drives the lock screen under Robolectric against the ServerRule test server. A boot broadcast
 * starts HostService, and screen-off broadcasts make it start ScreenLockActivity unless a call is
 * ringing. Drags on the ScreenLocker ring then unlock or open a task, and a shake swaps the task
 * shown. The helpers must run in order: userWithTasks registers and opens MainActivity so a task
 * pool exists, lockScreen builds the lock activity, and drag simulates a finger. Every step that
 * starts server work is followed by ServerRule.idle before anything is asserted, and credits are
 * checked by asking the server through balance.
 */
package cn.ralravex.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.IncomeInfo;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.widget.ScreenLocker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Every test reads this one Robolectric application, whose shadow records the services and
     * activities that broadcasts cause to be started.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A registered user whose task pool was fetched when the main screen opened. */
    private void userWithTasks() throws Exception {
        // The order matters: register first, then open MainActivity, then idle, so the task pool
        // exists before any ScreenLockActivity is built.
        rule.register("13800000051", "abc123");
        Robolectric.buildActivity(MainActivity.class).setup();
        ServerRule.idle();
    }

    /**
     * Static and package-private so StartTest and SettingsTest reuse it; each call builds a fresh
     * ScreenLockActivity that picks its task anew, which the 45-pick loop below depends on.
     */
    static ScreenLockActivity lockScreen() {
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        ServerRule.idle();
        return lock;
    }

    /**
     * Both downTime and eventTime are the current uptime, and the event goes straight to the
     * view's onTouchEvent rather than through dispatch.
     */
    private static void touch(ScreenLocker locker, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        locker.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Presses the ring, drags it by (dx, dy), lets a frame be drawn there, as the screen does while
     * a finger moves, and lets go.
     */
    static void drag(ScreenLocker locker, float dx, float dy) {
        // The press starts at the horizontal centre, one pixel above the bottom edge, and climbs
        // two pixels at a time until the view accepts ACTION_DOWN, so it lands on the ring
        // wherever the layout puts it; the view must accept a press somewhere on that centre
        // column.
        float x = locker.getWidth() / 2f;
        float y = locker.getHeight() - 1;
        while (!locker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))) {
            y -= 2;
        }
        touch(locker, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        // The frame is drawn into a throwaway ARGB_8888 bitmap the size of the view, so the locker
        // renders at the dragged position between the move and the release, as it would on a
        // device.
        locker.draw(new Canvas(Bitmap.createBitmap(locker.getWidth(), locker.getHeight(), Bitmap.Config.ARGB_8888)));
        touch(locker, MotionEvent.ACTION_UP, x + dx, y + dy);
        ServerRule.idle();
    }

    /**
     * Reads the account balance straight from the server with both flags false, bypassing every
     * screen, so credits reported by the UI flow can be checked.
     */
    private IncomeInfo balance() throws Exception {
        return (IncomeInfo) BaseHttpsManager.loadWithFlags(ApiRequests.balanceRequest(), false, false);
    }

    @Test
    public void screenOffShowsTheLockScreenExceptDuringACall() throws Exception {
        rule.register("13800000052", "abc123");
        // Boot completion must ask for HostService; Robolectric only records that start, so the
        // test creates the service itself with buildService.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ServerRule.idle();
        assertEquals(HostService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        ServiceController<HostService> host = Robolectric.buildService(HostService.class).create();
        HostService service = host.get();
        // A created HostService must be holding a foreground notification.
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // With no call in progress, a screen-off starts ScreenLockActivity exactly once, which the
        // following null check confirms.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ServerRule.idle();
        assertEquals(ScreenLockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // started once
        assertNull(shadowOf(app()).getNextStartedActivity());

        TelephonyManager phone = (TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE);
        // Earlier starts are cleared so that a leftover intent cannot satisfy the null check after
        // the ringing screen-off.
        shadowOf(app()).clearNextStartedActivities();
        // The TelephonyManager shadow sets the call state; while it reads RINGING, a screen-off
        // must start nothing.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ServerRule.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Back at CALL_STATE_IDLE, screen-off starts the lock screen again.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ServerRule.idle();
        assertEquals(ScreenLockActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // once the service is gone, a call that ends brings no lock screen back
        host.destroy();
        // Ringing and then idle simulates a call that ends after the service was destroyed; the
        // later screen-off must still start no activity.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ServerRule.idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void rightSlideUnlocksAndEarnsTheSilver() throws Exception {
        userWithTasks();
        ScreenLockActivity lock = lockScreen();
        ScreenLocker locker = (ScreenLocker) lock.findViewById(R.id.locker);
        assertNotNull(lock.task);
        // A dx of width/2 - 1 moves from the centre to one pixel inside the right edge; for a
        // width of 480 the finger goes from x 240 to 479. That right slide must finish the lock
        // screen and credit the silver on the server.
        drag(locker, locker.getWidth() / 2f - 1, 0);
        assertTrue(lock.isFinishing());
        // The value comes from the server, so this proves the unlock reported the credit and did
        // not just update the screen.
        assertEquals("2", balance().current_silver);
        android.app.NotificationManager notifications = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the credit message with the same amount of 2.
        assertEquals("恭喜您获得2银币", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }

    @Test
    public void leftSlideOpensTheTaskWhichIsNotOfferedAgain() throws Exception {
        userWithTasks();
        ScreenLockActivity lock = lockScreen();
        // the first pick is the first app to download
        assertEquals("101", lock.task.task_id);
        ScreenLocker locker = (ScreenLocker) lock.findViewById(R.id.locker);
        // A dx of 1 - width/2 moves from the centre to one pixel inside the left edge; for a width
        // of 480 the finger goes from x 240 to 1. A left slide starts TaskDetailActivity for the
        // task shown.
        drag(locker, 1 - locker.getWidth() / 2f, 0);
        Intent detail = shadowOf(lock).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the task's detail page URL, built with task_id 101.
        assertEquals("http://api.example/index.php/download/taskDetail?task_id=101", detail.getStringExtra("extra_url"));
        // the others are picked by their power, the last one too
        Set<String> shown = new TreeSet<>();
        // Each lockScreen call builds a new activity that picks again. Collecting 45 picks in a
        // TreeSet sorts the ids, so the string comparison does not depend on pick order, and 101,
        // already opened, must not come up again.
        for (int i = 0; i < 45; i++) {
            shown.add(lockScreen().task.task_id);
        }
        assertEquals("[103, 104, 105]", shown.toString());
    }

    @Test
    public void aShakeShowsAnotherTask() throws Exception {
        userWithTasks();
        ScreenLockActivity lock = lockScreen();
        String shown = lock.task.task_id;
        ViewFlipper background = (ViewFlipper) lock.findViewById(R.id.flipper);
        // The flipper's current child is an ImageView that must already hold a wallpaper drawable
        // before the shake.
        assertNotNull(((ImageView) background.getCurrentView()).getDrawable());
        // A shake must switch to a different task id while leaving the displayed wallpaper bitmap
        // unrecycled.
        lock.onShake();
        assertNotEquals(shown, lock.task.task_id);
        // the wallpaper on screen is still drawable
        assertFalse(((BitmapDrawable) ((ImageView) background.getCurrentView()).getDrawable()).getBitmap().isRecycled());
        // Back is swallowed: the lock screen must not start finishing.
        lock.onBackPressed();
        assertTrue(!lock.isFinishing());
    }
}
