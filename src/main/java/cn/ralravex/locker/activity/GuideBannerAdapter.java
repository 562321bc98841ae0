/*
 * Supplies the guide screen's pages as ImageViews showing the drawable resources held in
 * imageResIds. It serves both the plain ViewPager path and the loop pager's cached path. setResIds
 * replaces the resource list, passes the new count to the activity's page indicator, and then
 * refreshes the pager. The cached path reuses just two inflated views, chosen by the first flag,
 * and destroyCachedItem only detaches them so they can be shown again.
 */
package cn.ralravex.locker.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.widget.loopviewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class GuideBannerAdapter extends PagerAdapter implements LoopPagerAdapter {

	/**
	 * Slot 0 holds the view used when first is true and slot 1 the other one. Each is inflated
	 * lazily the first time it is needed.
	 */
	private View[] pageViews = new View[2];
	protected List<Integer> imageResIds = new ArrayList<Integer>();
	final GuideActivity activity;

	GuideBannerAdapter(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public int getCount() {
		int val = imageResIds.size();
		// Reports at least one page even when no resource ids are set.
		return val <= 0 ? 1 : val;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position < 0 || position > getCount()) {
			position = 0;
		}
		ImageView view = (ImageView) View.inflate(activity,
				R.layout.simple_imageview, null);
		view.setImageResource(imageResIds.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object target) {
		if (target instanceof View) {
			container.removeView((View) target);
		}
	}

	/**
	 * A null array is ignored and the current pages stay. An empty array clears them; the
	 * indicator then receives 0 while getCount still reports 1.
	 */
	public void setResIds(int[] imgIds) {
		if (imgIds != null) {
			imageResIds.clear();
			for (int i = 0; i < imgIds.length; i++) {
				imageResIds.add(imgIds[i]);
			}
			activity.indicator.setPageCount(imageResIds.size());
			notifyDataSetChanged();
		}
	}

	@Override
	public Object instantiateCachedItem(ViewGroup container, int position, boolean first) {
		View recycleView = null;
		Integer imgRes = null;
		// Always hands back the same view for a given first flag, so at most two page views ever
		// exist on this path.
		if (first) {
			recycleView = pageViews[0];
		} else {
			recycleView = pageViews[1];
		}
		// For a position past the list, imgRes stays null and the reused view keeps the image it
		// last showed.
		if(position < imageResIds.size()){
		    imgRes = imageResIds.get(position);
		}
		if (recycleView == null) {
			if (first) {
				pageViews[0] = View.inflate(activity,
						R.layout.simple_imageview, null);
				recycleView = pageViews[0];
			} else {
				pageViews[1] = View.inflate(activity,
						R.layout.simple_imageview, null);
				recycleView = pageViews[1];
			}
		}
		ImageView imageView = (ImageView) recycleView;
		if (imgRes != null) {
			imageView.setImageResource(imgRes);
		}
		container.addView(recycleView);
		return recycleView;
	}

	@Override
	public void destroyCachedItem(ViewGroup container, int position, boolean first,
			Object target) {
		// The view is only detached from the container. It stays in pageViews for the next
		// instantiateCachedItem call.
		destroyItem(container, position, target);
	}

}
