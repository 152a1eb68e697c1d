package ltd.scmyway.yzpt.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;

import ltd.scmyway.yzpt.view.RecordButton;

/**
 * Input bar of the chat screen: text field with send button, emoji panel, "+" panel (image picker)
 * and the hold-to-talk button, all inside a bottom layout under the message list (content layout).
 * Opening a panel hides the soft keyboard and the other way round; while they swap, the content
 * layout keeps its height so the list does not jump.
 * Built fluently: ChatUiHelper.with(activity).bindContentLayout(..).bindEditText(..)...
 */
public class ChatUiHelper {

    /** Request code of the image picker; ChatActivity.onActivityResult reads "select_result" for it. */
    private static final int REQUEST_SELECT_IMAGE = 1001;

    private static final String[] EMOJIS = {
            "😀", "😁", "😂", "😊", "😍", "😘", "😜",
            "😎", "😏", "😢", "😭", "😡", "😱", "😴",
            "🤔", "👍", "👎", "👏", "🙏", "💪", "🌹",
            "❤", "🎉", "☕", "🍺", "🎂", "😷"};

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mContentLayout;
    private ViewGroup mBottomLayout;
    private LinearLayout mEmojiLayout;
    private LinearLayout mAddLayout;
    private Button mSendBtn;
    private View mAddButton;
    private ImageView mEmojiButton;
    private RecordButton mAudioButton;
    private EditText mEditText;

    public static ChatUiHelper with(Activity activity) {
        ChatUiHelper helper = new ChatUiHelper();
        helper.mActivity = activity;
        helper.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Panels replace the keyboard inside the window, so the window must resize for the keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return helper;
    }

    /** The message list area above the input bar. */
    public ChatUiHelper bindContentLayout(View contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    /** The send button: shown instead of the "+" button while there is text. */
    public ChatUiHelper bindttToSendButton(Button sendBtn) {
        mSendBtn = sendBtn;
        updateSendButton();
        return this;
    }

    public ChatUiHelper bindEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the text field while a panel is open swaps the panel for the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP && isBottomShown()) {
                    lockContentHeight();
                    hideBottomLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        updateSendButton();
        return this;
    }

    /** The area under the input bar that holds the emoji and "+" panels. */
    public ChatUiHelper bindBottomLayout(ViewGroup bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindEmojiLayout(LinearLayout emojiLayout) {
        mEmojiLayout = emojiLayout;
        return this;
    }

    /**
     * The "+" panel. Its entries (its direct children) open the image picker; the chosen image
     * comes back to the activity with request code 1001.
     */
    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        View.OnClickListener pickImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomLayout(false);
                ImageSelector.builder()
                        .useCamera(true)
                        .setSingle(true)
                        .start(mActivity, REQUEST_SELECT_IMAGE);
            }
        };
        for (int i = 0; i < addLayout.getChildCount(); i++) {
            addLayout.getChildAt(i).setOnClickListener(pickImage);
        }
        return this;
    }

    public ChatUiHelper bindToAddButton(View addButton) {
        mAddButton = addButton;
        updateSendButton();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(mAddLayout);
            }
        });
        return this;
    }

    public ChatUiHelper bindToEmojiButton(ImageView emojiButton) {
        mEmojiButton = emojiButton;
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(mEmojiLayout);
            }
        });
        return this;
    }

    /** The hold-to-talk button; it replaces the text field while voice input is on. */
    public ChatUiHelper bindAudioBtn(RecordButton audioBtn) {
        mAudioButton = audioBtn;
        return this;
    }

    /** The voice / keyboard switch left of the text field. */
    public ChatUiHelper bindAudioIv(ImageView audioIv) {
        audioIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioButton.getVisibility() == View.VISIBLE) {
                    mAudioButton.setVisibility(View.GONE);
                    mEditText.setVisibility(View.VISIBLE);
                    showSoftInput();
                } else {
                    hideBottomLayout(false);
                    hideSoftInput();
                    mEditText.setVisibility(View.GONE);
                    mAudioButton.setVisibility(View.VISIBLE);
                }
                updateSendButton();
            }
        });
        return this;
    }

    /**
     * Fills the emoji panel with rows of emoji keys and a delete key; a key types its emoji at the
     * cursor of the text field.
     */
    public ChatUiHelper bindEmojiData() {
        mEmojiLayout.removeAllViews();
        mEmojiLayout.setOrientation(LinearLayout.VERTICAL);
        int perRow = 7;
        LinearLayout row = null;
        for (int i = 0; i <= EMOJIS.length; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(mActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                mEmojiLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView key = new TextView(mActivity);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            if (i < EMOJIS.length) {
                final String emoji = EMOJIS[i];
                key.setText(emoji);
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int start = Math.max(mEditText.getSelectionStart(), 0);
                        int end = Math.max(mEditText.getSelectionEnd(), 0);
                        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emoji);
                    }
                });
            } else {
                key.setText("⌫");
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    }
                });
            }
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    /**
     * Closes the bottom panels; with showSoftInput the keyboard opens in their place.
     */
    public void hideBottomLayout(boolean showSoftInput) {
        if (mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE) {
            mBottomLayout.setVisibility(View.GONE);
        }
        if (mEmojiLayout != null) {
            mEmojiLayout.setVisibility(View.GONE);
        }
        if (mAddLayout != null) {
            mAddLayout.setVisibility(View.GONE);
        }
        if (showSoftInput) {
            showSoftInput();
        }
    }

    public void hideSoftInput() {
        if (mEditText != null) {
            mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private boolean isBottomShown() {
        return mBottomLayout != null && mBottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows panel in the bottom layout (hiding the other panel and the keyboard), or, when it is
     * already shown, closes it and brings the keyboard back.
     */
    private void togglePanel(View panel) {
        if (panel == null) {
            return;
        }
        if (isBottomShown() && panel.getVisibility() == View.VISIBLE) {
            lockContentHeight();
            hideBottomLayout(true);
            unlockContentHeightDelayed();
            return;
        }
        // Voice input off, so the text field is back for emoji.
        if (mAudioButton != null && mAudioButton.getVisibility() == View.VISIBLE) {
            mAudioButton.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            updateSendButton();
        }
        lockContentHeight();
        hideSoftInput();
        if (mEmojiLayout != null) {
            mEmojiLayout.setVisibility(panel == mEmojiLayout ? View.VISIBLE : View.GONE);
        }
        if (mAddLayout != null) {
            mAddLayout.setVisibility(panel == mAddLayout ? View.VISIBLE : View.GONE);
        }
        mBottomLayout.setVisibility(View.VISIBLE);
        unlockContentHeightDelayed();
    }

    /** Send button while there is text (and the text field is in use), "+" button otherwise. */
    private void updateSendButton() {
        if (mSendBtn == null || mEditText == null) {
            return;
        }
        boolean hasText = mEditText.getVisibility() == View.VISIBLE && mEditText.getText().toString().trim().length() > 0;
        mSendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
        if (mAddButton != null) {
            mAddButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    private void lockContentHeight() {
        if (mContentLayout != null && mContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            params.height = mContentLayout.getHeight();
            params.weight = 0f;
            mContentLayout.setLayoutParams(params);
        }
    }

    /** Gives the content layout its weight back once the keyboard / panel swap has settled. */
    private void unlockContentHeightDelayed() {
        if (mEditText == null || mContentLayout == null) {
            return;
        }
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
                    params.weight = 1.0f;
                    mContentLayout.setLayoutParams(params);
                }
            }
        }, 200L);
    }
}
