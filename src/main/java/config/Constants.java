package config;

/**
 * Shared constants.
 */
public final class Constants {

    /**
     * Colour of links in chat texts.
     */
    public static int linkColor = 0xff5496f6;

    private Constants() {
    }
}
