/*
 * Base holder for image cards: it finds the iv_thumbnail view once at construction, so subclasses
 * and binders reuse it instead of searching the layout on each bind.
 */
package app.home.cards;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.card.MaterialCardView;

import dev.prateek.watchanyshow.R;

public class ThumbnailHolder extends BaseHolder {

    public final ImageView ivThumbnail;

    public ThumbnailHolder(View itemView) {
        super(itemView);
        this.ivThumbnail = itemView.findViewById(R.id.iv_thumbnail);
        MaterialCardView parent = itemView.findViewById(R.id.parent);
    }

    public final ImageView getIvThumbnail() {
        return this.ivThumbnail;
    }
}
