/*
 * Thumbnail holder for layouts with an icon and a title. Besides the iv_thumbnail found by the
 * superclass, it looks up iv_icon and the tv_title_show text view once when created.
 */
package app.home.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dev.prateek.watchanyshow.R;

public class IconTitleHolder extends ThumbnailHolder {

    public final ImageView ivIcon;
    public final TextView tvTitle;

    public IconTitleHolder(View itemView) {
        super(itemView);
        this.ivIcon = itemView.findViewById(R.id.iv_icon);
        this.tvTitle = itemView.findViewById(R.id.tv_title_show);
    }

    public final ImageView getIvIcon() {
        return this.ivIcon;
    }

    public final TextView getTvTitle() {
        return this.tvTitle;
    }
}
