package app.result;

/**
 * Filter applied to the raw response text before it is parsed; null keeps the original text.
 */
public interface ResponseFilter {
    String convertText(String rawJson);
}
