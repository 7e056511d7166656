package app.event;

/**
 * Observer of an event-bus key.
 */
public interface ValueCallback<T> {
    void onValue(T value);
}
