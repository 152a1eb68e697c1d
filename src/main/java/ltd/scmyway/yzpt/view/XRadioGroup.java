package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose RadioButtons may sit at any depth (e.g. in nested rows), not only as direct
 * children. At most one of them is checked; every change, and clearCheck(), is reported to the
 * OnCheckedChangeListener (clearCheck() with -1).
 */
public class XRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(XRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener onCheckedChangeListener;

    private final CheckCore checkCore = new CheckCore(this, new CheckCore.Callback() {
        @Override
        public void onChanged(int checkedId) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(XRadioGroup.this, checkedId);
            }
        }
    });

    public XRadioGroup(Context context) {
        super(context);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        checkCore.track(child);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public void clearCheck() {
        checkCore.check(View.NO_ID);
    }

    /**
     * The single-selection logic shared with FNRadioGroup. It takes over the click of every
     * RadioButton found under a child when the child is added (layout inflation adds a row only
     * after the row's own children), leaving the buttons' OnCheckedChangeListeners to the app.
     */
    static class CheckCore {

        interface Callback {
            void onChanged(int checkedId);
        }

        private final ViewGroup group;
        private final Callback callback;
        private int checkedId = View.NO_ID;

        CheckCore(ViewGroup group, Callback callback) {
            this.group = group;
            this.callback = callback;
        }

        void track(View child) {
            if (child instanceof RadioButton) {
                final RadioButton button = (RadioButton) child;
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click has already checked the button (a RadioButton never unchecks itself).
                        if (button.isChecked() && button.getId() != checkedId) {
                            check(button.getId());
                        }
                    }
                });
                if (button.isChecked()) {
                    // A button checked in XML becomes the selection, without a callback.
                    uncheck(checkedId);
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) child;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    track(viewGroup.getChildAt(i));
                }
            }
        }

        /**
         * Checks the button with this id (NO_ID clears), unchecks the previous one and reports the
         * new id.
         */
        void check(int id) {
            if (id != View.NO_ID && id == checkedId) {
                return;
            }
            uncheck(checkedId);
            checkedId = id;
            if (id != View.NO_ID) {
                View view = group.findViewById(id);
                if (view instanceof RadioButton && !((RadioButton) view).isChecked()) {
                    ((RadioButton) view).setChecked(true);
                }
            }
            callback.onChanged(id);
        }

        /** Forgets the selection when its button has left the group (e.g. removeAllViews). */
        void forgetRemoved() {
            if (checkedId != View.NO_ID && group.findViewById(checkedId) == null) {
                checkedId = View.NO_ID;
            }
        }

        private void uncheck(int id) {
            if (id == View.NO_ID) {
                return;
            }
            View view = group.findViewById(id);
            if (view instanceof RadioButton) {
                ((RadioButton) view).setChecked(false);
            }
        }
    }
}
