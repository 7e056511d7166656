/*
 * Serves three kinds of click handling from one class, picked by the constructor overload that
 * stored the target. Kind 0 selects a day in a DateTimeView, kind 1 toggles a PasswordEditText
 * between shown and hidden text, and kind 2 dismisses a BottomDialog. The target is held as Object
 * and cast back in onClick according to kind.
 */
package app.invite;

import android.text.InputType;
import android.view.View;

import com.almetia.app.R;
import com.almetia.components.view.PasswordEditText;

import app.dialog.BottomDialog;

public final class MultiClickListener implements View.OnClickListener {
    // 0: 日期点击，1: 切换密码显示，其他: 关闭对话框
    public final int kind;
    /**
     * The casts in onClick are correct only because each constructor pairs a kind with its
     * matching target type.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                DayItemView dayItemView = (DayItemView) this.target;
                DayItemView.OnDayClickListener listener = dayItemView.listener;
                if(listener != null){
                    // The day's listener must be a TimeItemClickListener, or this cast throws
                    // ClassCastException.
                    DateTimeView dateTimeView = ((TimeItemClickListener) listener).dateTimeView;
                    // Clicking the day already selected changes nothing and skips the slot
                    // refresh.
                    if(!dayItemView.selected){
                        // Clearing every day before selecting this one keeps exactly one day
                        // highlighted.
                        for (DayItemView dayView : dateTimeView.dayViews) {
                            dayView.setSelected(false);
                        }
                        dayItemView.setSelected(true);

                        dateTimeView.year = dayItemView.year;
                        dateTimeView.month = dayItemView.month;
                        dateTimeView.day = dayItemView.dayOfMonth;
                        // Runs after the date fields change, since refreshTimeUsable compares them
                        // with today.
                        dateTimeView.refreshTimeUsable();
                    }
                }
                return;
            case 1:
                PasswordEditText passwordEditText = (PasswordEditText) this.target;
                // A view with no tag never toggles. The tag must parse as an integer: 0 means
                // hidden, and anything else means shown.
                if(v.getTag() != null){
                    if(Integer.parseInt(v.getTag().toString()) == 0){
                        passwordEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
                        passwordEditText.eyeView.setImageResource(R.mipmap.ico_eye_close);
                        // Flips the tag, so the next click takes the other branch.
                        v.setTag(1);
                    }else{
                        passwordEditText.editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
                        passwordEditText.eyeView.setImageResource(R.mipmap.ico_eye);
                        v.setTag(0);
                    }
                }
                return;
            // Kind 2 lands here, as would any other value.
            default:
                BottomDialog dialog = (BottomDialog) this.target;
                dialog.dismiss();
                return;
        }
    }

    public MultiClickListener(PasswordEditText target) {
        this.kind = 1;
        this.target = target;
    }

    public MultiClickListener(DayItemView target) {
        this.kind = 0;
        this.target = target;
    }

    public MultiClickListener(BottomDialog target) {
        this.kind = 2;
        this.target = target;
    }
}
