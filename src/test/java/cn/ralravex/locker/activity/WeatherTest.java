/*
 * Checks the lock screen's weather panel under Robolectric. A shadowed geocoder turns any location
 * fix into one fixed district, and a simulated network fix feeds the location service.
 * ServerRule.idle then drains the background work before the lock screen is opened and its weather
 * views are read. The second test gives no fix and later turns the weather switch off, and expects
 * the panel hidden both times while the clock still shows text.
 */
package cn.ralravex.locker.activity;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.ServerRule;
import cn.ralravex.locker.display.WeatherIconManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static cn.ralravex.locker.ServerRule.texts;
import static cn.ralravex.locker.activity.LockScreenTest.lockScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The platform geocoder, answering that every fix lies in Haidian district. */
    @Implements(Geocoder.class)
    public static class HaidianGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setSubLocality("海淀区");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = HaidianGeocoder.class)
    public void theLockScreenShowsTheWeatherOfTheDistrictTheDeviceIsIn() throws Exception {
        rule.register("13800000071", "abc123");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.96);
        fix.setLongitude(116.3);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The fix is delivered and idle() drains the work it triggers before lockScreen() builds
        // the activity, because the assertions read the views only once, right after creation.
        shadowOf(locations).simulateLocation(fix);
        ServerRule.idle();

        ScreenLockActivity lock = lockScreen();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ll_weather_icon_container).getVisibility());
        assertEquals(R.drawable.ic_qing, shadowOf(((ImageView) lock.findViewById(R.id.iv_weather)).getDrawable()).getCreatedFromResId());
        String shown = texts(lock.findViewById(R.id.ll_weather_item_container));
        // These are contains() checks on the collected texts, so extra text around each expected
        // line is allowed but the spacing inside it must match exactly.
        assertTrue(shown, shown.contains("海淀区  -5℃/6℃ 晴"));
        assertTrue(shown, shown.contains("当前   3℃ 北风3级"));
    }

    @Test
    public void withoutAFixOrWithTheSwitchOffThePanelStaysHidden() throws Exception {
        rule.register("13800000072", "abc123");
        ScreenLockActivity lock = lockScreen();
        assertEquals(View.GONE, lock.findViewById(R.id.ll_weather_icon_container).getVisibility());
        assertTrue(((TextView) lock.findViewById(R.id.text_time)).getText().length() > 0);

        // The first check already saw the panel hidden with no fix. Turning the switch off and
        // building a fresh lock screen checks that the switch on its own also keeps it hidden.
        WeatherIconManager.getInstance(app()).setWeatherVisible(false);
        lock = lockScreen();
        assertEquals(View.GONE, lock.findViewById(R.id.ll_weather_icon_container).getVisibility());
    }
}
