/*
 * Image loader for the banner widget: each banner item's path, of any type Glide accepts, is
 * loaded by Glide into its ImageView.
 */
package ltd.scmyway.yzpt.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    // 按比例居中显示图片
    override fun displayImage (context: Context, path: Any, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context).load(path).into(imageView)
    }
}
