/*
 * Stand-in for androidx.room:room-rxjava2's RxRoom, which is not served here: only the member that
 * the app's generated DAO calls.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /** A Single that runs the query on each subscription and fails when it yields no result. */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
