/*
 * Click listener tied to one service row inside a container of rows. A click makes that row the
 * single checked choice and records the ServiceItemData from its tag as the activity's
 * selectedServiceItem.
 */
package app.callback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.almetia.app.R;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.bean.ServiceItemData;

public final class PersonalInfoServiceClickListener implements View.OnClickListener {
	private final PersonalInfoActivity activity;
	private final ViewGroup container;
	private final View selectedView;

	public PersonalInfoServiceClickListener(PersonalInfoActivity activity, ViewGroup container, View selectedView) {
		this.activity = activity;
		this.container = container;
		this.selectedView = selectedView;
	}

	@Override
	public final void onClick(View view) {
		// single choice: clear every item, then check the clicked one
		int childCount = container.getChildCount();
		// Every child of the container is expected to hold a CheckBox with id rb_sel.
		for (int i = 0; i < childCount; i++) {
			((CheckBox) container.getChildAt(i).findViewById(R.id.rb_sel)).setChecked(false);
		}
		activity.selectedServiceItem = null;
		((CheckBox) selectedView.findViewById(R.id.rb_sel)).setChecked(true);
		// The selected row's tag must be a ServiceItemData, or this cast throws after the box is
		// already checked.
		activity.selectedServiceItem = (ServiceItemData) selectedView.getTag();
	}
}
