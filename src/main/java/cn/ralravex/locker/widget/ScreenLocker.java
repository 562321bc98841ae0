/*
 * Draws a lock-screen control: a button centered near the bottom with a spinning ring, a left and
 * a right action button at its sides, and up to three shortcut icons above it. onSizeChanged
 * places every drawable relative to the button center and fills the shortcut slots from the list
 * loaded in init; draw translates the canvas to that center. A DOWN inside the button starts a
 * drag: onTouchEvent stores the touch point and redraws, and draw hit-tests that point, sets
 * selectedIndex and vibrates on entering a target. On UP, onTouchEvent maps selectedIndex to a
 * resource id and passes it to the listener, whose result decides whether the ring is drawn.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.database.ShortcutHandler;
import cn.ralravex.locker.model.ShotCutAppInfo;

import java.util.List;

public class ScreenLocker extends View {

    /**
     * Replaced in init by the device density; the sizes below start in dp and are scaled there.
     */
    private float density = 1.5f;
    private float textSize = 12f;
    private float buttonSize = 104f;
    private float margin = 50f;
    private float padding = 5f;
    /**
     * The ring makes one full turn per period while not pressed.
     */
    private float spinPeriod = 3500; // milliseconds
    private OnKeyClickListener listener;

    private Paint paint;
    private String leftText = "";
    private String rightText = "";
    private String tipsText = "";

    /**
     * Static, so every instance shares the vibrator fetched from the first context.
     */
    private static Vibrator vibrator;
    private boolean handled = false; // When true the ring is not drawn
    /**
     * Set by setCustomDrawables; with positive scales, onSizeChanged then uses buttonSize / scale
     * as the left button radius.
     */
    private boolean customDrawablesSet;
    private int normalScale;
    private int selectedScale;

    /**
     * Set in draw to the id of the shortcut under the finger and not cleared afterwards, so it
     * still holds that id when the listener runs on release.
     */
    private long appId = -1;

    /**
     * -1 means no target, 1 to 3 the left, top and right shortcut slots (appInfos index plus one),
     * 4 the left button and 5 the right button; it is computed in draw and read in onTouchEvent.
     */
    private int selectedIndex = -1;
    /**
     * Cleared by setButtonDrawables when both ids are R.drawable.loading_logo; the left drawable
     * is still drawn but can't be selected.
     */
    private boolean leftEnabled = true;

    private Drawable leftNormalDrawable;
    private Drawable rightNormalDrawable;
    private Drawable leftSelectedDrawable;
    private Drawable rightSelectedDrawable;
    private Drawable ringNormalDrawable;
    private Drawable ringSelectedDrawable;

    private long lastTapTime = 0;
    private final long holdThreshold = 500;
    private long startTime = 0;

    /**
     * Loaded once in init; onSizeChanged reads it as ShotCutAppInfo entries.
     */
    private List shortcuts;
    /**
     * Three slots around the button, rebuilt in each onSizeChanged; draw reads them while
     * pressing, so a size change must come before a press.
     */
    private ShotCutAppInfo[] appInfos;
    private ShortcutHandler shortcutStore;

    private Runnable redrawTask = new ScreenLockerRedrawer(this);

    /**
     * True only between an ACTION_DOWN inside the button and the next UP or CANCEL; it switches
     * draw from the spinning ring to drag handling.
     */
    private boolean pressing = false;
    private boolean tapped = false;
    private float touchX = -1;
    private float touchY = -1;

    public long getAppId() {
        return appId;
    }

    private float measureLabel(float textSize, CharSequence label) {
        float result = 0;
        // Returns 0 for a null label or a non-positive size; otherwise it leaves paint at the
        // given text size, which draw relies on.
        if (label != null && !(textSize <= 0)) {
            paint.setTextSize(textSize);
            result = paint.measureText("" + label);
        }
        return result;
    }

    private void init(Context context, AttributeSet attrs) {
        shortcutStore = new ShortcutHandler(context);
        shortcuts = shortcutStore.getAllInfos();
        paint = new Paint();
        paint.setAntiAlias(true);
        // STROKE style means labels drawn with this paint come out as outlined glyphs.
        paint.setStyle(Paint.Style.STROKE);
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }

        // XXX You define you own images HERE.
        Resources r = context.getResources();

        leftNormalDrawable = r.getDrawable(R.drawable.ic_locker_deep_normal);
        leftSelectedDrawable = r.getDrawable(R.drawable.ic_locker_deep_selected);
        rightNormalDrawable = r.getDrawable(R.drawable.ic_locker_unlock_normal);
        rightSelectedDrawable = r.getDrawable(R.drawable.ic_locker_unlock_selected);
        ringNormalDrawable = r.getDrawable(R.drawable.ic_locker_ring_normal);
        ringSelectedDrawable = r.getDrawable(R.drawable.ic_locker_ring_selected);
        density = DisplayUtils.getDensity(context);
        // Example at density 1.5: textSize 18, buttonSize 156, margin 75 and padding 7.5 px. init
        // runs once per instance, so the scaling happens once.
        textSize *= density;
        buttonSize *= density;
        margin *= density;
        padding *= density;
        handled = false;
    }

    public ScreenLocker(Context context) {
        super(context);
        init(context, null);
    }

    public ScreenLocker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScreenLocker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void placeDrawable(Drawable d, float size, float px, float py) {
        // Scales d so that half its diagonal equals size, then centers it at (px, py). Example: a
        // 100x100 drawable with size 78 has a half-diagonal of about 70.7 and a factor of about
        // 1.10, giving bounds about 55 px to each side of the center. The int halves drop 0.5 for
        // odd sizes; when both halves are 0, the small constant keeps factor finite and the bounds
        // collapse to the point.
        float w = d.getIntrinsicWidth() / 2;
        float h = d.getIntrinsicHeight() / 2;
        float diag = (float) Math.sqrt(w * w + h * h + 0.000005f);
        float factor = size / diag;
        d.setBounds((int) (px - factor * w), (int) (py - factor * h),
                (int) (px + factor * w), (int) (py + factor * h));
    }

    private boolean isOnButton(float touchX, float touchY) {
        // The hit box is a square of side buttonSize around the button center, in view
        // coordinates; that center matches the origin draw translates to.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingRight() - getPaddingLeft()) / 2f;
        float centerY = getHeight() - getPaddingBottom()
                - textSize - padding - buttonSize / 2f;
        return Math.abs(touchX - centerX) < buttonSize * 0.5f
                && Math.abs(touchY - centerY) < buttonSize * 0.5f;
    }

    private boolean containsValue(int value, int[] choices) {
        // Linear search; null or empty choices give false.
        boolean ret = false;
        if (choices != null && (choices.length != 0)) {
            for (int choice : choices) {
                if (choice == value) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    private int[] slotsFor(int actionNum) {
        // Maps the shortcut count to appInfos slots (0 left, 1 top, 2 right): one shortcut goes on
        // top, two on the sides, and three fill all slots. Any other count gives no slots, so no
        // shortcut is placed.
        int[] slots = new int[0];
        switch (actionNum) {
            case 3: {
                int[] rollingSlots = {
                        0, 1, 2
                };
                slots = rollingSlots;
            }
                break;
            case 2: {
                int[] rollingSlots = {
                        0, 2
                };
                slots = rollingSlots;
            }
                break;
            case 1: {
                int[] rollingSlots = {
                        1
                };
                slots = rollingSlots;
            }
                break;
            default:
                break;
        }
        return slots;
    }

    private boolean onClick(int id) {
        // Without a listener the click counts as handled, so the ring is hidden after the release.
        boolean handled = true;
        if (listener != null) {
            handled = listener.onClick(id);
        } else {
            Log.d("LockerDebug","");
        }
        return handled;
    }
    
    public void setButtonDrawables(int leftNormalResId, int leftSelectedResId) {
    	// Both ids equal to the loading logo disable selection of the left button.
    	if (leftNormalResId == R.drawable.loading_logo && leftSelectedResId == R.drawable.loading_logo) {
    		leftEnabled = false;
    	} else {
    		leftEnabled = true;
    	}
    	    	
    	leftNormalDrawable = getContext().getResources().getDrawable(leftNormalResId);
    	leftSelectedDrawable = getContext().getResources().getDrawable(leftSelectedResId);
    	
    	// Same left center as onSizeChanged, but computed from the current width; before layout
    	// that width is 0, and the next onSizeChanged places the drawables again.
    	int actualWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) /2;
    	float leftCenterX = -(actualWidth - buttonSize /2 );
    	placeDrawable(leftNormalDrawable,buttonSize/2f, leftCenterX, 0);
        placeDrawable(leftSelectedDrawable,buttonSize/2f, leftCenterX, 0);
        invalidate();
    }
    
    /**
     * Custom drawables which are explicitly set, as opposed to ones included as part of application assets.
     * @param leftNormal Left button, normal drawable.
     * @param leftSelected Left button, selected drawable.
     * @param normalScale The normal drawable is placed with radius buttonSize / normalScale.
     * @param selectedScale The selected drawable is placed with radius buttonSize / selectedScale.
     */
    public void setCustomDrawables(Drawable leftNormal, Drawable leftSelected, int normalScale, int selectedScale) {
        customDrawablesSet = true;
        this.normalScale = normalScale;
        this.selectedScale = selectedScale;
        
        leftNormalDrawable = leftNormal;
        leftSelectedDrawable = leftSelected;
        
        int actualWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) /2;
        float leftCenterX = -(actualWidth - buttonSize /2 );
        // A scale of 0 divides to infinity here, while onSizeChanged ignores scales that are not
        // positive and falls back to buttonSize / 2.
        placeDrawable(leftNormalDrawable, buttonSize / normalScale, leftCenterX, 0);
        placeDrawable(leftSelectedDrawable, buttonSize / selectedScale, leftCenterX, 0);
        invalidate();
    }
    
    @Override
    public void draw(Canvas canvas) {
        final long timeMillis = System.currentTimeMillis();
        // startTime is set on the first frame, so the spin angle counts from there.
        if (startTime == 0) {
            startTime = timeMillis;
        }
        canvas.translate(getPaddingLeft(), getPaddingTop());
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int contentHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // Touch position relative to the button center, with up negative.
        final float relativeX = touchX - getPaddingLeft() - contentWidth / 2;
        float relativeY = touchY - getPaddingTop()
                - (contentHeight - textSize - padding - buttonSize / 2f);
        // Distance from the button center to each side button center, equal to the magnitude of
        // leftCenterX from onSizeChanged; for example 282 for width 720 and buttonSize 156.
        final float moveX = contentWidth / 2 - buttonSize / 2f;
        // Move the origin to the center of the button
        canvas.translate(contentWidth / 2, contentHeight - textSize - padding - buttonSize / 2f);
        // Kept to detect a change from no target to a target, for the vibration below.
        int previousSelectedIndex = this.selectedIndex;
        if (!pressing) {
            canvas.save();
            // The angle is elapsed time modulo the period, divided by the period, times 360; 875
            // ms into a 3500 ms period gives 90 degrees. save and restore keep the rotation off
            // the drawables drawn later.
            canvas.rotate((timeMillis - startTime) % (spinPeriod) / 1.000f / spinPeriod * 360f);
            if (!handled) {
                ringNormalDrawable.draw(canvas);
            }
            canvas.restore();
            // Each frame drawn while not pressing queues redrawTask again after 50 ms.
            postDelayed(redrawTask, 50);
        } else {
            this.selectedIndex = -1;
            // Side targets, using the 720/156 example: left when relativeX < -235.2 and relativeY
            // > -141, right when relativeX > 235.2 under the same height limit.
            if (relativeX < -moveX + 0.30f * buttonSize && relativeY > -moveX / 2 && leftEnabled) {
                this.selectedIndex = 4;
            } else if (relativeX > moveX - 0.30f * buttonSize && relativeY > -moveX / 2) {
                this.selectedIndex = 5;
            }
            // The selection flags read here are those left by the previous frame; they are updated
            // further down.
            for (ShotCutAppInfo info : appInfos) {
                if (info.getmNormalDrawable() != null && !info.ismIsSelected())
                    info.getmNormalDrawable().draw(canvas);
            }
            // Shortcut targets only take the area above relativeY -moveX/2, so they never overlap
            // the side targets. In the example, top needs relativeY < -282 and a relativeX between
            // -141 and 141, while left and right need relativeY < -141 with relativeX beyond -141
            // or 141.
            if(relativeY < -moveX && relativeX > -moveX / 2 && relativeX < moveX / 2) {
                this.selectedIndex = 2;
            } else if (relativeY < -moveX / 2 && relativeX < -moveX / 2) {
                this.selectedIndex = 1;
            } else if (relativeY < -moveX / 2 && relativeX > moveX / 2){
                this.selectedIndex = 3;
            }
            // With no target, the selected ring follows the finger horizontally but stays between
            // -moveX above and the button center below.
            if (this.selectedIndex == -1) {
                canvas.save();
                if (relativeY < -moveX) {
                    relativeY = -moveX;
                }
                canvas.translate(relativeX, (relativeY > 0 ? 0 : relativeY));
                ringSelectedDrawable.draw(canvas);
                canvas.restore();
            }
        }
        if (selectedIndex == 4) {
            if (leftSelectedDrawable != null) {
                leftSelectedDrawable.draw(canvas);
            }
        } else {
            if(leftNormalDrawable != null)
            leftNormalDrawable.draw(canvas);
        }
        if (selectedIndex == 5) {
            if (rightSelectedDrawable != null) {
                rightSelectedDrawable.draw(canvas);
            }
        } else {
            if (rightNormalDrawable != null)
            rightNormalDrawable.draw(canvas);
        }
        // A slot whose selected drawable is null is empty: the selection is dropped there, so that
        // slot can't fire or vibrate.
        if(selectedIndex >= 1 && selectedIndex <= 3){
            ShotCutAppInfo info = appInfos[selectedIndex - 1];
            if (info != null) {
                info.setmIsSelected(true);
                Drawable drawable = info.getmSelectedDrawable();
                if (drawable != null) {
                    appId = info.getmId();
                    drawable.draw(canvas);
                } else {
                    this.selectedIndex = -1;
                }
                for (int i = 0; i < appInfos.length; i++) {
                    if (i != selectedIndex - 1){
                        appInfos[i].setmIsSelected(false);
                    }
                }
            }
        } else {
            for (ShotCutAppInfo info : appInfos) {
                info.setmIsSelected(false);
            }
        }
        // Vibrates only on a change from no target to a target; moving straight from one target to
        // another does not vibrate.
        if (previousSelectedIndex == -1 && this.selectedIndex != -1) {
            vibrator.vibrate(30);
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        // measureLabel leaves paint at the size it measured with, so the side labels use textSize
        // and the tips line is drawn at 1.5 times textSize.
        float textWidth = measureLabel(textSize, leftText);
        // Side labels are centered under their button centers; the tips line is centered above the
        // main button.
        canvas.drawText(leftText, -moveX - textWidth / 2f, buttonSize / 2f - textSize / 2f, paint);
        textWidth = measureLabel(textSize, rightText);
        canvas.drawText(rightText, moveX - textWidth / 2f, buttonSize / 2f - textSize / 2f, paint);
        textWidth = measureLabel(textSize * 1.5f, tipsText);
        canvas.drawText(tipsText, -textWidth / 2f, -buttonSize / 2f - textSize / 2f, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // When both requested sizes are below 650000 they are used as given, whatever the mode;
        // otherwise the default View measurement applies.
        if (widthSize < 650000 && heightSize < 650000) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int actualWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int actualHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        // Positions are relative to the button center. Width 720 with buttonSize 156 gives
        // leftCenterX -282: left button center at x -282, top slot at (0, -282), left slot at
        // (-188, -164.5), right slot mirrored.
        float leftCenterX = -(actualWidth / 2 - buttonSize / 2f);
        // Positive scales from setCustomDrawables size the left drawables; otherwise every button
        // and ring drawable gets radius buttonSize / 2.
        if (customDrawablesSet && normalScale > 0 && selectedScale > 0) {
            placeDrawable(leftNormalDrawable, buttonSize / normalScale, leftCenterX, 0);
            placeDrawable(leftSelectedDrawable, buttonSize / selectedScale, leftCenterX, 0);
        } else {
            placeDrawable(leftNormalDrawable, buttonSize / 2f, leftCenterX, 0);
            placeDrawable(leftSelectedDrawable, buttonSize / 2f, leftCenterX, 0);
        }
        placeDrawable(rightNormalDrawable, buttonSize / 2f, actualWidth / 2 - buttonSize / 2f, 0);
        placeDrawable(rightSelectedDrawable, buttonSize / 2f, actualWidth / 2 - buttonSize / 2f, 0);
        placeDrawable(ringNormalDrawable, buttonSize / 2f, 0, 0);
        placeDrawable(ringSelectedDrawable, buttonSize / 2f, 0, 0);
        // Slots are rebuilt empty on every size change, then refilled below.
        appInfos = new ShotCutAppInfo[]{
                new ShotCutAppInfo(null, null, buttonSize / 3f, 2f * leftCenterX / 3f, 7f * leftCenterX / 12f),//left
                new ShotCutAppInfo(null, null, buttonSize / 3f, 0,  leftCenterX),//top
                new ShotCutAppInfo(null, null, buttonSize / 3f, -2f * leftCenterX / 3f, 7f * leftCenterX / 12f)};//right
        if(shortcuts != null && shortcuts.size() != 0){
            // Slots are walked in order and shortcuts taken from the list in order; for example,
            // two shortcuts go to the left slot, then the right.
            int[] chooseSlot = slotsFor(shortcuts.size());
            int next = 0;
            for (int i = 0; i < appInfos.length; i++) {
                if (containsValue(i, chooseSlot)) {
                    // The list loaded in init is read in order and kept, so a later size change
                    // fills the same slots again.
                    ShotCutAppInfo info = (ShotCutAppInfo) shortcuts.get(next++);
                    appInfos[i].setmId(info.getmId());
                    appInfos[i].setmNormalDrawable(info.getmNormalDrawable());
                    appInfos[i].setmSelectedDrawable(info.getmSelectedDrawable());
                }
            }
            // Only filled slots have drawables to place, at radius buttonSize / 3 around their
            // slot centers.
            for (int i = 0; i < appInfos.length; i++) {
                ShotCutAppInfo info = appInfos[i];
                if (info.getmNormalDrawable() != null) {
                    placeDrawable(info.getmNormalDrawable(), info.getmRadiusInPx(), info.getmX(), info.getmY());
                }
                if (info.getmSelectedDrawable() != null) {
                    placeDrawable(info.getmSelectedDrawable(), info.getmRadiusInPx(), info.getmX(), info.getmY());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        boolean consumed = false;
        // Returning false for a DOWN outside the button means the view receives no further events
        // from that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            pressing = false;
            touchX = event.getX();
            touchY = event.getY();
            if (isOnButton(touchX, touchY)) {
                pressing = true;
                vibrator.vibrate(30);
                invalidate();
                consumed = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // MOVE only matters during a press; outside a press it just clears any selection.
            if (pressing) {
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                consumed = true;
            } else {
                selectedIndex = -1;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressing = false;
            consumed = true;
            // Only UP fires the target's id; a cancelled drag fires nothing. The listener's result
            // sets handled.
            if (selectedIndex != -1 && action == MotionEvent.ACTION_UP) {
                // selectedIndex comes from the last frame drawn, so the release fires whatever
                // target was shown as selected.
                switch(selectedIndex) {
                    case 1 : {
                        handled = onClick(R.id.btn_locker_app_one);
                        consumed = true;
                        break;
                    }
                    case 2 : {
                        handled = onClick(R.id.btn_locker_app_two);
                        consumed = true;
                        break;
                    }
                    case 3 : {
                        handled = onClick(R.id.btn_locker_app_three);
                        consumed = true;
                        break;
                    }
                    case 4 : {
                        handled = onClick(R.id.btn_locker_left);
                        consumed = true;
                        break;
                    }
                    case 5 : {
                        handled = onClick(R.id.btn_locker_right);
                        consumed = true;
                        break;
                    }
                    default : 
                        break;
                }
            } else {
                // A release with no target, or a cancel, records the time and sets tapped.
                lastTapTime = System.currentTimeMillis();
                tapped = true;
            }
            // Clearing the selection and redrawing returns the view to the spinning ring.
            selectedIndex = -1;
            invalidate();
        }
        return consumed;
    }

    public void setLeftText(String leftText) {
        // Drawn under the left button from the next frame on; setRightText does the same for the
        // right button.
        this.leftText = leftText;
        invalidate();
    }

    public void setOnLockerButtonClickedListener(OnKeyClickListener listener) {
        this.listener = listener;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        invalidate();
    }

    public void setTipsText(String tipsText) {
        // The tips line is drawn above the main button at 1.5 times textSize.
        this.tipsText = tipsText;
        invalidate();
    }
}
