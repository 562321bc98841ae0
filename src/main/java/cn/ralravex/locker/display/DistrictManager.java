/*
 * Loads a raw resource of district records into a list of id and name pairs, then turns the
 * device's current district name into one of those ids. getCurrentDistrict serves a district
 * cached in preferences when it was saved less than two hours ago; otherwise it reads the location
 * tracker's last location and caches any non-empty district it finds. getCurrentDistrictId drops
 * the last character of that name and looks for an exact match in the loaded list. getInstance
 * builds one shared instance from whichever context reaches it first, and a null first context
 * leaves an instance with no list and no context.
 */
package cn.ralravex.locker.display;

import android.content.Context;

import cn.briletia.common.io.StreamUtils;
import cn.briletia.common.location.AmapAddress;
import cn.briletia.common.location.Location;
import cn.briletia.common.location.LocationTracker;
import cn.ralravex.locker.R;
import cn.ralravex.locker.model.District;
import cn.ralravex.locker.util.InputValidator;
import cn.ralravex.locker.util.PrefUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DistrictManager {
    private static DistrictManager instance;
    private List districts;
    private Context context;

    public DistrictManager(Context context) {
        if (context == null)
            return;

        this.context = context.getApplicationContext();
        InputStream input = context.getResources().openRawResource(R.raw.city);
        String raw = StreamUtils.readString(input);
        // Closing is best effort: any exception is swallowed and parsing goes on with the text
        // already read.
        try {
            input.close();
        } catch (Exception e) {
        }

        if (raw != null) {
            String[] records = raw.split("\r\n");
            if (districts == null)
                districts = new ArrayList();

            for (String record : records) {
                // Each CRLF-separated record must hold at least two space-separated fields, id
                // first and name second. Fewer fields throw an index exception at fields[1], and
                // extra fields are ignored.
                String[] fields = record.split(" ");
                String districtId = fields[0];
                String name = fields[1];

                District district = new District();
                district.setId(districtId);
                district.setName(name);
                districts.add(district);
            }
        }

    }

    public static DistrictManager getInstance(Context ctx) {
        if (instance == null)
            synchronized (DistrictManager.class) {
                if (instance == null) {
                    instance = new DistrictManager(ctx);
                }
            }

        return instance;
    }


    private String getSavedDistrict() {
        String district = PrefUtils.getString(context, "key_last_district");
        return InputValidator.isEmpty(district) ? null : district;
    }


    public String getCurrentDistrict() {
        if (context == null)
            return null;

        long lastUpdate = PrefUtils.getLong(context, "key_last_update_district");
        // Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
        final long maxAge = 2 * 60 * 60 * 1000L;
        if (System.currentTimeMillis() - lastUpdate < maxAge) {
            String lastDistrict = getSavedDistrict();
            if (!InputValidator.isEmpty(lastDistrict))
                return lastDistrict;
        }

        Location location = LocationTracker.getInstance(context).getLocation();
        if (location == null || !(location.getAddress() instanceof AmapAddress))
            return null;

        AmapAddress address = (AmapAddress) location.getAddress();
        String district = address.getDistrict();

        // Only a non-empty district is cached, with its time. The result is still returned either
        // way.
        if (!InputValidator.isEmpty(district)) {
            PrefUtils.saveString(context, "key_last_district", district);
            PrefUtils.saveLong(context, "key_last_update_district", System.currentTimeMillis());
        }

        return district;
    }

    public String getCurrentDistrictId() {
        String district = getCurrentDistrict();
        if (InputValidator.isEmpty(district))
            return null;

        // The last character is cut before matching, so a three-character name is compared by its
        // first two characters, while a one-character name is compared whole. The first District
        // with an equal name wins.
        String name = (district.length() > 1 ? district.substring(0, district.length() - 1)
                : district);
        if (districts != null) {
            for (Object dis : districts) {
                District d = (District) dis;
                if (d.getName().equals(name)) {
                    return d.getId();
                }
            }
        }

        return null;
    }

}
