/*
 * Shows home-screen cards in a RecyclerView, where one card type given at construction sets the
 * layout of every row. onCreateViewHolder maps that type to a layout and a holder class, and
 * onBindViewHolder branches on the same field to fill icon, thumbnail and title views through the
 * bind helpers, each of which hides its view when the value is empty. The adapter keeps the
 * caller's list and changes it through updateItems, which then refreshes every row. Tapping a row
 * hands the item's deeplink to the router.
 */
package app.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.common.DeeplinkModel;
import dev.prateek.watchanyshow.data.network.model.home.ListItem;

import java.util.ArrayList;

import app.ui.common.AppHelper;
import app.ui.common.CardLayout;
import app.ui.common.DeeplinkRouter;
import app.ui.common.ImageFormat;

import kotlin.jvm.internal.Intrinsics;

public final class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor stores the caller's list object itself, not a copy. Changes the caller makes
     * and the clear in updateItems both act on that one list.
     */
    public ArrayList<ListItem> items;
    /**
     * Used as the view type for every position and read again in onBindViewHolder. The casts there
     * pick a holder class from this field, so it must match the type the existing holders were
     * created with.
     */
    public int cardType;

    public HomeListAdapter(ArrayList<ListItem> list, int cardType) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.cardType = cardType;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and GONE hides the view so it takes no
     * space. VISIBLE is set on the other path because a recycled view may still be hidden from an
     * earlier item.
     */
    public final void bindTitle(String title, TextView tv) {
        if (!TextUtils.isEmpty(title)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        } else {
            tv.setVisibility(View.GONE);
        }
    }


    /**
     * A null imgType falls through to the plain image loader, and only the GIF value takes the
     * GIF path. Both use the same placeholder.
     */
    public final void bindIcon(String imgurl, ImageView iv, Integer imgType) {
        // An empty or null URL hides the view instead of showing the placeholder.
        if (!TextUtils.isEmpty(imgurl)) {
            iv.setVisibility(View.VISIBLE);
            // The null check comes first so a missing type is never unboxed. Any non-null value
            // other than the GIF value takes the plain loader.
            if (imgType != null && imgType == ImageFormat.GIF.getValue()) {
                AppHelper.INSTANCE.loadGifWithPlaceholder(iv.getContext(), iv, imgurl, R.drawable.ic_play_button_gray);
            } else {
                AppHelper.INSTANCE.loadImageWithPlaceholder(iv.getContext(), iv, imgurl, R.drawable.ic_play_button_gray);
            }
        } else {
            iv.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same visibility and GIF rules as bindIcon, but loads through the cropped
     * loaders. Its only caller is the circle branch of onBindViewHolder.
     */
    public final void bindThumbnail(String imgurl, ImageView iv, Integer imgType) {
        if (!TextUtils.isEmpty(imgurl)) {
            iv.setVisibility(View.VISIBLE);
            if (imgType != null && imgType == ImageFormat.GIF.getValue()) {
                AppHelper.INSTANCE.loadCroppedGif(iv.getContext(), iv, imgurl, R.drawable.ic_play_button_gray);

            } else {
                AppHelper.INSTANCE.loadCroppedImage(iv.getContext(), iv, imgurl, R.drawable.ic_play_button_gray);
            }

        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * With clear true the list is replaced, and with clear false the new items are appended. For
     * example, 10 items plus 5 gives 15 without clear and 5 with it. If the adapter's own list is
     * passed with clear true, the clear empties it before addAll, so it ends up empty.
     */
    public final void updateItems(ArrayList<ListItem> list, boolean clear) {
        Intrinsics.checkNotNullParameter(list, "list");
        if (clear) items.clear();
        this.items.addAll(list);
        // No item ranges are reported, so the RecyclerView rebinds every visible row.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so every row shares a single holder class and layout.
        return cardType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder holder;
        // Each type maps to one layout. Circle and square variants of the same shape share a
        // layout, and the shape difference is left to the layout and binding.
        if (viewType == CardLayout.CARD_BASIC.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_basic, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_ONLY_POTRAIT.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_potrait_image, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_ONLY_LANDSCAPE.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_land_image, parent, false);
            holder = new IconTitleHolder(view);
        } else if (viewType == CardLayout.CARD_IMAGE_ONLY_LANDSCAPE_BELOW.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_land_image_below, parent, false);
            holder = new IconTitleHolder(view);
        } else if (viewType == CardLayout.CARD_IMAGE_ONLY_LANDSCAPE_BELOW_SEARCH_ONLY.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_land_image_below_new, parent, false);
            holder = new IconTitleHolder(view);
        } else if (viewType == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE.getValue() || viewType == CardLayout.CARD_IMAGE_TINY_ONLY_SQUARE.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_square, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_BOTTOM_TITLE2.getValue() || viewType == CardLayout.CARD_IMAGE_TINY_ONLY_SQUARE_BOTTOM_TITLE2.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_square_bottom_title_tiny, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_BOTTOM_TITLE.getValue() || viewType == CardLayout.CARD_IMAGE_TINY_ONLY_SQUARE_BOTTOM_TITLE.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_square_bottom_title, parent, false
            ));
        } else if (viewType == CardLayout.CARD_NEW_RECTANGLE_SMALL.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_rectangle_new, parent, false
            ));
        } else if (viewType == CardLayout.CARD_NEW_RECTANGLE_SMALL_FITXY.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_rectangle_new_fit_xy, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_CENTER_TITLE.getValue() || viewType == CardLayout.CARD_IMAGE_TINY_ONLY_SQUARE_CENTER_TITLE.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_home_card_square_center_title, parent, false
            ));
        } else if (viewType == CardLayout.CARD_STAGGERD_TEXT.getValue()) {
            // LabelHolder exposes only a label view, so the bind step for this type sets just the
            // title.
            holder = new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_text, parent, false
            ));
        } else if (viewType == CardLayout.CARD_DIRECT.getValue()) {
            // IconHolder has icon and thumbnail views but no title.
            holder = new IconHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card_home_direct_only, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_LANDSCAPE_NEW.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card_landscape_new, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_POTRAIT_NEW.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card_potrait_new, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_STRIP1.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card_landscape_strip, parent, false
            ));
        } else if (viewType == CardLayout.CARD_IMAGE_STRIP2.getValue()) {
            holder = new IconTitleHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_card_landscape_strip2, parent, false
            ));
        } else {
            // Any unmatched type gets the empty layout, which is bound without touching its views.
            holder = new BaseHolder(
                    LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.item_home_card_empty, parent, false
                    )
            );
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final ListItem item = items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "list[position]");
        // Set on every bind, which replaces the listener from the holder's previous item. A
        // recycled view therefore opens the deeplink of the item it now shows, captured here as
        // the final item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                DeeplinkModel deeplink = item.getDeeplink();
                // An item without a deeplink still gets a clickable row, and a tap on it does
                // nothing.
                if (deeplink == null) {
                    return;
                }
                DeeplinkRouter deeplinkRouter = DeeplinkRouter.INSTANCE;
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
                // The context is taken from the row view at tap time rather than stored by the
                // adapter.
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "holder.itemView.context");
                // The third argument is always passed as null from this adapter.
                deeplinkRouter.handleDeeplink(context, deeplink, null);
            }
        });
        int i = this.cardType;
        // A cardType of -1 leaves the holder untouched, though the click listener above is still
        // attached.
        if (i == -1) {
            // empty card: nothing to bind
        } else if (i == CardLayout.CARD_STAGGERD_TEXT.getValue()) {
            // This cast holds only because onCreateViewHolder built a LabelHolder for this same
            // type.
            LabelHolder labelHolder = (LabelHolder) holder;
            String title = item.getTitle();
            TextView tvLabel = labelHolder.getTvLabel();
            Intrinsics.checkNotNullExpressionValue(tvLabel, "holder.tvTitle");
            bindTitle(title, tvLabel);
        } else if (i == CardLayout.CARD_DIRECT.getValue()) {
            IconHolder iconHolder = (IconHolder) holder;
            String icon = item.getIcon();
            ImageView iv = iconHolder.getIvIcon();
            Intrinsics.checkNotNullExpressionValue(iv, "holder.icon");
            // The icon and the thumbnail both go through bindIcon here, so neither image is loaded
            // cropped.
            bindIcon(icon, iv, item.getIconType());
            String img = item.getImg();
            ImageView iv2 = iconHolder.getIvThumbnail();
            Intrinsics.checkNotNullExpressionValue(iv2, "holder.thumbnail");
            bindIcon(img, iv2, item.getImgType());
        } else if (i == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_BOTTOM_TITLE.getValue()
                || i == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE.getValue()
                || i == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_CENTER_TITLE.getValue()
                || i == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_BOTTOM_TITLE.getValue()
                || i == CardLayout.CARD_IMAGE_TINY_ONLY_CIRCLE_BOTTOM_TITLE2.getValue()) {
            // Every circle type was created as IconTitleHolder. This branch differs from the
            // general one below only in loading the thumbnail through bindThumbnail's cropped
            // loaders.
            IconTitleHolder iconTitleHolder = (IconTitleHolder) holder;
            String icon2 = item.getIcon();
            ImageView iv3 = iconTitleHolder.getIvIcon();
            Intrinsics.checkNotNullExpressionValue(iv3, "holder.icon");
            bindIcon(icon2, iv3, item.getIconType());
            String img2 = item.getImg();
            ImageView iv4 = iconTitleHolder.getIvThumbnail();
            Intrinsics.checkNotNullExpressionValue(iv4, "holder.thumbnail");
            bindThumbnail(img2, iv4, item.getImgType());
            String title2 = item.getTitle();
            TextView tvTitle = iconTitleHolder.getTvTitle();
            Intrinsics.checkNotNullExpressionValue(tvTitle, "holder.tvTitle");
            // The title is hidden when empty, so a tiny circle card without a title shows only its
            // images.
            bindTitle(title2, tvTitle);
        } else if (holder instanceof IconTitleHolder) {
            // Every type not listed above, including all square and landscape cards, was created as
            // IconTitleHolder; an unmatched type got the empty BaseHolder and binds nothing.
            IconTitleHolder iconTitleHolder2 = (IconTitleHolder) holder;
            String icon3 = item.getIcon();
            ImageView iv5 = iconTitleHolder2.getIvIcon();
            Intrinsics.checkNotNullExpressionValue(iv5, "holder.icon");
            bindIcon(icon3, iv5, item.getIconType());
            String img3 = item.getImg();
            ImageView iv6 = iconTitleHolder2.getIvThumbnail();
            Intrinsics.checkNotNullExpressionValue(iv6, "holder.thumbnail");
            // Unlike the circle branch, the thumbnail here uses bindIcon and its uncropped
            // loaders, with the same placeholder.
            bindIcon(img3, iv6, item.getImgType());
            String title3 = item.getTitle();
            TextView tvTitle2 = iconTitleHolder2.getTvTitle();
            Intrinsics.checkNotNullExpressionValue(tvTitle2, "holder.tvTitle");
            // The icon, thumbnail and title are each hidden or shown on their own, so a card may
            // show any mix of the three, depending on which fields the item carries.
            bindTitle(title3, tvTitle2);
        }
    }
}
