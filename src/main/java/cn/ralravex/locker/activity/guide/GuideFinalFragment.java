/*
 * Last guide page. Its start button opens MainActivity, records that the guide has been shown for
 * this app version, and then closes the guide host. Pressing back from MainActivity therefore
 * doesn't return to the guide.
 */
package cn.ralravex.locker.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.common.util.PackageUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.MainActivity;
import cn.ralravex.locker.activity.SplashActivity;
import cn.ralravex.locker.util.PrefUtils;

public class GuideFinalFragment extends Fragment
        implements View.OnClickListener {

    private View startButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so container is unused and the layout's root layout
        // attributes are not applied.
        View view = View.inflate(getActivity(), R.layout.activity_guide5, null);
        startButton = view.findViewById(R.id.iv_start);
        startButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start:     	
            	Intent intent = new Intent();
                intent.setClass(getActivity(), MainActivity.class);
                startActivity(intent);
                // The flag key is prefixed with the version name, as SplashActivity reads it. The value stored here is
                // false.
                PrefUtils.saveBoolean(getActivity(), PackageUtils.getVersionName(getActivity()) + SplashActivity.GUIDE_USED_KEY, false);
            	// Finishing after startActivity removes the guide activity from the back stack.
            	getActivity().finish();
                break;
        }
    }
}
