/*
 * Closes MainActivity when the value callback fires. Kind is stored, but both branches finish the
 * activity, and the value passed to onValue is not used.
 */
package app.callback;

import app.event.ValueCallback;

import com.almetia.app.activity.MainActivity;

/**
 * @Description: Finish回调
 */
public final class FinishCallback implements ValueCallback {
    public final int kind;
    public final MainActivity activity;

    public FinishCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onValue(Object data) {
        switch (kind) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }
}
