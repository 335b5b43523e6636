package dev.prateek.watchanyshow.ui.base;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

import n.a.x.b;

import p.r.d.i_2;

/**
 * Combiner used by loadProfile to merge the two settings saves into one result.
 */
public final class ResponseSelector<T1, T2, R> implements b {
    public static final ResponseSelector INSTANCE = new ResponseSelector<>();

    public final BaseResponseModel select(BaseResponseModel warpModel, BaseResponseModel it) {
        i_2.b(warpModel, "<anonymous parameter 0>");
        i_2.b(it, "res");
        return it;
    }

    @Override
    public Object a(Object first, Object second) {
        BaseResponseModel firstModel = (BaseResponseModel) first;
        BaseResponseModel secondModel = (BaseResponseModel) second;
        select(firstModel, secondModel);
        return secondModel;
    }
}
