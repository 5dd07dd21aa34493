/*
 * Wraps an adapter so that a list of two or more items reports Integer.MAX_VALUE positions, each
 * mapped back to a real item by remainder.
 */
package gmcc.vod.sdk;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Repeats an adapter's items without end, so a banner can scroll on past its last item.
 */
public class InfiniteAdapterFactory {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static RecyclerView.Adapter wrap(RecyclerView.Adapter adapter) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // With 3 items, position 7 binds item 7 % 3 = 1.
                adapter.onBindViewHolder(holder, position % adapter.getItemCount());
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position % adapter.getItemCount());
            }

            @Override
            public int getItemCount() {
                // With zero or one item the real count is kept, so nothing repeats and no
                // remainder by zero can happen.
                return adapter.getItemCount() > 1 ? Integer.MAX_VALUE : adapter.getItemCount();
            }
        };
    }
}
