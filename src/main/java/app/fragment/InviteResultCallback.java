package app.fragment;

import callback.ValueCallback;

/**
 * Type 0 only reloads the detail. Any other type first stores the payload as receivedCode, and the
 * payload must be an Integer or the cast throws.
 */
public final class InviteResultCallback implements ValueCallback {
    public final int type;
    public final InviteDetailFragment owner;

    @Override
    public final void onResult(Object o) {
        switch (type) {
            case 0:
                // a WeChat response arrived: reload the invitation
                owner.loadDetail();
                break;
            default:
                owner.receivedCode = (Integer) o;
                owner.loadDetail();
                break;
        }
    }

    public InviteResultCallback(InviteDetailFragment owner, int type) {
        super();
        this.type = type;
        this.owner = owner;
    }
}
