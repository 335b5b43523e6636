package app.network.adapter;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ErrorCallAdapterFactory extends CallAdapter.Factory {

    public final RxJava2CallAdapterFactory rxAdapterFactory;

    public ErrorCallAdapterFactory(){
        rxAdapterFactory = RxJava2CallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new ErrorCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Each call wraps whatever rxAdapterFactory returns for the same return type and
        // annotations; the wrapper only changes how errors come out.
        return new ErrorCallAdapter(retrofit, rxAdapterFactory.get(returnType, annotations, retrofit));
    }

    /**
     * A Call Adapter that handles the errors from the delegate's calls and
     * transforms them into a common RetrofitException, which is emitted as the
     * error of the returned observable.
     */
    public static class ErrorCallAdapter<R> implements CallAdapter<R, Observable<R>> {
        public final CallAdapter<R, ?> delegate;
        public final Retrofit retrofit;

        public ErrorCallAdapter(Retrofit retrofit, CallAdapter<R, ?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        /**
         * Passes the delegate's Type through, so wrapping never changes it.
         */
        @Override public Type responseType() {
            return delegate.responseType();
        }

        @SuppressWarnings("unchecked")
        @Override public Observable<R> adapt(Call<R> call) {
            // Unchecked cast: the delegate must yield a Observable for this return type, otherwise a
            // ClassCastException is thrown here.
            Observable<R> responseObservable = (Observable<R>) delegate.adapt(call);
            return responseObservable.onErrorResumeNext(new Function<Throwable, ObservableSource<R>>() {
                @Override
                public Observable<R> apply(Throwable throwable) {
                    // Every Throwable reaching apply is replaced by a RetrofitException, so
                    // subscribers see one error type.
                    return Observable.error(handleError(ErrorCallAdapter.this, throwable));
                }
            });
        }

        public static RetrofitException handleError(ErrorCallAdapter errorCallAdapter, Throwable throwable) {
            return errorCallAdapter.toRetrofitException(throwable);
        }

        /**
         * The first matching branch wins; anything that is neither HttpException nor IOException,
         * runtime errors included, becomes an unexpected error.
         */
        public final RetrofitException toRetrofitException(Throwable throwable) {
            // We had non-200 http error
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                Response<?> response = httpException.response();
                return RetrofitException.fromHttpResponse(
                        response.raw().request().url().toString(),
                        response,
                        retrofit
                );
            }

            // A network error happened
            if (throwable instanceof IOException) {
                return RetrofitException.fromNetworkError((IOException)throwable);
            }

            // We don't know what happened. We need to simply convert to an unknown error
            return RetrofitException.fromUnexpected(throwable);
        }
    }
}
