/*
 * Toggles the second child's visibility with taps on the first and then tells the listener for the
 * new state. The setup happens in onFinishInflate, so the drawer needs both children declared in
 * its layout XML.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical drawer: its first child is the handle, its second the content. A tap on the handle
 * shows or hides the content; it starts closed.
 */
public class SlidingDrawer extends LinearLayout implements View.OnClickListener {

    private OnDrawerOpenListener openListener;
    private OnDrawerCloseListener closeListener;

    /**
     * Only the inflation constructor exists, and the children are wired in onFinishInflate, which
     * runs after inflation.
     */
    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getChildAt(0).setOnClickListener(this);
        // GONE rather than INVISIBLE, so the closed drawer takes no space and the layout shrinks
        // to the handle.
        getChildAt(1).setVisibility(GONE);
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        openListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void onClick(View handle) {
        View content = getChildAt(1);
        // Anything other than VISIBLE counts as closed, so content set to INVISIBLE also opens on
        // a tap.
        boolean open = content.getVisibility() != VISIBLE;
        content.setVisibility(open ? VISIBLE : GONE);
        // The listener runs after the visibility change, so it sees the content already shown or
        // hidden.
        if (open && openListener != null) {
            openListener.onDrawerOpened();
        } else if (!open && closeListener != null) {
            closeListener.onDrawerClosed();
        }
    }
}
