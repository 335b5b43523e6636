package dev.prateek.watchanyshow.data.network.model.common;

import l.g.d.u.c;

public final class GetBaseUrlResponse extends BaseResponseModel {
    /**
     * This has no default value, so getData() returns null until assigned.
     */
    @c("data")
    public GetBaseUrl data;

    public final GetBaseUrl getData() {
        return data;
    }

    public final void setData(GetBaseUrl data) {
        this.data = data;
    }
}
