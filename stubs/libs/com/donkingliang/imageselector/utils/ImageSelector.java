// Stand-in for ImageSelector (com.donkingliang.imageselector.utils.ImageSelector):
// a small stand-in written from the app's calls, not the library's code.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * Opens the device's image picker for a result. The result Intent carries SELECT_RESULT, an
 * ArrayList of file paths (the already selected ones followed by the new picks, at most the
 * maximum count; in single mode only the pick), and IS_CAMERA_IMAGE (always false here).
 */
public class ImageSelector {
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_CAMERA_IMAGE = "is_camera_image";

    public static final String EXTRA_USE_CAMERA = "use_camera";
    public static final String EXTRA_SINGLE = "is_single";
    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECTED = "selected";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean useCamera;
        private boolean single;
        private int maxSelectCount;
        private ArrayList<String> selected;

        /** Recorded only: this stand-in offers the device's pictures, not the camera. */
        public Builder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.single = single;
            return this;
        }

        /** 0 or less means no limit. */
        public Builder setMaxSelectCount(int count) {
            this.maxSelectCount = count;
            return this;
        }

        public Builder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            intent.putExtra(EXTRA_USE_CAMERA, useCamera);
            intent.putExtra(EXTRA_SINGLE, single);
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            intent.putStringArrayListExtra(EXTRA_SELECTED,
                    selected == null ? new ArrayList<String>() : new ArrayList<>(selected));
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
