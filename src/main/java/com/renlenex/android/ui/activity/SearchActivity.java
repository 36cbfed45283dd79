/*
 * Takes a search term and opens the results screen with it. Input can come from the search button
 * or from the keyboard's editor action. Non-empty text closes this screen and passes the text on.
 * Empty text shows a toast when it comes from the button and does nothing when it comes from the
 * keyboard.
 */
package com.renlenex.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renlenex.android.IntentContract;
import com.renlenex.android.R;
import com.renlenex.android.base.BaseActivity;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    EditText tvSearch;
    TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setStatusBarMode(this, true);
        initView();
    }

    private void initView() {
        tvSearch = (EditText) findViewById(R.id.tvSearch);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        tvSearch.setOnEditorActionListener(this);
    }

    @Override
    protected boolean initIsOpenKeyboardEvent() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                if (!TextUtils.isEmpty(tvSearch.getText().toString())) {
                    // finish() only schedules the close, so this activity is still a valid context
                    // for the call that opens the results screen.
                    finish();
                    IntentContract.Intentsearchnews(this, tvSearch.getText().toString());
                } else {
                    Toast.makeText(this, R.string.verification3, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true in every case, so the editor action is consumed even when the field is
        // empty.
        if (!TextUtils.isEmpty(tvSearch.getText())) {
            tvSearch.setSelection(tvSearch.getText().length());
            // The text is copied before the field is cleared, so the results screen gets the typed
            // value and not an empty string.
            String userInput = tvSearch.getText().toString();
            Log.e("======",userInput);
            tvSearch.setText("");
            finish();
            IntentContract.Intentsearchnews(this, userInput);
        }
        return true;
    }
}
