// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the answer to a payment.
package com.sjjh.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String errorCode, String errorMsg, String orderId);
}
