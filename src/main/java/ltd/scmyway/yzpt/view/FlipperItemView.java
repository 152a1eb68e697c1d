/*
 * Shows a notice item with an image, a title, a text line and a content line, built by init from
 * its layout and XML attributes. When attributes are missing, the title and image fall back to
 * defaults. The text keeps the layout's own value, and the content line is set only through
 * setContent. Clicks anywhere on the item are passed to the listener registered with
 * setViewOnClickListener, if there is one.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import ltd.scmyway.yzpt.R;

public class FlipperItemView extends FrameLayout {

    private Context mContext;
    private TextView title;
    private TextView tv;
    private TextView content;
    private ImageView iv;
    private FlipperItemView.OnClickListener onClickListener;
    private View mView;

    public FlipperItemView(Context context) {
        this(context, null);
    }

    public FlipperItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wyfw_flipper_item_view, this, true);
        iv = mView.findViewById(R.id.iv);
        title = mView.findViewById(R.id.title);
        tv = mView.findViewById(R.id.tv);
        content = mView.findViewById(R.id.content);
        // Indices used: 2 is the title, 0 the image and 1 the text. The array is recycled once all
        // three have been read.
        final TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.wyfwflipperItem);

        String titleText = ta.getString(2);
        if (titleText == null || titleText.isEmpty()) {
            setTitle("通知");
        } else {
            setTitle(titleText);
        }
        Drawable imageLeft = ta.getDrawable(0);
        if (imageLeft == null) {
            setImageResource(R.mipmap.wyfw_flipper_item_left_img);
        } else {
            setImageDrawable(imageLeft);
        }

        String text = ta.getString(1);
        if (text == null || text.isEmpty()) {
        } else {
            setText(text);
        }
        ta.recycle();

        // The listener field is read at click time, so it can be set, replaced or cleared with
        // null after construction; with none set, the click is ignored. Because mView is this
        // view, calling setOnClickListener on the item would replace this forwarding lambda.
        mView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * A click callback that belongs to this class and is separate from View.OnClickListener, so it
     * must be registered with setViewOnClickListener rather than setOnClickListener.
     */
    public interface OnClickListener {
        void onClick(View view);
    }

    public void setImageDrawable(Drawable drawable) {
        iv.setImageDrawable(drawable);
    }

    public void setImageResource(@DrawableRes int resId) {
        iv.setImageResource(resId);
    }

    public ImageView getImageView() {
        return iv;
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(@StringRes int resId) {
        title.setText(resId);
    }

    public void setText(CharSequence text) {
        tv.setText(text);
    }

    public void setText(@StringRes int resId) {
        tv.setText(resId);
    }

    public void setContent(CharSequence text) {
        content.setText(text);
    }

    public void setViewOnClickListener(FlipperItemView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
