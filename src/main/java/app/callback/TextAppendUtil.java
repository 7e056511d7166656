/*
 * Appends a suffix to a caller-owned builder and shows the whole accumulated text in the view, so
 * repeated calls build up the view's content.
 */
package app.callback;

import android.widget.TextView;

public final class TextAppendUtil {

    public static void appendText(final StringBuilder builder, String suffix, TextView view) {
        builder.append(suffix);
        view.setText(builder.toString());
    }
}
