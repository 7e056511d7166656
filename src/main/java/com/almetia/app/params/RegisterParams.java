/*
 * Registration request built only through create, which fills in the credentials, the session's
 * device token, the build brand and model, and a fixed channel label.
 */
package com.almetia.app.params;

import android.content.Context;

import session.UserSession;

public class RegisterParams extends HttpRequestParams {

    public String mobile;
    public String verify_code;
    public String password;
    /**
     * Private and transient, so reflection over public fields leaves it out of signing and of
     * upload bodies.
     */
    private transient Context context;
    public String device_token;
    /**
     * The brand is sent under deviceBand; the inherited device_brand stays null and is left out of
     * the signature.
     */
    public String deviceBand;

    private RegisterParams(Context context) {
        this.context = context;
    }

    public static RegisterParams create(Context context, String mobile, String code, String pwd) {
        RegisterParams p = new RegisterParams(context);
        p.mobile = mobile;
        p.verify_code = code;
        p.password = pwd;
        p.device_token = UserSession.instance.deviceToken;
        p.deviceBand = android.os.Build.BRAND;
        p.device_model = android.os.Build.MODEL;
        p.channel_label = "qh360";
        return p;
    }
}
