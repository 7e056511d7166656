package app.fragment;

import com.almetia.app.bus.AppDelegate;
import app.event.ValueCallback;
import com.almetia.app.utils.ImageLoader;

/**
 * One callback class serving four roles picked by type, each acting on the owning fragment. Type 0
 * takes a String and types 1 to 3 act on the same fragment; any type other than 0, 1 or 2 falls
 * through to the default branch.
 */
public final class ActionCallback implements ValueCallback {
    public final int type;
    public final MineFragment owner;


    @Override
    public final void onValue(Object obj) {
        switch (this.type) {
            case 0:
                MineFragment mineFragment = this.owner;
                String url = (String) obj;
                ImageLoader.load(mineFragment.getContext(), url, mineFragment.avatarView);
                return;
            case 1:
                MineFragment mineFragment2 = this.owner;
                AppDelegate appd = AppDelegate.eventBusInstance;
                // Unregistering before the reload makes this listener fire once per registration.
                // Tapping the business row registers it again.
                appd.unregister("refresh", mineFragment2.refreshListener);
                mineFragment2.loadData();
                return;
            case 2:
                MineFragment mineFragment3 = this.owner;
                Integer num = (Integer) obj;
                mineFragment3.userInfo.data.business_status = num;
                return;
            default:
                MineFragment mineFragment4 = this.owner;
                Integer num2 = (Integer) obj;
                mineFragment4.userInfo.data.is_under_broker_company = num2;
                return;
        }
    }

    public ActionCallback(MineFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
