/*
 * Shows complaint records in a RecyclerView and runs a countdown for each one that still has reply
 * time left. bindItem fills the record's texts, shows up to two action buttons whose taps go to
 * ButtonClickListener, and rebuilds the list of earlier responses. A complaint with
 * response_expire_seconds above zero gets a ComplainCountDownTimer, stored in timers under its id.
 * The timer lowers that count on the item itself, so a later bind restarts from the time still
 * left.
 */
package app.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.ComplainItemsBean;

import app.callback.ClickDispatcher;
import app.callback.TextAppendUtil;

import java.util.HashMap;

public class ComplainAdapter extends BaseListAdapter<RecyclerView.ViewHolder, ComplainItemsBean.ComplainItem> {

    /**
     * This adapter's timers, keyed by complaint id; its screen cancels them when it is destroyed.
     */
    public HashMap<Integer, CountDownTimer> timers;

    public ComplainAdapter(Context context, RecyclerView rv) {
        super(context, rv);
        timers = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_complain, parent, false);
        itemView.setOnClickListener(new ClickDispatcher(this));
        return new ComplainViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ComplainViewHolder viewHolder = (ComplainViewHolder) holder;
        ComplainItemsBean.ComplainItem current = items.get(position);
        // The countdown is hidden first because a recycled holder may still show one from another
        // complaint.
        viewHolder.countdownView.setVisibility(View.GONE);
        if (current.response_expire_seconds > 0) {
            viewHolder.countdownView.setVisibility(View.VISIBLE);
            // Any timer already running for this id is cancelled and replaced, so each complaint
            // id keeps at most one timer in the map.
            if (timers.containsKey(current.id)) {
                timers.get(current.id).cancel();
                timers.remove(current.id);
            }
            // Runs for the seconds left and ticks once a second; 90 seconds left gives 90000 ms.
            // The same item is passed as both item arguments.
            CountDownTimer timer = new ComplainCountDownTimer(this, current.response_expire_seconds * 1000, 1000, current, current, viewHolder);
            timers.put(current.id, timer);
            timer.start();
        }
        viewHolder.codeView.setText(current.order_no);
        viewHolder.workTimeView.setText(current.start_time);
        viewHolder.complainTimeView.setText(current.create_time);
        // An empty comment shows the type alone; otherwise the text is type(comment), so type A
        // with comment B gives A(B).
        if (TextUtils.isEmpty(current.comment)) {
            viewHolder.commentView.setText(current.type);
        } else {
            viewHolder.commentView.setText(String.format("%s(%s)", current.type, current.comment));
        }
        TextAppendUtil.appendText(new StringBuilder().append(current.address), current.shopname, viewHolder.addrView);
        viewHolder.stateView.setText(current.status_label);
        viewHolder.personView.setText(current.complain_by);
        // Both buttons start hidden, so a recycled row shows none that this record lacks.
        viewHolder.replyView.setVisibility(View.GONE);
        viewHolder.reply1View.setVisibility(View.GONE);
        if (current.getButtons().isEmpty()) {
            viewHolder.replyView.setVisibility(View.GONE);
        } else if (current.getButtons().size() > 0) {
            viewHolder.replyView.setVisibility(View.VISIBLE);
            viewHolder.replyView.setText(current.getButtons().get(0).name);
            viewHolder.replyView.setTag(current.getButtons().get(0));
            viewHolder.replyView.setOnClickListener(new ButtonClickListener(this, viewHolder, position, 0));
        }
        // A second button, when present, goes to reply1View with type 1.
        if (current.getButtons().size() > 1) {
            viewHolder.reply1View.setVisibility(View.VISIBLE);
            viewHolder.reply1View.setText(current.getButtons().get(1).name);
            viewHolder.reply1View.setTag(current.getButtons().get(1));
            viewHolder.reply1View.setOnClickListener(new ButtonClickListener(this, viewHolder, position, 1));
        }
        if (current.getResponse().isEmpty()) {
            viewHolder.itemsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.itemsLayout.setVisibility(View.VISIBLE);
        }
        // Old response rows are removed before one row per response is inflated, so rebinding does
        // not stack them.
        viewHolder.itemsLayout.removeAllViews();
        for (ComplainItemsBean.ComplainResponse resp : current.getResponse()) {
            View addView = LayoutInflater.from(context).inflate(R.layout.view_item_complain_response, null);
            ((TextView) addView.findViewById(R.id.tv_msg)).setText(resp.msg);
            ((TextView) addView.findViewById(R.id.tv_time)).setText(resp.time);
            viewHolder.itemsLayout.addView(addView);
        }
    }

    /**
     * Base countdown for one complaint. On finish it sets the item's remaining seconds to 0, so
     * the next bind shows no countdown. Being an inner class, it needs an adapter instance to be
     * created.
     */
    public class ComplainTimer extends CountDownTimer {

        public ComplainItemsBean.ComplainItem item;

        public ComplainTimer(long millisInFuture, long countDownInterval, ComplainItemsBean.ComplainItem item) {
            super(millisInFuture, countDownInterval);
            this.item = item;
        }

        @Override
        public void onFinish() {
            item.response_expire_seconds = 0;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Holds the views of one complaint row, looked up once when the holder is made.
     */
    public static class ComplainViewHolder extends RecyclerView.ViewHolder {

        public TextView codeView;
        public TextView workTimeView;
        public TextView complainTimeView;
        public TextView commentView;
        public TextView addrView;
        public TextView stateView;
        public TextView replyView;
        public TextView reply1View;
        public TextView personView;
        public LinearLayout itemsLayout;
        public TextView countdownView;

        public ComplainViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tv_code);
            workTimeView = itemView.findViewById(R.id.tv_work_time);
            complainTimeView = itemView.findViewById(R.id.tv_complain_time);
            commentView = itemView.findViewById(R.id.tv_comment);
            addrView = itemView.findViewById(R.id.tv_addr);
            stateView = itemView.findViewById(R.id.tv_state);
            replyView = itemView.findViewById(R.id.tv_reply);
            reply1View = itemView.findViewById(R.id.tv_reply1);
            personView = itemView.findViewById(R.id.tv_person);
            itemsLayout = itemView.findViewById(R.id.layout_items);
            countdownView = itemView.findViewById(R.id.tv_countdown);
        }
    }
}
