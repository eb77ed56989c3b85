// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the answer to init.
package com.sjjh.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject initResult);

    void onInitFailed(String errorCode, String errorMsg, String errorExt);
}
