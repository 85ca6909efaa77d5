/*
 * Lets the user edit the text of a saved note and send it to the server. initView sizes the title
 * bar, the title and the editor from ScreenMetrics, and initData fills them from the NoteBean in
 * the "data" extra. The tv_time view acts as the save control. Unchanged text only shows a toast.
 * Otherwise getPar builds a JSON body from the note's fields plus the edited text, and
 * sendNoteToServer posts it URL-encoded. The isDestroy flag stops the network callbacks from
 * touching the activity once it has been destroyed.
 */
package com.example.foxconniqdemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MyApplication.BaseActivity;
import com.app.config.ApiUrls;
import com.domain.NoteBean;
import com.google.gson.Gson;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.utils.HttpUtls;
import com.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class EditNoteDetailActivity extends BaseActivity implements OnClickListener {
	TextView tv_time;
	TextView title;
	EditText contentView;
	NoteBean data;

	private void initData() {
		// The "data" extra is required. A missing note makes getWarename throw here.
		data = (NoteBean) getIntent().getSerializableExtra("data");
		title.setText(data.getWarename());
		contentView.setText(data.getText());
		// Places the cursor after the last character so editing starts at the end of the existing
		// note.
		contentView.setSelection(contentView.getText().length());// 获取光标
	}

	private void initView() {
		// Called during onCreate, so it sets the enter transition for this screen.
		this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		LinearLayout ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ViewGroup.LayoutParams layoutParams = ll_title.getLayoutParams();
		// The title bar height is 6.7% of the screen height, for example 1920*0.067 = 128 px.
		layoutParams.height = (int) (ScreenMetrics.screenHeight * 0.067);

		TextView tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title1.setTextSize(ScreenMetrics.getHeightUnit35());

		View img_return = findViewById(R.id.im_return);
		img_return.setOnClickListener(this);

		View v_divider = findViewById(R.id.v_divider);
		v_divider.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 80f);

		title = (TextView) findViewById(R.id.tv_title);
		title.setTextSize(ScreenMetrics.getHeightUnit40());
		title.setPadding((int) ScreenMetrics.screenWidth / 25, (int) (ScreenMetrics.screenHeight / 100f), 0,
				(int) (ScreenMetrics.screenHeight / 100f));
		tv_time = (TextView) findViewById(R.id.tv_time);

		LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) tv_time.getLayoutParams();
		timeParams.setMargins(0, 0, (int) ScreenMetrics.screenWidth / 22, 0);
		tv_time.setOnClickListener(this);

		tv_time.setTextSize(ScreenMetrics.getHeightUnit45());
		contentView = (EditText) findViewById(R.id.tv_content);

		contentView.setPadding((int) ScreenMetrics.screenWidth / 25, (int) (ScreenMetrics.screenHeight / 100f),
				(int) ScreenMetrics.screenWidth / 25, (int) (ScreenMetrics.screenHeight / 100f));

		contentView.setTextSize(ScreenMetrics.getHeightUnit45());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_note_detail);
		initView();
		initData();
	}

	/**
	 * Copies each identifying field of the loaded note unchanged and replaces only "text" with the
	 * editor content. The result is serialized with Gson.
	 */
	private String getPar() {
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("_id", data.get_id().get$oid());
		hashMap.put("username", data.getUsername());
		hashMap.put("courseid", data.getCourseid());
		hashMap.put("coursename", data.getCoursename());
		hashMap.put("wareid", data.getWareid());
		hashMap.put("warename", data.getWarename());
		hashMap.put("chapterid", data.getChapterid());
		hashMap.put("playtime", data.getPlaytime());
		hashMap.put("remarktime", data.getRemarktime());

		hashMap.put("text", contentView.getText().toString());
		// This shared text is written whenever the request body is built, so it is set before the
		// server has answered.
		AppState.editedNoteText = contentView.getText().toString();
		Gson gson = new Gson();
		return gson.toJson(hashMap);
	}

	boolean isDestroy = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_return:
			finish();
			try {
				// getCurrentFocus() can return null, so the keyboard hiding is wrapped in a try
				// and any exception is only printed.
				InputMethodManager manager = ((InputMethodManager) EditNoteDetailActivity.this
						.getSystemService(INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(EditNoteDetailActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.tv_time:
			// The editor text is compared with the text the note was loaded with. A save request
			// is sent only when they differ.
			if (contentView.getText().toString().equals(data.getText())) {

				ToastUtils.showToast(this, getString(R.string.none_change_note_content));
				return;
			} else {
				try {
					sendNoteToServer();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ToastUtils.showToast(this, getString(R.string.note_save_fail));
				}
			}
			break;
		default:
			break;
		}
	}

	private void sendNoteToServer() throws UnsupportedEncodingException {
		HashMap<String, String> hashMap = new HashMap<>();
		// The whole JSON body travels as one form value named "update", URL-encoded as UTF-8.
		hashMap.put("update", URLEncoder.encode(getPar(), "utf-8"));

		HttpUtls.getResult(this, ApiUrls.notebookEditUrl, hashMap, new HttpUtls.ResultListener() {

			@Override
			public void onSuccess(String result) {
				// The response can arrive after the user has left the screen. This check skips
				// toasts and result handling once onDestroy has run.
				if (isDestroy)
					return;

				ToastUtils.showToast(EditNoteDetailActivity.this, getString(R.string.note_save_suc));
				Intent intent = new Intent(EditNoteDetailActivity.this, NotedDetailActivity.class);

				// The local note is updated only after the server accepts the change, then
				// returned to the caller. noteRefreshFlag = 1 marks that a note changed.
				data.setText(contentView.getText().toString());
				intent.putExtra("data", data);
				EditNoteDetailActivity.this.setResult(RESULT_OK, intent);
				AppState.noteRefreshFlag = 1;
				finish();
				InputMethodManager manager = ((InputMethodManager) EditNoteDetailActivity.this
						.getSystemService(INPUT_METHOD_SERVICE));
				// Unlike the back-button path, this checks for a null focus before hiding the
				// keyboard.
				View focus = EditNoteDetailActivity.this.getCurrentFocus();
				if (focus != null)
					manager.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			}

			@Override
			public void onFailure() {
				// On a destroyed activity the failure is dropped silently; otherwise a failure
				// toast is shown.
				if (isDestroy)
					return;

				ToastUtils.showToast(EditNoteDetailActivity.this, getString(R.string.note_save_fail));
			}
		});
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		// A function entry is added on every destroy, whether or not the note was saved.
		AppState.addFunction("視頻播放");
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		AppState.onUserLogin();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AppState.onAppPaused();
		super.onPause();
	}
}
