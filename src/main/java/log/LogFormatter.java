package log;

/**
 * String concatenation helper of the log tags.
 */
public final class LogFormatter {

    private LogFormatter() {
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
