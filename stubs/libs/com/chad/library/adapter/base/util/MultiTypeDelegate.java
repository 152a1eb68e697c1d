// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.util.MultiTypeDelegate):
// a small stand-in written from the app's calls, not the library's code.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/** Maps each item to a view type, and each view type to the layout registered for it. */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The view type of item (what getItemType returns). */
    public final int getItemViewType(T item) {
        return getItemType(item);
    }

    /** The layout registered for type, or 0 if none was. */
    public final int getLayoutId(int type) {
        return layouts.get(type, 0);
    }
}
