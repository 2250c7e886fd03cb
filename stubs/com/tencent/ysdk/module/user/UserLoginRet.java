// Stand-in for YSDK's sign-in result.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;
    public String refreshToken;
    public int loginType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "flag=" + flag + " platform=" + platform + " open_id=" + open_id + " pf=" + pf + " pf_key=" + pf_key
                + " accessToken=" + accessToken + " payToken=" + payToken + " refreshToken=" + refreshToken + " loginType=" + loginType;
    }
}
