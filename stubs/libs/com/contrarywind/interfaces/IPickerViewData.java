// Stand-in for Android-PickerView's wheel view (com.contrarywind.interfaces.IPickerViewData):
// a small stand-in written from the app's calls, not the library's code.
package com.contrarywind.interfaces;

/** An item that gives the picker its own label. */
public interface IPickerViewData {
    String getPickerViewText();
}
