/*
 * Lists episodes as cards in a RecyclerView, each with an optional title, a cover image loaded by
 * Glide and an options icon. A tap on the card and a tap on the icon go to two separate methods of
 * an EpisodeActionListener, and each receives the episode's LabelId. The rows come from the list
 * passed in. updateItems can clear or extend that list and then redraw every row.
 */
package app.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.common.LabelId;

import java.util.ArrayList;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public final class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.ViewHolder> {
    /**
     * This single image URL is loaded into every row, so all cards show the same picture.
     */
    public String image;
    public ArrayList<LabelId> items;
    public EpisodeAdapter.EpisodeActionListener listener;
    /**
     * A value of -1 turns off the narrower card width applied in onCreateViewHolder.
     */
    public int columnCount;

    /**
     * The click handlers created in onBindViewHolder use this accessor to reach the listener.
     */
    public static final EpisodeAdapter.EpisodeActionListener getListener(EpisodeAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public EpisodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_episode, parent, false);
        // With several episodes each card takes three quarters of the list width
        if (this.items.size() > 1 && this.columnCount != -1) {
            // The item count is checked only when a holder is created. A holder made while the
            // list held one item keeps its inflated width after more items arrive. Example: a
            // parent 1080 pixels wide gives cards of (int)(1080 × 0.75) = 810 pixels.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            double parentWidth = parent.getWidth();
            layoutParams.width = (int) (parentWidth * 0.75);
            layoutParams.height = layoutParams.height;
            view.setLayoutParams(layoutParams);
        }

        return new EpisodeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeAdapter.ViewHolder holder, int position) {
        LabelId labelId = this.items.get(position);
        // An empty or null label hides the title (GONE, 8). Otherwise the title is made visible
        // again (VISIBLE, 0), because a recycled card may have been hidden earlier.
        if (!TextUtils.isEmpty(labelId.getLabel())) {
            TextView title = holder.getTitle();
            title.setVisibility(0);
            title = holder.getTitle();
            title.setText(labelId.getLabel());
        } else {
            TextView title = holder.getTitle();
            title.setVisibility(8);
        }

        View itemView = holder.itemView;
        ((RequestBuilder) Glide.with(itemView.getContext()).load(this.image).placeholder(R.drawable.ic_default_placeholder_course)).into(holder.getMainImage());
        // Both listeners are reattached on each bind so that a recycled card reports the LabelId
        // it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EpisodeAdapter.getListener(EpisodeAdapter.this).onEpisodeClick(labelId);
            }
        });
        holder.getOptionsButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EpisodeAdapter.getListener(EpisodeAdapter.this).onEpisodeOptionsClick(labelId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * When clear is true, the current rows are replaced by the entries in list. When it is false,
     * those entries are appended. Either way the list given to the constructor is changed in
     * place, and notifyDataSetChanged then rebinds every visible row.
     */
    public final void updateItems(ArrayList<LabelId> list, boolean clear) {
        if (clear) {
            this.items.clear();
        }

        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public EpisodeAdapter(ArrayList<LabelId> list, String image, EpisodeAdapter.EpisodeActionListener listner, int columnCount, String shareUrl) {
        super();
        this.items = list;
        this.image = image;
        this.listener = listner;
        this.columnCount = columnCount;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView mainImage;
        public final ImageView optionsButton;

        public final TextView getTitle() {
            return this.title;
        }

        public final ImageView getMainImage() {
            return this.mainImage;
        }

        public final ImageView getOptionsButton() {
            return this.optionsButton;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.tv_title_episode);
            this.mainImage = (ImageView) itemView.findViewById(R.id.iv_main);
            this.optionsButton = (ImageView) itemView.findViewById(R.id.iv_options);
        }
    }

    /**
     * Both methods receive the LabelId of the card whose body or options icon was tapped.
     */
    public interface EpisodeActionListener {
        void onEpisodeClick(LabelId labelId);

        void onEpisodeOptionsClick(LabelId labelId);
    }
}
