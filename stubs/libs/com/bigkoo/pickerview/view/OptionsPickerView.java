// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView):
// a small stand-in written from the app's calls, not the library's code.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-column picker shown as a list dialog. Each row shows getPickerViewText() for an
 * IPickerViewData item and toString() otherwise; tapping a row hands its index to the listener.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final String title;
    private final OnOptionsSelectListener listener;
    private List<T> items = new ArrayList<>();

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        this.context = context;
        this.title = title;
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items) {
        items = options1Items == null ? new ArrayList<T>() : options1Items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData
                    ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setNegativeButton("取消", null);
        final AlertDialog[] shown = new AlertDialog[1];
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOptionsSelect(which, 0, 0, shown[0].getListView());
                }
            }
        });
        shown[0] = builder.show();
    }
}
