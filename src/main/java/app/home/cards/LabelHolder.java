/*
 * Holder for a card whose layout provides a single text view with id tv_label, exposed through
 * getTvLabel.
 */
package app.home.cards;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.prateek.watchanyshow.R;

public final class LabelHolder extends RecyclerView.ViewHolder {

    public final TextView tvLabel;

    public LabelHolder(View itemView) {
        super(itemView);
        this.tvLabel = itemView.findViewById(R.id.tv_label);
    }

    public final TextView getTvLabel() {
        return tvLabel;
    }
}
