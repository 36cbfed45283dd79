/*
 * Edits one profile value and hands it back to the calling screen as a result. The "update" extra
 * picks the mode. "uname" shows the username layout, whose confirm button returns key "uname".
 * "content" shows the content field and right-hand nav text, and onclicklistener returns key
 * "content". Both paths set RESULT_OK with "key" and "value" extras and then finish.
 */
package com.renlenex.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;

public class updateInfoActivity extends BaseActivity {
    EditText uname;
    EditText content;
    LinearLayout Layout;
    TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_update_info);
        setStatusBarMode(this, true);
        initView();
    }

    private void initView() {
        uname = findViewById(R.id.uname);
        content = findViewById(R.id.content);
        Layout = findViewById(R.id.Layout);
        sure = findViewById(R.id.sure);
        String update = getIntent().getStringExtra("update");
        // The two checks are independent; any other value sets no title and leaves both views as
        // the layout defines them.
        if (update.equals("uname")) {
            setNavbarTitle(getResources().getString(R.string.information12));
            Layout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
        if (update.equals("content")) {
            setNavbarTitle(getResources().getString(R.string.information13));
            setRightText(getResources().getString(R.string.sure));
            Layout.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

        }
        // Runs on each edit of the username. If any inserted character is not a letter, digit,
        // underscore or dot, it returns "" and the whole inserted chunk is dropped; returning null
        // keeps the input as typed. Example: pasting "ab-c" inserts nothing, while "ab_c" is kept.
        // Character.isLetterOrDigit also accepts non-ASCII letters and digits.
        uname.setFilters(new InputFilter[]{
                new InputFilter() {

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        //只允许字母、数字、下划线和点
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") &&
                                    !Character.toString(source.charAt(i)).equals(".")) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller tells from "key" which field changed and reads the new text from
                // "value".
                intent.putExtra("key", "uname");
                intent.putExtra("value", uname.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    public void onclicklistener() {
        Intent intent = new Intent();
        intent.putExtra("key", "content");
        intent.putExtra("value", content.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }
}
