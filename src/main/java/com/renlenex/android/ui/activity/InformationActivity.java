/*
 * Shows and edits the signed-in user's profile. InformationPresent, bound in initType, loads the
 * profile with the stored token and answers through Informationdata, updateInfodata and
 * uploadImgdata. Every edit path ends in a presenter call with the same token: the gender and
 * zodiac pickers, the province/city picker, the name and content screen in updateInfoActivity, and
 * the avatar selector. City data is parsed from the city.json asset on a worker thread and
 * reported back through mHandler, whose isLoaded flag gates the location picker. Sign-out removes
 * the token and closes the screen.
 */
package com.renlenex.android.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;
import com.renlenex.android.bean.CityBean;
import com.renlenex.android.bean.Mine;
import com.renlenex.android.bean.Uploadimg;
import com.renlenex.android.ui.basepresent.BaseInformationPresent;
import com.renlenex.android.ui.baseview.BaseInformationInfoView;
import com.renlenex.android.ui.present.InformationPresent;
import com.renlenex.android.utils.ConstantUtil;
import com.renlenex.android.utils.GetJsonDataUtil;
import com.renlenex.android.utils.PictureCompression;
import com.renlenex.android.utils.SharedPreferencesUtil;
import com.renlenex.android.utils.StringWith;
import com.renlenex.android.utils.WeiboDialogUtils;
import com.renlenex.android.widget.CircleImageView;
import com.scrat.app.selectorlibrary.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InformationActivity extends BaseActivity implements BaseInformationInfoView, View.OnClickListener {
    /**
     * Province beans, with that province's city names at the same index. initJsonData fills both
     * so that options2Items.get(i) belongs to options1Items.get(i), and the location picker relies
     * on this.
     */
    private ArrayList<CityBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<String> bankNameList = new ArrayList<>();

    /**
     * Message codes for mHandler: start the parse, parse finished, parse failed.
     */
    private final static int MSG_LOAD_DATA = 0x0001;
    private final static int MSG_LOAD_SUCCESS = 0x0002;
    private final static int MSG_LOAD_FAILED = 0x0003;

    BaseInformationPresent baseInformationPresent;
    SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Written only on the main thread, by the MSG_LOAD_SUCCESS branch of mHandler, and read in
     * onClick.
     */
    private boolean isLoaded = false;

    /**
     * Non-null once a parse has started, so a repeated MSG_LOAD_DATA starts no second thread.
     */
    private Thread thread;

    private OptionsPickerView mGenderPickerView;
    private List<String> genderList;

    private List<String> constellation;
    private OptionsPickerView mZodiacPickerView;

    /**
     * Last picked province and city, used to build the "province city" text that the location
     * picker sends and shows.
     */
    private String province, city;

    private Dialog loadingDialog;

    TextView uName, content, gender, loginName, zodiac, signout, location;
    CircleImageView headiconPath;

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    /**
     * Created during field initialisation on the main thread, so this Handler uses the main
     * looper. Messages sent from the parse thread therefore run here, on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA: {
                    if (thread == null) {
                        Log.i("addr", "地址数据开始解析");
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                }

                case MSG_LOAD_SUCCESS: {
                    Log.i("addr", "地址数据获取成功");
                    isLoaded = true;
                    break;
                }

                case MSG_LOAD_FAILED:
                    Log.i("addr", "地址数据获取失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_information);
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        setNavbarTitle(getResources().getString(R.string.information));
        setStatusBarMode(this, true);
        initView();
        // initType is given null and never reads its argument. It creates the presenter, so every
        // picker callback that calls baseInformationPresent depends on this having run first.
        initType(null);
    }

    public void initView() {
        headiconPath = (CircleImageView) findViewById(R.id.headiconPath);
        uName = (TextView) findViewById(R.id.uName);
        content = (TextView) findViewById(R.id.content);
        gender = (TextView) findViewById(R.id.gender);
        loginName = (TextView) findViewById(R.id.loginName);
        zodiac = (TextView) findViewById(R.id.zodiac);
        signout = (TextView) findViewById(R.id.signout);
        location = (TextView) findViewById(R.id.location);
        headiconPath.setOnClickListener(this);
        uName.setOnClickListener(this);
        content.setOnClickListener(this);
        gender.setOnClickListener(this);
        zodiac.setOnClickListener(this);
        signout.setOnClickListener(this);
        location.setOnClickListener(this);
        // These defaults stay until Informationdata replaces them with non-empty server values.
        // The list order is also the index order the picker returns.
        genderList = new ArrayList<>();
        genderList.add("男");
        genderList.add("女");
        gender.setText(genderList.get(0));
        initGenderOptionPicker();
        constellation = new ArrayList<>();
        constellation.add("水瓶座");
        constellation.add("双鱼座");
        constellation.add("白羊座");
        constellation.add("金牛座");
        constellation.add("双子座");
        constellation.add("巨蟹座");
        constellation.add("狮子座");
        constellation.add("处女座");
        constellation.add("天秤座");
        constellation.add("天蝎座");
        constellation.add("射手座");
        constellation.add("摩羯座");
        zodiac.setText(constellation.get(0));
        constellation();
        // Starts parsing city.json off the main thread. Until that finishes (isLoaded), a tap on
        // the location opens no picker.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
    }

    @Override
    public void showLoaddingDialog() {
        // Creates a new dialog on each call; hideLoaddingDialog closes whichever one was created
        // last.
        loadingDialog = WeiboDialogUtils.createLoadingDialog(this, getResources().getString(R.string.loading));
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }

    @Override
    public void initType(String type) {
        baseInformationPresent = new InformationPresent();
        baseInformationPresent.bindHybridView(this);
        // The saved "token" value is sent with this request and with every later updateInfo and
        // uploadImg call.
        baseInformationPresent.Information(sharedPreferencesUtil.getSP("token"));
    }

    private void initGenderOptionPicker() {
        mGenderPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 indexes genderList directly. The choice is sent under the "gender" key
                // and shown at once, before updateInfodata reports back.
                String tx = genderList.get(options1);
                baseInformationPresent.updateInfo(sharedPreferencesUtil.getSP("token"), "gender", tx);
                Log.e("性别", tx);
                gender.setText(tx);
            }
        })

                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setTitleText(getResources().getString(R.string.information4))
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black1))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.black1))
                .setSubmitText(getResources().getString(R.string.sure))
                .setSubmitColor(getResources().getColor(R.color.black1))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0).build();
        // Only one list is given, so the callback reads options1 alone.
        mGenderPickerView.setPicker(genderList);
    }

    /**
     * Builds the zodiac picker and keeps it in mZodiacPickerView, which onClick shows for
     * R.id.zodiac.
     */
    private void constellation() {
        mZodiacPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Same flow as the gender picker, but under the "zodiac" key, with options1 as an
                // index into constellation.
                String tx = constellation.get(options1);
                baseInformationPresent.updateInfo(sharedPreferencesUtil.getSP("token"), "zodiac", tx);
                Log.e("星座", tx);
                zodiac.setText(tx);
            }
        })
                .setDecorView((RelativeLayout) findViewById(R.id.activity_rootview))
                .setTitleText(getResources().getString(R.string.information6))
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black1))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.black1))
                .setSubmitText(getResources().getString(R.string.sure))
                .setSubmitColor(getResources().getColor(R.color.black1))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0).build();
        mZodiacPickerView.setPicker(constellation);
    }

    /**
     * Runs on the worker thread started by mHandler. It reads the asset, parses it into CityBean
     * objects and copies each province's city names into options2Items. It then posts
     * MSG_LOAD_SUCCESS so that isLoaded is set on the main thread.
     */
    private void initJsonData() {//解析数据
        String CityData = new GetJsonDataUtil().getJson(this, "city.json");//获取assets目录下的json文件数据

        ArrayList<CityBean> jsonBean = parseData(CityData);//用Gson 转成实体

        //添加省份数据
        options1Items = jsonBean;

        // Appending one city list per province, in province order, keeps the two lists
        // index-aligned. A province with no cities adds an empty list.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCity_list().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCity_list().get(c);
                CityList.add(CityName);//添加城市

            }
            options2Items.add(CityList);
        }

        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

    }

    /**
     * Parses the text as a JSON array and maps each element to a CityBean with Gson. On any
     * exception it posts MSG_LOAD_FAILED and returns the beans parsed before the failure, which
     * may be an empty list.
     */
    public ArrayList<CityBean> parseData(String result) {//Gson 解析
        ArrayList<CityBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * A new two-level picker is built on every tap, once the parse has filled both lists
     * (isLoaded).
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = options1Items.get(options1).getPickerViewText();
                // options2 indexes the city list of the province chosen by options1. With province
                // "A" and city "B", the saved and shown value is "A B".
                city = options2Items.get(options1).get(options2);

                baseInformationPresent.updateInfo(sharedPreferencesUtil.getSP("token"), "city", province + " " + city);
                location.setText(province + " " + city);
            }
        }).setTitleText(getResources().getString(R.string.information11))
                .setTitleSize(20)
                .setTitleColor(getResources().getColor(R.color.black1))
                .setCancelText(getResources().getString(R.string.cancel))
                .setCancelColor(getResources().getColor(R.color.black1))
                .setSubmitText(getResources().getString(R.string.sure))
                .setSubmitColor(getResources().getColor(R.color.black1))
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0).build();
        // Two lists are passed, so the picker shows a province column and a city column.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    private void showContent(Intent data) {
        // Only the first returned path is used; onClick opens the selector with a limit of one.
        List<String> paths = ImageSelector.getImagePaths(data);//返回地址集
        Bitmap bm = BitmapFactory.decodeFile(paths.get(0));
        Log.e("图片地址", paths.get(0));
        // The decoded image is cropped to a centred 400-pixel square when both sides exceed 400.
        // It is then written to a compressed file and uploaded with the token, and the new avatar
        // appears when uploadImgdata returns.
        Bitmap bitmap = centerSquareScaleBitmap(bm, 400);
        File file = PictureCompression.getFile(bitmap);
        //这个file就是压缩后的图片
        baseInformationPresent.uploadImg(sharedPreferencesUtil.getSP("token"), file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 comes from the avatar selector and code 2 from updateInfoActivity; each is
        // handled only on RESULT_OK (backing out of either returns no data). Other results
        // reach super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showContent(data);
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The result's "key" extra names the field. Only "uname" and "content" update a view
            // here, but the value is sent to the server under whatever key came back.
            if (data.getStringExtra("key").equals("uname")) {
                uName.setText(data.getStringExtra("value"));
            }
            if (data.getStringExtra("key").equals("content")) {
                content.setText(data.getStringExtra("value"));
            }
            baseInformationPresent.updateInfo(sharedPreferencesUtil.getSP("token"), data.getStringExtra("key"), data.getStringExtra("value"));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.headiconPath:
                // Request code 1 sends the selection to showContent through onActivityResult.
                ImageSelector.show(this, 1, 1);
                break;
            case R.id.uName:
                // Name and content open the same edit screen with request code 2. The "update"
                // extra tells it which field to edit, and its reply is read back as "key" and
                // "value".
                intent = new Intent(this, updateInfoActivity.class);
                intent.putExtra("update", "uname");
                startActivityForResult(intent, 2);
                break;
            case R.id.content:
                intent = new Intent(this, updateInfoActivity.class);
                intent.putExtra("update", "content");
                startActivityForResult(intent, 2);
                break;
            case R.id.gender:
                mGenderPickerView.show();
                break;
            case R.id.zodiac:
                mZodiacPickerView.show();
                break;
            case R.id.location:
                if (isLoaded) {
                    ShowPickerView();  //点击查看地址处弹出下层所有的滑动选择框
                }
                break;
            case R.id.signout:
                // Clears the stored token that every request here sends, then closes the screen.
                sharedPreferencesUtil.removeSP("token");
                finish();
                break;
        }
    }

    @Override
    public void Informationdata(Mine mine) {
        Glide.with(this).load(StringWith.main(mine.getInfo().getUser().getHeadiconPath())).apply(ConstantUtil.options头像).into(headiconPath);
        uName.setText(mine.getInfo().getUser().getUname());
        // Optional fields replace the defaults only when the server value is non-empty, so an
        // unset gender or zodiac still shows the first list entry. Name and login name are always
        // overwritten.
        if (!TextUtils.isEmpty(mine.getInfo().getUser().getContent())) {
            content.setText(mine.getInfo().getUser().getContent());
        }
        if (!TextUtils.isEmpty(mine.getInfo().getUser().getGender())) {
            gender.setText(mine.getInfo().getUser().getGender());
        }
        loginName.setText(mine.getInfo().getUser().getLoginName());
        if (!TextUtils.isEmpty(mine.getInfo().getUser().getZodiac())) {
            zodiac.setText(mine.getInfo().getUser().getZodiac());
        }
        if (!TextUtils.isEmpty(mine.getInfo().getUser().getCity())) {
            location.setText(mine.getInfo().getUser().getCity());
        }
    }


    @Override
    public void updateInfodata(String msg) {
        // Any other reply is ignored, because the caller has already put the new value in its
        // view.
        if (msg.equals("success")) {
            Toast.makeText(this, R.string.success, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void uploadImgdata(Uploadimg uploadimg) {
        // Shows the uploaded image from the URL the server returns, not from the local cropped
        // file.
        Glide.with(this).load(StringWith.main(uploadimg.getInfo().getUrl())).apply(ConstantUtil.options头像).into(headiconPath);
    }

    //下面四步得到正方形bitmap
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        // Returns null for a null bitmap or a non-positive edge. An image with either side at or
        // below edgeLength comes back unchanged, not squared.
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // Scales the shorter side to edgeLength and keeps the aspect ratio. For 800x600 and
            // 400, longerEdge = 400*800/600 = 533 with integer division, so the scaled size is
            // 533x400.
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                // Any failure while scaling or cropping yields null, the same as invalid input.
                return null;
            }
//截取正方形图片
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            // The square is centred on the longer axis. For 533x400 the offsets are (533-400)/2 =
            // 66 and 0, giving a 400x400 crop.
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // The scaled intermediate is recycled once the crop exists. The input bitmap is
                // not recycled and stays with the caller.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }
}
