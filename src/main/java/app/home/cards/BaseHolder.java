/*
 * Holder that only hands its item view to RecyclerView.ViewHolder, adding nothing.
 */
package app.home.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }
}
