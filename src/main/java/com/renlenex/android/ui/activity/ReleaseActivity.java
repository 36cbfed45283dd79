/*
 * Runs a screen for composing a post from a title, a brief, body text, a channel picked from a
 * server list, up to three chosen tags and up to nine pictures, and sends it through a
 * ReleasePresent. When there are no pictures, onclicklistener1 posts at once. Otherwise it uploads
 * one picture per call, and uploadImgdata removes that picture from paramsmap, appends its URL to
 * sb and calls onclicklistener1 again until the map is empty, then posts. newsadddata either shows
 * a success dialog and closes the screen, or resets the joined strings so the next send starts
 * over.
 */
package com.renlenex.android.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.library.AutoFlowLayout;
import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.adapter.GridViewAdapter;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.Column;
import com.renlenex.android.bean.ReleaseTag;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.basepresent.BaseReleasePresent;
import com.renlenex.android.ui.baseview.BaseReleaseInfoView;
import com.renlenex.android.ui.interfaces.ChangeListener;
import com.renlenex.android.ui.interfaces.ChangeListenerUtils;
import com.renlenex.android.ui.interfaces.Close;
import com.renlenex.android.ui.interfaces.CloseUtils;
import com.renlenex.android.ui.interfaces.Release;
import com.renlenex.android.ui.interfaces.ReleaseUtils;
import com.renlenex.android.ui.present.ReleasePresent;
import com.renlenex.android.utils.PictureCompression;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.XGridView;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements Release, BaseReleaseInfoView, ChangeListener,Close {
    XGridView gridView;
    GridViewAdapter adapter;
    /**
     * Upper limit on pictures, used both by the adapter and by the selector's remaining-count
     * calculation.
     */
    int maxImgCount = 9;
    /**
     * Picture paths in grid order; the same list is given to the adapter, which is notified after
     * each change here.
     */
    ArrayList<String> mPicList = new ArrayList<>();
    List<String> paths = new ArrayList<>();
    EditText content;
    TextView textview;
    EditText title;
    EditText brief;
    /**
     * Uploaded picture URLs, each followed by a comma; reset only on a rejected post.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Selected tag names, each followed by a comma; cleared together with sb.
     */
    StringBuilder sb1 = new StringBuilder();
    /**
     * Maps a grid position to its picture path for every picture not yet uploaded in the current
     * send.
     */
    HashMap<Integer, String> paramsmap = new HashMap<>();
    BaseReleasePresent baseReleasePresent;
    String picListStr="";
    Dialog loadingDialog;
    SharedPreferencesUtil sharedPreferencesUtil;
    OptionsPickerView mColumnPickerView;
    /**
     * Title of the chosen channel, or empty until the picker is used; looked up in column to find
     * id.
     */
    String columnTitle="";
    Column column;
    List<String> columnTitles;
    String tags="";
    String tagsStr="";
    AutoFlowLayout afl_cotent;
    TextView Label;
    /**
     * Tags offered on this screen, in display order; isFlag marks the ones chosen.
     */
    List<ReleaseTag> mNames= new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Number of entries in mNames whose flag is set; kept between 0 and 3 by Release and its item
     * listener.
     */
    int con = 0;
    String picUrls;
    /**
     * Channel id resolved from columnTitle just before each post; stays empty when no title
     * matches.
     */
    String id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_release);
        setStatusBarMode(this, true);
        setRightText(getResources().getString(R.string.System4));
        // Registers this activity with the three holders so ChangeListener, Close and Release
        // calls can reach it.
        ChangeListenerUtils.setChangeListener(this);
        CloseUtils.setClose(this);
        ReleaseUtils.setRelease(this);
        mLayoutInflater=LayoutInflater.from(this);
        sharedPreferencesUtil = new SharedPreferencesUtil(ReleaseActivity.this);
        // Permissions are requested only on API 23 and up, and only when the camera grant is
        // missing, though all three are asked for together under request code 123.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA},123);
            }
        }
        // initWidget must run first: initType attaches watchers to content, title and textview,
        // which are looked up there.
        initWidget();
        initType(null);

    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void onclicklistener() {
             // Checks run in order and only the first failing one shows its toast; with no token
             // the sign-in screen opens instead. Nothing is sent from here.
             if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
                 if (!TextUtils.isEmpty(content.getText().toString())) {
                     if (!TextUtils.isEmpty(title.getText().toString())) {
                         if (title.getText().toString().length()>=5) {
                                 if (TextUtils.isEmpty(id)) {
                                     Toast.makeText(getApplicationContext(), R.string.newstv8, Toast.LENGTH_LONG).show();
                                 }

                         }else {
                             Toast.makeText(getApplicationContext(), R.string.newstv9, Toast.LENGTH_LONG).show();
                         }
                     }else {
                         Toast.makeText(getApplicationContext(), R.string.newstv7, Toast.LENGTH_LONG).show();
                     }
                 }else {
                     Toast.makeText(getApplicationContext(), R.string.newstv3, Toast.LENGTH_LONG).show();
                 }

             }else {
                 IntentContract.IntentSignin(this);
             }
    }

    @Override
    public void onclicklistener1() {
        if (!TextUtils.isEmpty(sharedPreferencesUtil.getSP("token"))) {
            // With no pictures the post is built at once; otherwise uploads run first and
            // uploadImgdata posts at the end.
            if (mPicList.size() == 0) {
                for (int j = 0; j < mNames.size(); j++) {
                    if (mNames.get(j).isFlag()) {
                        // Selected tag names are joined the same way, e.g. a and b give "a,b," and
                        // tagsStr becomes "a,b". tagsStr is left as it was when tags is empty.
                        tags = sb1.append(mNames.get(j).getName()).toString();
                        tags = sb1.append(",").toString();
                    }
                }

                if (!TextUtils.isEmpty(tags)) {
                    tagsStr = tags.substring(0, tags.length() - 1);
                }
                // Scans every entry of column.getList() from index 0, so a later duplicate title
                // wins over an earlier one.
                id="";
                for (int i = 0; i < column.getList().size(); i++) {
                    if (columnTitle.equals(column.getList().get(i).getTitle())) {
                        id = column.getList().get(i).get_id();
                    }
                }

                showLoaddingDialog();
                // picListStr is empty here: only an upload run fills it, and a rejected post clears it.
                baseReleasePresent.newsadd(title.getText().toString(), brief.getText().toString(), tagsStr, id, content.getText().toString(), picListStr, sharedPreferencesUtil.getSP("token"));
            } else {
                // Upload one image at a time; the next one starts from uploadImgdata
                for (int i : paramsmap.keySet()) {
                    Log.e("图片地址", paramsmap.get(i));
                    Bitmap bitmap = BitmapFactory.decodeFile(paramsmap.get(i));
                    // Re-encodes the picture as JPEG, aiming for 50 KB, before it is written to a
                    // file for upload.
                    Bitmap bm = compressImage(bitmap, 50);
                    File file = PictureCompression.getFile(bm);
                    // The key i travels with the request and comes back as the key argument of
                    // uploadImgdata.
                    baseReleasePresent.uploadImg(file, sharedPreferencesUtil.getSP("token"), i);
                    break;
                }
            }
        } else {
            IntentContract.IntentSignin(this);
        }


    }

    private void initWidget() {
        // Any exception during lookup or listener setup is only printed, and the steps after it
        // are skipped.
        try {
            gridView = findViewById(R.id.gridView);
            content = findViewById(R.id.content);
            textview = findViewById(R.id.textview);
            Label=findViewById(R.id.Label);
            title = findViewById(R.id.title);
            brief = findViewById(R.id.brief);
            afl_cotent=findViewById(R.id.afl_cotent);
            // The tag area stays hidden until Release adds the first tag.
            afl_cotent.setVisibility(View.GONE);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            adapter = new GridViewAdapter(this, mPicList, maxImgCount);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a tap on the last cell while the grid holds fewer than maxImgCount
                    // pictures opens the selector; request code 1 is routed to showContent.
                    if (position == parent.getChildCount() - 1 && mPicList.size() != maxImgCount) {
                        // The selector limit is maxImgCount minus the pictures in the grid, e.g.
                        // 9 - 3 = 6 after picking three.
                        ImageSelector.show(ReleaseActivity.this, 1, maxImgCount - mPicList.size());

                    }
                }
            });
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                    // The picker exists once the channel list has arrived (columndata).
                    if (mColumnPickerView != null) {
                        mColumnPickerView.show();
                    }
                }
            });
            Label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInput();
                    ArrayList<String> name = new ArrayList<>();

                    // Passes the currently selected tag names to the label screen.
                    for (int i = 0; i < mNames.size(); i++) {
                        if (mNames.get(i).isFlag()) {
                            name.add(mNames.get(i).getName());
                        }
                    }
                    IntentContract.IntentLabel(ReleaseActivity.this, name);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showContent(Intent data) {
        // paths is replaced by each new selection while mPicList keeps growing. paramsmap holds
        // every picture of the grid, keyed by its position.
        paths = ImageSelector.getImagePaths(data);
        // Each new path is appended after those already in the grid, so earlier picks keep their
        // positions.
        for (int i = 0; i < paths.size(); i++) {
            mPicList.add(paths.get(i));
            adapter.notifyDataSetChanged();
            Log.e("图片地址", paths.get(i));
        }
        // Refills paramsmap from the whole grid, so every picture, old or new, is queued again.
        putPictures();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one used by ImageSelector.show in the grid listener.
            case 1:
                showContent(data);
                break;
        }
    }


    @Override
    public void showLoaddingDialog() {
        // Creates a fresh dialog on every call and keeps only the latest, which is the one
        // hideLoaddingDialog closes.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();

    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String type) {
        baseReleasePresent = new ReleasePresent();
        // Binds this view so the presenter's results come back through columndata, uploadImgdata
        // and newsadddata.
        baseReleasePresent.bindHybridView(this);
        // Starts the channel-list request; the picker is built only when columndata receives the
        // answer.
        baseReleasePresent.column(sharedPreferencesUtil.getSP("token"));
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("发布监听", content.getText().toString());
                // The same check is repeated in the title and textview watchers, so keep the three
                // in step. The title needs at least 5 characters, and columnTitle must be set and
                // differ from the literal tested here.
                if (!TextUtils.isEmpty(content.getText().toString()) && !TextUtils.isEmpty(title.getText().toString()) && title.getText().toString().length()>=5 && !TextUtils.isEmpty(columnTitle) && !"选择频道".equals(columnTitle)) {
                    // onclick comes from the base class and runs on every keystroke once all
                    // fields pass the check.
                    onclick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("发布监听", title.getText().toString());

                if (!TextUtils.isEmpty(content.getText().toString()) && !TextUtils.isEmpty(title.getText().toString()) && title.getText().toString().length()>=5 && !TextUtils.isEmpty(columnTitle) && !"选择频道".equals(columnTitle)) {
                    onclick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Fires when the picker writes the chosen title into textview, so a channel choice alone
        // can complete the form.
        textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("发布监听", textview.getText().toString());
                if (!TextUtils.isEmpty(content.getText().toString()) && !TextUtils.isEmpty(title.getText().toString()) && title.getText().toString().length()>=5 && !TextUtils.isEmpty(columnTitle) && !"选择频道".equals(columnTitle)) {
                    onclick();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void columndata(Column column) {
        this.column = column;
        columnTitles = new ArrayList<>();

        // Starts at 1, so the first channel of the list is never offered; picker index n maps to
        // list entry n + 1.
        for (int i = 1; i < column.getList().size(); i++) {
            columnTitles.add(column.getList().get(i).getTitle());

        }

        // Setting the prompt text fires the textview watcher, which does nothing while columnTitle
        // is still empty.
        textview.setText(getResources().getString(R.string.mine12));

        initColumnOptionPicker();
    }

    private void initColumnOptionPicker() {
        mColumnPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = columnTitles.get(options1);
                // columnTitle must be set before setText, because setText fires the textview
                // watcher, which reads columnTitle.
                columnTitle = tx;
                Log.e("性别", tx);
                textview.setText(columnTitle);

            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setTitleText(getResources().getString(R.string.mine12))
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black1))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.black1))
                .setSubmitText(getResources().getString(R.string.sure))
                .setSubmitColor(getResources().getColor(R.color.black1))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0)
                .build();


        // Options come from columnTitles, so options1 in the listener indexes that list directly.
        mColumnPickerView.setPicker(columnTitles);//添加数据
    }


    @Override
    public void uploadImgdata(Uploadimg uploadimg, int key) {
        // key is the paramsmap key that was passed to uploadImg, so removing it marks that
        // image as done. The post goes out only after the last removal empties the map.
        paramsmap.remove(key);
        // sb keeps growing across uploads, so picUrls always holds every URL so far, e.g.
        // "u1,u2,".
        picUrls = sb.append(uploadimg.getInfo().getUrl()).toString();
        picUrls = sb.append(",").toString();

        if (paramsmap.size() == 0) {

            // Drops the trailing comma, e.g. "u1,u2," becomes "u1,u2".
            picListStr = picUrls.substring(0, picUrls.length() - 1);
            for (int j = 0; j < mNames.size(); j++) {
                if (mNames.get(j).isFlag()) {
                    tags = sb1.append(mNames.get(j).getName()).toString();
                    tags = sb1.append(",").toString();
                }
            }
            if (!TextUtils.isEmpty(tags)) {
                tagsStr = tags.substring(0, tags.length() - 1);
            }
            id="";
            for (int i = 0; i < column.getList().size(); i++) {
                if (columnTitle.equals(column.getList().get(i).getTitle())) {
                    id = column.getList().get(i).get_id();
                }
            }

            showLoaddingDialog();
            baseReleasePresent.newsadd(title.getText().toString(), brief.getText().toString(), tagsStr, id, content.getText().toString(), picListStr, sharedPreferencesUtil.getSP("token"));
        }
        // Runs after every upload to start the next one. mPicList is still non-empty, so it re-enters
        // the upload branch, which picks nothing once paramsmap is empty.
        onclicklistener1();
    }

    @Override
    public void newsadddata(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a code of 0 counts as success; any other code shows the server's msg text.
            if (jsonObject.getInt("code") == 0){
                hideLoaddingDialog();
                View contentView = LayoutInflater.from(this).inflate(R.layout.view_layout, null);
                final Dialog dialog = new Dialog(this, R.style.common_dialog);
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                Window dialogWindow = this.getWindow();
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
                // Dismisses the success dialog and closes the screen after 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                        finish();
                    }
                }, 1000);
            }else {
                Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                // The next send joins the selected tags and the uploaded URLs afresh, and uploads
                // the grid's pictures again.
                sb.setLength(0);
                sb1.setLength(0);
                tags = "";
                tagsStr = "";
                picListStr = "";
                // Queues every grid picture again, so the next send re-uploads them all.
                putPictures();
            }
        } catch (JSONException e) {
            // A response that is not JSON or lacks code or msg is only printed; the user sees no
            // message.
            e.printStackTrace();
        }
    }


    /**
     * 压缩图片
     *
     * @param size  图片大小（KB）
     */
    public static Bitmap compressImage(Bitmap image, int size) {

        // Tries JPEG quality from 100 down in steps of 10 until the output fits the size in KB or
        // quality reaches 10, then decodes the last bytes back into a Bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Whole kilobytes are compared, e.g. 51,200 bytes is 50 KB and passes a limit of 50, while
        // 52,224 bytes is 51 KB and lowers quality; the lowest quality tried is 10.
        while (baos.toByteArray().length / 1024 > size && options > 10) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    @Override
    public void ChangeListener(int rise, int to) {
        try {
            // Moves one picture: after removal, to indexes the shortened list, e.g. [a,b,c] with
            // rise 0 and to 2 gives [b,c] and then [b,c,a].
            String picPath = mPicList.get(rise);
            mPicList.remove(rise);
            mPicList.add(to, picPath);
            // Rewrites keys 0 to size-1 so paramsmap follows the new order.
            putPictures();
            adapter.notifyDataSetChanged();

            Log.e("ChangeListener", "rise----" + rise + "=====to----" + to);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    // paramsmap holds every picture of the grid, keyed by its position
    private void putPictures() {
        // Only keys 0 to size-1 are written; any key above that is left for Close to remove.
        for (int i = 0; i < mPicList.size(); i++) {
            paramsmap.put(i, mPicList.get(i));
        }
    }

    @Override
    public void Close(int position) {
        mPicList.remove(position);
        // After removal the list is one shorter, so its new size equals the old last key, e.g.
        // three pictures with keys 0, 1 and 2 drop key 2, and putPictures rewrites keys 0 and 1.
        paramsmap.remove(mPicList.size());
        putPictures();
        adapter.notifyDataSetChanged();
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view, in which case there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * Exact, case-sensitive match against the names already in mNames.
     */
    public boolean contains( String name) {
        for(int i=0;i<mNames.size();i++){
            if (name.equals(mNames.get(i).getName())){
                return true;
            }
        }
        return false;
    }


    @Override
    public void Release(String name) {
        // A name already present is ignored, but the tag area is still shown and the listener set
        // again.
        afl_cotent.setVisibility(View.VISIBLE);
        Log.e("releasee1",contains(name)+"");
        if (!contains(name)) {
            // The first three new tags arrive selected (special_itemm layout); later ones arrive
            // unselected (special_item layout).
            if (con<3) {
                con = con + 1;
                mNames.add(new ReleaseTag(name,true));
                View npcView = mLayoutInflater.inflate(R.layout.special_itemm, null);
                TextView tv_attr_tag = npcView.findViewById(R.id.tv_attr_tag);
                tv_attr_tag.setText(name);
                afl_cotent.addView(npcView);
            }else {
                mNames.add(new ReleaseTag(name,false));
                View npcView = mLayoutInflater.inflate(R.layout.special_item, null);
                TextView tv_attr_tag = npcView.findViewById(R.id.tv_attr_tag);
                tv_attr_tag.setText(name);
                afl_cotent.addView(npcView);
            }
        }

        // The listener is replaced on each call. Position matches the mNames index because views
        // are always added in mNames order.
        afl_cotent.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (mNames.get(position).isFlag()) {
                    mNames.get(position).setFlag(false);
                    con = con - 1;
                } else {
                    // A fourth selection is refused with a toast, so con never goes above 3.
                    if(con!=3) {
                        con = con + 1;
                        mNames.get(position).setFlag(true);
                    }else
                        Toast.makeText(ReleaseActivity.this, R.string.more6, Toast.LENGTH_SHORT).show();

                }

                // Rebuilds every view so each tag's layout matches its new flag.
                afl_cotent.clearViews();
                for (int i = 0; i < mNames.size(); i++) {
                    if (mNames.get(i).isFlag()){
                        View npcView = mLayoutInflater.inflate(R.layout.special_itemm, null);
                        TextView tv_attr_tag = npcView.findViewById(R.id.tv_attr_tag);
                        tv_attr_tag.setText(mNames.get(i).getName());
                        afl_cotent.addView(npcView);
                    }else {
                        View npcView = mLayoutInflater.inflate(R.layout.special_item, null);
                        TextView tv_attr_tag = npcView.findViewById(R.id.tv_attr_tag);
                        tv_attr_tag.setText(mNames.get(i).getName());
                        afl_cotent.addView(npcView);
                    }
                }


            }
        });



    }
}
