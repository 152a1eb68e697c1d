package ltd.scmyway.yzpt.utils;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel: 40dp at 3x gives 120px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
