/*
 * Click listener bound to one banner view; it forwards the clicked view and its banner to
 * MainFragment.handleBannerClick, which ignores a null banner.
 */
package cn.ralravex.locker.activity;

import android.view.View;

import cn.ralravex.locker.model.BannersInfo;

class BannerClickListener implements View.OnClickListener {
    final MainFragment fragment;
    final BannersInfo.BannerModel model;

    BannerClickListener(MainFragment fragment, BannersInfo.BannerModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        fragment.handleBannerClick(v, model);
    }
}
