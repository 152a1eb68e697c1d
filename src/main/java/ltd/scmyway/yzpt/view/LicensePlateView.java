/*
 * A license plate entry view that keeps a selected cell index (currentIndex) and, once a container
 * is given, a keyboard view. select is the one place the selection changes: it repaints the cell
 * borders and swaps the key set between provinces (first cell) and letters and digits. Whether the
 * eighth cell is visible decides shownCount, which limits input, completion and the plate text.
 * Until setKeyboardContainerLayout runs, keyboardView is null and every keyboard step does
 * nothing.
 */
package ltd.scmyway.yzpt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 车牌号输入: a row of cells, one character each (7 for an ordinary plate, 8 with the last cell
 * shown for a new-energy plate), filled from an on-screen keyboard placed at the bottom of the
 * container given to setKeyboardContainerLayout. The first cell takes a province abbreviation,
 * the others letters and digits. The InputListener hears inputComplete(plate) whenever all shown
 * cells are filled and deleteContent() after a character is removed.
 * Cells and keyboard are built in code; the view needs no layout of its own.
 */
public class LicensePlateView extends LinearLayout {

    public interface InputListener {
        void inputComplete(String content);

        void deleteContent();
    }

    /**
     * Key weights are shared within each row, so a short last row gets wider keys: "琼" with 删除 and
     * 完成 (weights 1+2+2) takes a fifth of its row.
     */
    private static final String[] PROVINCE_ROWS = {"京津沪渝冀豫云辽黑湘", "皖鲁新苏浙赣鄂桂甘晋", "蒙陕吉闽贵粤青藏川宁", "琼"};
    private static final String[] ALNUM_ROWS = {"1234567890", "ABCDEFGHJK", "LMNPQRSTUV", "WXYZ"};
    /**
     * The index CELL_COUNT - 1 is always the new-energy cell, and CELL_COUNT - 2 is the last
     * ordinary cell.
     */
    private static final int CELL_COUNT = 8;
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int BORDER_COLOR = Color.parseColor("#CCCCCC");

    private final TextView[] cells = new TextView[CELL_COUNT];
    /**
     * Every call to select passes an index within the shown cells, and GONE cells cannot be
     * clicked, so this stays between 0 and shownCount() - 1.
     */
    private int currentIndex = 0;
    private InputListener inputListener;
    private LinearLayout keyboardView;
    /** Whether the keyboard now shows the province keys (true) or letters and digits. */
    private boolean provinceKeys;

    public LicensePlateView(Context context) {
        this(context, null);
    }

    public LicensePlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELL_COUNT; i++) {
            final int index = i;
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Zero width with weight 1 makes the visible cells share the row equally: seven while
            // the eighth is GONE, eight after it is shown.
            LayoutParams lp = new LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(2), 0, dp(2), 0);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving onto or off the first cell also swaps the key set through select.
                    select(index);
                    showKeyboard();
                }
            });
            cells[i] = cell;
            addView(cell, lp);
        }
        // The new-energy cell is hidden until showLastView().
        cells[CELL_COUNT - 1].setVisibility(GONE);
        // currentIndex is 0, so cell 0 starts with the selected border; no keyboard exists yet, so
        // select is not needed here.
        updateCells();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * Puts the keyboard at the bottom of container and shows it, ready for the first empty cell.
     */
    public void setKeyboardContainerLayout(ViewGroup container) {
        // Calling again with another container detaches the previous keyboard first, so only one
        // is ever attached.
        if (keyboardView != null && keyboardView.getParent() != null) {
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
        }
        keyboardView = new LinearLayout(getContext());
        keyboardView.setOrientation(VERTICAL);
        keyboardView.setBackgroundColor(Color.parseColor("#D2D5DB"));
        keyboardView.setPadding(dp(3), dp(3), dp(3), dp(3));
        // A clickable keyboard consumes taps on its background, so they do not reach views
        // underneath it in the container.
        keyboardView.setClickable(true);
        ViewGroup.LayoutParams lp;
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp = rlp;
        } else if (container instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        container.addView(keyboardView, lp);
        // With "川A12" entered the cursor goes to index 4 and the letter and digit keys are shown;
        // on a full plate it goes to the last shown cell.
        select(firstEmpty());
        showKeyboard();
    }

    public void showLastView() {
        // Checked before the cell is shown, because afterwards shownCount is 8 and the empty
        // eighth cell makes isComplete false.
        boolean wasComplete = isComplete();
        cells[CELL_COUNT - 1].setVisibility(VISIBLE);
        // The plate now has an empty eighth cell, so it is no longer complete.
        if (wasComplete) {
            select(CELL_COUNT - 1);
            if (inputListener != null) {
                inputListener.deleteContent();
            }
        }
        updateCells();
    }

    public void hideLastView() {
        cells[CELL_COUNT - 1].setText("");
        cells[CELL_COUNT - 1].setVisibility(GONE);
        // Keeps the selection off the now hidden cell, so input never writes into a GONE cell.
        if (currentIndex >= CELL_COUNT - 1) {
            select(CELL_COUNT - 2);
        }
        updateCells();
        // Dropping the eighth cell can complete a seven-character plate, which then reports
        // inputComplete and hides the keyboard.
        notifyIfComplete();
    }

    /**
     * Fills the cells with plate (one character per cell; an 8-character plate shows the
     * new-energy cell) and reports inputComplete when all shown cells are filled.
     */
    public void setText(String plate) {
        String text = plate == null ? "" : plate.trim();
        // Eight or more characters show the eighth cell and characters beyond eight are dropped;
        // shorter text leaves the cell's visibility as it was.
        if (text.length() >= CELL_COUNT) {
            cells[CELL_COUNT - 1].setVisibility(VISIBLE);
        }
        int shown = shownCount();
        for (int i = 0; i < CELL_COUNT; i++) {
            cells[i].setText(i < shown && i < text.length() ? String.valueOf(text.charAt(i)) : "");
        }
        // Selects the first cell after the text, or the last shown cell when full: 7 characters
        // with 7 cells shown gives min(7, 6) = 6.
        select(Math.min(text.length(), shown - 1));
        notifyIfComplete();
    }

    private int shownCount() {
        return cells[CELL_COUNT - 1].getVisibility() == VISIBLE ? CELL_COUNT : CELL_COUNT - 1;
    }

    private int firstEmpty() {
        int shown = shownCount();
        for (int i = 0; i < shown; i++) {
            if (cells[i].getText().length() == 0) {
                return i;
            }
        }
        // With every cell filled this returns the last shown index, so the next key overwrites the
        // last character.
        return shown - 1;
    }

    private boolean isComplete() {
        int shown = shownCount();
        for (int i = 0; i < shown; i++) {
            if (cells[i].getText().length() == 0) {
                return false;
            }
        }
        return true;
    }

    private String getPlate() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shownCount(); i++) {
            sb.append(cells[i].getText());
        }
        return sb.toString();
    }

    private void notifyIfComplete() {
        if (isComplete()) {
            // Runs on every input into a full plate, so overwriting the last character reports the
            // plate again.
            hideKeyboard();
            if (inputListener != null) {
                inputListener.inputComplete(getPlate());
            }
        }
    }

    private void select(int index) {
        // fillKeyboard(true) only for index 0, so the province keys appear only while the first
        // cell is selected.
        currentIndex = Math.max(0, index);
        updateCells();
        fillKeyboard(currentIndex == 0);
    }

    private void updateCells() {
        for (int i = 0; i < CELL_COUNT; i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(3));
            // Each call gives every cell a new background, including a hidden one; only
            // currentIndex gets the blue stroke.
            bg.setStroke(dp(1), i == currentIndex ? SELECTED_COLOR : BORDER_COLOR);
            cells[i].setBackground(bg);
        }
    }

    private void input(String key) {
        cells[currentIndex].setText(key);
        // On the last shown cell the selection stays put, so further keys replace its character.
        if (currentIndex < shownCount() - 1) {
            select(currentIndex + 1);
        }
        notifyIfComplete();
    }

    private void delete() {
        // On an empty cell the cursor steps back first and clears that cell: with "川A12" and the
        // cursor on empty index 4, "2" is removed. deleteContent fires even when cell 0 was
        // already empty.
        if (cells[currentIndex].getText().length() == 0 && currentIndex > 0) {
            select(currentIndex - 1);
        }
        cells[currentIndex].setText("");
        if (inputListener != null) {
            inputListener.deleteContent();
        }
    }

    private void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(VISIBLE);
        }
    }

    private void hideKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(GONE);
        }
    }

    /** Builds the key rows: provinces or letters and digits; the last row ends with 删除 and 完成. */
    private void fillKeyboard(boolean provinces) {
        // Rows are rebuilt only when the key set changes or the keyboard is still empty, which is
        // the case right after setKeyboardContainerLayout creates it.
        if (keyboardView == null || (keyboardView.getChildCount() > 0 && provinceKeys == provinces)) {
            return;
        }
        provinceKeys = provinces;
        // Clearing the old rows drops their keys and click listeners before the new set is added.
        keyboardView.removeAllViews();
        String[] rows = provinces ? PROVINCE_ROWS : ALNUM_ROWS;
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int k = 0; k < rows[r].length(); k++) {
                final String key = String.valueOf(rows[r].charAt(k));
                addKey(row, key, 1f, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input(key);
                    }
                });
            }
            if (r == rows.length - 1) {
                addKey(row, "删除", 2f, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete();
                    }
                });
                addKey(row, "完成", 2f, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                    }
                });
            }
            keyboardView.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addKey(LinearLayout row, String text, float weight, OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextColor(Color.BLACK);
        key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(4));
        key.setBackground(bg);
        key.setOnClickListener(listener);
        // Zero width with a weight lets the keys of one row share its width in proportion to their
        // weights.
        LayoutParams lp = new LayoutParams(0, dp(42), weight);
        lp.setMargins(dp(2), dp(3), dp(2), dp(3));
        row.addView(key, lp);
    }
}
