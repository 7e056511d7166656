package app.helper;

import android.app.Dialog;
import android.view.View;

import app.callback.ActionCallback;

import com.almetia.app.activity.BaseActivity;

import app.dialog.DialogAction;

import app.contract.InvitePresenter;
import app.presenter.InvitePresenterImpl;

public class DialogClickListener extends DialogAction {
    public final InvitePresenter target;
    public final int index;
    public final BaseActivity activity;
    public DialogClickListener(InvitePresenter presenter, int index, BaseActivity activity) {
        target = presenter;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Dialog dialog) {
        // The cast requires an InvitePresenterImpl; any other InvitePresenter throws
        // ClassCastException. The invite at index is rejected, reporting through the activity and
        // dialog.
        InvitePresenter presenter = target;
        ((InvitePresenterImpl) presenter).rejectInvite(index, new ActionCallback(activity, dialog), true);
    }
}
