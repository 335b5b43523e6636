/*
 * Home screen adapter that shows a list of HomeData cards, each using one of three holders chosen
 * by its type. getItemViewType turns a card's type into the view type, and onCreateViewHolder
 * inflates a land-image, search or header layout for it. onBindViewHolder repeats the same type
 * comparisons so that each cast matches the holder that was created. Header cards host a nested
 * horizontal RecyclerView fed by a HomeListAdapter, while land-image and search cards wire clicks
 * to ItemClickListener and CardClickListener. updateItems replaces the contents of the shared
 * items list and redraws everything.
 */
package app.home.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import dev.prateek.watchanyshow.R;
import dev.prateek.watchanyshow.data.network.model.common.LabelDeeplink;
import dev.prateek.watchanyshow.data.network.model.home.HomeData;
import dev.prateek.watchanyshow.data.network.model.home.ListItem;

import java.util.ArrayList;
import java.util.Collection;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;


import app.ui.common.AppHelper;
import app.ui.common.CardLayout;

public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference: the constructor stores the caller's list, so updateItems changes that
     * same list object.
     */
    public ArrayList<HomeData> items;

    public HomeAdapter(ArrayList<HomeData> list, RecyclerView.RecycledViewPool pool) {
        items = list;
    }

    /**
     * When bit 2 of mask is set, the pool argument is replaced by a new RecycledViewPool.
     */
    public /* synthetic */ HomeAdapter(ArrayList list, RecyclerView.RecycledViewPool pool, int mask, Object marker) {
        this(list, (mask & 2) != 0 ? new RecyclerView.RecycledViewPool() : pool);
    }

    /**
     * Because clear runs before addAll, passing the adapter's own items list would leave it empty;
     * notifyDataSetChanged then redraws every row.
     */
    public final void updateItems(ArrayList<HomeData> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null type maps to -1, which onCreateViewHolder compares like any other value and sends
        // to the header holder unless it equals one of the two checked layouts.
        Integer type = items.get(position).getType();
        return type != null ? type : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only CARD_SINGLE_VIEW and CARD_SEARCH get their own layouts; every other view type gets
        // the header layout with a nested list.
        if (viewType == CardLayout.CARD_SINGLE_VIEW.getValue()) {
            // Inflating with attachToRoot false lets RecyclerView attach the view itself while the
            // view still gets the parent's layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_land_image, parent, false);
            return new LandImageHolder(view);
        } else if (viewType == CardLayout.CARD_SEARCH.getValue()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_search, parent, false);
            return new SearchHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card_header, parent, false);
            return new HeaderHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
        HomeData data = items.get(position);

        View view = holder.itemView;
        Collection<ListItem> list = data.getList();
        // Any card with a null or empty list is hidden with GONE, whatever its type. A card with
        // items is made visible again, so a recycled view that was hidden shows up.
        boolean hasItems = list != null && !list.isEmpty();
        view.setVisibility(((!hasItems) ? View.GONE : View.VISIBLE));

        Integer type = data.getType();
        // These comparisons mirror onCreateViewHolder, so the casts below match the holder built
        // for this view type; a null type fails both checks and lands in the header branch.
        if (type == null || type != CardLayout.CARD_SINGLE_VIEW.getValue()) {
            Integer type1 = data.getType();
            if (type1 == null || type1 != CardLayout.CARD_SEARCH.getValue()) {
                HeaderHolder holderHeader = (HeaderHolder) holder;
                // TextUtils.isEmpty treats a null title and an empty title alike, so either one
                // hides the whole header row.
                if (!TextUtils.isEmpty(data.getTitle())) {
                    LinearLayout llHeader = holderHeader.getLlHeader();
                    llHeader.setVisibility(View.VISIBLE);
                    TextView tvHeader = holderHeader.getTvHeader();
                    tvHeader.setText(data.getTitle());
                } else {
                    LinearLayout llHeader = holderHeader.getLlHeader();
                    llHeader.setVisibility(View.GONE);
                }

                // The right-hand option shows the view_all label and opens its deeplink; a new
                // listener is set on each bind so that it follows the current card.
                if (data.getView_all() != null) {
                    TextView tvHeaderViewAll = holderHeader.getTvRightOption();
                    tvHeaderViewAll.setVisibility(View.VISIBLE);
                    TextView tvHeaderViewAll2 = holderHeader.getTvRightOption();
                    LabelDeeplink view_all = data.getView_all();
                    tvHeaderViewAll2.setText(view_all != null ? view_all.getLabel() : null);
                    holderHeader.getTvRightOption()
                            .setOnClickListener(new ViewAllClickListener(data, holder));
                } else {
                    TextView tvHeaderViewAll = holderHeader.getTvRightOption();
                    tvHeaderViewAll.setVisibility(View.GONE);
                }

                RecyclerView.LayoutManager layoutManager;
                Integer type2 = data.getType();
                // Non-staggered cards scroll as a single horizontal row.
                if (type2 == null || type2 != CardLayout.CARD_STAGGERD_TEXT.getValue()) {
                    layoutManager = new LinearLayoutManager(holderHeader.getRvList().getContext(), LinearLayoutManager.HORIZONTAL, false);
                } else {
                    // Span count 2 with the orientation switched to HORIZONTAL gives two rows that
                    // scroll sideways, and only for CARD_STAGGERD_TEXT cards.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    layoutManager = staggeredGridLayoutManager;
                    ((StaggeredGridLayoutManager) layoutManager).setOrientation(StaggeredGridLayoutManager.HORIZONTAL);
                }

                // A fresh HomeListAdapter is built on every bind from the card's list and its
                // type, with -1 for a null type; a null list leaves adapter null.
                ArrayList<ListItem> list2 = data.getList();
                if (list2 != null) {
                    Integer type3 = data.getType();
                    int i = type3 != null ? type3 : -1;
                    adapter = new HomeListAdapter(list2, i);
                } else {
                    adapter = null;
                }

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                RecyclerView recyclerView = holderHeader.getRvList();
                recyclerView.setLayoutManager(layoutManager);
                // Setting a null adapter clears whatever a recycled holder showed before, and the
                // notify calls before and after are skipped in that case.
                recyclerView.setAdapter(adapter);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Search card: the title goes into the etSearch text view, and a click anywhere on
                // the item opens the card's deeplink.
                SearchHolder holderSearch = (SearchHolder) holder;
                if (!TextUtils.isEmpty(data.getTitle())) {
                    TextView tvTitle = holderSearch.getEtSearch();
                    tvTitle.setVisibility(View.VISIBLE);
                    TextView tvTitle2 = holderSearch.getEtSearch();
                    tvTitle2.setText(data.getTitle());
                } else {
                    TextView tvTitle = holderSearch.getEtSearch();
                    tvTitle.setVisibility(View.GONE);
                }

                // The image view stays visible in both branches; an empty or null icon still goes
                // to loadImageWithPlaceholder, with ic_search as the fourth argument instead of
                // null.
                if (!TextUtils.isEmpty(data.getIcon())) {
                    ImageView ivThumbnail = holderSearch.getIvSearch();
                    ivThumbnail.setVisibility(View.VISIBLE);
                    AppHelper appHelper = AppHelper.INSTANCE;
                    View itemView = holder.itemView;
                    Context context = itemView.getContext();
                    ImageView ivThumbnail2 = holderSearch.getIvSearch();
                    appHelper.loadImageWithPlaceholder(context, ivThumbnail2, data.getIcon(), null);
                } else {
                    ImageView ivThumbnail = holderSearch.getIvSearch();
                    ivThumbnail.setVisibility(View.VISIBLE);
                    AppHelper appHelper = AppHelper.INSTANCE;
                    View itemView = holder.itemView;
                    Context context = itemView.getContext();
                    ImageView ivThumbnail2 = holderSearch.getIvSearch();
                    appHelper.loadImageWithPlaceholder(context, ivThumbnail2, data.getIcon(), R.drawable.ic_search);
                }

                holder.itemView.setOnClickListener(new CardClickListener(data, holder));
            }
        } else {
            // Land-image card: only the first ListItem is shown, and a click opens that item's
            // deeplink rather than the card's.
            LandImageHolder holderLandImage = (LandImageHolder) holder;
            ArrayList<ListItem> list1 = data.getList();
            // A null list throws here; the visibility step above has already hidden such a card.
            if (list1 == null) {
                throw new NullPointerException();
            }
            // An empty list returns early, leaving any title, image and listener from a recycled
            // binding in place, though the card was set GONE above.
            if (list1.size() <= 0) {
                return;
            }
            ArrayList<ListItem> list2 = data.getList();
            if (list2 == null) {
                throw new NullPointerException();
            }
            ListItem item = list2.get(0);

            if (!TextUtils.isEmpty(item.getTitle())) {
                TextView tvTitle = holderLandImage.getTvTitle();
                tvTitle.setVisibility(View.VISIBLE);
                TextView tvTitle2 = holderLandImage.getTvTitle();
                tvTitle2.setText(item.getTitle());
            } else {
                TextView tvTitle = holderLandImage.getTvTitle();
                tvTitle.setVisibility(View.GONE);
            }

            // Glide loads the item image into the thumbnail and shows a placeholder until it
            // arrives; DiskCacheStrategy.ALL caches both the source and the transformed data on
            // disk.
            View itemView2 = holder.itemView;
            ((RequestBuilder) ((RequestBuilder) Glide.with(itemView2.getContext())
                    .load(item.getImg())
                    .placeholder(R.drawable.ic_default_placeholder_course))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(holderLandImage.getIvThumbnail());
            holder.itemView.setOnClickListener(new ItemClickListener(item, holder));
        }
    }

    /**
     * Holder for header cards; its four views are found once, so each bind only reads the getters.
     */
    public final class HeaderHolder extends RecyclerView.ViewHolder {

        public final LinearLayout llHeader;
        public final TextView tvHeader;
        public final TextView tvRightOption;
        public final RecyclerView rvList;

        public HeaderHolder(View itemView) {
            super(itemView);
            this.llHeader = itemView.findViewById(R.id.ll_header);
            this.tvHeader = itemView.findViewById(R.id.tv_header);
            this.tvRightOption = itemView.findViewById(R.id.tv_right_option);
            this.rvList = itemView.findViewById(R.id.rv_list);
        }

        public final LinearLayout getLlHeader() {
            return llHeader;
        }

        public final RecyclerView getRvList() {
            return rvList;
        }

        public final TextView getTvHeader() {
            return tvHeader;
        }

        public final TextView getTvRightOption() {
            return tvRightOption;
        }
    }

    /**
     * Holder for the land-image card, with a title text view and a thumbnail image.
     */
    public final class LandImageHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final ImageView ivThumbnail;

        public LandImageHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tv_title_show);
            this.ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }

        public final ImageView getIvThumbnail() {
            return ivThumbnail;
        }

        public final TextView getTvTitle() {
            return tvTitle;
        }
    }

    /**
     * Holder for the search card; etSearch is typed as TextView and receives the card title.
     */
    public final class SearchHolder extends RecyclerView.ViewHolder {

        public final TextView etSearch;
        public final ImageView ivSearch;

        public SearchHolder(View itemView) {
            super(itemView);
            this.etSearch = itemView.findViewById(R.id.et_search);
            this.ivSearch = itemView.findViewById(R.id.iv_search);
        }

        public final ImageView getIvSearch() {
            return ivSearch;
        }

        public final TextView getEtSearch() {
            return etSearch;
        }
    }
}
