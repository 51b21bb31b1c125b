/*
 * Stand-in for Banner's OnBannerListener (not served by any registry): hears a tap on a page.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void onBannerClick(int position);
}
