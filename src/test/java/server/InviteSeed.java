package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Data the invitation, complaint, business and wallet tests need from other areas' screens (an
 * identity check, an open business, a paid invitation or broker order, wallet income), set in the
 * replacement server's own state; and the prepays it recorded.
 */
public final class InviteSeed {

    private InviteSeed() {
    }

    private static Store.User user(ApiServer s, Probe.Account a) {
        return s.store.users.get(a.uid);
    }

    /** The identity check (CertificationActivity) passed. */
    public static void verified(ApiServer s, Probe.Account a) {
        synchronized (s.store) {
            user(s, a).idcardStatus = 1;
        }
    }

    /** A verified, open business with one listed service item; answers the item's id. */
    public static int business(ApiServer s, Probe.Account a, String item, String price) {
        synchronized (s.store) {
            Store.User u = user(s, a);
            u.idcardStatus = 1;
            u.allowBusiness = 1;
            u.businessStatus = 1;
            u.title = "店铺";
            u.description = "介绍";
            Store.Option o = new Store.Option();
            o.id = s.store.nextId();
            o.name = item;
            o.price = price;
            o.listStatus = 1;
            o.isDefault = 1;
            u.options.add(o);
            return o.id;
        }
    }

    /** The invitation's order paid (state 30), as a completed payment would leave it. */
    public static void paid(ApiServer s, int inviteId) {
        synchronized (s.store) {
            s.store.invites.get(inviteId).state = InviteApi.PAID;
        }
    }

    /** The broker product bought. */
    public static void broker(ApiServer s, Probe.Account a) {
        synchronized (s.store) {
            user(s, a).isBroker = 1;
        }
    }

    /** Wallet income: count bills of amount each. */
    public static void income(ApiServer s, Probe.Account a, int count, String amount) {
        synchronized (s.store) {
            for (int i = 0; i < count; i++) {
                s.store.book(user(s, a), new BigDecimal(amount), "收入" + i);
            }
        }
    }

    /** The prepays recorded on the user's orders of kind (invite, member, broker); "paid" for a paid one. */
    public static List<String> prepays(ApiServer s, Probe.Account a, String kind) {
        List<String> out = new ArrayList<>();
        synchronized (s.store) {
            for (Store.Order o : s.store.orders.values()) {
                if (o.uid == a.uid && o.kind.equals(kind)) {
                    out.addAll(o.prepayIds);
                    if (o.paid) out.add("paid");
                }
            }
        }
        return out;
    }
}
