// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the answers to login, and the later logout.
package com.sjjh.callback;

import com.sjjh.utils.JuHeUserInfo;

public interface OnLoginCallBack {
    void onLoginSuccess(JuHeUserInfo userInfo);

    void onLoginFailed(String errorCode, String errorMsg, String errorExt);

    void onLogoutSuccess(String msg);
}
