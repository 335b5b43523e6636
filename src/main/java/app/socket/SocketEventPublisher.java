package app.socket;

import p.r.d.i_2;

/**
 * usage : to publish the socket events to the subscribers of the event bus.
 */
public final class SocketEventPublisher {

    public RxEventBus rxEventBus;

    public SocketEventPublisher(RxEventBus rxEventBus) {
        i_2.b(rxEventBus, "rxEventBus");
        this.rxEventBus = rxEventBus;
    }

    /**
     * progress is boxed into the event's Integer; message is forwarded as given, null included.
     */
    public final void publish(String slug, int progress, String message) {
        i_2.b(slug, "slug");
        rxEventBus.post(new SlugSocketEvent(slug, progress, message));
    }
}
