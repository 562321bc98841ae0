/*
 * JUnit rule run around each test. before() routes plain HTTP through ApiServer acting as a proxy,
 * and after() stops the server and nulls the app's static instance fields by reflection. Between
 * them, register and earn call the app's own request builders directly to put the server into a
 * known state. The static helpers drive the main looper and read or fill views. Tests call
 * register before opening screens that need a logged-in user.
 */
package cn.ralravex.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.MD5Utils;
import cn.ralravex.locker.activity.SplashActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.api.BaseHttpsManager;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.model.SubmitTaskResp;
import cn.ralravex.locker.util.ProfileHolder;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.TimeUnit;

import server.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in on a free port for each test and points the app's HTTP traffic at it.
 * The app's singletons outlive a Robolectric test, so they are dropped after each one; tasks run
 * on the calling thread, and idle() delivers their results.
 */
public class ServerRule extends ExternalResource {

    /**
     * Classes whose static self-typed fields are reset after every test. A name that no longer
     * resolves makes after() fail with IllegalStateException.
     */
    private static final String[] SINGLETONS = {
            "cn.briletia.share.ShareManager",
            "cn.briletia.common.util.PreferenceHelper", "cn.briletia.common.util.CacheManager",
            "cn.briletia.common.location.LocationTracker", "cn.ralravex.locker.util.ShareManager",
            "cn.ralravex.locker.util.DeviceTokenManager", "cn.ralravex.locker.util.ProfileHolder",
            "cn.ralravex.locker.util.TypefaceCache", "cn.ralravex.locker.database.LockerDbHelper",
            "cn.ralravex.locker.display.ShortcutManager", "cn.ralravex.locker.display.MemorialDayManager",
            "cn.ralravex.locker.display.WeatherIconManager", "cn.ralravex.locker.display.WallpaperManager",
            "cn.ralravex.locker.display.TaskManager", "cn.ralravex.locker.display.DistrictManager",
            "cn.ralravex.locker.display.NormalModeSettings", "cn.ralravex.locker.download.DownloadManager"};

    public ApiServer server;

    @Override
    protected void before() throws Exception {
        server = new ApiServer(0, "stubs/server/seed.properties");
        server.start();
        // The JVM's http.proxyHost and http.proxyPort properties send HttpURLConnection requests
        // for http URLs to this local server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read back from the server instead of being fixed, since the server was
        // constructed with 0.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        server.stop();
        try {
            for (String name : SINGLETONS) {
                Class<?> singleton = Class.forName(name);
                for (Field field : singleton.getDeclaredFields()) {
                    // Only static fields whose declared type can hold an instance of the class are
                    // cleared, which covers the usual instance holder. String constants and other
                    // unrelated statics keep their values.
                    if (Modifier.isStatic(field.getModifiers()) && field.getType().isAssignableFrom(singleton)) {
                        field.setAccessible(true);
                        // An open database helper is closed before its reference is dropped, so
                        // the next test opens a fresh connection instead of inheriting this one.
                        if (field.get(null) instanceof SQLiteOpenHelper) {
                            ((SQLiteOpenHelper) field.get(null)).close();
                        }
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers the phone on the server through the app's requests and stores the token and
     * credentials as registration does; then the app starts.
     */
    public String register(String phone, String password) throws Exception {
        return register(phone, password, "");
    }

    public String register(String phone, String password, String invite) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The code must be sent before lastCode can read it back, and verification has to come
        // before addUser.
        BaseHttpsManager.loadWithFlags(ApiRequests.sendCode(phone, 0), false, false);
        BaseHttpsManager.loadWithFlags(ApiRequests.verifyCode(phone, server.lastCode(phone, 0), 0), false, false);
        // The password is hashed once, and that same hash is used both in addUser and in the
        // stored credentials.
        String hash = MD5Utils.md5(password);
        RespMsg resp = (RespMsg) BaseHttpsManager.loadWithFlags(ApiRequests.addUser(phone, hash, invite), false, false);
        // Storing the token makes later requests run as this user. A test that registers two users
        // must set the first token back to switch to that user.
        ProfileHolder.getInstance(app).setToken(resp.token);
        ProfileHolder.getInstance(app).updateCredentials(phone, hash);
        // the splash takes the mode from the server's config, and the screen it opens is dropped
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Reading the next started intent removes it, so tests that then check their own started
        // activities do not see the splash's.
        shadowOf(splash).getNextStartedActivity();
        // The token is returned so a caller can switch back to this user later.
        return resp.token;
    }

    /** Submits a finished task of the seed (or -1 for the right slide and the first share). */
    public SubmitTaskResp earn(String taskId, int type, int livetime) throws Exception {
        // livetime is sent as a string, and the last argument is always -1 here.
        return (SubmitTaskResp) BaseHttpsManager.loadWithFlags(ApiRequests.submitTask(taskId, "" + livetime, type, -1), false, false);
    }

    /**
     * Waits for work on other threads (downloads, lists) to make the condition true, letting the
     * main thread's clock run meanwhile; fails after ten seconds.
     */
    public static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline is measured in wall-clock time from the first check. A condition
        // that is already true returns at once without sleeping.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in 10 s");
            }
            // The real sleep lets worker threads progress, and the 20 ms of looper time then runs
            // what they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the view and all views below it, each followed by a space. */
    public static String texts(View view) {
        // A TextView ends the descent, so EditTexts and buttons contribute their own text and
        // nothing below them is read. Unlike LaunchApp.collectTexts, visibility is not checked.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    public static String text(View root, int id) {
        // Throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if no view has that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Starts the activity that the intent names, after checking that it names this one. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Full class names are compared, so an intent for any other activity fails here before
        // anything is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
