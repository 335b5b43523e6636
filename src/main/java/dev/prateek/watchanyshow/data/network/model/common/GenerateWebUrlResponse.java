package dev.prateek.watchanyshow.data.network.model.common;

import l.g.d.u.c;

public final class GenerateWebUrlResponse extends BaseResponseModel {

    @c("data")
    public WebUrlResponse data;

    /**
     * This is boxed, so unboxing getToPlayNow() throws a NullPointerException if null was stored.
     */
    public Boolean toPlayNow = false;

    public final WebUrlResponse getData() {
        return data;
    }

    public final void setData(WebUrlResponse data) {
        this.data = data;
    }

    public final Boolean getToPlayNow() {
        return toPlayNow;
    }

    public final void setToPlayNow(Boolean toPlayNow) {
        this.toPlayNow = toPlayNow;
    }
}
