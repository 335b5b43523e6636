/*
 * Thumbnail holder whose layout also has an iv_icon view: the superclass finds iv_thumbnail and
 * this class adds the icon lookup.
 */
package app.home.cards;

import android.view.View;
import android.widget.ImageView;

import dev.prateek.watchanyshow.R;

public class IconHolder extends ThumbnailHolder {

    public final ImageView ivIcon;

    public IconHolder(View itemView) {
        super(itemView);
        this.ivIcon = itemView.findViewById(R.id.iv_icon);
    }

    public final ImageView getIvIcon() {
        return this.ivIcon;
    }
}
