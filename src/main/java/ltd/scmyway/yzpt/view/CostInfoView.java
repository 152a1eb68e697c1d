/*
 * Displays one fee entry: a name with a leading icon, a unit price, a due date, an arrears label
 * and amount, and a pay button that callers get through getJfBtn. All three constructors lead into
 * init, which inflates the row, caches its child views and applies any XML attributes. Callers
 * then fill the row through the setters. The setFyDqrq overload that takes a fee record also
 * decides whether the fee is overdue, shows or hides the arrears views, and returns the amount
 * owed.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.Date;

import ltd.scmyway.wyfw.common.bean.WyGlfeiyongAndXqmc;
import ltd.scmyway.yzpt.R;
import ltd.scmyway.yzpt.utils.NumberUtil;
import ltd.scmyway.yzpt.utils.TimeFormat;

public class CostInfoView extends LinearLayout {

    private Context mContext;
    private View mView;

    private TextView fyName;//费用名称
    private TextView fyDz;//费用单价
    private TextView fyDqrq;//费用到期时间
    private TextView qfText;//欠费文本
    private TextView qfje;//欠费金额
    private Button jfBtn;//缴费按钮


    public CostInfoView(Context context) {
        this(context, null);
    }

    public CostInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Must finish before any setter runs, because every setter writes through the child views
     * found here. Inflating with attachToRoot true makes mView this view itself, so the lookups
     * search the row's own children.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.wyfw_grxx_fy_item, this, true);

        fyName = mView.findViewById(R.id.wyfw_grxx_fy_name);
        fyDz = mView.findViewById(R.id.wyfw_grxx_fy_dz);
        fyDqrq = mView.findViewById(R.id.wyfw_grxx_fy_dqrq);
        qfText
                = mView.findViewById(R.id.wyfw_grxx_fy_qf_text);
        qfje = mView.findViewById(R.id.wyfw_grxx_fy_qf_je);
        jfBtn = mView.findViewById(R.id.wyfw_grxx_jf);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CostInfoView);

        // Attributes are read by index: 3 is the name, 1 the icon, 2 the unit price text and 0 the
        // due date text. A missing or empty string leaves the layout's own text in place.
        String name = typedArray.getString(3);
        if (name == null || name.isEmpty()) {
        } else {
            setFyName(name);
        }
        // Unlike the texts, the icon always gets a value, falling back to the bundled fee icon
        // when none is given.
        Drawable drawableLeft = typedArray.getDrawable(1);
        if (drawableLeft == null) {
            setDrawableLeft(R.mipmap.wyfw_grxx_fy_item_wyf);
        } else
            setDrawableLeft(drawableLeft);

        String content = typedArray.getString(2);
        if (content == null || content.isEmpty()) {
        } else {
            setFyDz(content);
        }

        String dqrq = typedArray.getString(0);
        if (dqrq == null || dqrq.isEmpty()) {
        } else {
            setFyDqrq(dqrq);
        }
        // Recycled only after the last read, since the array must not be used once recycled.
        typedArray.recycle();
    }

    public Button getJfBtn() {
        return jfBtn;
    }

    public void setFyName(CharSequence text) {
        fyName.setText(text);
    }

    public void setFyName(@StringRes int resId) {
        fyName.setText(resId);
    }

    /**
     * setCompoundDrawables draws with the drawable's current bounds, so they are set to its
     * minimum size first; an unsized drawable would not show.
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        fyName.setCompoundDrawables(drawableLeft, null, null, null);
    }

    public void setDrawableLeft(@DrawableRes int resId) {
        Drawable drawableLeft = ContextCompat.getDrawable(mContext, resId);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        fyName.setCompoundDrawables(drawableLeft, null, null, null);
    }

    public CharSequence getFyName() {
        return fyName.getText();
    }

    public void setFyDz(CharSequence text) {
        fyDz.setText(text);
    }

    public void setFyDz(@StringRes int resId) {
        fyDz.setText(resId);
    }

    public CharSequence getFyDz() {
        return fyDz.getText();
    }

    public void setFyDqrq(CharSequence text) {
        fyDqrq.setText(text);
    }

    /**
     * Returns the arrears for one fee record, or 0 when it is not overdue, and updates the
     * due-date text, its colour and the arrears views on the way. The amount is yfyhj times the
     * count TimeFormat.difference returns for the due time: for example, 120.5 and a count of 3
     * give 361.5, which is displayed through NumberUtil.round with 2 places.
     */
    public Double setFyDqrq(WyGlfeiyongAndXqmc data) {
        double result=0;
        // getFydqrq is treated as epoch milliseconds; only the date part is shown, followed by the
        // due suffix.
        fyDqrq.setText(TimeFormat.format(new Date(data.getFydqrq()), "yyyy-MM-dd") + "到期");
        // Overdue only once the due time is more than a day (24 h) in the past. A fee due 10
        // hours ago is not yet flagged.
        if (data.getFydqrq() < System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS) {//出现欠费
            fyDqrq.setTextColor(Color.parseColor("#ffff0000"));
            qfText.setVisibility(VISIBLE);
            qfje.setVisibility(VISIBLE);
            int diff = TimeFormat.difference(data.getFydqrq());
            double yfyhj = data.getYfyhj();
            result = yfyhj * diff;
            qfje.setText(NumberUtil.round(result, 2));
        } else {
            // Colour and visibility are reset here as well, so a reused row that was overdue
            // before does not keep the arrears display.
            fyDqrq.setTextColor(Color.parseColor("#000000"));
            qfText.setVisibility(GONE);
            qfje.setVisibility(GONE);
        }
        return result;
    }

    public void setFyDqrq(@StringRes int resId) {
        fyDqrq.setText(resId);
    }

    public CharSequence getFyDqrq() {
        return fyDqrq.getText();
    }

}
