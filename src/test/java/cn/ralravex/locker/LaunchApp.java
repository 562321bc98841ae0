/*
 * Runs as a JUnit test but asserts nothing. launch() resolves the launcher activity through the
 * package manager, builds it, idles the main looper and takes the intent the screen recorded, then
 * repeats with that intent. The last screen's view tree goes to collectTexts for printing.
 * Robolectric records started intents instead of launching them, so following a screen means
 * building it from its recorded intent.
 */
package cn.ralravex.locker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, in Robolectric, against the API stand-in the JVM's HTTP proxy
 * setting points at: the activity the manifest names for MAIN/LAUNCHER is built, each screen it
 * opens is followed, and the screen it reaches is printed with the texts it shows. Run it with the
 * README's start command; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Background tasks run synchronously on the calling thread, so requests made during setup
        // have finished before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; with no matching activity, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Intent intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity screen = null;
        // At most eight screens are followed, so two activities that keep starting each other
        // still end the loop. The loop also stops as soon as a screen starts nothing.
        for (int hops = 0; intent != null && hops < 8; hops++) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("opened " + screen.getClass().getSimpleName());
            // Advancing the clock three seconds runs messages posted with delays up to that long,
            // so a screen that starts its successor after a wait is still followed.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            intent = shadowOf(screen).getNextStartedActivity();
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("screen reached: " + screen.getClass().getName());
        System.out.println("it shows: " + texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden and gone subtrees are skipped entirely, and TextViews with empty text are left
        // out of the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
