// Stand-in for YSDK, Tencent's sign-in, pay, anti-addiction and crash-report service. It keeps the listeners that the
// game registers where YSDK's part (tests and runs) can call them, signs in a stand-in account, and answers every
// payment unpaid.
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

public class YSDKApi {
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;

    private static UserLoginRet account;
    private static PersonInfo person;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    /**
     * This stub signs in at once, with no QQ or WeChat app or window, unlike YSDK. It invents a
     * random account and profile and calls the user listener before returning, so it throws if no
     * listener is set.
     */
    public static void login(int platform) {
        String id = UUID.randomUUID().toString().replace("-", "");
        account = new UserLoginRet();
        account.platform = platform;
        account.open_id = id;
        account.accessToken = "access" + id;
        account.payToken = "pay" + id;
        account.refreshToken = "refresh" + id;
        account.pf = platform == 1 ? "qq" : "wx";
        account.pf_key = "key" + id;
        account.loginType = 1;
        person = new PersonInfo();
        person.nickName = "player" + id.substring(0, 6);
        person.pictureMiddle = "avatar/" + id + ".png";
        person.gender = "男";
        person.userId = "user" + id;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (account == null) {
            return;
        }
        ret.flag = 0;
        ret.platform = account.platform;
        ret.open_id = account.open_id;
        ret.accessToken = account.accessToken;
        ret.payToken = account.payToken;
        ret.refreshToken = account.refreshToken;
        ret.pf = account.pf;
        ret.pf_key = account.pf_key;
        ret.loginType = account.loginType;
    }

    /**
     * This stub answers before returning, unlike YSDK, which queries its service. The answer holds
     * the one stored profile, or an empty list after logout.
     */
    public static void queryUserInfo(int platform, UserRelationListener listener) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform;
        if (account != null) {
            ret.persons.add(person);
        }
        listener.OnRelationNotify(ret);
    }

    public static void logout() {
        Log.d("YSDK", "logout");
        account = null;
        person = null;
    }

    public static void setAntiAddictGameStart() {
        Log.d("YSDK", "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d("YSDK", "reportAntiAddictExecute " + ret + " at " + time);
    }

    public static void recharge(String saveValue, PayListener listener) {
        Log.d("YSDK", "recharge " + saveValue);
        PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = -1;
        listener.OnPayNotify(ret);
    }
}
