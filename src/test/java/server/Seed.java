package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Data other areas' screens make (or that only a completed payment would make), put straight into
 * the replacement server's state: an identity check, an invitable business with a service item, a
 * profile video, moments with pictures, a paid invitation or broker order, wallet income; and the
 * prepays the server recorded.
 */
public final class Seed {

    /** A 1x1 PNG. */
    private static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private Seed() {
    }

    /**
     * The account as identity verification and the business pages leave it: verified, with a
     * shop title, a description and one listed service item, taking invitations; answers the item's id.
     */
    public static int business(ApiServer s, Probe.Account who, String title, String item, String price) {
        synchronized (s.store) {
            Store.User u = s.store.users.get(who.uid);
            u.idcardStatus = 1;
            u.title = title;
            u.description = title + "的介绍";
            u.allowBusiness = 1;
            u.businessStatus = 1;
            Store.Option option = new Store.Option();
            option.id = s.store.nextId();
            option.name = item;
            option.price = price;
            option.listStatus = 1;
            option.isDefault = 1;
            u.options.add(option);
            return option.id;
        }
    }

    /** A file stored as the account's upload of that kind; answers the URL the server serves it at. */
    private static String upload(ApiServer s, Probe.Account who, String kind, String name, byte[] bytes) {
        Store.Upload up = s.store.saveUpload(s.store.users.get(who.uid),
                new ApiServer.Part("file", name, "image/*", bytes), kind);
        return s.baseUrl() + "files/" + up.fileName();
    }

    /** A moment as upload/trend.php stores it, with that many pictures; answers its id. */
    public static int moment(ApiServer s, Probe.Account who, String remarks, int pictures) {
        synchronized (s.store) {
            Store.Trend t = new Store.Trend();
            t.id = s.store.nextId();
            t.uid = who.uid;
            t.remarks = remarks;
            t.time = System.currentTimeMillis();
            for (int i = 0; i < pictures; i++) {
                t.photos.add(upload(s, who, "trend", "photo" + i + ".png", PICTURE));
            }
            s.store.trends.put(t.id, t);
            return t.id;
        }
    }

    /** The account's profile video as upload/profilevid.php stores it; answers its URL. */
    public static String video(ApiServer s, Probe.Account who) {
        synchronized (s.store) {
            String url = upload(s, who, "profilevid", "intro.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            s.store.users.get(who.uid).profileVid = url;
            return url;
        }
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
