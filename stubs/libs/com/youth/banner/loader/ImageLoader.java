// Stand-in for banner 1.x (com.youth.banner.loader.ImageLoader):
// a small stand-in written from the app's calls, not the library's code.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one banner image (whatever the app put in the images list) into a page's ImageView. */
public abstract class ImageLoader {
    public ImageLoader() {
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
