/*
 * Guide page 3: shows the static activity_guide3 layout and has no behaviour of its own.
 */
package cn.ralravex.locker.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralravex.locker.R;

public class GuideThirdFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A null root leaves container unused, so the layout's root layout attributes are ignored.
        View view = View.inflate(getActivity(), R.layout.activity_guide3, null);
        return view;
    }
}
