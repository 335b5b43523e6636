/*
 * Shows a list of DownloadOption entries in a RecyclerView, one item_quality row per entry, and
 * passes the tapped entry to a function the caller supplies. The adapter keeps the list it was
 * given instead of copying it. Changes made to that list later are therefore shown only after the
 * owner notifies the adapter.
 */
package app.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.download.DownloadOption;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadOptionAdapter extends RecyclerView.Adapter<DownloadOptionAdapter.ViewHolder> {
    public final Function1<DownloadOption, Unit> callback;
    /**
     * This is the list object passed to the constructor. Both getItemCount and onBindViewHolder
     * index into it, so each bound position must lie within its current size.
     */
    public ArrayList<DownloadOption> items;

    @Override
    public DownloadOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_quality, parent, false);
        return new DownloadOptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DownloadOptionAdapter.ViewHolder holder, int position) {
        DownloadOption option = this.items.get(position);
        // A null or empty name hides the label (GONE, 8) instead of showing blank text. Otherwise
        // the label is set back to VISIBLE (0), because a recycled row may have been hidden by an
        // earlier bind.
        if (!TextUtils.isEmpty(option.getName())) {
            TextView label = holder.getLabel();
            label.setVisibility(0);
            label = holder.getLabel();
            label.setText(option.getName());
        } else {
            TextView label = holder.getLabel();
            label.setVisibility(8);
        }

        // A fresh listener is set on every bind. A recycled row therefore reports the option now
        // bound to it, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DownloadOptionAdapter.this.getCallback().invoke(option);
            }
        });
    }

    public final Function1<DownloadOption, Unit> getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @SuppressWarnings("unchecked")
    public DownloadOptionAdapter(ArrayList<DownloadOption> list, Function1<? super DownloadOption, Unit> callback) {
        super();
        this.items = list;
        // The wildcard parameter is narrowed with an unchecked cast. Passing a DownloadOption to
        // it stays type-correct, because the function accepts DownloadOption or one of its
        // supertypes.
        this.callback = (Function1<DownloadOption, Unit>) callback;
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
}
