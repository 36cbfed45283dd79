/*
 * Shows one static text page chosen by the "name" intent extra. The extra becomes the navbar
 * title, and when it equals one of four fixed titles it picks the matching string resource for the
 * text view.
 */
package com.renlenex.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;

public class AboutusActivity extends BaseActivity {
    TextView tv;

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_aboutus);
        setStatusBarMode(this, true);
        tv = findViewById(R.id.tv);
        setNavbarTitle(getIntent().getStringExtra("name"));
        // Each title is compared on its own. A name that matches none of them leaves the text view
        // with whatever the layout gives it.
        if ("关于我们".equals(getIntent().getStringExtra("name"))){
            tv.setText(getResources().getString(R.string.System3));
        }
        if ("用户协议".equals(getIntent().getStringExtra("name"))){
            tv.setText(getResources().getString(R.string.Protocol));
        }
        if ("隐私政策".equals(getIntent().getStringExtra("name"))){
            tv.setText(getResources().getString(R.string.Privacy));
        }
        if ("常见问题".equals(getIntent().getStringExtra("name"))){
            tv.setText(getResources().getString(R.string.Commonproblem));
        }
    }


}
