/*
 * Shows a popup for writing a note during course playback and uploads the note to the notebook
 * API. The constructor inflates and sizes the views, configures the popup and binds the two
 * buttons. Add builds a JSON record from the text and from the course and ware held in AppState,
 * then posts it as the form field data on a background thread; the outcome comes back to
 * resultHandler as message 291 or 292. On success the note count in AppState is raised and saved
 * to the is_learn preferences. A NoteStart event is logged on creation, and one NoteEnd event
 * follows either at dismissal or, while an upload is running, when its result arrives.
 */
package com.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.MyApplication;
import com.app.config.ServerUrls;
import com.bean.User_Info;
import com.example.foxconniqdemo.R;
import com.app.state.AppState;
import com.app.state.ProgressSync;
import com.app.state.ScreenMetrics;
import com.telnolio.glycuresis.Kecheng_playcontent;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NotePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private TextView cancelButton;
	private TextView addButton;
	private View contentView;
	private EditText noteInput;
	private RelativeLayout inputLayout;

	private int targetPosition = -1;

	private Kecheng_playcontent playActivity;

	private SharedPreferences.Editor prefsEditor;

	private SharedPreferences prefs;

	/**
	 * Decides whether NoteEnd reports Success or Fail.
	 */
	private boolean noteSaved = false;

	/**
	 * Set when a post starts, so that NoteEnd waits for the upload result instead of being sent at
	 * dismissal.
	 */
	private boolean uploadPending = false;

	/**
	 * Stops onDismiss from running twice, since super.dismiss calls this object back as the
	 * dismiss listener.
	 */
	private boolean dismissReported = false;

	/**
	 * The caller's handler; this window sends it 3 on dismissal and 5 after a note is saved.
	 */
	private Handler refreshHandler;
	/**
	 * Created on the constructing thread's looper, so the toasts and preference writes run there
	 * rather than on the upload thread.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291: // 笔记上传成功
				noteSaved = true;
				Toast.makeText(playActivity, playActivity.getString(R.string.note_add_suc), Toast.LENGTH_SHORT).show();
				// The key joins course id and user, e.g. course 12 for user u1 gives
				// note12usernameu1.
				AppState.noteCount++;
				prefsEditor.putInt("note" + AppState.selectedCourse.getCourseId() + "username" + User_Info.getUser(),
						AppState.noteCount);
				prefsEditor.commit();
				refreshHandler.sendEmptyMessage(5);
				break;
			case 292: // 笔记上传失败
				Toast.makeText(playActivity, playActivity.getString(R.string.note_add_fail), Toast.LENGTH_SHORT).show();
				break;
			}
			// Runs after either result, so the NoteEnd that onDismiss put off is sent once, with
			// noteSaved already known.
			if (uploadPending) {
				uploadPending = false;
				reportNoteEnd();
			}
		}
	};

	public NotePopupWindow(Kecheng_playcontent context, int position, Handler handler) {
		super(context);

		playActivity = context;
		noteSaved = false;
		refreshHandler = handler;
		targetPosition = position;
		// The editor is kept so that resultHandler can write the note count.
		prefs = playActivity.getSharedPreferences("is_learn", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		contentView = LayoutInflater.from(context).inflate(R.layout.kecheng_playcontent_note_popuwindows, null);
		// Paired with the NoteEnd event sent on dismissal or after the upload result.
		playActivity.big_data_5S("Note", "NoteStart");
		initViews();
		configurePopup();
		bindListeners();

	}

	private void saveNote(String text) {
		// Without a current play index, the ware id, ware name and chapter id are all sent as 0.
		JSONObject userBean = new JSONObject();
		try {
			userBean.put("username", User_Info.getUser());
			userBean.put("courseid", AppState.selectedCourse.getCourseId());
			userBean.put("coursename", AppState.selectedCourse.getName());
			userBean.put("wareid",
					AppState.playIndex == null ? 0 : AppState.playIndex.getWareId());
			userBean.put("warename",
					AppState.playIndex == null ? 0 : AppState.playIndex.getName());
			userBean.put("chapterid",
					AppState.playIndex == null ? 0 : AppState.playIndex.getChapterId());

			userBean.put("playtime", AppState.playSeconds);
			userBean.put("remarktime", ProgressSync.currentTime());
			userBean.put("text", text);

			// If a JSONException occurs, nothing is posted, uploadPending stays false, and
			// onDismiss reports NoteEnd itself.
			postNote(userBean.toString());
		} catch (JSONException e) {

		}
	}

	private void postNote(final String data) {
		// Set on the calling thread before the thread starts, so the onDismiss that follows in
		// onClick already sees it and holds NoteEnd back.
		uploadPending = true;
		new Thread() {

			@Override
			public void run() {
				try {
					List<NameValuePair> formParams = new ArrayList<NameValuePair>();

					formParams.add(new BasicNameValuePair("data", data));
					// A new client is made for each note; the finally block shuts its connection
					// manager whether or not the request succeeds.
					HttpClient httpClient = new DefaultHttpClient();
					try {

					HttpPost httpPost = new HttpPost(ServerUrls.notebookApiUrl);
					httpPost.addHeader("DeviceType", "android");
					httpPost.addHeader("DeviceUserId", UserInfoUtil.getUserId(MyApplication
							.getContext()));
					// The hardware header joins model, an empty field, ANDROID, the current code
					// and the brand with commas.
					httpPost.addHeader("DeviceHardware", Build.MODEL + ",," + "ANDROID,"
							+ AppState.currentCode + "," + Build.BRAND);
					httpPost.addHeader("DeviceVersionStr", "3");
					httpPost.setEntity(new UrlEncodedFormEntity(formParams, "UTF-8"));

					HttpResponse re = httpClient.execute(httpPost);
					int res = re.getStatusLine().getStatusCode();

					// Success needs status 200 and a body of exactly "Success". Any other 200 body
					// or a non-200 status gives 292.
					if (res == 200) {
						String json = EntityUtils.toString(re.getEntity(), "UTF-8");
						Log.e("okS",json);
						if (json != null && json.equals("Success"))
							resultHandler.sendEmptyMessage(291);
						else
							resultHandler.sendEmptyMessage(292);

					} else {
						resultHandler.sendEmptyMessage(292);
					}
					} finally {
						httpClient.getConnectionManager().shutdown();
					}

				} catch (Exception e) {
					// Any exception, such as a network failure, is reported as 292 too.
					resultHandler.sendEmptyMessage(292);

				}
			}
		}.start();
	}

	private void initViews() {
		cancelButton = (TextView) contentView.findViewById(R.id.kecheng_play_note_cancel);
		addButton = (TextView) contentView.findViewById(R.id.kecheng_play_note_add);

		noteInput = (EditText) contentView.findViewById(R.id.kecheng_play_note_ed1);
		inputLayout = (RelativeLayout) contentView.findViewById(R.id.kecheng_play_note_r1);

		cancelButton.setTextSize(ScreenMetrics.getHeightUnit35B());
		addButton.setTextSize(ScreenMetrics.getHeightUnit35B());

		// The buttons and their bar are one thirtieth of screen height, and the input is screen
		// height divided by 2.5, e.g. 2000 px gives 66 and 800.
		addButton.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 30;
		cancelButton.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 30;
		inputLayout.getLayoutParams().height = (int) ScreenMetrics.screenHeight / 30;

		noteInput.setTextSize(ScreenMetrics.getHeightUnit50());

		noteInput.setHeight((int) (ScreenMetrics.screenHeight / 2.5));
		noteInput.getLayoutParams().height = (int) (ScreenMetrics.screenHeight / 2.5);
	}

	private void configurePopup() {
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focus lets the EditText take keyboard input, and ADJUST_RESIZE resizes the window when
		// the keyboard appears.
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.comment_pop_up_anim);
		this.setOutsideTouchable(false);

		this.setContentView(contentView);
		// Because this object is the dismiss listener, closing by other routes, such as back, also
		// reaches onDismiss.
		this.setOnDismissListener(this);
	}

	public void bindListeners() {
		cancelButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	public void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) noteInput.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Any exception from the input method is ignored, so closing the window goes on.
			imm.hideSoftInputFromWindow(noteInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kecheng_play_note_cancel:
			// Cancel only closes: nothing is sent, and NoteEnd reports Fail.
			onDismiss();
			break;

		case R.id.kecheng_play_note_add:
			// The post runs in the background, so the window closes before the result arrives.
			saveNote(noteInput.getText().toString());
			onDismiss();
			break;
		}
	}

	private void reportNoteEnd() {
		// Sends the outcome and the trimmed note length as text, e.g. a note of "  hi " gives 2.
		playActivity.big_data_7S("Note", "NoteEnd", noteSaved ? "Success":"Fail",noteInput.getText().toString().trim().length()+"");
	}

	@Override
	public void onDismiss() {
		if (dismissReported)
			return;
		dismissReported = true;
		// After Add, the end is reported once the upload result arrives.
		if (!uploadPending)
			reportNoteEnd();
		// Sent on the first dismissal only, before the keyboard is hidden and the window closes.
		refreshHandler.sendEmptyMessage(3);
		hideKeyboard();
		super.dismiss();
	}
}
