/*
 * Click handler for a whole home card. On click it reads the deeplink from the card's HomeData
 * and, when one is present, routes it through DeeplinkRouter using the holder's item view context.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.home.HomeData;

import app.ui.common.DeeplinkRouter;

public final class CardClickListener implements View.OnClickListener {

    public final HomeData data;
    public final RecyclerView.ViewHolder holder;

    public CardClickListener(HomeData data, RecyclerView.ViewHolder viewHolder) {
        this.data = data;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        DeeplinkModel deeplink = this.data.getDeeplink();
        if (deeplink != null) {
            DeeplinkRouter deeplinkRouter = DeeplinkRouter.INSTANCE;
            View itemView = this.holder.itemView;
            Context context = itemView.getContext();
            // mask 4: the third argument takes its default value
            DeeplinkRouter.handleDeeplinkWithDefaults(deeplinkRouter, context, deeplink, null, 4, null);
        }
    }
}
