package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.almetia.app.R;

/**
 * Centred dialog from a layout, carrying one data object for the code that fills it.
 */
public class CustomDialog extends Dialog {

    public View contentView;
    public Object data;

    public CustomDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public void setLayout(int layoutRes) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        setContentView(contentView);
    }
}
