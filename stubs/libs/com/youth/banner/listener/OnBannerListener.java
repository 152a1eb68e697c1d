// Stand-in for banner 1.x (com.youth.banner.listener.OnBannerListener):
// a small stand-in written from the app's calls, not the library's code.
package com.youth.banner.listener;

/** Gets the 0-based index (into the images list) of the clicked page. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
