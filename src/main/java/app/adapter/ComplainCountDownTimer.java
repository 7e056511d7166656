/*
 * Drives the visible countdown of one complaint row. It lowers the item's remaining seconds each
 * tick and hides the countdown view when time runs out.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import com.almetia.app.bean.ComplainItemsBean;

public class ComplainCountDownTimer extends ComplainAdapter.ComplainTimer {

    public final ComplainAdapter adapter;
    public final ComplainItemsBean.ComplainItem item2;
    public final ComplainAdapter.ComplainViewHolder holder;

    public ComplainCountDownTimer(ComplainAdapter adapter, long millisInFuture, long countDownInterval, ComplainItemsBean.ComplainItem item, ComplainItemsBean.ComplainItem item2, ComplainAdapter.ComplainViewHolder holder) {
        // adapter.super supplies the enclosing ComplainAdapter that the inner ComplainTimer class
        // needs.
        adapter.super(millisInFuture, countDownInterval, item);
        this.adapter = adapter;
        this.item2 = item2;
        this.holder = holder;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        holder.countdownView.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The count is lowered before the id check, so the item's remaining time keeps falling
        // even when the check returns early.
        item.response_expire_seconds--;
        if (item2.id != item.id) {
            return;
        }
        int seconds = item.response_expire_seconds;
        TextView countdownView = holder.countdownView;
        // From one hour up the text shows hours, minutes and seconds, so 3725 gives 1, 2 and 5.
        // Below that it shows minutes and seconds, so 125 gives 2 and 5.
        if (seconds >= 3600) {
            int hours = seconds / 3600;
            int rest = seconds - hours * 3600;
            countdownView.setText(String.format("剩余：%d时%d分%d秒", hours, rest / 60, rest % 60));
        } else {
            countdownView.setText(String.format("剩余：%d''%d'", seconds / 60, seconds % 60));
        }
    }
}
