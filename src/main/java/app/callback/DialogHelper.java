/*
 * Shows a CommonDialog built from the given builder in one call.
 */
package app.callback;

import com.almetia.app.dialog.CommonDialog;

public final class DialogHelper {
    public static void showDialog(CommonDialog.CommonDialogBuilder builder) {
        new CommonDialog(builder).show();
    }
}
