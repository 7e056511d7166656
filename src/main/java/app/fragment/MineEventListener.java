/*
 * Routes event-bus values into a MineFragment according to a type code fixed at construction. Code
 * 0 loads the received URL into the avatar. Code 1 drops the fragment's "refresh" registration and
 * reloads its data. Code 2 writes the received Integer into the profile's business_status, and any
 * other code writes it into is_under_broker_company.
 */
package app.fragment;

import com.almetia.app.bus.AppDelegate;
import app.event.ValueCallback;
import com.almetia.app.utils.ImageLoader;

public final class MineEventListener implements ValueCallback {
    public final int type;
    public final MineFragment owner;


    @Override
    public final void onValue(Object value) {
        switch (this.type) {
            case 0:
                String url = (String) value;
                ImageLoader.load(owner.getContext(), url, owner.avatarView);
                return;
            case 1:
                AppDelegate eventBus = AppDelegate.eventBusInstance;
                // Unregistering before reloading makes each "refresh" registration fire once;
                // onClick registers the listener again each time the guide screen is opened.
                eventBus.unregister("refresh", owner.refreshListener);
                owner.loadData();
                return;
            case 2:
                Integer businessStatus = (Integer) value;
                owner.userInfo.data.business_status = businessStatus;
                return;
            default:
                Integer underBrokerCompany = (Integer) value;
                owner.userInfo.data.is_under_broker_company = underBrokerCompany;
                return;
        }
    }

    public MineEventListener(MineFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
