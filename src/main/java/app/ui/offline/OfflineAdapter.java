/*
 * Lists content items by title in a RecyclerView, each row with a delete icon and a divider line.
 * Taps on the delete icon and on the title go to the same ItemActionListener method, told apart by
 * a boolean flag. updateItems replaces the contents of the adapter's list in place and redraws
 * every row.
 */
package app.ui.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.content.ContentItem;

import dev.prateek.watchanyshow.R;

import java.util.ArrayList;

public final class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.ViewHolder> {
    public ItemActionListener listener;

    public ArrayList<ContentItem> items;

    public static final ItemActionListener getListener(OfflineAdapter adapter) {
        return adapter.listener;
    }

    /**
     * The list the adapter was built with is cleared and refilled rather than replaced, so the
     * code that owns that list also sees the new contents. If the adapter's own list is passed in,
     * clear runs first and leaves it empty.
     */
    public final void updateItems(ArrayList<ContentItem> list) {
        this.items.clear();
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OfflineAdapter.ViewHolder holder, int position) {
        ContentItem item = this.items.get(position);
        TextView title = holder.getTitle();
        title.setText(item.getTitle());
        holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // true marks a tap on the delete icon.
                OfflineAdapter.getListener(OfflineAdapter.this).onItemAction(item, true);
            }
        });
        holder.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // false marks a tap on the title.
                OfflineAdapter.getListener(OfflineAdapter.this).onItemAction(item, false);
            }
        });
        // Example with three items: positions 0 and 1 show the divider (VISIBLE, 0), and position
        // 2 hides it (GONE, 8). The value is set on every bind, so the last row shows the right
        // divider after notifyDataSetChanged.
        View line = holder.getLine();
        // The divider is hidden under the last row
        line.setVisibility(position == this.items.size() - 1 ? 8 : 0);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final int getListSize() {
        return getItemCount();
    }

    @Override
    public OfflineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_item, parent, false);
        return new ViewHolder(item);
    }

    public OfflineAdapter(ArrayList<ContentItem> list, OfflineAdapter.ItemActionListener listner) {
        super();
        this.items = list;
        this.listener = listner;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView deleteButton;

        public final TextView title;

        public final View line;

        public final ImageView getDeleteButton() {
            return this.deleteButton;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final View getLine() {
            return this.line;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.iv_delete);
            this.line = itemView.findViewById(R.id.v_line);
        }
    }

    /**
     * delete is true for a tap on the delete icon and false for a tap on the title.
     */
    public interface ItemActionListener {
        void onItemAction(ContentItem item, boolean delete);
    }
}
