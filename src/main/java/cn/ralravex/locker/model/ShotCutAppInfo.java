/*
 * Holds the state of one shortcut icon: an id, app name, type and package name, two drawables for
 * the normal and selected looks, a radius in pixels, an x/y position and a selected flag. The
 * five-argument constructor fills only the drawing data, so the identity fields must be set
 * through their setters afterwards. Each accessor keeps the field's m prefix in its name, as in
 * getmX or ismIsSelected.
 */
package cn.ralravex.locker.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ShotCutAppInfo implements Serializable{
	private static final long serialVersionUID = 2455406853987666658L;
	
	private long mId;
	private String mAppName;
	private int mAppType;
	private String mPackName;//包名
	private Drawable mNormalDrawable;
	private Drawable mSelectedDrawable;
	/**
	 * A size in pixels, not in density-independent units, so any conversion happens before this
	 * value is stored.
	 */
	private float mRadiusInPx;
	private float mX;
	private float mY;
	/**
	 * Starts false in both constructors; it must be changed with setmIsSelected before the
	 * selected drawable applies.
	 */
	private boolean mIsSelected;
	
	public ShotCutAppInfo() {
		
	}
	
	/**
	 * Sets only the two drawables, the radius and the position; id stays 0, the name and package
	 * stay null, the type stays 0 and selected stays false.
	 */
	public ShotCutAppInfo(Drawable normalDrawable, Drawable selectedDrawable, 
			float radiusInPx, float x, float y) {
		this.mNormalDrawable = normalDrawable;
		this.mSelectedDrawable = selectedDrawable;
		this.mRadiusInPx = radiusInPx;
		this.mX = x;
		this.mY = y;
	}

	public String getmAppName() {
		return mAppName;
	}

	public int getmAppType() {
		return mAppType;
	}

	public long getmId() {
		return mId;
	}

	public Drawable getmNormalDrawable() {
		return mNormalDrawable;
	}

	public String getmPackName() {
		return mPackName;
	}

	public float getmRadiusInPx() {
		return mRadiusInPx;
	}

	public Drawable getmSelectedDrawable() {
		return mSelectedDrawable;
	}

	public float getmX() {
		return mX;
	}

	public float getmY() {
		return mY;
	}

	public boolean ismIsSelected() {
		return mIsSelected;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public void setmAppType(int mAppType) {
		this.mAppType = mAppType;
	}

	public void setmId(long mId) {
		this.mId = mId;
	}

	public void setmIsSelected(boolean mIsSelected) {
		this.mIsSelected = mIsSelected;
	}

	public void setmNormalDrawable(Drawable mNormalDrawable) {
		this.mNormalDrawable = mNormalDrawable;
	}

	public void setmPackName(String mPackName) {
		this.mPackName = mPackName;
	}

	public void setmRadiusInPx(float mRadiusInPx) {
		this.mRadiusInPx = mRadiusInPx;
	}

	public void setmSelectedDrawable(Drawable mSelectedDrawable) {
		this.mSelectedDrawable = mSelectedDrawable;
	}
	
	public void setmX(float mX) {
		this.mX = mX;
	}

	public void setmY(float mY) {
		this.mY = mY;
	}
	
}
