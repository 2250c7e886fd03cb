/*
 * Receives callbacks from the YSDK SDK for login, wakeup, relation chain, crash reporting, payment
 * and anti-addiction, and turns them into actions on the Unity activity or messages to the Unity
 * scene. A successful login stores the auth fields in loginStr, and a later relation callback
 * completes that string with profile data and sends it to the "PlatformWrapper" object through
 * GetYYBInfo. Failed logins show a toast and log out. Both anti-addiction limit callbacks go
 * through executeInstruction, which shows a dialog or web popup. A static flag stops a second
 * popup from opening while one is showing.
 */
package com.tencent.tmgp.lyddz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.api.YSDKApi;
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
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YSDKCallback  implements UserListener,
        BuglyListener,
        PayListener,AntiAddictListener,AntiRegisterWindowCloseListener, UserRelationListener
{
    /**
     * Static so that the static executeInstruction can reach it; it stays null until the
     * constructor runs, so a callback that arrives before any instance exists would fail.
     */
    public static UnityPlayerActivity mainActivity = null;

    /**
     * True while an anti-addiction dialog or popup is on screen; a later instruction that arrives
     * during that time is dropped rather than queued.
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * Holds six comma-terminated auth fields after a login; OnRelationNotify adds a platform
     * prefix and profile fields to it before sending it to Unity.
     */
    private String loginStr = "";

    /**
     * Set to false by flags 3101 and 3103 and to true by flag 0; it decides whether
     * OnRelationNotify forwards the profile.
     */
    public boolean isSM = true;

    public YSDKCallback(Activity activity)
    {
        // The cast requires the caller to pass a UnityPlayerActivity; any other Activity throws
        // ClassCastException here.
        mainActivity = (UnityPlayerActivity) activity;
    }

    /**
     * Order matters: open_id, access token, pf, pf_key, pay token and refresh token, each followed
     * by a comma, so the Unity side can split on commas by position.
     */
    private void SetAuthInfoStr(UserLoginRet ret) {
        // Cleared first so a second login replaces the previous fields instead of adding to them.
        loginStr = "";
        loginStr += ret.open_id + ",";
        loginStr += ret.getAccessToken() + ",";
        loginStr += ret.pf + ",";
        loginStr += ret.pf_key + ",";
        loginStr += ret.getPayToken() + ",";
        loginStr += ret.getRefreshToken() + ",";
        // The activity is notified after loginStr is rebuilt, so anything it starts sees the new
        // fields.
        mainActivity.LoginSuc(ret);
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("yyb_unityplayeractivity", "--------OnLoginNotify-----");
        Log.d("yyb_unityplayeractivity", ret.toString());

        // Flag 0 is the only success path; every listed failure code and the default branch end in
        // LoginOut, and 3100 logs out without a toast.
        switch (ret.flag) {
            case 0:
                isSM = true;
                SetAuthInfoStr(ret);
                YSDKApi.getLoginRecord(ret);
                // The anti-addiction game-start report is skipped only when the login type equals
                // 2.
                if (ret.getLoginType() != 2) {
                    //游戏开始游戏，上报防沉迷数据
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            case 1001:
                mainActivity.showToastTips("用户取消授权，请重试");
                mainActivity.LoginOut();
                break;
            case 1002:
                mainActivity.showToastTips("QQ登录失败，请重试");
                mainActivity.LoginOut();
                break;
            case 1003:
                mainActivity.showToastTips("QQ登录异常，请重试");
                mainActivity.LoginOut();
                break;
            case 1004:
                mainActivity.showToastTips("手机未安装手Q，请安装后重试");
                mainActivity.LoginOut();
                break;
            case 1005:
                mainActivity.showToastTips("手机手Q版本太低，请升级后重试");
                mainActivity.LoginOut();
                break;
            case 2000:
                mainActivity.showToastTips("手机未安装微信，请安装后重试");
                mainActivity.LoginOut();
                break;
            case 2001:
                mainActivity.showToastTips("手机微信版本太低，请升级后重试");
                mainActivity.LoginOut();
                break;
            case 2002:
                mainActivity.showToastTips("用户取消授权，请重试");
                mainActivity.LoginOut();
                break;
            case 2003:
                mainActivity.showToastTips("用户拒绝了授权，请重试");
                mainActivity.LoginOut();
                break;
            case 2004:
                mainActivity.showToastTips("微信登录失败，请重试");
                mainActivity.LoginOut();
                break;

            // The two codes set isSM in a different order, before or after LoginOut, but both
            // leave it false.
            case 3103:
                isSM = false;
                mainActivity.showToastTips("您的账号没有进行实名认证，请完成实名认证后重试");
                mainActivity.LoginOut();
                break;
            case 3101:
                mainActivity.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
                mainActivity.LoginOut();
                isSM = false;
                break;
            case 3100:
                mainActivity.LoginOut();
                break;
            case 3104:
                mainActivity.showToastTips("免登录校验失败，请重启重试");
                mainActivity.LoginOut();
                break;

            default://登录失败
                mainActivity.LoginOut();
        }
    }
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        Log.d("yyb_unityplayeractivity","--------OnWakeupNotify-----");
        Log.d("yyb_unityplayeractivity","called");
        Log.d("yyb_unityplayeractivity","flag:" + ret.flag);
        Log.d("yyb_unityplayeractivity","msg:" + ret.msg);
        Log.d("yyb_unityplayeractivity","platform:" + ret.platform);
        // Only 3302 leaves the session alone and 3303 shows the account-mismatch prompt; 3301 and
        // every other flag log out the same way.
        if (3302 == ret.flag) {
            //拉起成功，无需处理
        } else if (ret.flag == 3303) {
            //用户在YSDK登录的账号与普通账号登录的账号不一致
            mainActivity.showDiffLogin();
        } else if (ret.flag == 3301) {
            mainActivity.LoginOut();
        } else {
            mainActivity.LoginOut();
        }
    }

    /**
     * 异步回调函数
     * @param relationRet 关系链信息
     */
    @Override
    public void OnRelationNotify(UserRelationRet relationRet){
        Log.d("yyb_unityplayeractivity", "--------OnRelationNotify-----");
        String sRet = "";
        sRet += "flag:" + relationRet.flag + "\n";
        sRet += "msg:" + relationRet.msg + "\n";
        sRet += "platform:" + relationRet.platform + "\n";

        // Defaults for when no person is returned; in that case nothing is sent to Unity.
        String sex = "0"; String UserAccount = "";
        if (null != relationRet.persons && relationRet.persons.size() > 0) {
            PersonInfo person = relationRet.persons.firstElement();
            // Any gender other than the literal female string, including null, maps to "1".
            sex = "女".equals(person.gender) ? "0" : "1";
            // The user id is sent only for platform 2; for other platforms the last field stays
            // empty, so the message ends with a trailing comma.
            UserAccount = relationRet.platform == 2 ? person.userId : "";

            // Builds eleven fields, for example "QQ," + six auth fields + nickname + "," + picture
            // + ",1," followed by an empty account, because loginStr already ends with a comma.
            loginStr = (relationRet.platform == 2 ? "WEIXIN" : "QQ") + "," + loginStr + person.nickName + "," + person.pictureMiddle + "," + sex + "," + UserAccount;

            // isSM is set to false by login flags 3101 and 3103 and back to true by a successful
            // login, so no profile reaches Unity after either flag until the user logs in again.
            if(isSM)
                UnityPlayer.UnitySendMessage("PlatformWrapper", "GetYYBInfo", loginStr);
        } else {
            sRet += ("relationRet.persons is bad");
        }

        Log.d("yyb_unityplayeractivity", "OnRelationNotify" + sRet);

    }

    //region Bugly相关回调
    /**记录bugly相关日志回调接口
     *
     * @return bugly 日志信息
     */
    @Override
    public String OnCrashExtMessageNotify() {
        // Only the first person in the relation list is used, whatever the list size.
        Log.d("yyb_unityplayeractivity", String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date now = new Date();
        // The pattern gives a 24-hour timestamp to the second; the formatter uses the device's
        // default locale, unlike the log line above.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + sdf.format(now);
    }

    /**记录bugly相关日志回调接口
     *
     * @return bytes
     */
    @Override
    public byte[] OnCrashExtDataNotify() {

        // Returning null tells Bugly there is no extra binary data to attach.
        return null;
    }
    //endregion

    //region 游戏内支付回调
    /**
     * 支付回调函数
     * @param ret 支付信息返回
     */
    @Override
    public void OnPayNotify(PayRet ret)
    {
        Log.d("yyb_unityplayeractivity","--------OnPayNotify-----");
        Log.d("yyb_unityplayeractivity", ret.toString());
        // ret is checked before payState is read; the values read in either branch are not passed
        // on, so a payment result reaches nothing beyond the log.
        if(ret.ret == 0)
        {
            int payState = ret.payState;
        }
        else
        {
            int flag = ret.flag;
        }
    }
    //endregion

    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            // 需要处理防沉迷
            String ruleFamily = ret.ruleFamily;
            // The cases only mark the known rule families; whatever the family, executeInstruction
            // below runs, so the instruction's type field alone decides what is shown.
            switch (ruleFamily) {
                case "xg_alltime_noplaytime":
                    //所有用户当前时间点禁止游戏
                    break;
                case "xg_work_noplay":
                    //未成年工作日当前时间点禁止游戏
                    break;
                case "xg_work_tip":
                    //未成年工作日当前时间点提醒禁止时段即将开始
                    break;
                case "xg_holiday_noplay":
                    //未成年节假日当前时间点禁止游戏
                    break;
                case "xg_holiday_tip":
                    //未成年节假日当前时间点提醒禁止时段即将开始
                    break;
            }
            // Called only when ret is 0, meaning an anti-addiction action is required.
            executeInstruction(ret);
        } else {
            //无需处理防沉迷
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret == 0) {
            // 需要处理防沉迷
            String ruleFamily = ret.ruleFamily;
            // Like the time-limit callback, these cases do nothing themselves and every family
            // falls through to executeInstruction.
            switch (ruleFamily) {
                case "xg_alltime_noplaytime":
                    //所有用户当前时间点禁止登录
                    break;
                case "xg_work_noplay":
                    //未成年工作日当前时间点禁止登录
                    break;
                case "xg_work_tip":
                    //未成年工作日当前时间点提醒禁止时段即将开始
                    break;
                case "xg_holiday_noplay":
                    //未成年节假日当前时间点禁止登录
                    break;
                case "xg_holiday_tip":
                    //未成年节假日当前时间点提醒禁止时段即将开始
                    break;
            }
            executeInstruction(ret);
        } else {
            //无需处理防沉迷
        }
    }

    @Override
    public void onWindowClose() {
        // 当前抗沉迷的页面关闭后，提示用户重新登录
        mainActivity.showToastTips("请重新登录游戏");
    }

    /**
     * Types 1 and 2 show a native dialog, type 3 shows a web page in a popup, and any other type
     * does nothing. Modal 1 forces logout when the user closes it.
     */
    public static void executeInstruction(final AntiAddictRet ret) {
        Log.d("yyb_unityplayeractivity", "--------executeInstruction-----");
        Log.d("yyb_unityplayeractivity", ret.toString());

        // Copied into a final local so the anonymous click listeners can read it after this method
        // returns.
        final int modal = ret.modal;
        int type = ret.type;
        if (type == 1
                || type == 2) {
            //弹窗逻辑
            if (!mAntiAddictExecuteState) {
                //当前没有执行抗沉迷弹窗逻辑
                changeExecuteState(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Under modal 1 the process exits, so changeExecuteState(false) below is
                        // only reached for non-modal dialogs.
                        if (modal == 1) {
                            //强模态时，注销并退出游戏
                            mainActivity.LoginOut();
                            mainActivity.setResult(Activity.RESULT_OK);
                            mainActivity.finish();
                            mainActivity.onDestroy();
                            System.exit(0);
                        }
                        changeExecuteState(false);
                    }
                });
                // Not cancelable, so back or outside taps cannot close the dialog without pressing
                // the button, which is the only path that clears the flag.
                builder.setCancelable(false);
                builder.show();
                //弹窗执行成功后，上报接口
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        } else if (type == 3) {
            // Same guard as the dialog branch, so a dialog and a web popup can never be open
            // together.
            if (!mAntiAddictExecuteState) {
                changeExecuteState(true);
                final View view = View.inflate(mainActivity, R.layout.pop_window_web_layout, null);
                WebView webView = view.findViewById(R.id.pop_window_webview);
                final Button closeButton = view.findViewById(R.id.pop_window_close);
                // JavaScript is turned on for the page loaded from ret.url, and a default
                // WebViewClient keeps link navigation inside this view.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // Fixed size of 1000 by 1000 pixels, independent of screen size or density.
                final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                //防沉迷需要强制使用户操作，因此设置setTouchable为true，防止PopupWindow在触摸之后自动消失
                popupWindow.setTouchable(true);
                // Outside touches do not dismiss it, so the close button is the only way out and
                // the only place the flag is cleared.
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //强模态时，关闭页面后执行注销
                        if (modal == 1) {
                            // Unlike the dialog, modal 1 here only logs out; the app keeps running
                            // and the popup is still dismissed.
                            mainActivity.LoginOut();
                        }
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });
                //弹出抗沉迷Web页面
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                //展示页面后上报
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
            }
        }
    }

    /**
     * Single setter for the shared flag, called when a dialog or popup opens and again when it
     * closes.
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }
}
