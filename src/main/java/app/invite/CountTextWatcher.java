/*
 * Keeps the dialog's service count field between 1 and 100 and refreshes the dialog's price after
 * every edit.
 */
package app.invite;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public class CountTextWatcher implements TextWatcher {

    public final InviteInfoDialog dialog;

    public CountTextWatcher(final InviteInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Each setText here re-enters afterTextChanged with "1" or "100", which passes the checks
        // unchanged, so the recursion stops after one extra call and updatePrice runs for both
        // calls. For example, typing "250" becomes "100".
        if (TextUtils.isEmpty(s)) {
            dialog.countEdit.setText("1");
        } else {
            String str = s.toString().trim();
            // A blank entry after trimming, or a zero such as "0" or "00", becomes "1".
            if (!TextUtils.isEmpty(str) && Integer.parseInt(str) != 0) {
                int num = Integer.parseInt(str);
                if (num > 100) { //最多一百
                    dialog.countEdit.setText("100");
                }
            } else {
                dialog.countEdit.setText("1");
            }
        }
        dialog.updatePrice();
    }
}
