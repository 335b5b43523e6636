/*
 * Click handler for one ListItem inside a home card. It routes the item's own deeplink through
 * DeeplinkRouter, with the context taken from the bound holder's item view.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.home.ListItem;

import app.ui.common.DeeplinkRouter;

public final class ItemClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; HomeAdapter sets a new listener on each bind, so the click follows
     * the current item.
     */
    public final ListItem item;
    public final RecyclerView.ViewHolder holder;

    public ItemClickListener(ListItem item, RecyclerView.ViewHolder viewHolder) {
        this.item = item;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        DeeplinkModel deeplink = item.getDeeplink();
        if (deeplink != null) {
            DeeplinkRouter deeplinkRouter = DeeplinkRouter.INSTANCE;
            View itemView = holder.itemView;
            Context context = itemView.getContext();
            // mask 4: the third argument takes its default value
            DeeplinkRouter.handleDeeplinkWithDefaults(deeplinkRouter, context, deeplink, null, 4, null);
        }
    }
}
