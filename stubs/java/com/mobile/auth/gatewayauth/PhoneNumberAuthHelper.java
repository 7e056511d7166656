// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves and which needs a carrier network: it reports the environment unavailable and every
// token request failed (code 600024, which the app handles as "use another login"), so the app's
// own SMS and password login are used.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    public static final String CODE_ENV_UNAVAILABLE = "600024";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private AuthUIControlClickListener uiClickListener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String secretInfo) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        fail();
    }

    public void getLoginToken(Context context, int timeoutMs) {
        fail();
    }

    public void quitLoginPage() {
    }

    /**
     * The failure reaches whichever listener is set when it is delivered (the app detaches its
     * listener after the first failure).
     */
    private void fail() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("code", CODE_ENV_UNAVAILABLE);
                    json.put("msg", "本机号码一键登录不可用");
                } catch (JSONException ignored) {
                    // put with a String key and value doesn't throw
                }
                listener.onTokenFailed(json.toString());
            }
        });
    }
}
