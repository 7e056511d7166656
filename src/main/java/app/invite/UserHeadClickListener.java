/*
 * Opens the personal info screen for the user shown in a UserHeadView, passing the id as a string
 * under the "userid" key.
 */
package app.invite;

import android.os.Bundle;
import android.view.View;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.views.UserHeadView;

public class UserHeadClickListener implements View.OnClickListener {

    public final UserHeadView headView;

    public UserHeadClickListener(final UserHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View v) {
        // A zero id means no user is set, so the click is ignored.
        if (headView.userId == 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userid", String.valueOf(headView.userId));

        BaseActivity.startActivity(headView.getContext(), PersonalInfoActivity.class, bundle);
    }
}
