package app.result;

/**
 * Filter applied to the raw response text before it is parsed; null keeps the original text.
 */
public interface ErrorCallback {
    String convertText(String rawJson);
}
