/*
 * A tab control that inflates an icon, a label and a count badge into itself, fills the icon,
 * label and label colour from XML attributes, and passes clicks on the tab to a listener that can
 * be set later. The badge text holds the count, so getTms reads it back from whatever setTms last
 * wrote.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ltd.scmyway.yzpt.R;

/**
 * @ClassName: TabItem
 * @Description: 主界面Tab控件
 */
public class TabItem extends FrameLayout{

    private ImageView iv;
    private TextView tv;
    private TextView tms;
    private Context mContext;
    private View mView;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(View view);
    }

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is attached to this view, inflate returns this TabItem itself, so
        // clicks and animations on mView cover the whole tab.
        mView = inflater.inflate(R.layout.main_tab_item_default, this, true);

        iv = mView.findViewById(R.id.main_tab_item_image);
        tv = mView.findViewById(R.id.main_tab_item_txt);
        tms = mView.findViewById(R.id.main_tab_item_tms);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.wyfwTabItem);

        // Attributes are read by index: 0 is read as the image, 1 as the text, and 2 as the text
        // colour, which falls back to grey when unset.
        String txt = typedArray.getString(1);
        int textColor = typedArray.getColor(2, Color.parseColor("#767676"));
        Drawable img = typedArray.getDrawable(0);
        // Recycling only after all three reads matters, since the TypedArray must not be used once
        // recycled.
        typedArray.recycle();

        setText(txt);
        setTextColor(textColor);
        setImageDrawable(img);

        // The listener is looked up on each click, so it can be set or replaced after
        // construction; until then clicks do nothing.
        mView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    public void setImageDrawable(Drawable drawable){
        iv.setImageDrawable(drawable);
    }

    public void setImageResource(int resId){
        iv.setImageResource(resId);
    }

    public void setText(CharSequence txt){
        tv.setText(txt);
    }

    public void setText(int resId){
        tv.setText(resId);
    }

    public void setTextColor(int textColor){
        tv.setTextColor(textColor);
    }

    /**
     * For example, setTms(3) shows "3", while 0 or any negative value hides the badge and writes
     * "0", so getTms then returns 0.
     */
    public void setTms(Integer msg){
        if(msg > 0) {
            tms.setText(String.valueOf(msg));
            tms.setVisibility(VISIBLE);
        } else {
            tms.setText("0");
            tms.setVisibility(GONE);
        }
    }

    public Integer getTms(){
        return Integer.parseInt(tms.getText().toString());
    }

    public void setViewOnClickListener(OnClickListener listener){
        onClickListener = listener;
    }

    /**
     * 切换动画
     */
    public void StartAnimation() {
        mView.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.animator_main_tab_item));
    }
}
