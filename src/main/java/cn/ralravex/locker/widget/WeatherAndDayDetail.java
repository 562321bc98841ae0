/*
 * Shows the time, the date, the weather and memorial days in one vertical block. init inflates the
 * main layout and caches its containers, along with a separately inflated drawer holder for extra
 * days. setWeatherAndDays picks one of four arrangements based on whether weather and a non-empty
 * day list are present, and rebuilds the item views on each call. The weather part is either a
 * two-page flipper or two static rows, and days after the first go into the sliding drawer.
 * updateTime only rewrites the time and date texts from the current clock.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.util.TimeUtils;
import cn.briletia.common.widget.OnDrawerCloseListener;
import cn.briletia.common.widget.OnDrawerOpenListener;
import cn.briletia.common.widget.SlidingDrawer;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.MemorialDayActivity.Day;
import cn.ralravex.locker.display.DistrictManager;
import cn.ralravex.locker.model.Weather;
import cn.ralravex.locker.util.PrefUtils;

import java.util.List;

public class WeatherAndDayDetail extends LinearLayout implements OnDrawerOpenListener,OnDrawerCloseListener {

	/**
	 * Preference flag read with a default of true, so the add-day tip shows until the flag is
	 * stored as false.
	 */
	private static final String KEY_SHOW_ADD_DAY_TIPS = "key_show_add_day_tips";

	private TextView timeText, dateText;

	private LinearLayout timeContainer;

	private LinearLayout weatherIconContainer;
	private LinearLayout weatherDetailContainer;
	private LinearLayout weatherItemContainer;
	private View timeAndWeatherContainer;

	private ImageView weatherIcon;

	private DistrictManager districtManager;

	// 下面的变量都是为了能在多个函数里访问当前天气数据和日期数据
	private Weather weather;
	/**
	 * This is the same list object the caller passed, so removing the first day below changes the
	 * caller's list too.
	 */
	private List dayList;
	private Context context;

	/**
	 * Inflated once in init without a parent; it is attached to weatherDetailContainer only when
	 * days remain for the drawer.
	 */
	private View dayContainerView;
	private SlidingDrawer slidingDrawer;
	private ImageView slideHandle;
	private LinearLayout slideContent;

	public WeatherAndDayDetail(Context context) {
		super(context);
		init(context);
	}

	public WeatherAndDayDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * 创建一个添加纪念日提示
	 *
	 * @return View
	 */
	private View createAddDayView() {
		// Inflated with a null root, so the view gets its layout params only when it is added to a
		// container.
		View view = View.inflate(context, R.layout.item_add_day, null);
		return view;
	}
	
	/**
	 * 创建一个两行文字的条目
	 *
	 * @param myDescription 第一行文字
	 * @param dayTips 第二行文字
	 * @param labelWidthEms 第一行的最大宽度(ems)，不大于0时不限制
	 * @return 条目View
	 */
	private View createItemView(String myDescription, String dayTips,
			int labelWidthEms) {
		View view = View.inflate(context, R.layout.item_weather_or_day, null);
		FontTextView textView = (FontTextView) view.findViewById(R.id.tv_text1);
		// A limit of 0 or less leaves the layout's own maximum width untouched.
		if (labelWidthEms > 0) {
			textView.setMaxEms(labelWidthEms);
		}

		TextView textView2 = (TextView) view.findViewById(R.id.tv_text2);
		textView.setText(myDescription);
		textView2.setText(dayTips);
		return view;
	}

	private View createPaddedItemView(String myDescription, String dayTips,
			int labelWidthEms) {
		View view = View.inflate(context, R.layout.item_weather_or_day_with_padding,
				null);
		FontTextView textView = (FontTextView) view.findViewById(R.id.tv_text1);
		if (labelWidthEms > 0) {
			textView.setMaxEms(labelWidthEms);
		}

		TextView textView2 = (TextView) view.findViewById(R.id.tv_text2);
		// Unlike createItemView, the first line goes through FontTextView.setTextWithLimit and the
		// layout has padding.
		textView.setTextWithLimit(myDescription);
		textView2.setText(dayTips);
		return view;
	}
	
	/**
	 * 创建一个天气view
	 *
	 * @return view
	 */
	private View createWeatherFlipper() {
		// Needs weather to be non-null; it is only called in branches where weather is set.
		String currentDistrict = districtManager.getCurrentDistrict();
		if (StringUtils.isEmpty(currentDistrict)) {
			currentDistrict = "定位失败";
		}
		// First page: the district, the low and high temperatures, and the weather text; second
		// page: the current temperature with getWD and getWS joined.
		View view = createPaddedItemView(currentDistrict + "  "
				+ weather.getL_tmp() + "℃/" + weather.getH_tmp() + "℃",
				weather.getWeather() , 0);
		View tempView = createPaddedItemView("当前   " + weather.getTemp() + "℃",
				weather.getWD() + weather.getWS(), 0);

		ViewFlipper viewFlipper = new ViewFlipper(context);
		viewFlipper.addView(view);
		viewFlipper.addView(tempView);
		// Pages switch every 2000 ms with push-up animations; startFlipping turns on the automatic
		// cycling.
		viewFlipper.setFlipInterval(2000);

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_up_out));
		viewFlipper.startFlipping();
		return viewFlipper;
	}

	private void init(Context context) {
		// Stored first because the create helpers inflate with this context.
		this.context = context;
		setOrientation(VERTICAL);
		districtManager = DistrictManager.getInstance(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.widget_weather_or_day, this);

		weatherDetailContainer = (LinearLayout) findViewById(R.id.ll_weather_detail_container);
		weatherItemContainer = (LinearLayout) findViewById(R.id.ll_weather_item_container);

		timeAndWeatherContainer = findViewById(R.id.ll_time_and_weather_container);

		View view = View.inflate(this.context, R.layout.view_day_container, null);
		this.dayContainerView = view;

		// The open and close callbacks use slideHandle, which is found just below.
		SlidingDrawer drawer = (SlidingDrawer) view.findViewById(R.id.sliding_drawer);
		drawer.setOnDrawerOpenListener(this);
		drawer.setOnDrawerCloseListener(this);
		this.slidingDrawer = drawer;

		this.slideHandle = (ImageView) view.findViewById(R.id.slide_handle);
		this.slideContent = (LinearLayout) view.findViewById(R.id.slide_content);

		weatherIconContainer = (LinearLayout) findViewById(R.id.ll_weather_icon_container);
		weatherIcon = (ImageView) findViewById(R.id.iv_weather);

		timeContainer = (LinearLayout) findViewById(R.id.ll_time_container);
		dateText = (TextView) findViewById(R.id.text_date);
		timeText = (TextView) findViewById(R.id.text_time);
	}
	
	@Override
	public void onDrawerOpened() {
		// An opened drawer shows the down handle image; onDrawerClosed restores the up image.
		this.slideHandle.setBackgroundResource(R.drawable.img_handler_down);
	}

	public void setWeatherAndDays(Weather weather, List dayList) { // 设置天气和纪念日
		// 把天气和日期赋值
		this.weather = weather;
		this.dayList = dayList;

		if (dayList != null && dayList.isEmpty())
			this.dayList = null;// 空列表按没有纪念日处理

		// Neither weather nor days: the time is centered and unpadded, the weather parts are
		// hidden and the background is cleared; the item box comes back with only the add-day tip
		// if the flag allows.
		if (weather == null && this.dayList == null) {//当天气和日期同时都为空的时候
			timeContainer.setGravity(Gravity.CENTER);
			timeContainer.setPadding(0, 0, 0, 0);

			weatherIconContainer.setVisibility(View.GONE);
			weatherItemContainer.setVisibility(View.GONE);
			timeAndWeatherContainer
					.setBackgroundColor(getResources().getColor(R.color.transparent));

			if (PrefUtils.getBooleanOr(context, KEY_SHOW_ADD_DAY_TIPS, true)) {
				weatherItemContainer.setVisibility(View.VISIBLE);
				weatherIconContainer.setVisibility(View.GONE);
				View v = createAddDayView();
				weatherItemContainer.setBackgroundResource(R.drawable.bkg_day_or_weather);

				weatherItemContainer.removeAllViews();
				weatherItemContainer.addView(v);

			}

		} else if (weather != null && this.dayList != null) {//当天气和日期都有值的时候

			timeContainer.setGravity(Gravity.LEFT);
			// 27 density units of left padding, in pixels: at density 2.0 this is 54 px.
			timeContainer.setPadding(
					(int) (DisplayUtils.getDensity(context) * 27f), 0, 0, 0);

			weatherIconContainer.setVisibility(View.VISIBLE);
			weatherItemContainer.setVisibility(View.VISIBLE);
			timeAndWeatherContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			View view = createWeatherFlipper();

			// The first day is taken out of the list for the main box; with three days, one shows
			// there and two go to the drawer.
			Day day = (Day) dayList.remove(0);
			// The day label is limited to 10 ems; drawer items in this branch have no limit.
			View dayView = createPaddedItemView(day.getmDes(), day.getmDayTips(), 10);

			weatherItemContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			weatherIcon.setImageResource(weather.getIconId());

			if (!dayList.isEmpty()) {
				// 其余的纪念日放到抽屉里
				slideContent.removeAllViews();
				for (Object obj : dayList) {
					Day drawerDay = (Day) obj;
					View itemView = createItemView(drawerDay.getmDes(), drawerDay.getmDayTips(), 0);
					slideContent.addView(itemView);
				}
				weatherDetailContainer.removeAllViews();
				// Cleared first because dayContainerView may still be attached from an earlier
				// call, and adding a view that already has a parent throws.
				weatherDetailContainer.addView(dayContainerView);
				// While the drawer is shown, the item box uses the img_up_round_rectangle drawable
				// instead of the usual background.
				weatherItemContainer
						.setBackgroundResource(R.drawable.img_up_round_rectangle);

			} else {
				// A single day leaves no drawer from an earlier call.
				weatherDetailContainer.removeAllViews();
			}

			// Rebuilt from scratch on each call: the weather flipper first, then the first day.
			weatherItemContainer.removeAllViews();
			weatherItemContainer.addView(view);
			weatherItemContainer.addView(dayView);

		} else if (weather != null && this.dayList == null) {//当天气不为空，日期为空的时候

			timeContainer.setGravity(Gravity.LEFT);
			timeContainer.setPadding(
					(int) (DisplayUtils.getDensity(context) * 27f), 0, 0, 0);

			weatherIconContainer.setVisibility(View.VISIBLE);
			weatherItemContainer.setVisibility(View.VISIBLE);
			timeAndWeatherContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			weatherItemContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			weatherItemContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			// With the tip flag on, the flipper is followed by the add-day tip; with it off, both
			// weather rows are shown together without flipping.
			if (PrefUtils.getBooleanOr(context, KEY_SHOW_ADD_DAY_TIPS, true)) {
				View view = createWeatherFlipper();
				View v = createAddDayView();
				weatherIcon.setImageResource(weather.getIconId());

				weatherItemContainer.removeAllViews();
				weatherItemContainer.addView(view);
				weatherItemContainer.addView(v);

			} else {
				String currentDistrict = districtManager.getCurrentDistrict();
				if (StringUtils.isEmpty(currentDistrict)) {
					currentDistrict = "定位失败";
				}
				View view = createPaddedItemView(currentDistrict + "  "
						+ weather.getL_tmp() + "℃/" + weather.getH_tmp() + "℃",
						weather.getWeather() , 0);
				View tempView = createPaddedItemView("当前   " + weather.getTemp() + "℃",
						weather.getWD() + weather.getWS(), 0);

				weatherItemContainer.removeAllViews();
				weatherItemContainer.addView(view);
				weatherItemContainer.addView(tempView);

				weatherIcon.setImageResource(weather.getIconId());
			}

		} else if (weather == null && this.dayList != null) {//当天气为空，日期不为空的时候

			weatherItemContainer.setVisibility(View.VISIBLE);
			weatherIconContainer.setVisibility(View.GONE);
			timeContainer.setGravity(Gravity.CENTER);
			timeContainer.setPadding(0, 0, 0, 0);

			timeAndWeatherContainer
					.setBackgroundColor(getResources().getColor(R.color.transparent));

			Day day = (Day) dayList.remove(0);
			// Without weather, the day rows use the unpadded layout, and the drawer items here
			// also get the 10 ems limit.
			View dayView = createItemView(day.getmDes(), day.getmDayTips(), 10);

			weatherItemContainer
					.setBackgroundResource(R.drawable.bkg_day_or_weather);

			if (!dayList.isEmpty()) {
				// 其余的纪念日放到抽屉里
				slideContent.removeAllViews();
				for (Object obj : dayList) {
					Day drawerDay = (Day) obj;
					View itemView = createItemView(drawerDay.getmDes(), drawerDay.getmDayTips(), 10);
					slideContent.addView(itemView);
				}
				weatherDetailContainer.removeAllViews();
				weatherDetailContainer.addView(dayContainerView);
				weatherItemContainer
						.setBackgroundResource(R.drawable.img_up_round_rectangle);

			} else {
				weatherDetailContainer.removeAllViews();
			}

			weatherItemContainer.removeAllViews();
			weatherItemContainer.addView(dayView);

		}
	}

	@Override
	public void onDrawerClosed() {
		this.slideHandle.setBackgroundResource(R.drawable.img_handler_up);
	}

	public void updateTime() {
		// Time and date come from one timestamp so they stay consistent; the date and the weekday
		// are joined by two spaces.
		long now = System.currentTimeMillis();
		String time = TimeUtils.formatTime(now);
		
		String dateText = TimeUtils.formatDate(now) + "  "
				+ TimeUtils.formatWeek(now, true);
		this.dateText.setText(dateText);
		timeText.setText(time);
	}
}
