package app.socket;

import kotlin.jvm.internal.Intrinsics;

/**
 * usage : to publish the socket events to the subscribers of the event bus.
 */
public final class SocketEventPublisher {

    public RxEventBus rxEventBus;

    public SocketEventPublisher(RxEventBus rxEventBus) {
        Intrinsics.checkParameterIsNotNull(rxEventBus, "rxEventBus");
        this.rxEventBus = rxEventBus;
    }

    /**
     * progress is boxed into the event's Integer; message is forwarded as given, null included.
     */
    public final void publish(String slug, int progress, String message) {
        Intrinsics.checkParameterIsNotNull(slug, "slug");
        rxEventBus.post(new SlugSocketEvent(slug, progress, message));
    }
}
