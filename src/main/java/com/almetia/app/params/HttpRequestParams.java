/*
 * Base of every request parameter object: its public fields carry the nonce, token, uid, sandbox
 * flag, timestamp, site version, device data and sign, which EncodeParams signs together with each
 * subclass's own fields. Field initializers run before the constructor body, so is_sandbox reads
 * AppSession.instance.config when each object is created.
 */
package com.almetia.app.params;

import androidx.annotation.Keep;

import java.util.Date;
import java.util.UUID;

import session.UserSession;

import session.AppSession;

public abstract class HttpRequestParams{
    public String nonce = "";
    public String token;
    public String uid = null;
    public String is_sandbox = AppSession.instance.config.sandbox ? "1" : "0";
    public String timestamp;
    public String site_ver;
    public String device_type = "1";
    @Keep
    public String sign = "";
    public String device_brand;
    public String device_model;
    public String channel_label;

    /**
     * Reads UserSession.instance, which must be set, for uid and token at construction time.
     */
    public HttpRequestParams() {
        UserSession session = UserSession.instance;
        uid = session.getUserId();
        token = session.token;
        // Seconds since the epoch, truncated; e.g. 1500 ms gives "1".
        timestamp = Long.toString(new Date().getTime() / 1000);
        // A random UUID with its dashes removed, 32 hex characters, new for each object.
        nonce = UUID.randomUUID().toString().replace("-","");
        site_ver = "2.6.1";
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
