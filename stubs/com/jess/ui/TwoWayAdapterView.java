// Stand-in for the TwoWayGridView library: the base of its adapter views, with its own item-click listener.
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public abstract class TwoWayAdapterView<T extends Adapter> extends AdapterView<T> {
    private OnItemClickListener onItemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Reports the item click to this view's listener. */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        // No click sound is played here, unlike Android's AdapterView, which plays one before
        // calling the listener.
        if (onItemClickListener == null) {
            return false;
        }
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id);
    }
}
