// Stand-in for the JuHe SDK (sign-in and payment service, not rebuilt here): the signed-in user.
package com.sjjh.utils;

public class JuHeUserInfo {
    private final String userid;
    private final String token;
    private final String channelId;

    public JuHeUserInfo(String userid, String token, String channelId) {
        this.userid = userid;
        this.token = token;
        this.channelId = channelId;
    }

    public String getJuhe_userid() {
        return userid;
    }

    public String getJuhe_token() {
        return token;
    }

    public String getChannel_id() {
        return channelId;
    }
}
