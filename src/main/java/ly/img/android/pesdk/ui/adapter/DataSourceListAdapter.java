/*
 * Adapts a list of items for list views, building a fresh TextView per row from the item's name
 * resource. A tap reaches the listener only for items enabled at tap time. setData, setSelection
 * and invalidateItem notify observers, which then rebuild their rows.
 */
package ly.img.android.pesdk.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.ui.panels.item.AbstractItem;

/**
 * Shows each item's name: selected or highlighted on blue, turned off greyed.
 */
public class DataSourceListAdapter extends BaseAdapter {
    private static final int COLOR_BACKGROUND = 0xFF2B2B2B;
    private static final int COLOR_HIGHLIGHTED = 0xFF1565C0;
    private static final int COLOR_TEXT_DISABLED = 0xFF9E9E9E;

    public interface OnItemClickListener<T> {
        void onItemClick(T entity);
    }

    private List<? extends AbstractItem> data = new ArrayList<>();
    private AbstractItem selection;
    private OnItemClickListener<AbstractItem> onItemClickListener;

    public void setData(List<? extends AbstractItem> data) {
        // The list is kept, not copied, so later changes to it show only after a notify.
        this.data = data;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(OnItemClickListener<? extends AbstractItem> onItemClickListener) {
        // Unchecked cast: the listener receives whatever item was tapped, so it must accept every
        // item type in data.
        this.onItemClickListener = (OnItemClickListener<AbstractItem>) onItemClickListener;
    }

    public void setSelection(@Nullable AbstractItem item) {
        selection = item;
        notifyDataSetChanged();
    }

    public void invalidateItem(AbstractItem item) {
        // Notifies only when the item is in the data, found by equals; any other item changes
        // nothing.
        if (data.contains(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AbstractItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractItem item = getItem(position);
        // convertView is not reused; every call builds a new view.
        TextView view = new TextView(parent.getContext());
        // 16 dp in pixels: at density 2.0 this is 32 pixels on each side.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(item.getName());
        view.setTextColor(item.isEnabled() ? Color.WHITE : COLOR_TEXT_DISABLED);
        view.setBackgroundColor(item == selection || item.isHighlighted() ? COLOR_HIGHLIGHTED : COLOR_BACKGROUND);
        view.setOnClickListener(clicked -> {
            // Checked when tapped, so an item disabled after its row was built takes no taps, and
            // a listener set later is still used.
            if (item.isEnabled() && onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
        return view;
    }
}
