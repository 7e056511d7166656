package app.helper;

import android.app.Dialog;
import android.view.View;

import app.callback.ActionCallback;

import com.almetia.app.activity.BaseActivity;

import com.almetia.app.dialog.DialogAction;

import contract.InvitePresenter;
import app.request.InviteRequest;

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
        // The cast requires an InviteRequest; any other InvitePresenter throws
        // ClassCastException. The invite at index is rejected, reporting through the activity and
        // dialog.
        ((InviteRequest) target).rejectInvite(index, new ActionCallback(activity, dialog), true);
    }
}
