/*
 * Bottom-sheet activity for adding a memorial day: a text field plus three wheels for year, month
 * and day. Year item 0 means no year and month item 0 means repeat monthly; refreshWheels reads
 * the wheels, recomputes the month's length, rebuilds all three adapters and caches the chosen
 * date in selectedYear, selectedMonth and selectedDay. The wheel listeners, length filter and
 * animation listener are built with this activity, and refreshWheels, setSelectedDate, textLength
 * and dismissing are package-visible. Saving stores the day through MemorialDayManager, then
 * dismiss plays the exit animations.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.display.MemorialDayManager;
import cn.ralravex.locker.widget.wheel.WheelChangeListener;
import cn.ralravex.locker.widget.wheel.WheelView;

import java.util.Calendar;

public class DayDialog extends BaseActivity implements TextWatcher,
        View.OnClickListener {

    private TextView saveButton;
    private EditText contentInput;
    private View backdrop;
    private View blankView, dialogContainer;
    private WheelView monthWheel;
    private WheelView yearWheel;
    private WheelView dayWheel;
    /**
     * True when the month wheel is on item 0; saving then stores month -1.
     */
    private boolean repeatMonthly;
    /**
     * True when the year wheel is on item 0; saving then stores year -1.
     */
    private boolean noYear;
    int textLength;
    /**
     * While true, dismiss() starts no animations.
     */
    boolean dismissing;

    /**
     * Item 0 is the monthly-repeat entry, so wheel item i stands for Calendar month i - 1, e.g.
     * item 3 is Calendar month 2.
     */
    String[] monthNames = new String[]{"每月重复", "01  月", "02  月", "03  月", "04  月", "05  月", "06  月",
            "07  月", "08  月", "09  月", "10  月", "11  月", "12  月",};
    private int selectedYear, selectedMonth, selectedDay;
    private InputFilter inputFilter = new DayLengthFilter(this);

    /**
     * Wheel indices handed to the adapters as their selected item, not calendar values.
     */
    int selectedMonthIndex, selectedDayIndex, selectedYearIndex;


    private WheelChangeListener yearListener = new YearWheelListener(this);

    private WheelChangeListener monthListener = new MonthWheelListener(this);

    private WheelChangeListener dayListener = new DayWheelListener(this);
    private MemorialDayManager memorialDayManager;

    void setSelectedDate(int y, int m, int d) {
        this.selectedYearIndex = y;
        this.selectedDayIndex = d;
        this.selectedMonthIndex = m;
    }


    private void initWheels() {
        monthWheel.setWheelForeground(R.drawable.wheel_val_holo);
        yearWheel.setWheelForeground(R.drawable.wheel_val_holo);
        dayWheel.setWheelForeground(R.drawable.wheel_val_holo);

        monthWheel.setShadowColors(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        yearWheel.setShadowColors(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        dayWheel.setShadowColors(0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        yearWheel.setWheelBackground(R.drawable.shape_white_rectangle);
        monthWheel.setWheelBackground(R.drawable.shape_white_rectangle);
        dayWheel.setWheelBackground(R.drawable.shape_white_rectangle);

        yearWheel.setVisibleItems(3);
        monthWheel.setVisibleItems(3);
        dayWheel.setVisibleItems(3);

        monthWheel.addChangingListener(monthListener);
        yearWheel.addChangingListener(yearListener);
        dayWheel.addChangingListener(dayListener);

        // The month index is Calendar.MONTH (0-based) and the day index is the day minus one; year
        // index 0 starts on the no-year item.
        final Calendar calendar = Calendar.getInstance();
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        setSelectedDate(0, curMonth, curDay);
        refreshWheels();
        // The month wheel is offset by its leading repeat entry: in March Calendar.MONTH is 2, so
        // item 3 is selected.
        monthWheel.setCurrentItem(curMonth + 1);
        dayWheel.setCurrentItem(curDay);
    }

    private void showEnterAnimation() {
        // 背景渐入
        Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        blankView.startAnimation(fadeIn);

        backdrop.setBackgroundResource(R.color.share_dialog_background);

        // 对话框从底部滑入
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
        dialogContainer.startAnimation(slideIn);
    }

    private void dismiss() {
        if (!dismissing) {
           // fillAfter keeps the backdrop in its faded state after the animation ends.
           final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            fadeOut.setFillAfter(true);
            backdrop.startAnimation(fadeOut);

            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
            slideOut.setAnimationListener(new DayAnimationListener(this));
            // When the container is absent or hidden the slide-out never starts, so its listener
            // never fires.
            if (dialogContainer != null && dialogContainer.getVisibility() == View.VISIBLE)
                dialogContainer.startAnimation(slideOut);
        }

    }

    /**
     * Only onTextChanged does work; the other two TextWatcher callbacks are required no-ops.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    protected void setupViews() {
        memorialDayManager = MemorialDayManager.getInstance(this);
        backdrop = findViewById(R.id.container);
        blankView = findViewById(R.id.blank);
        dialogContainer = findViewById(R.id.ll_dialog_container);
        contentInput = (EditText) findViewById(R.id.et_day_input);
        saveButton = (TextView) findViewById(R.id.tv_day_save);
        monthWheel = (WheelView) findViewById(R.id.month);
        yearWheel = (WheelView) findViewById(R.id.year);
        dayWheel = (WheelView) findViewById(R.id.day);

        saveButton.setOnClickListener(this);
        contentInput.addTextChangedListener(this);
        blankView.setOnClickListener(this);

        InputFilter[] filters = new InputFilter[]{inputFilter};
        // setFilters replaces any filters the layout declared, leaving only the length filter.
        contentInput.setFilters(filters);
        saveButton.setEnabled(true);
        // The enter animation starts before initWheels sets the wheels' adapters and starting
        // items.
        showEnterAnimation();
        initWheels();
    }

    void refreshWheels() {
        Calendar calendar = Calendar.getInstance();
        int selectedYearIndex = yearWheel.getCurrentItem();
        // Both special modes are derived from the wheel positions on every refresh, so they match
        // what the user sees.
        noYear = selectedYearIndex == 0;
        repeatMonthly = monthWheel.getCurrentItem() == 0;
        // Year item i maps to current year - 1 + i, matching the year adapter's range starting at
        // curYear - 1; item 0 therefore computes with last year.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + (selectedYearIndex - 1));
        // Month item 0 (repeat monthly) clamps to January, so that mode offers 31 days.
        int month = monthWheel.getCurrentItem() - 1;
        if (month < 0) {
            month = 0;
        }
        // Today's day of month could roll a shorter month into the next one.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month <= 11 ? month : 11);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // day adapter
        YearDayWheelAdapter dayAdapter = new YearDayWheelAdapter(this, true,
                DayDialog.this, 1, dayCount, selectedDayIndex);
        dayWheel.setViewAdapter(dayAdapter);
        // Keeps the chosen day inside the new month: on item 30 (the 31st), switching to April
        // gives min(30, 31) = 30, moving the wheel to item 29.
        int currentDay = Math.min(dayCount, dayWheel.getCurrentItem() + 1);
        dayWheel.moveToItem(currentDay - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, currentDay);

        TextWheelAdapter monthAdapter = new TextWheelAdapter(this, DayDialog.this, monthNames, selectedMonthIndex);
        monthWheel.setViewAdapter(monthAdapter);

        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        YearDayWheelAdapter yearAdapter = new YearDayWheelAdapter(this,
                false, DayDialog.this, curYear - 1, curYear + 100, this.selectedYearIndex);


        yearWheel.setViewAdapter(yearAdapter);

        // set current time
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        // The cached values are calendar-based: month 1 to 12, the full year, and the day of month
        // from 1.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day_save:
                String content = contentInput.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastHelper.makeText(this, "内容不能为空").show();
                    return;
                }
                // Disabled at once so a second tap during the exit animation cannot save the day
                // again.
                saveButton.setEnabled(false);
                // -1 marks a missing year or month in the saved Day.
                if (noYear)
                selectedYear = -1;
                if (repeatMonthly) {
                    selectedMonth = -1;
                }
                MemorialDayActivity.Day day = new MemorialDayActivity.Day(content, selectedYear, selectedMonth, selectedDay);
                memorialDayManager.saveDay(day);
                dismiss();
                break;
            case R.id.blank:
                dismiss();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_dialog);
        setupViews();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // On a null sequence the previous length is kept; the toast fires on every change while
        // the text is over 20 characters.
        if (s != null) {
            textLength = s.length();
        }
        if (textLength > 20) {
            ToastHelper.makeText(this, "字数超过20字的限制").show();
        }
    }
}
