package span;

import android.content.Context;
import android.text.TextPaint;

/**
 * A link drawn in its own colour, without underline.
 */
public class ColoredUrlSpan extends UrlSpan {

    public final int color;

    public ColoredUrlSpan(Context context, String url, int color) {
        super(context, url);
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
