// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: see PhoneNumberAuthHelper. The stand-in shows no authorization page, so it never calls
// this listener.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
