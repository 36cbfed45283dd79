/*
 * Runs a sign-in screen that switches between a starting code screen, the screens opened by
 * register, password and forget, and a step that binds a phone to a third-party account. The
 * signin field holds the screen being shown, and media holds the screen that came before the
 * binding step. Phone requests go through the presenter that initType creates, and its results
 * come back through Signindata, PhoneSignindata and bindnewdata. Third-party login asks for
 * permissions first, and then onRequestPermissionsResult calls shareLoginUmeng. Its listener
 * builds a JSON body that post sends on a worker thread, and the reply comes back through handler.
 * A reply with a token saves it under "token" in SharedPreferencesUtil and, unless a binding
 * dialog is offered, closes the activity.
 */
package com.renlenex.android.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Login;
import com.renlenex.android.ui.basepresent.BaseSigninPresent;
import com.renlenex.android.ui.baseview.BaseSigninInfoView;
import com.renlenex.android.ui.interfaces.CallBackUtils;
import com.renlenex.android.ui.present.SigninPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.RegexUtils;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every view that can be tapped, and as the BaseSigninInfoView
 * that the presenter reports to.
 */
public class SigninActivity extends BaseActivity implements View.OnClickListener, BaseSigninInfoView {
    TextView textview_seconds, Agreement, Privacy, login, forget, register, name, Verification, password;
    ImageView qq, weixin, weibo, iv_left;
    CheckBox display;
    TextView tv;
    /**
     * Created in initType, which onCreate calls, so it is set before onClick can use it.
     */
    BaseSigninPresent baseSigninPresent;
    private EditText ed_phone, ed_code, password1, password2;
    LinearLayout Layout, Layout1, Layout2, Layout3;
    /**
     * Screen state: 0 is the starting code screen, 1 comes after register, 2 after password, 3
     * after forget, and 4 is the binding step. The login branch of onClick, the back key and
     * iv_left all switch on it.
     */
    private int signin = 0;
    /**
     * Records which of states 0 to 3 was showing when the binding step began, so Dialog can
     * restore that screen if binding is abandoned.
     */
    private int media = 0;
    SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Platform account id taken from a third-party reply that has no token. It is sent with the
     * binding request in state 4 and passed to signinDialog.
     */
    int userPlatformId;
    /**
     * Platform picked by the last qq, weixin or weibo click. onRequestPermissionsResult reads it
     * later, because the permission request answers through a callback.
     */
    SHARE_MEDIA shareMedia;
    /**
     * Platform code set in onComplete: "1" for QQ, "2" for WEIXIN, "3" for SINA. It stays null
     * until a third-party login completes, and PhoneSignindata passes it to signinDialog as the
     * account type.
     */
    String type = null;

    /**
     * Handles the reply that post reads on its worker thread. The Handler is built without a
     * Looper, so it runs on the looper of the thread that constructs the activity, and the views
     * below are changed on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Gson gson = new Gson();
            Login login;
            try {
                login = gson.fromJson(msg.obj.toString(), Login.class);
            } catch (JsonSyntaxException e) {
                // A reply that is not JSON (an error page) signs nobody in.
                e.printStackTrace();
                return;
            }
            // Code 0 with a token signs the user in. Code 0 without a token means the platform
            // account still needs a phone, and the screen switches to the binding step.
            if (login.getCode() == 0) {
                if (!TextUtils.isEmpty(login.getInfo().getToken())) {
                    sharedPreferencesUtil.putSP("token", login.getInfo().getToken());
                    finish();
                } else {
                    // Kept for the binding request that onClick sends in state 4.
                    userPlatformId = login.getInfo().getUserPlatformId();
                    password1.setText("");
                    ed_code.setText("");
                    password2.setText("");
                    name.setText(getResources().getString(R.string.signintv10));
                    tv.setVisibility(View.VISIBLE);
                    // Copies the current screen into media before signin is overwritten with 4.
                    // States 0 and 2 also reveal the code and password rows, while states 1 and 3
                    // already show Layout1 and Layout2.
                    if (signin == 0) {
                        media = 0;
                        Layout.setVisibility(View.GONE);
                        Layout1.setVisibility(View.VISIBLE);
                    }
                    if (signin == 1) {
                        media = 1;
                    }
                    if (signin == 2) {
                        media = 2;
                        Layout.setVisibility(View.GONE);
                        Layout1.setVisibility(View.VISIBLE);
                        Layout2.setVisibility(View.VISIBLE);
                        Layout3.setVisibility(View.GONE);
                    }
                    if (signin == 3) {
                        media = 3;
                    }
                    // Set last so the checks above still see the old state.
                    signin = 4;
                }
            } else {
                // Any nonzero code shows the server message and hands the raw reply to
                // CallBackUtils.
                Toast.makeText(SigninActivity.this, login.getMsg(), Toast.LENGTH_LONG).show();
                CallBackUtils.doCallBackMethod(msg.obj.toString());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setStatusBarMode(this, true);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        // Both run before any click can arrive, so listeners and the presenter exist before
        // onClick runs.
        initView();
        initType(null);
    }

    /**
     * Looks up every view, sends all clicks to onClick and sets up the show-password toggle on
     * display.
     */
    private void initView() {
        textview_seconds = findViewById(R.id.textview_seconds);
        ed_phone = findViewById(R.id.ed_phone);
        ed_code = findViewById(R.id.ed_code);
        login = findViewById(R.id.login);
        Agreement = findViewById(R.id.Agreement);
        Privacy = findViewById(R.id.Privacy);
        forget = findViewById(R.id.forget);
        register = findViewById(R.id.register);
        Layout = findViewById(R.id.Layout);
        name = findViewById(R.id.name);
        Layout1 = findViewById(R.id.Layout1);
        iv_left = findViewById(R.id.iv_left);
        password = findViewById(R.id.password);
        Layout2 = findViewById(R.id.Layout2);
        Layout3 = findViewById(R.id.Layout3);
        Verification = findViewById(R.id.Verification);
        qq = findViewById(R.id.qq);
        weixin = findViewById(R.id.weixin);
        weibo = findViewById(R.id.weibo);
        password1 = findViewById(R.id.password1);
        display = findViewById(R.id.display);
        password2 = findViewById(R.id.password2);
        tv = findViewById(R.id.tv);
        textview_seconds.setOnClickListener(this);
        login.setOnClickListener(this);
        Agreement.setOnClickListener(this);
        Privacy.setOnClickListener(this);
        register.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        password.setOnClickListener(this);
        Verification.setOnClickListener(this);
        forget.setOnClickListener(this);
        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weibo.setOnClickListener(this);
        forget.setOnClickListener(this);
        Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        Agreement.getPaint().setAntiAlias(true);//抗锯齿
        Privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        Privacy.getPaint().setAntiAlias(true);//抗锯齿
        forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forget.getPaint().setAntiAlias(true);//抗锯齿

        // The toggle starts unchecked, with the label for the masked state.
        display.setText(getResources().getString(R.string.verification5));
        display.setChecked(false);
        display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows password1 as plain text; unchecked masks it again.
                if (isChecked) {
                    password1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    display.setText(getResources().getString(R.string.verification7));
                } else {
                    password1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    display.setText(getResources().getString(R.string.verification5));
                }
                hideInput();
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                password1.setSelection(password1.getText().length());
            }
        });
    }

    /**
     * peekDecorView returns null when the window has no decor view yet, so the keyboard is hidden
     * only when there is a window token to pass.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    /**
     * Treats the back key like iv_left, except that in state 1 it does not swap the visibility of
     * the Verification and password links.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The checks run in the order 4, 0, 1, 2, 3, and some of them change signin. State 1
            // drops to 0 only after the 0 check has run, and state 3 drops to 2 only after the 2
            // check, so one press steps back one screen instead of also finishing. State 4 asks
            // through Dialog first.
            if (signin == 4) {
                Dialog();
            }
            if (signin == 0) {
                finish();
            }
            if (signin == 1) {
                ed_code.setText("");
                password1.setText("");
                signin = 0;
                name.setText(getResources().getString(R.string.signintv7));
                Layout.setVisibility(View.VISIBLE);
                Layout1.setVisibility(View.GONE);
                login.setText(getResources().getString(R.string.signintv));
            }
            if (signin == 2) {
                finish();
            }
            if (signin == 3) {
                ed_code.setText("");
                password1.setText("");
                signin = 2;
                name.setText(getResources().getString(R.string.signintv9));
                Layout1.setVisibility(View.GONE);
                Layout2.setVisibility(View.GONE);
                Layout3.setVisibility(View.VISIBLE);
                Layout.setVisibility(View.VISIBLE);
            }
            // The back key is consumed on every screen, so from states 1, 3 and 4 the activity
            // stays open and only the steps above happen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Requests a verification code. The phone must be non-empty and pass
            // RegexUtils.RegexPhone, and the reply is handled in Signindata.
            case R.id.textview_seconds:
                String phone = ed_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.phone, Toast.LENGTH_LONG).show();
                    return;
                } else if (!RegexUtils.RegexPhone(phone)) {
                    Toast.makeText(this, R.string.phone1, Toast.LENGTH_LONG).show();
                    return;
                }
                // Sends the saved token along with the phone, passing the result of getSP
                // unchanged.
                baseSigninPresent.Signin(phone, sharedPreferencesUtil.getSP("token"));
                break;
            // The first argument to PhoneSignin depends on the screen: "0" in states 0 and 4, "3"
            // in state 1, "2" in state 2 and "1" in state 3. None of these checks changes signin,
            // so a click sends at most one request.
            case R.id.login:
                String phone1 = ed_phone.getText().toString();
                String code = ed_code.getText().toString();
                if (signin == 0) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, R.string.verification, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Code-only login, so the password and platform id go as empty strings.
                    baseSigninPresent.PhoneSignin("0", phone1, code, "", "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
                }
                if (signin == 1) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, R.string.verification, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Passwords need more than five characters: "abc12" (5) gets a toast, while
                    // "abc123" (6) is sent.
                    if (password1.getText().toString().length() > 5) {
                        baseSigninPresent.PhoneSignin("3", phone1, code, password1.getText().toString(), "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
                    } else {
                        Toast.makeText(this, R.string.verification8, Toast.LENGTH_LONG).show();
                    }
                }
                if (signin == 2) {
                    if (password2.getText().toString().length() > 5) {
                        // Password login sends an empty code; the phone is not validated on this
                        // path.
                        baseSigninPresent.PhoneSignin("2", phone1, "", password2.getText().toString(), "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
                    } else {
                        Toast.makeText(SigninActivity.this, R.string.verification8, Toast.LENGTH_LONG).show();
                    }
                }
                if (signin == 3) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, R.string.verification, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (password1.getText().toString().length() > 5) {
                        baseSigninPresent.PhoneSignin("1", phone1, code, password1.getText().toString(), "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
                    } else {
                        Toast.makeText(this, R.string.verification8, Toast.LENGTH_LONG).show();
                    }
                }
                // The binding step uses the same code and password checks as state 1 and adds the
                // userPlatformId saved by handler.
                if (signin == 4) {
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(this, R.string.verification, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (password1.getText().toString().length() > 5) {
                        // userPlatformId + "" turns the int into its decimal string, so 42 becomes
                        // "42".
                        baseSigninPresent.PhoneSignin("0", phone1, code, password1.getText().toString(), userPlatformId + "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
                    } else {
                        Toast.makeText(SigninActivity.this, R.string.verification8, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Back arrow at the top left. It checks in the same order as onKeyDown, so each tap
            // steps back one screen.
            case R.id.iv_left:
                if (signin == 4) {
                    Dialog();
                }
                if (signin == 0) {
                    finish();
                }
                if (signin == 1) {
                    ed_code.setText("");
                    password1.setText("");
                    signin = 0;
                    name.setText(getResources().getString(R.string.signintv7));
                    Layout.setVisibility(View.VISIBLE);
                    Layout1.setVisibility(View.GONE);
                    login.setText(getResources().getString(R.string.signintv));
                    Verification.setVisibility(View.GONE);
                    password.setVisibility(View.VISIBLE);
                }
                if (signin == 2) {
                    finish();
                }
                if (signin == 3) {
                    ed_code.setText("");
                    password1.setText("");
                    signin = 2;
                    name.setText(getResources().getString(R.string.signintv9));
                    Layout1.setVisibility(View.GONE);
                    Layout2.setVisibility(View.GONE);
                    Layout3.setVisibility(View.VISIBLE);
                    Layout.setVisibility(View.VISIBLE);
                }
                break;
            // Both this case and the next open a page chosen by the literal title passed to
            // IntentContract.IntentAboutus.
            case R.id.Agreement:
                IntentContract.IntentAboutus(this, "用户协议");
                break;
            case R.id.Privacy:
                IntentContract.IntentAboutus(this, "隐私政策");
                break;
            // Returns from the password screen to code login. The password and Verification links
            // swap visibility so only the link to the other mode shows.
            case R.id.Verification:
                signin = 0;
                password2.setText("");
                name.setText(getResources().getString(R.string.signintv7));
                Layout2.setVisibility(View.VISIBLE);
                Layout3.setVisibility(View.GONE);
                password.setVisibility(View.VISIBLE);
                Verification.setVisibility(View.GONE);
                break;
            // Switches to password login and clears any code already typed.
            case R.id.password:
                signin = 2;
                name.setText(getResources().getString(R.string.signintv9));
                Layout2.setVisibility(View.GONE);
                Layout3.setVisibility(View.VISIBLE);
                password.setVisibility(View.GONE);
                Verification.setVisibility(View.VISIBLE);
                ed_code.setText("");
                break;
            // Shows the code and password rows under the register label and gives the login button
            // the same label.
            case R.id.register:
                signin = 1;
                name.setText(getResources().getString(R.string.signintv8));
                Layout2.setVisibility(View.VISIBLE);
                Layout.setVisibility(View.GONE);
                Layout1.setVisibility(View.VISIBLE);
                Layout3.setVisibility(View.GONE);
                login.setText(getResources().getString(R.string.signintv8));
                ed_code.setText("");

                break;
            // Opens the forget screen with the code and password rows shown and the top Layout
            // hidden.
            case R.id.forget:
                signin = 3;
                password2.setText("");
                name.setText(getResources().getString(R.string.signintv5));
                Layout1.setVisibility(View.VISIBLE);
                Layout2.setVisibility(View.VISIBLE);
                Layout3.setVisibility(View.GONE);
                Layout.setVisibility(View.GONE);
                break;
            // Below API 23 ActivityCompat answers at once with the granted permissions, so
            // onRequestPermissionsResult starts the login on every version.
            case R.id.qq: {
                String[] mPermissionList = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
                shareMedia = SHARE_MEDIA.QQ;
                break;
            }
            // Same permission request as qq, with WEIXIN as the platform.
            case R.id.weixin: {
                String[] mPermissionList = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            }
            // Same permission request as qq, with SINA as the platform.
            case R.id.weibo: {
                String[] mPermissionList = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_LOGS,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
                ActivityCompat.requestPermissions(this, mPermissionList, 123);
                shareMedia = SHARE_MEDIA.SINA;
                break;
            }

            default:
                break;
        }
    }

    /**
     * Shown by PhoneSignindata when the reply sets existOtherTag. Confirming sends bindnew with
     * accountType and userPlatformId, and that reply is handled in bindnewdata. Declining clears
     * the code and password fields and leaves the current screen as it is.
     */
    private void signinDialog(String nickName, String headIcon, String accountType, String otherType, int userPlatformId) {
        View view = LayoutInflater.from(this).inflate(R.layout.binding_login_layout, null);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView informati = (TextView) view.findViewById(R.id.informati);
        TextView personal = (TextView) view.findViewById(R.id.personal);
        TextView otherType1 = (TextView) view.findViewById(R.id.otherType);
        TextView otherType2 = (TextView) view.findViewById(R.id.otherType1);
        TextView nickNametv = (TextView) view.findViewById(R.id.nickName);
        ImageView headiconPathiv = (ImageView) view.findViewById(R.id.headiconPath);
        nickNametv.setText(nickName);
        // The avatar path goes through StringWith.main before Glide loads it with the shared
        // options from ConstantUtil.
        Glide.with(this).load(StringWith.main(headIcon)).apply(ConstantUtil.options头像).into(headiconPathiv);
        otherType1.setText("该手机号已绑定您的" + otherType + "账号");
        otherType2.setText("是否需要与现登录的" + otherType + "绑定?");
        informati.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed before the request, so its buttons cannot be tapped
                // again.
                dialog.dismiss();
                baseSigninPresent.bindnew(accountType + "", userPlatformId + "", sharedPreferencesUtil.getSP("token"), sharedPreferencesUtil.getSP("deviceToken"));
            }
        });
        personal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                password1.setText("");
                ed_code.setText("");
                dialog.dismiss();

            }
        });
        // Sizing is applied after show(). The MATCH_PARENT width less the 100-pixel side padding
        // makes the dialog span the screen apart from those margins.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Confirm dialog for leaving the binding step. Confirming removes the saved token and restores
     * the screen recorded in media; the other button only dismisses, which leaves signin at 4.
     */
    public void Dialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.waiver_of_login_layout, null);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        TextView informati = (TextView) view.findViewById(R.id.informati);
        TextView personal = (TextView) view.findViewById(R.id.personal);
        informati.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                sharedPreferencesUtil.removeSP("token");
                // For example, if binding started from state 2, media is 2, so signin returns to 2
                // and the password layout shows again. States 1 and 3 only reset labels and fields
                // because handler did not change their layouts.
                if (media == 0) {
                    signin = 0;
                    name.setText(getResources().getString(R.string.signintv7));
                    tv.setVisibility(View.GONE);
                    Layout.setVisibility(View.VISIBLE);
                    Layout1.setVisibility(View.GONE);
                    password1.setText("");
                    ed_code.setText("");
                }
                if (media == 1) {
                    signin = 1;
                    name.setText(getResources().getString(R.string.signintv6));
                    tv.setVisibility(View.GONE);
                    password1.setText("");
                    ed_code.setText("");
                }
                if (media == 2) {
                    signin = 2;
                    name.setText(getResources().getString(R.string.signintv9));
                    tv.setVisibility(View.GONE);
                    Layout.setVisibility(View.VISIBLE);
                    Layout1.setVisibility(View.GONE);
                    Layout2.setVisibility(View.GONE);
                    Layout3.setVisibility(View.VISIBLE);
                    password1.setText("");
                    ed_code.setText("");

                }
                if (media == 3) {
                    signin = 3;
                    name.setText(getResources().getString(R.string.signintv5));
                    tv.setVisibility(View.GONE);
                    password1.setText("");
                    ed_code.setText("");
                }
            }
        });
        personal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Same centred, full-width sizing as signinDialog.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * 权限请求返回后开始第三方登录
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the third-party login whatever grantResults holds; only the request code is
        // checked.
        if (requestCode == 123) {
            shareLoginUmeng(this, shareMedia);
        }
    }

    /**
     * Clears any stored authorization for the platform, then asks for user info with
     * isNeedAuthOnGetUserInfo set, so the user authorizes again. The listener turns the returned
     * map into the JSON body for post.
     */
    public void shareLoginUmeng(final Activity activity, final SHARE_MEDIA share_media_type) {
        umengDeleteOauth(activity, share_media_type);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("------", "onStart" + "授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media_type, int i, Map<String, String> map) {
                Log.e("------", "onStart" + "授权完成: ");
                final String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                Log.e("------", "uid" + "授权完成: " + uid);
                Log.e("------", "openid" + "授权完成: " + openid);
                Log.e("------", "unionid" + "授权完成: " + unionid);
                Log.e("------", "expires_in" + "授权完成: " + expires_in);
                Log.e("------", "name" + "授权完成: " + name);
                Log.e("------", "gender" + "授权完成: " + gender);
                Log.e("------", "iconurl" + "授权完成: " + iconurl);
                // Maps the platform to the type code that goes into the body and is later passed
                // to signinDialog; any other platform keeps the previous value.
                if (SHARE_MEDIA.QQ.equals(share_media_type)) {
                    //qq登陆
                    type = "1";

                } else if (SHARE_MEDIA.WEIXIN.equals(share_media_type)) {
                    //微信登陆
                    type = "2";
                } else if (SHARE_MEDIA.SINA.equals(share_media_type)) {
                    //新浪微博登陆
                    type = "3";
                }
                // Inner object holding every platform field. It travels as one string under
                // "content" in the outer body.
                final JSONObject object = new JSONObject();
                try {
                    object.put("uid", uid);
                    object.put("openId", openid);
                    object.put("unionid", unionid);
                    object.put("access_token", access_token);
                    object.put("refresh_token", refresh_token);
                    object.put("expires_in", expires_in);
                    object.put("name", name);
                    object.put("iconurl", iconurl);
                    object.put("gender", gender);
                } catch (Exception e) {
                }

                // Outer body with content, headUrl, type, openId, unionId and deviceType. For SINA
                // both ids are the uid; for the other platforms they are openid and unionid.
                final JSONObject object1 = new JSONObject();
                try {
                    object1.put("content", object.toString());
                    object1.put("headUrl", iconurl);
                    object1.put("type", type);
                    if (SHARE_MEDIA.SINA.equals(share_media_type)) {
                        if (TextUtils.isEmpty(uid)) {
                            // When SINA returns an empty uid, the whole login starts again instead
                            // of filling in the ids.
                            shareLoginUmeng(activity, share_media_type);
                        } else {
                            object1.put("openId", uid);
                            object1.put("unionId", uid);
                        }

                    } else {
                        object1.put("openId", openid);
                        object1.put("unionId", unionid);
                    }

                    object1.put("deviceType", "android");
                } catch (Exception e) {
                }
                // The post runs on a new thread because OkHttp's execute blocks and Android
                // forbids network calls on the main thread. For SINA nothing is posted when uid is
                // empty, because the login was already started again above.
                if (SHARE_MEDIA.SINA.equals(share_media_type)) {
                    if (!TextUtils.isEmpty(uid)) {
                        new Thread() {
                            public void run() {
                                post(object1.toString());
                            }
                        }.start();
                    }
                } else {
                    new Thread() {
                        public void run() {
                            post(object1.toString());
                        }
                    }.start();
                }


            }

            @Override
            public void onError(SHARE_MEDIA share_media_type, int i, Throwable throwable) {
                // Only a WEIXIN error starts the login again; other errors and cancellations end
                // without a message.
                if (SHARE_MEDIA.WEIXIN.equals(share_media_type)) {
                    shareLoginUmeng(activity, share_media_type);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        };

        // The result reaches authListener after the platform's screen returns through
        // onActivityResult.
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media_type, authListener);

    }

    /**
     * Sends json in a blocking POST to BASEURL plus USERPLATFORM, so callers run it off the main
     * thread. The body text is passed to handler. On an IOException no message is sent and the
     * screen stays as it was.
     */
    public void post(String json) {
        try {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            OkHttpClient client = new OkHttpClient();
            RequestBody body = RequestBody.create(JSON, json);
            Request request = new Request.Builder()
                    .url(ConstantUtil.BASEURL + ConstantUtil.USERPLATFORM)
                    .header("deviceType", "app")
                    .header("Content-Type", "application/json")
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // The body is read on the worker thread before the message is built; the response
            // status is not checked.
            String content = response.body().string();
            Message msg = new Message();
            msg.obj = content;
            handler.sendMessage(msg);
        } catch (
                IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any stored authorization for the platform, and the callbacks ignore every outcome.
     */
    public static void umengDeleteOauth(Activity activity,
                                        SHARE_MEDIA share_media) {

        UMShareAPI.get(activity).deleteOauth(activity, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {


            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /*发送验证码60秒倒计时*/
    CountDownTimer mCountDownTimer;

    /**
     * Locks textview_seconds and shows the seconds left for 60 s, ticking every second. For
     * example, 45300 ms remaining shows "45s" through integer division.
     */
    private void startCountTime() {
        //两个参数分别为总时间和计时的时间间隔
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textview_seconds.setEnabled(false);
                textview_seconds.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // The button is enabled again only here, so no new code can be requested while the
                // countdown runs.
                textview_seconds.setEnabled(true);
                textview_seconds.setText(R.string.verification1);
            }
        };
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    private Dialog loadingDialog;

    @Override
    public void showLoaddingDialog() {
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String type) {
        baseSigninPresent = new SigninPresent();
        baseSigninPresent.bindHybridView(this);
    }

    @Override
    public void Signindata(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 0) {
                Toast.makeText(this, R.string.verification2, Toast.LENGTH_LONG).show();
                startCountTime();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void PhoneSignindata(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 0) {
                Gson gson = new Gson();
                Login login = gson.fromJson(response, Login.class);
                if (login.getInfo().isExistOtherTag()) {
                    String otherType = null;
                    if (login.getInfo().getOtherType() == 1) {
                        otherType = "QQ";
                    } else if (login.getInfo().getOtherType() == 2) {
                        otherType = "微信";
                    } else if (login.getInfo().getOtherType() == 3) {
                        otherType = "新浪微博";
                    }
                    String nickName = login.getInfo().getUser().getNickName();
                    String headIcon = login.getInfo().getUser().getHeadIcon();
                    sharedPreferencesUtil.putSP("token", login.getInfo().getToken());
                    signinDialog(nickName, headIcon, type, otherType, userPlatformId);
                } else {
                    sharedPreferencesUtil.putSP("token", login.getInfo().getToken());
                    finish();
                }
            } else if (jsonObject.getInt("code") == 9001) {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindnewdata(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("code") == 0) {
                finish();
            } else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
