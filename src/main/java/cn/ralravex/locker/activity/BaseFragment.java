/*
 * Wraps each subclass's layout inside a shared frame that has a title bar. onCreateView inflates
 * the frame, shows or hides the title, inflates the subclass layout into the frame's stub, then
 * calls onInitView. findView, addTitleButton and setTitle all read rootView, so they work only
 * after onCreateView has run.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the buttons added by addTitleButton; it is set in onCreateView.
     */
    protected RelativeLayout titleButtonContainer;

    protected View rootView;

    private TextView titleView;

    protected abstract int getLayoutResId();

    public boolean shouldShowTitle() {
        return true;
    }

    protected View findView(int resId) {
        return rootView.findViewById(resId);
    }

    // 在标题栏中依次向右添加按钮
    protected View addTitleButton(int id, View button) {
        // Each new button is placed to the right of the last child by that child's id, so earlier
        // buttons must keep the ids they were given. The first button gets no rule and sits at the
        // container's start, and every call resets the container's left padding.
        View preButton = null;
        int count = titleButtonContainer.getChildCount();
        if (count > 0) {
            preButton = titleButtonContainer.getChildAt(count - 1);
        }
        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (preButton != null) {
            rel.addRule(RelativeLayout.RIGHT_OF, preButton.getId());
            rel.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp);
        }
        titleButtonContainer.setPadding(
                getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp), 0, 0, 0);
        button.setId(id);
        titleButtonContainer.addView(button, rel);
        return button;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base, null);

        View view = findView(R.id.title_container);
        view.setVisibility(shouldShowTitle() ? View.VISIBLE : View.GONE);

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.container);
        // A layout id of 0 leaves the stub uninflated, giving a frame with only the title bar.
        if (getLayoutResId() != 0) {
            // inflate real content
            viewStub.setLayoutResource(getLayoutResId());
            viewStub.inflate();
        }

        // Looked up after the stub is inflated and before onInitView, so subclasses can add title
        // buttons inside onInitView.
        titleButtonContainer = (RelativeLayout) findView(R.id.title_button_container);

        onInitView();
        return rootView;
    }

    protected void onInitView() {
    }

    public void setTitle(String title) {
        titleView = (TextView) findView(R.id.title);
        // An empty title leaves the text already shown unchanged.
        if (!StringUtils.isEmpty(title)) {
            titleView.setText(title + "");
        }
    }

    protected void onInitData() {
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.back:
                    getActivity().onBackPressed();
                    break;
            }
        }
    }
}
