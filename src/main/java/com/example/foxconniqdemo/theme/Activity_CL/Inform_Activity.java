/*
 * Shows one notice, passed in as JSON in the "Notice_ke_bean" intent extra: its HTML content goes
 * in a padded text view, and its comma-separated attachment URLs go in a four-column grid.
 * onCreate parses the extra and fills fj_str before showdata reads it to decide whether the grid
 * is shown at all. Tapping an attachment opens it one of two ways. A URL whose extension is "pdf"
 * goes to Inform_pdf_activity, with the URL and title handed over through preferences. Any other
 * URL goes to WebActivity, wrapped in an online document viewer address.
 */
package com.example.foxconniqdemo.theme.Activity_CL;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Adapter.InformAdapter;
import com.MyApplication.AppBaseActivity;
import com.app.state.ScreenMetrics;
import com.bean.Notice_ke_bean;
import com.example.foxconniqdemo.R;
import com.example.foxconniqdemo.theme.college.ItemBottomSpacingDecoration;
import com.example.foxconniqdemo.tools.PreferenceUtil;
import com.fox.widght.WebActivity;
import com.google.gson.Gson;

public class Inform_Activity extends AppBaseActivity implements View.OnClickListener {
    private TextView title, content;
    private RecyclerView rcy;
    private InformAdapter adapter;
    private String Notice_ke_beans;
    private Notice_ke_bean NKB;
    private ImageView back;
    /**
     * Attachment URLs from the notice's URL field, split on commas. It stays null when that field
     * is null, and showdata then hides the grid.
     */
    private String[] fj_str;
    private int postion;
    private ItemBottomSpacingDecoration itemDecoration;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inform);
        back = findViewById(R.id.inform_back);
        title = findViewById(R.id.inform_title);
        content = findViewById(R.id.inform_content);
        rcy = findViewById(R.id.inform_recy);
        Notice_ke_beans = getIntent().getStringExtra("Notice_ke_bean");
        Gson gson = new Gson();
        // Everything below dereferences NKB, so the extra is expected to hold a Notice_ke_bean
        // JSON object.
        NKB = gson.fromJson(Notice_ke_beans, Notice_ke_bean.class);
        title.setTextSize(ScreenMetrics.getHeightUnit35());
        content.setTextSize(ScreenMetrics.getHeightUnit40());
        if (NKB.getContent() != null) {
            content.setText(Html.fromHtml(NKB.getContent()));
        }
        // String.split drops trailing empty strings. "a.pdf,b.docx" gives two entries, while an
        // empty URL "" gives one empty entry.
        if (NKB.getUrl() != null) fj_str = NKB.getUrl().split(",");
        // Left and right padding is a 21st of the screen width, and top and bottom a 35th of the
        // height. For example, a 1080 px wide screen gives (int) 51.4 = 51 px at each side.
        content.setPadding((int) (ScreenMetrics.screenWidth / 21f), (int) (ScreenMetrics.screenHeight / 35f),
                (int) (ScreenMetrics.screenWidth / 21f), (int) (ScreenMetrics.screenHeight / 35f));
        showclick();
        showdata();
    }

    private void showdata() {
        // The first entry must be at least two characters long. An empty URL string splits to one
        // empty entry, which fails this check and hides the grid.
        if (fj_str != null && fj_str[0].length() >= 2) {
            adapter = new InformAdapter(this, fj_str);
            rcy.setLayoutManager(new GridLayoutManager(this, 4));
            // The guard keeps a second spacing decoration from stacking on the list if showdata
            // runs again.
            if (itemDecoration == null) {
                itemDecoration = new ItemBottomSpacingDecoration(40);
                rcy.addItemDecoration(itemDecoration);
            }
            adapter.setOnItemClickListener(new InformAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int positions) {
                    // The extension is the text after the last dot, compared ignoring case, so
                    // "x/a.PDF" matches. With no dot, lastIndexOf gives -1 and the whole URL is
                    // compared, so it goes to the web viewer.
                    if ((fj_str[positions].substring(fj_str[positions].lastIndexOf(".") + 1, fj_str[positions].length())).equalsIgnoreCase("pdf")) {
                        // For PDFs, the URL and notice name travel through the "keyvalue" and
                        // "keyvalue_title" preferences, not as intent extras. The started intent
                        // carries nothing itself.
                        PreferenceUtil.putPreference(Inform_Activity.this, "keyvalue", fj_str[positions] + "");
                        PreferenceUtil.putPreference(Inform_Activity.this, "keyvalue_title", NKB.getName() + "");
                        startActivity(new Intent(Inform_Activity.this, Inform_pdf_activity.class));
                    } else {
                        Intent intent = new Intent(Inform_Activity.this, WebActivity.class);
                        // The attachment URL is appended as-is as the viewer's src parameter, with
                        // no encoding.
                        intent.putExtra("url", "https://view.officeapps.live.com/op/view.aspx?src=" + fj_str[positions]);
                        intent.putExtra("title", NKB.getName() + "");
                        startActivity(intent);
                    }
                }

            });
            rcy.setAdapter(adapter);
        } else {
            rcy.setVisibility(View.GONE);
        }
    }

    private void showclick() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inform_back:
                finish();
                break;
        }
    }
}
