/*
 * Robolectric tests for the sign-in screen against the stub server: code and password login,
 * registration, password reset, QQ, WeChat and Weibo login with phone binding, and the agreement
 * pages. The token the app keeps under "token" in shared preferences is the sign-in state; signOut
 * removes it and token() reads it back, so tests compare it with the server's users. Third-party
 * login is driven through UMShareAPI.standInUid, the uid the share API returns, which each test
 * sets before tapping an icon and resetStandIn clears afterwards. Phones come from newPhone so
 * that each registration is new to the server.
 */
package com.renlenex.android;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenex.android.ui.activity.AboutusActivity;
import com.renlenex.android.ui.activity.MainActivity;
import com.renlenex.android.ui.activity.SigninActivity;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.widget.TabBarView;
import com.renlenex.server.Model;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: sign-in by code and password, register, reset, third-party sign-in and phone binding, agreement pages. */
public class SigninJobsTest extends AppTest {
    /**
     * Counter behind newPhone, shared by all tests in the class.
     */
    private static int phones;

    /**
     * Clears the platform uid after each test so it cannot answer the next test's third-party
     * login.
     */
    @After
    public void resetStandIn() {
        UMShareAPI.standInUid = null;
    }

    @Test
    public void codeLoginFromTheMineTabShowsTheProfile() {
        // Built through a controller so the main screen can be paused and resumed once the user
        // has signed in.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View signinButton = main.get().findViewById(R.id.signin);
        SigninActivity screen = openSignin(main.get());

        String phone = newPhone();
        sendCode(screen, phone);
        // After a code is sent, the button shows a countdown such as "59s".
        assertTrue(text(screen, R.id.textview_seconds).matches("\\d+s"));
        type(screen, R.id.ed_code, SERVER.lastCode(phone));
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", screen::isFinishing);
        Model.User user = SERVER.userByPhone(phone);
        assertEquals(user, SERVER.userByToken(token()));

        // Pausing and resuming lets the main screen run its resume work with the new token; the
        // profile is then expected to show the user.
        main.pause().resume();
        waitFor("the profile", () -> user.uname.equals(text(main.get(), R.id.loginName)));
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.head_portrait).getVisibility());
        assertEquals(View.GONE, signinButton.getVisibility());
    }

    /**
     * An empty phone and a five-digit phone each get their own toast, and no code is sent; a
     * missing code, a wrong code and a short register password are refused as well.
     */
    @Test
    public void sendCodeAndSubmitCheckTheirFields() {
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.textview_seconds));
        assertEquals(str(R.string.phone), toast());
        type(screen, R.id.ed_phone, "12345");
        click(screen.findViewById(R.id.textview_seconds));
        assertEquals(str(R.string.phone1), toast());
        settle();
        assertNull(SERVER.lastCode("12345"));

        String phone = newPhone();
        sendCode(screen, phone);
        click(screen.findViewById(R.id.login));
        assertEquals(str(R.string.verification), toast());
        String good = SERVER.lastCode(phone);
        // Any code other than the one sent will do: "111111" if the sent code happens to be
        // "000000", otherwise "000000".
        type(screen, R.id.ed_code, good.equals("000000") ? "111111" : "000000");
        click(screen.findViewById(R.id.login));
        waitFor("the wrong-code toast", () -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        // An empty string is what the stored token reads as when no one is signed in.
        assertEquals("", token());
        assertNull(SERVER.userByPhone(phone));

        click(screen.findViewById(R.id.register));
        type(screen, R.id.ed_code, good);
        // A five-character password is refused with its own toast, so no account is created.
        type(screen, R.id.password1, "12345");
        click(screen.findViewById(R.id.login));
        assertEquals(str(R.string.verification8), toast());
        settle();
        assertNull(SERVER.userByPhone(phone));
    }

    /**
     * With no server reply, both the code request and the password login must close their loading
     * dialogs.
     */
    @Test
    public void aDownNetworkClosesTheLoadingDialogOfTheCodeAndTheLogin() {
        SigninActivity screen = openSignin(start(MainActivity.class));
        serverDown(null, () -> {
            type(screen, R.id.ed_phone, newPhone());
            click(screen.findViewById(R.id.textview_seconds));
            waitFor("the code request's failure", () -> !loading());
            // Switches to password login, whose phone field is shared and whose password field is
            // password2.
            click(screen.findViewById(R.id.password));
            type(screen, R.id.ed_phone, "13800000002");
            type(screen, R.id.password2, "123456");
            click(screen.findViewById(R.id.login));
            waitFor("the login's failure", () -> !loading());
        });
    }

    @Test
    public void registerSignsInANewAccount() {
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.register));
        assertEquals(str(R.string.signintv8), text(screen, R.id.name));
        String phone = newPhone();
        sendCode(screen, phone);
        type(screen, R.id.ed_code, SERVER.lastCode(phone));
        type(screen, R.id.password1, "secret7");
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", screen::isFinishing);
        Model.User user = SERVER.userByPhone(phone);
        // The server keeps the password exactly as typed at registration.
        assertEquals("secret7", user.passwd);
        assertEquals(user, SERVER.userByToken(token()));
    }

    @Test
    public void passwordLoginShowsTheServersMessageOnAWrongPassword() {
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.password));
        assertEquals(str(R.string.signintv9), text(screen, R.id.name));
        type(screen, R.id.ed_phone, "13800000002");
        type(screen, R.id.password2, "654321");
        click(screen.findViewById(R.id.login));
        waitFor("the server's message", () -> "手机号或密码错误".equals(toast()));
        assertEquals("", token());

        type(screen, R.id.password2, "123456");
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(SERVER.userByPhone("13800000002"), SERVER.userByToken(token()));
    }

    @Test
    public void resetSetsTheNewPassword() {
        Model.User user = signIn();
        signOut();
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.password));
        click(screen.findViewById(R.id.forget));
        assertEquals(str(R.string.signintv5), text(screen, R.id.name));
        sendCode(screen, user.phone);
        type(screen, R.id.ed_code, SERVER.lastCode(user.phone));
        type(screen, R.id.password1, "newpass1");
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(user, SERVER.userByToken(token()));

        signOut();
        screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.password));
        type(screen, R.id.ed_phone, user.phone);
        type(screen, R.id.password2, "123456");
        click(screen.findViewById(R.id.login));
        // Copied into a variable that is never reassigned, so the lambda below may capture it.
        SigninActivity s = screen;
        waitFor("the old password refused", () -> "手机号或密码错误".equals(toast()));
        type(screen, R.id.password2, "newpass1");
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", s::isFinishing);
        assertEquals(user, SERVER.userByToken(token()));
    }

    @Test
    public void thirdPartyAccountBindsAPhoneThenSignsInDirectly() {
        Model.User user = signIn();
        signOut();
        String first = "qq-" + user.id + "-a", second = "qq-" + user.id + "-b";

        // A new QQ account: state 4, bind the user's phone.
        SigninActivity screen = thirdParty(first, R.id.qq);
        waitFor("the bind state", () -> str(R.string.signintv10).equals(text(screen, R.id.name)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv).getVisibility());
        assertEquals("", token());
        bindPhone(screen, user.phone);
        waitFor("the screen to close", screen::isFinishing);
        // Platform type "1" is the QQ record here, as the dialog's text confirms.
        assertEquals(user.id, platform("1", first).userId);
        assertEquals(user, SERVER.userByToken(token()));

        // Another QQ account with the same phone: the bind dialog, confirmed through /userPlatform/bindNew.
        signOut();
        SigninActivity again = thirdParty(second, R.id.qq);
        waitFor("the bind state", () -> str(R.string.signintv10).equals(text(again, R.id.name)));
        bindPhone(again, user.phone);
        waitFor("the bind dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.otherType1) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.otherType)).getText().toString().contains("QQ"));
        assertEquals("QQ用户", ((TextView) dialog.findViewById(R.id.nickName)).getText().toString());
        assertNull(platform("1", second).userId);
        click(dialog.findViewById(R.id.informati));
        waitFor("the screen to close", again::isFinishing);
        assertEquals(user.id, platform("1", second).userId);
        // Confirming the second account leaves the first with no user, so one QQ account per user
        // is kept.
        assertNull(platform("1", first).userId);

        // Next time the bound account signs in at once.
        signOut();
        SigninActivity direct = thirdParty(second, R.id.qq);
        waitFor("the screen to close", direct::isFinishing);
        assertEquals(user, SERVER.userByToken(token()));
    }

    @Test
    public void eachPlatformReachesTheServerAndAbandoningReturnsToThePreviousState() {
        // The seeded QQ account is bound to u1.
        SigninActivity qq = thirdParty("qq-openid-u1", R.id.qq);
        waitFor("the screen to close", qq::isFinishing);
        assertEquals("u1", SERVER.userByToken(token()).id);
        signOut();

        // WeChat from code login: state 4, cancel keeps it, abandon returns to code login.
        String wx = "wx-" + newPhone();
        SigninActivity screen = thirdParty(wx, R.id.weixin);
        waitFor("the bind state", () -> str(R.string.signintv10).equals(text(screen, R.id.name)));
        assertEquals("2", platform("2", wx).type);
        click(screen.findViewById(R.id.iv_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.personal));
        assertEquals(str(R.string.signintv10), text(screen, R.id.name));
        click(screen.findViewById(R.id.iv_left));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.informati));
        assertEquals(str(R.string.signintv7), text(screen, R.id.name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Layout).getVisibility());
        assertFalse(screen.isFinishing());

        // Weibo from password login: its uid is the openId; abandoning returns to password login.
        String wb = "wb-" + newPhone();
        // Set before the Weibo icon is tapped, since thirdParty is not used here and the screen is
        // already open.
        UMShareAPI.standInUid = wb;
        click(screen.findViewById(R.id.password));
        click(screen.findViewById(R.id.weibo));
        grantPermissions(screen);
        waitFor("the bind state", () -> str(R.string.signintv10).equals(text(screen, R.id.name)));
        assertNotNull(platform("3", wb));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Layout2).getVisibility());
        // The back key brings up the same dialog as the back arrow; abandoning from there returns
        // to password login, where the seeded 13800000003 account then signs in.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.informati));
        assertEquals(str(R.string.signintv9), text(screen, R.id.name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Layout3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Layout2).getVisibility());
        type(screen, R.id.ed_phone, "13800000003");
        type(screen, R.id.password2, "123456");
        click(screen.findViewById(R.id.login));
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(SERVER.userByPhone("13800000003"), SERVER.userByToken(token()));
    }

    @Test
    public void thirdPartyLoginStartsBelowApi23AndAnErrorPageSignsNobodyIn() {
        // Started directly, so the Mine tab is not needed; below API 23 no permission request is
        // made, and so none is granted.
        SigninActivity screen = start(SigninActivity.class);
        UMShareAPI.standInUid = "qq-openid-u1";
        // PAGES_SERVED counts replies from the server; a rise past this value shows the login
        // request was answered with the error page.
        int served = PAGES_SERVED.get();
        serverDown("<html><body>502 Bad Gateway</body></html>", () -> {
            onApi21(() -> click(screen.findViewById(R.id.qq)));
            waitFor("the login request", () -> PAGES_SERVED.get() > served);
            settle();
            assertFalse(screen.isFinishing());
            assertEquals("", token());
        });
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(R.id.Agreement));
        AboutusActivity page = (AboutusActivity) startNext(screen);
        assertEquals("用户协议", text(page, R.id.navbar_title));
        assertEquals(str(R.string.Protocol), text(page, R.id.tv));
        click(screen.findViewById(R.id.Privacy));
        page = (AboutusActivity) startNext(screen);
        assertEquals("隐私政策", text(page, R.id.navbar_title));
        assertEquals(str(R.string.Privacy), text(page, R.id.tv));
    }

    /** Opens sign-in as a user does: the main screen's Mine tab, then its sign-in button. */
    private static SigninActivity openSignin(MainActivity main) {
        click(((TabBarView) main.findViewById(R.id.main_tabbar)).getItem(2));
        View button = main.findViewById(R.id.signin);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(button);
        return (SigninActivity) startNext(main);
    }

    /** Opens sign-in and taps the platform's icon, granting the permissions asked for, as platform account uid. */
    private static SigninActivity thirdParty(String uid, int icon) {
        UMShareAPI.standInUid = uid;
        SigninActivity screen = openSignin(start(MainActivity.class));
        click(screen.findViewById(icon));
        grantPermissions(screen);
        return screen;
    }

    /** The system's answer to the permission request, all granted. */
    private static void grantPermissions(SigninActivity screen) {
        // Every permission in the last request is answered as granted, in the order asked.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The system's answer ends the request; else the next one is cancelled at once.
        org.robolectric.util.ReflectionHelpers.setField(screen, "mHasCurrentPermissionsRequest", false);
        // Answers the last request with its own request code, as the system would.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, granted);
    }

    /**
     * Binding reuses the register fields: the code sent to the phone and the password "123456".
     */
    private static void bindPhone(SigninActivity screen, String phone) {
        sendCode(screen, phone);
        type(screen, R.id.ed_code, SERVER.lastCode(phone));
        type(screen, R.id.password1, "123456");
        click(screen.findViewById(R.id.login));
    }

    /**
     * Toasts are reset first so that an earlier "code sent" toast cannot satisfy the wait.
     */
    private static void sendCode(SigninActivity screen, String phone) {
        type(screen, R.id.ed_phone, phone);
        ShadowToast.reset();
        click(screen.findViewById(R.id.textview_seconds));
        waitFor("the code sent", () -> str(R.string.verification2).equals(toast()));
        assertNotNull(SERVER.lastCode(phone));
    }

    private static Model.Platform platform(String type, String openId) {
        // Reads under the server's lock; returns null when no record has this type and openId.
        synchronized (SERVER) {
            return SERVER.platforms.stream().filter(p -> p.type.equals(type) && p.openId.equals(openId)).findFirst().orElse(null);
        }
    }

    private static void type(SigninActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static void signOut() {
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).removeSP("token");
    }

    private static String token() {
        // Reads as an empty string when no token is stored, which several tests assert.
        return new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).getSP("token");
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String newPhone() {
        // "136" and eight digits: counter × 1000 plus the nanosecond clock mod 1000. For counter 1
        // and a clock ending in 457, that is 1457, giving "13600001457"; the counter part differs
        // each call, so phones within a run do not repeat.
        return String.format("136%08d", ++phones * 1000 + System.nanoTime() % 1000);
    }
}
