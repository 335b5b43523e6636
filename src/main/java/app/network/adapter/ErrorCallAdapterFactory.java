package app.network.adapter;

import dev.prateek.watchanyshow.data.network.retrofit.RetrofitException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import n.a.j_2;
import n.a.m_2;

import retrofit2.HttpException;

import u.d;
import u.e;
import u.s_2;
import u.t_2;
import u.y.a.g;

public class ErrorCallAdapterFactory extends e.a_2 {

    public final g rxAdapterFactory;

    public ErrorCallAdapterFactory(){
        rxAdapterFactory = g.a();
    }

    public static e.a_2 create() {
        return new ErrorCallAdapterFactory();
    }

    @Override
    public e<?, ?> a(Type returnType, Annotation[] annotations, t_2 retrofit) {
        // Each call wraps whatever rxAdapterFactory returns for the same return type and
        // annotations; the wrapper only changes how errors come out.
        return new ErrorCallAdapter(retrofit, rxAdapterFactory.a(returnType, annotations, retrofit));
    }

    /**
     * A Call Adapter that handles the errors from the delegate's calls and
     * transforms them into a common RetrofitException, which is emitted as the
     * error of the returned observable.
     */
    public static class ErrorCallAdapter<R> implements e<R, j_2<R>> {
        public final e<R, ?> delegate;
        public final t_2 retrofit;

        public ErrorCallAdapter(t_2 retrofit, e<R, ?> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        /**
         * Passes the delegate's Type through, so wrapping never changes it.
         */
        @Override public Type a() {
            return delegate.a();
        }

        @SuppressWarnings("unchecked")
        @Override public j_2<R> a(d<R> call) {
            // Unchecked cast: the delegate must yield a j_2 for this return type, otherwise a
            // ClassCastException is thrown here.
            j_2<R> responseObservable = (j_2<R>) delegate.a(call);
            return responseObservable.b(new n.a.x.d<Throwable, m_2>() {
                @Override
                public j_2 apply(Throwable throwable) {
                    // Every Throwable reaching apply is replaced by a RetrofitException, so
                    // subscribers see one error type.
                    return j_2.b(handleError(ErrorCallAdapter.this, throwable));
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
                s_2<?> response = httpException.a();
                return RetrofitException.fromHttpResponse(
                        response.f().v().h().toString(),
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
