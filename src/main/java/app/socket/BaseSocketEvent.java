package app.socket;

/**
 * usage : to extend all the events and distinguish between types.
 *
 * in the subscriber we can consume the event with specific checks .
 *
 */
public interface BaseSocketEvent {
}
