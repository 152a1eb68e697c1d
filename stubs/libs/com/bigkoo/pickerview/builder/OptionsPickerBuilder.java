// Stand-in for Android-PickerView (com.bigkoo.pickerview.builder.OptionsPickerBuilder):
// a small stand-in written from the app's calls, not the library's code.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Collects the picker's settings; build() makes the picker. */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String title;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String title) {
        this.title = title;
        return this;
    }

    /** Only matters for linked columns; this picker has a single column. */
    public OptionsPickerBuilder isRestoreItem(boolean restore) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(context, title, listener);
    }
}
