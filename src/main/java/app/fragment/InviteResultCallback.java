/*
 * Bus callback that makes the owning InviteDetailFragment load its invitation again; type 0
 * reloads at once, and any other type first stores the value in receivedCode.
 */
package app.fragment;

import app.event.ValueCallback;

public final class InviteResultCallback implements ValueCallback {
    public final int type;
    public final InviteDetailFragment owner;

    @Override
    public final void onValue(Object value) {
        switch (type) {
            case 0:
                // a WeChat response arrived: reload the invitation
                owner.loadInviteDetail();
                break;
            default:
                // The value must be an Integer, or the cast throws ClassCastException before any
                // reload.
                owner.receivedCode = (Integer) value;
                owner.loadInviteDetail();
                break;
        }
    }

    public InviteResultCallback(InviteDetailFragment owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }
}
