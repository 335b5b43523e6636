package app.socket;

import n.a.b0.a_2;
import n.a.j_2;

import p.r.d.i_2;

/**
 * usage : to publish and subscribe to our subClasses listed in the BaseSocketEvent
 *
 * casting : we must cast it to class we need class casting is still possible :)
 *
 */
public final class RxEventBus {

    public final a_2<BaseSocketEvent> subject;

    public RxEventBus() {
        subject = a_2.g();
    }

    /**
     * Returns the same subject that post() feeds, so all observers share one stream of events.
     */
    public final j_2<BaseSocketEvent> observe() {
        return subject;
    }

    public final void post(BaseSocketEvent socketEvent) {
        i_2.b(socketEvent, "socketEvent");
        subject.b(socketEvent);
    }

}
