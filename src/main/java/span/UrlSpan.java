package span;

import android.content.Context;
import android.view.View;
import android.text.style.ClickableSpan;

import com.almetia.app.activity.WebViewActivity;

/**
 * A link inside a text: a tap opens the url in the app's web page.
 */
public class UrlSpan extends ClickableSpan {

    public final Context context;
    public final String url;

    public UrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        WebViewActivity.startWebView(context, "", url);
    }
}
