/*
 * Advances the fragment's banner pager by one page, then reposts itself on the fragment's handler
 * after 5000 ms. It keeps looping while the adapter has more than one page.
 */
package cn.ralravex.locker.activity;

class BannerAutoScrollTask implements Runnable {
    final MainFragment fragment;

    BannerAutoScrollTask(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With one page or fewer, the task neither scrolls nor reposts, so the loop stops until
        // something posts it again.
        if (fragment.bannerAdapter.getCount() > 1) {
            fragment.bannerPager.scrollToNextPage();
            fragment.handler.postDelayed(fragment.autoScrollTask, 5000);
        }
    }
}
