/*
 * Checks what the registered callback does when YSDK events arrive: messages logged as sent to
 * Unity, toasts, dialogs, popups and sign-outs. setUp builds a fresh activity, which re-registers
 * the listeners in YSDKApi's static fields. The helpers read Robolectric's captured log by tag and
 * fire listener events directly. The assertions depend on the stubs' fixed behaviour: a random
 * account per login, a "logout" log line, and every recharge answered with ret=1.
 */
package com.tencent.tmgp.lyddz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// The tests act as YSDK on the listeners that the activity registered.
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so onCreate has registered the listeners before
        // each test.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
    }

    /**
     * Returns the messages logged under the tag, in order, or an empty list if there are none.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts calls to YSDKApi.logout, which the stub marks by logging "logout" under YSDK.
     */
    private static int logouts() {
        return (int) log("YSDK").stream().filter("logout"::equals).count();
    }

    /**
     * Idling the main looper lets the work the click posts, such as the dialog's dismissal, run
     * before the test asserts.
     */
    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the flag is set; every other field keeps its default.
     */
    private static void loginNotify(int flag) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    private static void wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        YSDKApi.userListener.OnWakeupNotify(ret);
    }

    /**
     * ret stays 0 unless the caller sets it. The content is derived from the title so the dialog's
     * message can be checked.
     */
    private static AntiAddictRet instruction(int type, int modal, String title) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = title;
        ret.content = "content of " + title;
        ret.url = "file:///anti.html";
        return ret;
    }

    @Test
    public void startShowsUnityAndRegistersCallback() {
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertSame(YSDKApi.userListener, YSDKApi.buglyListener);
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
        assertSame(YSDKApi.userListener, YSDKApi.antiRegisterWindowCloseListener);
    }

    /**
     * For QQ the message ends with ",1," and an empty last field. For WeChat the last field is the
     * profile's user id. The expected QQ string is rebuilt from the stub's stored record and
     * profile.
     */
    @Test
    public void loginSendsProfileToUnity() {
        activity.Login(1);
        UserLoginRet r = new UserLoginRet();
        YSDKApi.getLoginRecord(r);
        final PersonInfo[] p = new PersonInfo[1];
        // The listener stores the stub's current profile into p as a side effect.
        YSDKApi.queryUserInfo(1, (UserRelationRet ret) -> p[0] = ret.persons.firstElement());
        assertEquals("PlatformWrapper.GetYYBInfo: QQ," + r.open_id + "," + r.getAccessToken() + "," + r.pf + "," + r.pf_key + ","
                + r.getPayToken() + "," + r.getRefreshToken() + "," + p[0].nickName + "," + p[0].pictureMiddle + ",1,",
                log("Unity").get(0));
        // A successful sign-in must also start anti-addiction timing.
        assertTrue(log("YSDK").contains("setAntiAddictGameStart"));

        activity.Login(2);
        YSDKApi.queryUserInfo(2, (UserRelationRet ret) -> p[0] = ret.persons.firstElement());
        String sent = log("Unity").get(1);
        assertTrue(sent.startsWith("PlatformWrapper.GetYYBInfo: WEIXIN,"));
        assertTrue(sent.endsWith(",1," + p[0].userId));
    }

    /**
     * Flag 1004 shows the "QQ not installed" toast and signs out once. After flag 3101, the log
     * holds only the single Unity message that comes from the later Login.
     */
    @Test
    public void loginFailureShowsToastSignsOutAndVerifiedLoginGetsProfile() {
        loginNotify(1004);
        assertEquals("手机未安装手Q，请安装后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logouts());

        loginNotify(3101);
        activity.Login(1);
        assertEquals(1, log("Unity").size());
    }

    /**
     * 3302 changes nothing. 3303 opens the re-login dialog but signs out only when its button is
     * clicked. 3301 signs out at once.
     */
    @Test
    public void wakeupWithOtherAccountAsksToSignInAgain() {
        wakeup(3302);
        assertEquals(0, logouts());
        wakeup(3303);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(0, logouts());
        click(dialog);
        assertEquals(1, logouts());
        wakeup(3301);
        assertEquals(2, logouts());
    }

    @Test
    public void crashNoteCarriesTheTime() throws Exception {
        String message = YSDKApi.buglyListener.OnCrashExtMessageNotify();
        // lastIndexOf takes the text after the final " on ", even if earlier text contains " on ".
        Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(message.substring(message.lastIndexOf(" on ") + 4));
        assertTrue(Math.abs(new Date().getTime() - at.getTime()) < 5000);
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
    }

    /**
     * The result line begins with PayRet's toString, and it follows the callback's OnPayNotify
     * banner as the last two lines under its tag.
     */
    @Test
    public void payAnswersUnpaid() {
        activity.Pay("60");
        List<String> logged = log("yyb_unityplayeractivity");
        assertEquals("--------OnPayNotify-----", logged.get(logged.size() - 2));
        assertTrue(logged.get(logged.size() - 1).startsWith("ret=1 "));
    }

    /**
     * An instruction with ret 1 shows nothing. While a dialog is open, a further instruction is
     * dropped, not queued. Once the button closes the dialog, the next instruction opens a new
     * one. Showing a dialog reports execution to YSDK with ret=0.
     */
    @Test
    public void antiAddictionDialogShowsOneAtATime() {
        AntiAddictRet none = instruction(1, 0, "none");
        none.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(none);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 0, "first"));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("first", shadowOf(first).getTitle());
        assertEquals("content of first", shadowOf(first).getMessage());
        assertTrue(log("YSDK").get(0).startsWith("reportAntiAddictExecute ret=0 ruleFamily=xg_work_tip type=1"));

        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0, "dropped"));
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        click(first);

        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0, "next"));
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, next);
        click(next);
    }

    /**
     * Type 3 loads the instruction's url into a popup web view. Its close button dismisses the
     * popup, and because modal is 1 it also signs out.
     */
    @Test
    public void antiAddictionWebPopupClosesAndSignsOutWhenModal() {
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 1, "web"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView webView = popup.getContentView().findViewById(R.id.pop_window_webview);
        assertEquals("file:///anti.html", shadowOf(webView).getLastLoadedUrl());
        popup.getContentView().findViewById(R.id.pop_window_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, logouts());
    }

    @Test
    public void realNameWindowClosedAsksToSignInAgain() {
        YSDKApi.antiRegisterWindowCloseListener.onWindowClose();
        assertEquals("请重新登录游戏", ShadowToast.getTextOfLatestToast());
    }
}
