package ltd.scmyway.yzpt.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

/**
 * 加入购物车的滚球动画: a copy of the add button's image flies along a curve into the cart.
 */
public class AnimatorUtils {

    public interface OnAnimatorListener {
        void onAnimationEnd(Animator animator);
    }

    /**
     * Flies a copy of startView's image (a red dot when it has none) from startView to the centre
     * of cartView along a quadratic Bézier curve. The copy is drawn in container, which should
     * cover both views (e.g. a FrameLayout/RelativeLayout over the whole screen), and is removed
     * at the end. listener may be null.
     */
    public static void doCartAnimator(Activity activity, View startView, View cartView, ViewGroup container,
                                      final OnAnimatorListener listener) {
        int[] parentLoc = new int[2];
        container.getLocationInWindow(parentLoc);
        int[] startLoc = new int[2];
        startView.getLocationInWindow(startLoc);
        int[] endLoc = new int[2];
        cartView.getLocationInWindow(endLoc);

        int size = Math.max(1, Math.min(startView.getWidth(), startView.getHeight()));
        final ImageView ball = new ImageView(activity);
        Drawable drawable = startView instanceof ImageView ? ((ImageView) startView).getDrawable() : null;
        if (drawable != null && drawable.getConstantState() != null) {
            ball.setImageDrawable(drawable.getConstantState().newDrawable().mutate());
        } else {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            ball.setImageDrawable(dot);
        }
        container.addView(ball, new ViewGroup.LayoutParams(size, size));

        // Coordinates inside container of the ball's top-left corner.
        final float startX = startLoc[0] - parentLoc[0] + (startView.getWidth() - size) / 2f;
        final float startY = startLoc[1] - parentLoc[1] + (startView.getHeight() - size) / 2f;
        final float endX = endLoc[0] - parentLoc[0] + (cartView.getWidth() - size) / 2f;
        final float endY = endLoc[1] - parentLoc[1] + (cartView.getHeight() - size) / 2f;
        // The control point sits above the start, so the ball rises first and then drops into the cart.
        final float ctrlX = (startX + endX) / 2f;
        final float ctrlY = Math.min(startY, endY) - size * 3;

        ball.setX(startX);
        ball.setY(startY);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                ball.setX(u * u * startX + 2 * u * t * ctrlX + t * t * endX);
                ball.setY(u * u * startY + 2 * u * t * ctrlY + t * t * endY);
                float scale = 1f - 0.5f * t;
                ball.setScaleX(scale);
                ball.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) ball.getParent();
                if (parent != null) {
                    parent.removeView(ball);
                }
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }
        });
        animator.start();
    }
}
