package app.socket;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

/**
 * usage : to publish and subscribe to our subClasses listed in the BaseSocketEvent
 *
 * casting : we must cast it to class we need class casting is still possible :)
 *
 */
public final class RxEventBus {

    public final PublishSubject<BaseSocketEvent> subject;

    public RxEventBus() {
        subject = PublishSubject.create();
    }

    /**
     * Returns the same subject that post() feeds, so all observers share one stream of events.
     */
    public final Observable<BaseSocketEvent> observe() {
        return subject;
    }

    public final void post(BaseSocketEvent socketEvent) {
        Intrinsics.checkParameterIsNotNull(socketEvent, "socketEvent");
        subject.onNext(socketEvent);
    }

}
