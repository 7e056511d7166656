package server;

import java.util.Base64;

/**
 * Data other areas' screens make, put straight into the replacement server's state for the home,
 * people and moments tests: an invitable business with a service item, a profile video and
 * moments with pictures.
 */
public final class PeopleSeed {

    /** A 1x1 PNG. */
    public static final byte[] PICTURE = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private PeopleSeed() {
    }

    /**
     * The account as identity verification and the business pages leave it: verified, with a
     * shop title, a description and one listed service item, taking invitations.
     */
    public static void business(ApiServer s, Probe.Account who, String title, String item, String price) {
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
}
