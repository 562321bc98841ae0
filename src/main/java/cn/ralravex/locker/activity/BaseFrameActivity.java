/*
 * Builds activities that share one frame layout holding a title bar and a content area. onCreate
 * runs initViews first, which inflates the frame from getLayoutId, caches its containers in the
 * protected fields, and inflates the subclass layout from getContentLayoutId into container. The
 * overridden findViewById looks in that content first and then in the whole window. The title
 * helpers add buttons from left to right and write the title text.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.widget.FontTextView;

/**
 * 带标题栏的布局基类。
 */
public abstract class BaseFrameActivity extends BaseActivity {

    /** title栏按钮容器 */
    protected RelativeLayout titleButtonContainer;
    /** title栏标题容器 */
    protected ViewGroup titleContainer;

    /** 此布局的总容器 */
    protected ViewGroup wholeContainer;
    /** 内容容器 */
    protected ViewGroup container;

    /** title栏左侧按钮 */
    protected ViewGroup titleLeftContainer;

    protected ViewGroup containerTopCenter;

    /** Title栏左侧图标控件 */
    protected ViewGroup titleLeftButtonContainer;

    /** 由{@link #getContentLayoutId()}的返回结果决定，根据布局id生成，被addView("container")*/
    private View contentView;

    /**
     * 加载框架布局并填充内容布局
     */
    private void initViews() {
        // Subclasses may override getLayoutId to swap the frame, but the IDs looked up below must
        // exist in it or the matching fields stay null.
        setContentView(getLayoutInflater().inflate(getLayoutId(), null));
        // contentView is still null at this point, so these lookups go straight to the window
        // through the overridden findViewById.
        titleButtonContainer = (RelativeLayout) findViewById(R.id.title_button_container);
        titleContainer = (ViewGroup) findViewById(R.id.title_container);
        wholeContainer = (ViewGroup) findViewById(R.id.whole_container);
        titleLeftContainer = (ViewGroup) findViewById(R.id.title_left_container);
        containerTopCenter = (ViewGroup) findViewById(R.id.container_top_center);
        titleLeftButtonContainer = (ViewGroup) findViewById(R.id.title_left_button_container);
        container = (ViewGroup) findViewById(R.id.container);
        int resId = getContentLayoutId();
        // A content layout ID of 0 inflates nothing and leaves contentView null, so findViewById
        // then searches only the window.
        if (resId != 0) {
            // Passing container as the root attaches the inflated views to it, and inflate then
            // returns that root, so contentView refers to container itself rather than the
            // content's top view.
            contentView = getLayoutInflater().inflate(resId, container);
        }
    }

    /**
     * 添加TitleBar图标按钮
     */
    protected View addTitleImageButton(int id, int resId) {
        // Inflated with no parent, so the size comes only from the params that addTitleButton
        // sets.
        ImageView imageView = (ImageView) getLayoutInflater().inflate(
                R.layout.simple_imageview, null);
        imageView.setId(id);
        // A resId of 0 or less leaves the image empty.
        if (resId > 0)
            imageView.setImageResource(resId);
        return addTitleButton(id, imageView);
    }

    /**
     * 添加TitleBar按钮
     */
    protected View addTitleButton(int id, View itemView) {
        // Each new button is anchored to the current last child, so buttons line up left to right
        // in the order they were added, and the first one sits at the container's start with no
        // rule.
        View leftItem = null;
        if (titleButtonContainer.getChildCount() > 0)
            leftItem = titleButtonContainer.getChildAt(titleButtonContainer.getChildCount() - 1);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (leftItem != null) {
            // 排在上一个按钮的右侧
            params.addRule(RelativeLayout.RIGHT_OF, leftItem.getId());
            // Only buttons after the first get this gap; RIGHT_OF needs the previous button to
            // have a real ID, which addTitleImageButton sets from its id argument.
            params.leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp);
        }

        // The same left padding is set on every call, so repeated calls do not add up.
        titleButtonContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_size_small_18dp), 0, 0, 0);
        titleButtonContainer.addView(itemView, params);
        return itemView;
    }

    /**
     * 设置标题栏文字
     */
    protected TextView setTitleText(CharSequence title) {
        titleContainer.setVisibility(View.VISIBLE);
        // The view with R.id.title must be a FontTextView, or the cast throws ClassCastException.
        FontTextView textView = (FontTextView) titleContainer.findViewById(R.id.title);
        // If the title view is missing or title is null, nothing is written and null is returned,
        // even though the container was already made visible.
        if (textView != null && title != null) {
            textView.setTextWithLimit(title);
        } else {
            textView = null;
        }
        return textView;
    }

    @Override
    public View findViewById(int id) {
        // Views in the content layout win over frame views with the same ID, and an ID not found
        // there falls back to the whole window.
        View view;
        if (contentView == null)
            view = super.findViewById(id);
        else {
            view = contentView.findViewById(id);
            if (view == null)
                view = super.findViewById(id);
        }
        return view;
    }

    protected abstract int getContentLayoutId();

    protected int getLayoutId() {
        return R.layout.activity_base_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before BaseActivity.onCreate, so the frame and its fields already exist
        // when the parent's onCreate runs.
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setTitle(CharSequence title) {
        // super is not called, so only the frame's title view changes.
        setTitleText(title);
    }

}
