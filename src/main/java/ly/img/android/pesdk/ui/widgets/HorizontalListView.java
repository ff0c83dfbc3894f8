/*
 * Lays every adapter row side by side in one LinearLayout inside a horizontal scroll view. The
 * rows are rebuilt from the adapter on setAdapter and on each data change, replacing the old ones.
 * A requested item is scrolled into view during the next layout, found by identity among the
 * adapter's items.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.Nullable;

public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private Object scrollTarget;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any change rebuilds every row from scratch; no view is reused.
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        // Detaches the observer from the old adapter so its changes stop refilling this row.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fillRow();
    }

    private void fillRow() {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Child i of the row matches adapter position i, which onLayout relies on.
            row.addView(adapter.getView(i, null, row));
        }
    }

    /**
     * Scrolls at the next layout until the item is in view.
     */
    public void scrollItemToVisibleArea(@Nullable Object item) {
        scrollTarget = item;
        // Requests layout so onLayout runs with the child sizes known when scrolling.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (adapter == null || scrollTarget == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compared by identity; every match, not only the first, asks for its rectangle.
            if (adapter.getItem(i) == scrollTarget) {
                View child = row.getChildAt(i);
                // The rectangle is in the child's own coordinates; true asks for an immediate
                // scroll rather than an animated one.
                child.requestRectangleOnScreen(new Rect(0, 0, child.getWidth(), child.getHeight()), true);
            }
        }
        // Cleared even when nothing matched, so a missing item is not retried on later layouts.
        scrollTarget = null;
    }
}
