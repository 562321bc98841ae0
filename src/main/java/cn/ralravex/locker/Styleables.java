package cn.ralravex.locker;

/**
 * Attribute arrays for the custom widgets, which read them by index. res/values/attrs.xml declares
 * each widget's attributes in the index order the widget reads, and aapt keeps that order in
 * R.styleable.
 */
public final class Styleables {

    /**
     * The same array object as the R.styleable field, so its order and length always match the
     * generated one.
     */
    public static final int[] BaseProgressView = R.styleable.BaseProgressView;

    public static final int[] CirclePageIndicator = R.styleable.CirclePageIndicator;

    public static final int[] ColorProgressBar = R.styleable.ColorProgressBar;

    public static final int[] FontTextView = R.styleable.FontTextView;

    public static final int[] GradualIndicatorItem = R.styleable.GradualIndicatorItem;

    public static final int[] PropView = R.styleable.PropView;

    public static final int[] TimeTextView = R.styleable.TimeTextView;
}
