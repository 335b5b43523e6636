/*
 * Shows episodes as rows in a RecyclerView, one item_quality row per Episode displaying its
 * quality text. A tapped row is reported to a QualityClickListener. Rows whose episode has no URL
 * can still be tapped, but a tap on them reports nothing.
 */
package app.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.overview.Episode;

import java.util.ArrayList;

public final class EpisodeQualityAdapter extends RecyclerView.Adapter<EpisodeQualityAdapter.ViewHolder> {
    public ArrayList<Episode> items;
    public EpisodeQualityAdapter.QualityClickListener listener;

    public final EpisodeQualityAdapter.QualityClickListener getListener() {
        return this.listener;
    }

    @Override
    public EpisodeQualityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_quality, parent, false);
        return new EpisodeQualityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EpisodeQualityAdapter.ViewHolder holder, int position) {
        Episode episode = this.items.get(position);
        // An empty or null quality hides the label (GONE, 8). Otherwise the label is made visible
        // again (VISIBLE, 0), because the row may be recycled from a hidden one.
        if (!TextUtils.isEmpty(episode.getQuality())) {
            TextView label = holder.getLabel();
            label.setVisibility(0);
            label = holder.getLabel();
            label.setText(episode.getQuality());
        } else {
            TextView label = holder.getLabel();
            label.setVisibility(8);
        }

        // The handler is set on every bind so that a recycled row acts on the episode it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The URL is checked at tap time, so the listener receives only episodes whose URL
                // is non-null.
                if (episode.getUrl() != null) {
                    EpisodeQualityAdapter.this.getListener().onQualityClick(episode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public EpisodeQualityAdapter(ArrayList<Episode> list, EpisodeQualityAdapter.QualityClickListener listner) {
        super();
        this.items = list;
        this.listener = listner;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public final TextView getLabel() {
            return this.label;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Receives the Episode behind a tapped row that has a URL.
     */
    public interface QualityClickListener {
        void onQualityClick(Episode episode);
    }
}
