// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: see PhoneNumberAuthHelper.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
