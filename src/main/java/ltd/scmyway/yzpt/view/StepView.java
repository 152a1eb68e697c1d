/*
 * Draws one dot per title on a line, joined by line segments, with each title centred under its
 * dot, and colours them by how far currentStep has reached. setTitles and setCurrentStep store
 * state and ask for a redraw. onMeasure derives the height from the dot size, gap and text
 * metrics. onDraw splits the padded width into equal cells and paints every segment first, then
 * the dots and titles over them.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Horizontal progress steps: a dot per title on one line, titles below. Steps up to and including
 * currentStep (zero-based) are drawn in the highlight colour, later ones in grey.
 */
public class StepView extends View {

    private static final int DONE_COLOR = Color.parseColor("#FF6600");
    private static final int TODO_COLOR = Color.parseColor("#CCCCCC");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private String[] titles = new String[0];
    /**
     * Zero-based and never range-checked: a negative value leaves every step grey, and a value at
     * or past the title count highlights them all.
     */
    private int currentStep = 0;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private float textGap;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = dp(5);
        textGap = dp(8);
        linePaint.setStrokeWidth(dp(2));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitles(String[] titles) {
        // A null array becomes empty, so onDraw returns before drawing anything.
        this.titles = titles == null ? new String[0] : titles;
        requestLayout();
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        // Only a redraw, because the step changes colours and one dot's size, not the measured
        // size.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height is top padding + dot diameter + gap + text line height + bottom padding, with
        // +0.5 so the cast rounds to nearest. For example, radius 5 px, gap 8 px, a 16 px text
        // line and no padding give 10 + 8 + 16 = 34 px. resolveSize caps this at an AT_MOST limit
        // and replaces it under EXACTLY.
        int wanted = (int) (getPaddingTop() + dotRadius * 2 + textGap + (fm.descent - fm.ascent) + getPaddingBottom() + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = titles.length;
        if (count == 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Each step gets an equal cell; the dot sits in the middle of its cell.
        float cell = width / count;
        float cy = getPaddingTop() + dotRadius;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting it puts the top of the text textGap below the dot's
        // bottom edge.
        float baseline = cy + dotRadius + textGap - fm.ascent;

        for (int i = 0; i < count; i++) {
            float cx = left + cell * i + cell / 2;
            if (i < count - 1) {
                // Segment i joins dot i to dot i+1 and is highlighted once currentStep passes i.
                // For example, 300 px and three titles give 100 px cells with dots at 50, 150 and
                // 250; with currentStep 1 the first segment is highlighted and the second is grey.
                linePaint.setColor(i < currentStep ? DONE_COLOR : TODO_COLOR);
                canvas.drawLine(cx, cy, cx + cell, cy, linePaint);
            }
        }
        for (int i = 0; i < count; i++) {
            float cx = left + cell * i + cell / 2;
            boolean done = i <= currentStep;
            dotPaint.setColor(done ? DONE_COLOR : TODO_COLOR);
            canvas.drawCircle(cx, cy, i == currentStep ? dotRadius * 1.4f : dotRadius, dotPaint);
            textPaint.setColor(done ? TEXT_COLOR : TODO_COLOR);
            textPaint.setFakeBoldText(i == currentStep);
            canvas.drawText(titles[i] == null ? "" : titles[i], cx, baseline, textPaint);
        }
    }
}
