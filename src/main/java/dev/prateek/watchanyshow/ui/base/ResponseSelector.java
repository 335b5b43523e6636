/*
 * Keeps only the second of two zipped results: apply casts both to BaseResponseModel, lets select
 * reject nulls, and returns the second.
 */
package dev.prateek.watchanyshow.ui.base;

import dev.prateek.watchanyshow.data.network.model.common.BaseResponseModel;

import io.reactivex.functions.BiFunction;

import kotlin.jvm.internal.Intrinsics;

/**
 * Combiner used by syncSettings to merge the two settings saves into one result.
 */
public final class ResponseSelector<T1, T2, R> implements BiFunction {
    /**
     * One shared stateless instance serves every zip.
     */
    public static final ResponseSelector INSTANCE = new ResponseSelector<>();

    public final BaseResponseModel select(BaseResponseModel warpModel, BaseResponseModel it) {
        Intrinsics.checkParameterIsNotNull(warpModel, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(it, "res");
        return it;
    }

    @Override
    public Object apply(Object first, Object second) {
        BaseResponseModel firstModel = (BaseResponseModel) first;
        BaseResponseModel secondModel = (BaseResponseModel) second;
        select(firstModel, secondModel);
        return secondModel;
    }
}
