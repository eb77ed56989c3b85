// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the exit flow's answer.
package com.sjjh.callback;

public interface OnAppExitCallBack {
    void GameExit();

    void ChannelSDKExit();
}
