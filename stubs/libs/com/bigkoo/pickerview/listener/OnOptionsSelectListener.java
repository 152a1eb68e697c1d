// Stand-in for Android-PickerView (com.bigkoo.pickerview.listener.OnOptionsSelectListener):
// a small stand-in written from the app's calls, not the library's code.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the chosen index in options1 (this single-column picker passes 0 for options2/3). */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
