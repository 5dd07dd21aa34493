// Stand-in for the operator one-click login SDK's answer callback (com.cmic.sso.sdk.auth.TokenListener).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
