/*
 * Wheel listener for the edit-my-info screen: choosing a province fills the city wheel with that
 * province's cities and resets the selection to the first city, index 0.
 */
package app.callback;

import com.almetia.app.activity.EditMyInfoActivity;
import com.almetia.app.bean.ProvinceBean;
import com.almetia.components.view.WheelView;

public class ProvinceSelectListener extends WheelView.OnSelectListener {
	private final EditMyInfoActivity activity;

	public ProvinceSelectListener(EditMyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int index, Object item) {
		ProvinceBean.ProvinceData province = (ProvinceBean.ProvinceData) item;
		activity.cityWheel.setItems(province.cities);
		activity.cityWheel.setSeletion(0);
	}
}
