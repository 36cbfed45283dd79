/*
 * Shows the user's profile header and a set of entry points, and sends each tap to another screen
 * through IntentContract. onCreateView creates the preferences helper and binds a MinePresent
 * presenter to this fragment. onResume reads the stored "token" every time the fragment returns to
 * the foreground: with a token it swaps the sign-in button for the profile header and asks the
 * presenter for the profile. Minedata is the BaseMineInfoView callback that fills the header from
 * a Mine result. Every tap except sign-in, the profile header and mine10 checks the same token and
 * opens the sign-in screen when it is empty.
 */
package com.renlenex.android.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseFragment;
import com.renlenex.android.bean.Mine;
import com.renlenex.android.ui.basepresent.BaseMinePresent;
import com.renlenex.android.ui.baseview.BaseMineInfoView;
import com.renlenex.android.ui.present.MinePresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener, BaseMineInfoView {
    Button signin;
    LinearLayout head_portrait;
    CircleImageView headiconPath;
    TextView content,loginName, focusNumtv, fansNumtv, topicNumtv;
    LinearLayout focusNum, fansNum, topicNum;
    ImageView mycollection,myevaluation,mycompliments,myhistory;
    TextView mine8,mine9,mine10;
    /**
     * Created in onCreateView; its "token" entry decides signed-in state in onResume and in
     * onClick.
     */
    SharedPreferencesUtil sharedPreferencesUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not resolved
        // against any container; the framework attaches the returned view.
        View views = inflater.inflate(R.layout.activity_mine, null);
        sharedPreferencesUtil = new SharedPreferencesUtil(getActivity());
        // initType only creates and binds the presenter, so it can run before the views are found;
        // both must be done before onResume, which uses the presenter and the views.
        initType(null);
        initView(views);
        return views;
    }

    private void initView(View view) {
        signin = view.findViewById(R.id.signin);
        head_portrait = view.findViewById(R.id.head_portrait);
        headiconPath = view.findViewById(R.id.headiconPath);
        content = view.findViewById(R.id.content);
        loginName = view.findViewById(R.id.loginName);
        focusNumtv = view.findViewById(R.id.focusNumtv);
        fansNumtv = view.findViewById(R.id.fansNumtv);
        topicNumtv = view.findViewById(R.id.topicNumtv);
        focusNum = view.findViewById(R.id.focusNum);
        fansNum = view.findViewById(R.id.fansNum);
        topicNum = view.findViewById(R.id.topicNum);
        mycollection = view.findViewById(R.id.mycollection);
        myevaluation = view.findViewById(R.id.myevaluation);
        mycompliments = view.findViewById(R.id.mycompliments);
        myhistory = view.findViewById(R.id.myhistory);
        mine8 = view.findViewById(R.id.mine8);
        mine9 = view.findViewById(R.id.mine9);
        mine10 = view.findViewById(R.id.mine10);

        // Every clickable item reports to this fragment's onClick, which tells them apart by view
        // id.
        signin.setOnClickListener(this);
        head_portrait.setOnClickListener(this);
        focusNum.setOnClickListener(this);
        fansNum.setOnClickListener(this);
        topicNum.setOnClickListener(this);
        mycollection.setOnClickListener(this);
        myevaluation.setOnClickListener(this);
        mycompliments.setOnClickListener(this);
        myhistory.setOnClickListener(this);
        mine8.setOnClickListener(this);
        mine9.setOnClickListener(this);
        mine10.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, not only the first, so signing in or out on another screen
        // shows here on return; TextUtils.isEmpty treats a null token the same as an empty one, as
        // signed out.
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            head_portrait.setVisibility(View.VISIBLE);
            signin.setVisibility(View.GONE);
            // The header widgets keep their earlier values until Minedata sets new ones.
            baseMinePresent.Mine(sharedPreferencesUtil.getSP("token"));
        } else {
            // Signed out: no request is made, so the header is only hidden and its texts and
            // avatar are left as last set.
            head_portrait.setVisibility(View.GONE);
            signin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Assigned in initType; onResume is the only method here that calls through it.
     */
    BaseMinePresent baseMinePresent;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin:
                IntentContract.IntentSignin(getActivity());
                break;
            case R.id.head_portrait:
                IntentContract.IntentInformation(getActivity());
                break;
            // The three counters open the same screen with an index: 0 for focusNum, 1 for
            // fansNum, 2 for topicNum.
            case R.id.focusNum:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentNumberofbars(getActivity(), 0);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.fansNum:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentNumberofbars(getActivity(), 1);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.topicNum:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentNumberofbars(getActivity(), 2);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            // The four record items share IntentRecord with indexes 0 to 3, in the order
            // mycollection, myevaluation, mycompliments, myhistory.
            case R.id.mycollection:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentRecord(getActivity(),0);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.myevaluation:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentRecord(getActivity(),1);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.mycompliments:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentRecord(getActivity(),2);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.myhistory:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentRecord(getActivity(),3);
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.mine8:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentMynews(getActivity());
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            case R.id.mine9:
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                    IntentContract.IntentFeedback(getActivity());
                } else {
                    IntentContract.IntentSignin(getActivity());
                }
                break;
            // Like signin and head_portrait, mine10 opens its screen without a token check.
            case R.id.mine10:
                IntentContract.IntentSystemSettings(getActivity());
                break;
        }
    }

    private Dialog loadingDialog;

    @Override
    public void showLoaddingDialog() {
        // A new dialog is built on every call and the field keeps only the latest one, which is
        // the one hideLoaddingDialog closes.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        // Before any showLoaddingDialog call the field is still null, and that null is what gets
        // passed here.
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String s) {
        // The String argument is ignored; each call makes a fresh presenter and binds this
        // fragment as its view.
        baseMinePresent = new MinePresent();
        baseMinePresent.bindHybridView(this);
    }

    @Override
    public void Minedata(Mine mine) {
        // Every line reads through mine.getInfo().getUser(), so a Mine whose info or user is null
        // throws a NullPointerException here. The avatar path passes through StringWith.main
        // before Glide loads it into the circular image with the ConstantUtil.options头像 request
        // options.
        Glide.with(this).load(StringWith.main(mine.getInfo().getUser().getHeadiconPath())).apply(ConstantUtil.options头像).into(headiconPath);
        content.setText(mine.getInfo().getUser().getContent());
        loginName.setText(mine.getInfo().getUser().getUname());
        // Appending "" makes each count a String, so setText shows it as text; if the count is an
        // int, setText(int) would instead treat it as a resource id.
        focusNumtv.setText(mine.getInfo().getUser().getFocusNum() + "");
        fansNumtv.setText(mine.getInfo().getUser().getFansNum() + "");
        topicNumtv.setText(mine.getInfo().getUser().getTopicNum()+"");
    }
}
