/*
 * Displays an about page whose only runtime content is the installed app version; the overridden
 * hooks hand the base frame activity its layout id and its right-side slide transitions.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.briletia.common.util.PackageUtils;
import cn.ralravex.locker.R;

public class AboutUsActivity extends BaseFrameActivity {

    private TextView versionView;

    private void initViews() {
        versionView = (TextView) findViewById(R.id.tv_version);
        // Prefixes the version name with "V", so a version name of 2.1 shows as "V2.1".
        versionView.setText("V" + PackageUtils.getVersionName(this));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_aboutus;
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_right;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_right;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("关于我们");
        initViews();
    }

}
