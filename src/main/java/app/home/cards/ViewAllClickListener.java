/*
 * Click handler for a card header's view-all option. It follows the HomeData's view_all label to
 * its deeplink and hands that to DeeplinkRouter with the holder's context. HomeAdapter attaches it
 * to the header's right-hand text only when view_all is set.
 */
package app.home.cards;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.common.LabelDeeplink;
import dev.prateek.watchanyshow.data.network.model.home.HomeData;

import app.ui.common.DeeplinkRouter;

public final class ViewAllClickListener implements View.OnClickListener {

    public final HomeData data;
    public final RecyclerView.ViewHolder holder;

    public ViewAllClickListener(HomeData data, RecyclerView.ViewHolder viewHolder) {
        this.data = data;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A missing view_all and a view_all without a deeplink both end as null here, and either
        // way the click does nothing.
        DeeplinkModel deeplinkModel;
        LabelDeeplink view_all = data.getView_all();
        if (view_all != null) {
            deeplinkModel = view_all.getDeeplink();
        } else {
            deeplinkModel = null;
        }

        if (deeplinkModel != null) {
            DeeplinkRouter deeplinkRouter = DeeplinkRouter.INSTANCE;
            View itemView = this.holder.itemView;
            Context context = itemView.getContext();
            // mask 4: the third argument takes its default value
            DeeplinkRouter.handleDeeplinkWithDefaults(deeplinkRouter, context, deeplinkModel, null, 4, null);
        }
    }
}
