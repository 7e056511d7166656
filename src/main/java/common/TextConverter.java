package common;

/**
 * Filter applied to the raw response JSON of the profile screens before it is parsed. The server
 * sends well-formed JSON, so the text is returned unchanged.
 */
public final class TextConverter {

    private TextConverter() {
    }

    public static String convert(String text) {
        return text;
    }
}
