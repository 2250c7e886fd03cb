/*
 * Shows the Unity engine's player as the whole screen and connects it to YSDK. onCreate builds the
 * player, then registers a single YSDKCallback as the user, crash-report, anti-addiction and
 * real-name-window listener, so every YSDK event reaches the same object. The public methods
 * forward sign-in, sign-out, profile queries and recharges to YSDK. Where YSDK answers later, they
 * pass that same callback. The remaining methods show a toast or a blocking dialog.
 */
package com.tencent.tmgp.lyddz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    /**
     * Created in onCreate and shared by all four registrations and by LoginSuc and Pay. It is null
     * until onCreate has run.
     */
    private YSDKCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        // The listeners must be in place before Login is called, because the sign-in result is
        // delivered to the user listener.
        callback = new YSDKCallback(this);
        YSDKApi.setUserListener(callback);
        YSDKApi.setBuglyListener(callback);
        YSDKApi.setAntiAddictListener(callback);
        YSDKApi.setAntiRegisterWindowCloseListener(callback);
    }

    // Called by the engine's scripts: 1 signs in with QQ, 2 with WeChat.
    public void Login(int platform)
    {
        YSDKApi.login(platform);
    }

    /**
     * The profile comes back through the shared callback, not as a return value. The query uses
     * the platform named in the login result.
     */
    public void LoginSuc(UserLoginRet ret)
    {
        YSDKApi.queryUserInfo(ret.platform, callback);
    }

    public void LoginOut()
    {
        YSDKApi.logout();
    }

    // Called by the engine's scripts to buy game currency.
    public void Pay(String saveValue)
    {
        YSDKApi.recharge(saveValue, callback);
    }

    public void showToastTips(final String tips)
    {
        // Posted to the UI thread so that callers on other threads can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayerActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showDiffLogin()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("拉起游戏的账号与当前登录的账号不一致，请重新登录");
        builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginOut();
            }
        });
        // Back and outside touches can't dismiss the dialog, so its only exit is the button, which
        // signs out.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onDestroy()
    {
        // Releases the engine before the activity's own teardown.
        mUnityPlayer.destroy();
        super.onDestroy();
    }
}
