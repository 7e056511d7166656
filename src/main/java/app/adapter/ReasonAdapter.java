/*
 * Lists complaint reasons as radio buttons and shows input fields under the chosen one. bindItem
 * draws each reason from its isSel flag and the shared reasonData, then attaches a
 * ReasonCheckListener that records the choice and redraws the list. getRemark and getPrice read
 * the inputs of the holder stored by that listener.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.ComplainReasonBean;

import app.callback.ClickDispatcher;

public class ReasonAdapter extends BaseListAdapter<RecyclerView.ViewHolder, ComplainReasonBean.ComplainReasonItem> {

    /**
     * Position of the last reason whose radio button changed; -1 until the first change.
     */
    public int selectedPosition = -1;
    /**
     * Holder of the last toggled row. Only ReasonCheckListener sets it, so it is null until a
     * reason has been toggled.
     */
    public ReasonViewHolder holder;
    /**
     * Supplies the refund title and must be set before rows are bound.
     */
    public ComplainReasonBean.ComplainReasonData reasonData;

    public ReasonAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_complain_reason, parent, false);
        itemView.setOnClickListener(new ClickDispatcher(this));
        return new ReasonViewHolder(itemView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ReasonViewHolder viewHolder = (ReasonViewHolder) holder;
        ComplainReasonBean.ComplainReasonItem current = items.get(position);
        // The old listener is removed before setChecked, so restoring the state of a recycled row
        // does not run it.
        viewHolder.radioButton.setOnCheckedChangeListener(null);
        // Inputs are cleared on every bind, so typed text does not carry over to another reason.
        viewHolder.priceEdit.setText(null);
        viewHolder.priceEdit.setHint(reasonData.refund_title);
        viewHolder.remarkEdit.setText(null);
        viewHolder.radioButton.setText(current.name);
        viewHolder.radioButton.setChecked(current.isSel);
        viewHolder.refundTitleView.setText(reasonData.refund_title);
        // The input area shows only for a checked reason that is of type 0 or has set_refund equal
        // to 1.
        if (viewHolder.radioButton.isChecked() && (current.type == 0 || current.set_refund == 1)) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
        }
        viewHolder.radioButton.setTag(current);
        viewHolder.radioButton.setOnCheckedChangeListener(new ReasonCheckListener(this, position, viewHolder));
        // Type 0 also shows the remark field, and set_refund 1 shows the price area.
        if (current.type == 0) {
            viewHolder.remarkEdit.setVisibility(View.VISIBLE);
        } else {
            viewHolder.remarkEdit.setVisibility(View.GONE);
        }
        if (current.set_refund == 1) {
            viewHolder.priceLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceLayout.setVisibility(View.GONE);
        }
    }

    public String getRemark() {
        // Empty input yields null instead of an empty string; getPrice does the same.
        return TextUtils.isEmpty(holder.remarkEdit.getText()) ? null : holder.remarkEdit.getText().toString();
    }

    public String getPrice() {
        return TextUtils.isEmpty(holder.priceEdit.getText()) ? null : holder.priceEdit.getText().toString();
    }

    public static class ReasonViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;
        public EditText remarkEdit;
        public EditText priceEdit;
        public View priceLayout;
        public View contentLayout;
        public TextView refundTitleView;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_item);
            remarkEdit = itemView.findViewById(R.id.ed_bz);
            priceEdit = itemView.findViewById(R.id.ed_price);
            priceLayout = itemView.findViewById(R.id.layout_price);
            contentLayout = itemView.findViewById(R.id.layout_content);
            refundTitleView = itemView.findViewById(R.id.tv_refund_title);
        }
    }
}
