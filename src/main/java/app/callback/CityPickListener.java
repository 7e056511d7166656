/*
 * Handles the city picker. Tapping a row returns that city's name and id to the caller under
 * "value" and "id" with RESULT_OK and closes the screen. Choosing an index letter smooth-scrolls
 * the list to the position stored for that letter.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BaseListAdapter;

import com.almetia.app.activity.SelectCityActivity;
import com.almetia.components.view.PinYinWidget;

/**
 * @Description: 选择城市列表监听
 */
public final class CityPickListener implements PinYinWidget.OnLetterSelectedListener, BaseListAdapter.OnItemClickListener {
    public final SelectCityActivity activity;

    /**
     * 监听城市选中事件
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("value", activity.cityList.get(position).name);
        intent.putExtra("id", activity.cityList.get(position).id);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 监听首字母选中事件
     */
    @Override
    public void scrollToCity(String letter) {
        // Letters with no entry in letterIndex are ignored. The null check also keeps the next
        // line from unboxing a null Integer.
        if (activity.letterIndex.get(letter) != null) {
            int position = activity.letterIndex.get(letter);
            RecyclerView.SmoothScroller scroller = activity.new CityScroller(activity);
            scroller.setTargetPosition(position);
            activity.cityRecycler.getLayoutManager().startSmoothScroll(scroller);
        }
    }

    public CityPickListener(SelectCityActivity activity) {
        this.activity = activity;
    }
}
