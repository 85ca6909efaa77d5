/*
 * Shows a search field prefilled from the launching intent's "key" extra. For a non-empty trimmed
 * keyword it stacks a SearchRelativeFragmentN over the fl_replace container, passing that keyword
 * as its argument. The same sequence runs on creation, on a tap of the search label, on the
 * keyboard's search action and in onNewIntent: read and trim the field, copy it to keyword1,
 * URL-encode it, call searach for the empty-input toast, then call relativeResouce. The text
 * watcher ties the field to the screen: emptying the field hides the result container, and typing
 * brings back the clear icon.
 */
package com.example.foxconniqdemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.MyApplication.FragmentBaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.quarevex.SearchRelativeFragmentN;
import com.quarevex.SearchResultFragment;
import com.utils.ToastUtils;

import java.net.URLEncoder;

public class SearchTagResultActivity extends FragmentBaseActivity implements
        TextWatcher, View.OnClickListener, View.OnKeyListener {
    private AutoCompleteTextView autoCompleteTextView;
    String searchKey;
    FragmentTransaction fragmentTransaction;
    SearchRelativeFragmentN fragments;
    /**
     * encode holds the URL-encoded keyword. If encoding throws, it keeps its previous value, so
     * the null checks below skip the search only when no encoding has succeeded yet.
     */
    private String keyword, encode;
    boolean isFirst = false;
    /**
     * keyword1 is the trimmed field text that relativeResouce checks for emptiness and hands to
     * the fragment.
     */
    private String keyword1;
    boolean isDestroy = false;
    FrameLayout replace;
    private ImageView imageView;
    ImageView ivDelect;
    SearchResultFragment fragment;

    private void initView() {
        ImageView first_01 = (ImageView) findViewById(R.id.first_01);
        first_01.setOnClickListener(this);

        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.first_02);
        // The left padding is a fortieth of the screen width, for example 27 px on a 1080 px wide
        // screen.
        autoCompleteTextView.setPadding((int) (ScreenMetrics.screenWidth / 40f), 0, 0, 0);
        autoCompleteTextView.setTextSize(ScreenMetrics.getHeightUnit45());
        autoCompleteTextView.setOnKeyListener(this);
        autoCompleteTextView.addTextChangedListener(this);
        imageView = (ImageView) findViewById(R.id.first_03);
        imageView.setOnClickListener(this);

        replace = (FrameLayout) findViewById(R.id.fl_replace);
        keyword = getIntent().getStringExtra("key");
        // The extra is written into the field and read back rather than used directly. The search
        // therefore works on the trimmed field text, and setText treats a missing (null) extra as
        // empty text, so encode gets "" instead of failing.
        autoCompleteTextView.setText(keyword);
        autoCompleteTextView.setSelection(autoCompleteTextView.length());
        keyword = autoCompleteTextView.getText().toString().trim();
        keyword1 = keyword;

        try {
            encode = URLEncoder.encode(keyword1, "UTF-8");
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        if (encode != null) {
            searach();
            relativeResouce(encode);
        }
        ivDelect = (ImageView) findViewById(R.id.iv_dele);
        ivDelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(autoCompleteTextView.getText())) {
                    autoCompleteTextView.setText("");
                    ivDelect.setVisibility(View.GONE);
                }
            }
        });

        // getCurrentFocus can return null at this point; the empty catch keeps that from aborting
        // initView before the remaining listeners are attached.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setTextSize(ScreenMetrics.getHeightUnit45());
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reruns the whole sequence with the current text, so relativeResouce
                // adds another fragment even when the keyword has not changed.
                if (autoCompleteTextView.getText() != null) {
                    keyword = autoCompleteTextView.getText().toString().trim();
                    keyword1 = keyword;
                    try {
                        encode = URLEncoder.encode(keyword, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (encode != null) {
                        searach();
                        relativeResouce(encode);
                    }
                }

            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; other actions return false and
                // the field's default handling runs. Hiding the keyboard shares the outer try with
                // the search, so if it throws (for example with no focused view) the search is
                // skipped and false is returned.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        InputMethodManager imm = (InputMethodManager) autoCompleteTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        keyword = autoCompleteTextView.getText().toString().trim();
                        keyword1 = keyword;
                        try {
                            encode = URLEncoder.encode(keyword, "UTF-8");
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }
                        if (encode != null) {
                            searach();
                            relativeResouce(encode);
                        }
                        handled = true;
                    } catch (Exception e) {

                    }


                }

                return handled;
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tag_result);
        // The slide-in transition is applied right after the layout is set, before the views are
        // wired.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

        initView();

    }

    @Override
    protected void onDestroy() {
        isDestroy = true;
        super.onDestroy();
    }

    /**
     * Each call adds a new SearchRelativeFragmentN on top of the container and the back stack
     * instead of replacing the previous one. It passes the unencoded keyword1 under "keywords" and
     * sets "from" to "HotSearch". commitAllowingStateLoss lets the commit go through even if the
     * activity's state has already been saved.
     */
    private void relativeResouce(String encode2) {
        // An empty keyword stops here, so the toast from searach is the only response to an empty
        // search.
        if (TextUtils.isEmpty(keyword1)) {
            return;
        }
        isFirst = false;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragments = new SearchRelativeFragmentN();

        Bundle bundle = new Bundle();
        bundle.putString("keywords", keyword1);
        bundle.putString("from", "HotSearch");
        fragments.setArguments(bundle);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.add(R.id.fl_replace, fragments);
        fragmentTransaction.commitAllowingStateLoss();
        // The container is shown here and hidden again by onTextChanged once the field is emptied.
        replace.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow first_01 is handled here. The clear icon and the search label have
        // their own listeners, and first_03 falls through to default.
        switch (view.getId()) {
            case R.id.first_01:
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * Shows a toast when both the field and searchKey are empty. It does not stop the caller;
     * relativeResouce skips an empty keyword.
     */
    private void searach() {
        // The raw text is checked here, untrimmed. A field holding only spaces, such as "  ",
        // therefore counts as input here and shows no toast, while relativeResouce sees an empty
        // keyword1 and does nothing.
        String key = autoCompleteTextView.getText().toString();
        if (TextUtils.isEmpty(key)) {
            key = searchKey;
        }
        if (TextUtils.isEmpty(key) && TextUtils.isEmpty(searchKey)) {
            ToastUtils.showToast(SearchTagResultActivity.this, getString(R.string.please_input_content));
        }


    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Returning false leaves every key event to the field's normal handling, including the
        // editor action listener.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // Emptiness is judged on trimmed text, so clearing the field or leaving only spaces hides
        // the result container.
        if (TextUtils.isEmpty(autoCompleteTextView.getText().toString().trim())) {
            if (replace.getVisibility() == View.VISIBLE) {
                if (fragmentTransaction != null && fragment != null) {
                    fragmentTransaction.remove(fragment);
                }
                replace.setVisibility(View.GONE);
            }

        } else {
            // Any non-blank text shows the clear icon again, which the ivDelect listener hides
            // after clearing the field.
            if (ivDelect != null && ivDelect.getVisibility() == View.GONE) {
                ivDelect.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Reruns the search for a new "key" on an existing instance. The keyboard hide has its own
     * try, so a null focus does not skip the search.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new extra replaces keyword and the field text, and the field is then read back so
        // the search uses its trimmed value.
        keyword = intent.getStringExtra("key");
        autoCompleteTextView.setText(keyword);
        autoCompleteTextView.setSelection(autoCompleteTextView.length());
        try {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            keyword = autoCompleteTextView.getText().toString().trim();
            keyword1 = keyword;

            try {
                encode = URLEncoder.encode(keyword1, "UTF-8");
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
            if (encode != null) {
                searach();
                relativeResouce(encode);
            }
        } catch (
                Exception e
                ) {

        }


    }

    @Override
    protected void onPause() {
        AppState.onAppPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppState.onUserLogin();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishing directly means back leaves the screen at once instead of popping, one at a
        // time, the fragments that relativeResouce pushed onto the back stack.
        finish();
    }
}
