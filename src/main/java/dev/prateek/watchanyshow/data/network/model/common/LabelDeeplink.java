package dev.prateek.watchanyshow.data.network.model.common;

import l.g.d.u.a_2;
import l.g.d.u.c;

public final class LabelDeeplink {
    @a_2
    @c("label")
    public String label = "";
    /**
     * deeplink has no default, so getDeeplink() may be null while label is at least an empty
     * string.
     */
    @a_2
    @c("deeplink")
    public DeeplinkModel deeplink;

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final DeeplinkModel getDeeplink() {
        return deeplink;
    }

    public final void setDeeplink(DeeplinkModel deeplink) {
        this.deeplink = deeplink;
    }
}
