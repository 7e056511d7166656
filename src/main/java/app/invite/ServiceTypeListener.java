/*
 * Stores a string for the checked radio button of the place group in the dialog's serviceType. Any
 * other id, including -1 when the group is cleared, stores an empty string.
 */
package app.invite;

import android.widget.RadioGroup;

import com.almetia.app.R;

public final class ServiceTypeListener implements RadioGroup.OnCheckedChangeListener {

    public final InviteInfoDialog dialog;

    public ServiceTypeListener(InviteInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int checkId) {
        if (checkId == R.id.rb_coffe) {
            dialog.serviceType = "咖啡厅";
        } else if (checkId == R.id.rb_tea) {
            dialog.serviceType = "050600";
        } else if (checkId == R.id.rb_food) {
            dialog.serviceType = "餐饮服务";
        } else {
            dialog.serviceType = "";
        }
    }
}
