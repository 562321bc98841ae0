/*
 * Pager adapter for the home banner carousel, feeding MainFragment's LoopViewPager from a list
 * filled by setBanners. Each page is an image view whose click is bound through
 * MainFragment.bindBannerClick. Ordinary pages are newly inflated, while the two cached slots
 * reuse views held in recycledViews. Because getCount never returns less than one, an empty list
 * still shows a single blank page.
 */
package cn.ralravex.locker.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.briletia.common.widget.AsyncImageView;
import cn.ralravex.locker.R;
import cn.ralravex.locker.model.BannersInfo;
import cn.ralravex.locker.widget.loopviewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class BannerPagerAdapter extends PagerAdapter implements LoopPagerAdapter {
    final MainFragment fragment;

    /**
     * Slot 0 serves the first cached item and slot 1 the second; each is inflated on first use and
     * kept after destroyCachedItem removes it from the container.
     */
    private View[] recycledViews = new View[2];
    protected List<BannersInfo.BannerModel> banners = new ArrayList<BannersInfo.BannerModel>();

    BannerPagerAdapter(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any position outside the page count falls back to page 0.
        if (position < 0 || position >= getCount()) {
            position = 0;
        }
        // A new view is inflated for each call; only cached items reuse views. The one page of an
        // empty list gets a null model, as a cached item past the list does.
        View view = View.inflate(fragment.getActivity(), R.layout.simple_asyncimageview, null);
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
        BannersInfo.BannerModel banner = position < banners.size() ? banners.get(position) : null;
        if (banner != null) {
            image.setImageUrl(banners.get(position).img);
        }
        fragment.bindBannerClick(view, banner);
        container.addView(view);
        return view;
    }

    @Override
    public Object instantiateCachedItem(ViewGroup container, int position, boolean isCachedFirst) {
        View view = recycledViews[isCachedFirst ? 0 : 1];
        BannersInfo.BannerModel model = position < banners.size() ? banners.get(position) : null;
        if (view == null) {
            recycledViews[isCachedFirst ? 0 : 1] = View.inflate(fragment.getActivity(),
                    R.layout.simple_asyncimageview, null);
            view = recycledViews[isCachedFirst ? 0 : 1];
        }
        AsyncImageView image = (AsyncImageView) view.findViewById(R.id.image);
        if (model != null) {
            image.setImageUrl(model.img);
        }
        fragment.bindBannerClick(view, model);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        if (obj instanceof View) {
            View view = (View) obj;
            container.removeView(view);
        }
    }

    @Override
    public void destroyCachedItem(ViewGroup container, int position, boolean isCachedFirst,
                                  Object obj) {
        destroyItem(container, position, obj);
    }

    /**
     * A null array is ignored and the current banners stay. Otherwise the list is replaced, the
     * indicator gets the new count and the pager is notified.
     */
    public void setBanners(BannersInfo.BannerModel[] models) {
        if (models != null) {
            banners.clear();
            for (int i = 0; i < models.length; i++) {
                banners.add(models[i]);
            }
            fragment.bannerIndicator.setPageCount(banners.size());
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // The instantiate methods return the page view itself, so a page matches only its own
        // view.
        return view == obj;
    }

    @Override
    public int getCount() {
        int size = banners.size();
        // For example, 3 banners give 3 pages and no banners give 1.
        return size <= 0 ? 1 : size;
    }
}
