package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test access to the replacement server: accounts made in its own state (for data another area's
 * screens make), and signed calls that show what the server answers after a job.
 */
public final class Probe {

    /** A user made in the server's state, with a live token. */
    public static final class Account {
        public final int uid;
        public final String token;

        Account(int uid, String token) {
            this.uid = uid;
            this.token = token;
        }
    }

    private Probe() {
    }

    public static Account newUser(ApiServer s, String mobile, String password) {
        synchronized (s.store) {
            Store.User u = s.store.newUser(mobile, password);
            return new Account(u.uid, s.store.newToken(u));
        }
    }

    /** POSTs {token, uid, kv...} signed as the app signs it; answers the envelope. */
    public static JsonObject post(ApiServer s, String path, Account who, Object... kv) throws Exception {
        Map<String, String> values = new TreeMap<>();
        if (who != null) {
            values.put("token", who.token);
            values.put("uid", String.valueOf(who.uid));
        }
        for (int i = 0; i < kv.length; i += 2) {
            values.put(kv[i].toString(), String.valueOf(kv[i + 1]));
        }
        JsonObject body = new JsonObject();
        values.forEach(body::addProperty);
        body.addProperty("sign", ApiServer.sign(values, ApiServer.signKey()));
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
