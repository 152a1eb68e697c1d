// Stand-in for banner 1.x (com.youth.banner.BannerConfig):
// a small stand-in written from the app's calls, not the library's code.
package com.youth.banner;

/** The int values Banner's setters take (the app passes style 1 and gravity 6). */
public final class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;

    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private BannerConfig() {
    }
}
