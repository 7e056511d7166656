/*
 * Network result callback that flips the endorsed flag and count of a DynamicData item, then
 * redraws the TextView that shows them; the result object itself is never read.
 */
package app.callback;

import android.view.View;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.DynamicData;

import com.almetia.netlib.callback.ResultCallback;

public final class EndorseResultHandler implements ResultCallback {

    public final int kind;
    public final View view;
    public final DynamicData dynamic;

    public EndorseResultHandler(View view, DynamicData dynamic, int kind) {
        this.kind = kind;
        this.view = view;
        this.dynamic = dynamic;
    }

    @Override
    public final void onResult(Object result) {
        // The view passed in must be a TextView, since both the icon and the count are drawn on
        // it.
        TextView tv = (TextView)view;
        // toggle the endorsement locally once the server accepted it
        if (dynamic.is_endorsed == 1) {
            dynamic.is_endorsed = 0;
            dynamic.endorsements -= 1;
            tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zan, 0, 0, 0);
        } else {
            dynamic.is_endorsed = 1;
            dynamic.endorsements += 1;
            tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zaned, 0, 0, 0);
        }

        // Example: is_endorsed 0 with 5 endorsements becomes 1 with 6 and gets the filled icon,
        // and the text reads 6.
        tv.setText(String.valueOf(dynamic.endorsements));
    }
}
