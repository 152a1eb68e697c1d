/*
 * Lays children out in wrapping rows and delegates single selection to XRadioGroup.CheckCore. Each
 * added child is passed to the core, and the core is told after removeAllViews. The core reports
 * changes through a callback that forwards them to the listener. onMeasure and onLayout apply the
 * same wrap rule, so rows break at the same children as measured whenever the laid-out width
 * equals the measured width.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RadioGroup that lays its children out left to right and wraps to a new line when a row is
 * full (children keep their own sizes and margins). Single selection works as in XRadioGroup,
 * and clearCheck() reports -1 to the listener.
 */
public class FNRadioGroup extends ViewGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FNRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * The callback reads the listener field when a change happens, so a listener set or replaced
     * later is used. With no listener, changes are dropped.
     */
    private final XRadioGroup.CheckCore checkCore = new XRadioGroup.CheckCore(this, new XRadioGroup.CheckCore.Callback() {
        @Override
        public void onChanged(int checkedId) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(FNRadioGroup.this, checkedId);
            }
        }
    });

    public FNRadioGroup(Context context) {
        super(context);
    }

    public FNRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void clearCheck() {
        // View.NO_ID is -1, which is the id the listener receives after clearCheck.
        checkCore.check(View.NO_ID);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other public addView overloads of ViewGroup route through this one, so children
        // inflated from XML and children added in code both reach the core.
        super.addView(child, index, params);
        checkCore.track(child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Runs after super, so the children have already been detached when the core is told.
        checkCore.forgetRemoved();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With UNSPECIFIED width no row limit applies and every visible child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full parent spec minus padding and its own
            // margins. A child wider than a row still gets a row of its own, because wrapping
            // needs lineWidth > 0.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // For example, with maxLineWidth 300 and children 120 wide including margins, the
            // third child would make 360, so it starts a second row; usedWidth ends at 240 and
            // usedHeight at both rows' heights.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Adds the last row, which has no wrap after it; with no visible children both sizes stay
        // 0 and only padding remains.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;

        // resolveSize keeps an EXACTLY size as given and caps the content size at an AT_MOST
        // limit.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are local to this view, so the right limit is the width (r - l) minus right
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x > paddingLeft plays the role of lineWidth > 0 in onMeasure, so the first child of
            // a row is never wrapped.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // Each child is placed inside its margin slot and top-aligned in its row; the row
            // height is the tallest slot including margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams(p). Both measure passes cast to MarginLayoutParams without
        // checking.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copying a MarginLayoutParams keeps its margins; other params keep only width and height,
        // with zero margins.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
