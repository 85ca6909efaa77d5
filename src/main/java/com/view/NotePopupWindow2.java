/*
 * Shows a full-width popup over a course playback activity with three buttons: the first loads the
 * user's notes for the selected course and opens a detail screen with them, the second closes the
 * popup and sends message 2 to the caller's handler, and the third only closes it. Dismissals
 * through the buttons or the dismiss listener go through onDismiss, which sends message 20 to the
 * caller's handler before dismissing. The handler passed to the constructor must be non-null,
 * because onDismiss and the second button use it without checks.
 */
package com.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.bean.User_Info;
import com.app.config.ServerUrls;
import com.domain.NoteBean;
import com.example.foxconniqdemo.NotedDetailActivity;
import com.example.foxconniqdemo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.net.HttpRequestTask;
import com.telnolio.glycuresis.Kecheng_playcontent;

import java.io.Serializable;
import java.util.List;

public class NotePopupWindow2 extends PopupWindow implements OnClickListener,
		OnDismissListener {
	private View contentView;

	private Button btn_detail, btn_record, btn_cancel;

	public static boolean sNoteShown = false;

	private Kecheng_playcontent playActivity;
	private int position = -1;

	@SuppressLint("InflateParams") 
	public NotePopupWindow2(Kecheng_playcontent playActivity, int position,
			Handler handler) {
		super(playActivity);

		this.playActivity = playActivity;
		this.handler = handler;
		this.position = position;

		// Inflated with a null parent, so the layout's root size attributes are ignored and the
		// popup size comes from setupPopup.
		contentView = LayoutInflater.from(playActivity).inflate(
				R.layout.kecheng_playcontent_note_popuwindows_data, null);

		btn_detail = (Button) contentView.findViewById(R.id.kecheng_play_note_tv1);
		btn_record = (Button) contentView.findViewById(R.id.kecheng_play_note_tv2);
		btn_cancel = (Button) contentView.findViewById(R.id.kecheng_play_note_tv3);
		
		// Text size comes from ScreenMetrics, so the buttons scale with screen height instead of
		// using a fixed size.
		btn_detail.setTextSize(ScreenMetrics.getHeightUnit35B());
		btn_record.setTextSize(ScreenMetrics.getHeightUnit35B());
		btn_cancel.setTextSize(ScreenMetrics.getHeightUnit35B());
		setupPopup();
		bindListeners();
	}

	private void setupPopup() {
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);
		// A non-null background together with focusability lets the popup take key events such as
		// back; outside touches are turned off just below.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setAnimationStyle(R.style.comment_pop_up_anim);
		this.setOutsideTouchable(false);
		this.setContentView(contentView);
		// Registering itself as the dismiss listener makes a dismissal from outside the buttons,
		// such as the back key, also run onDismiss and notify the caller.
		this.setOnDismissListener(this);
	}

	private Handler handler;

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the popup and
	 * its toasts show there; code 291 shows the note-loading failure text.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				Toast.makeText(playActivity,
						playActivity.getString(R.string.net_find_note_fail),
						Toast.LENGTH_SHORT).show();
				break;
			case 292:
				Toast.makeText(playActivity,
						playActivity.getString(R.string.note_add_fail),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@SuppressWarnings("unchecked")
	public void update() {
		// 获取某门课程下的所有笔记
		String note_url = ServerUrls.notebookApiUrl;
		// AppState.selectedCourse must already be set, otherwise reading its course id throws
		// before any request is made.
		String data = "?username=" + User_Info.getUser() + "&courseid="
				+ AppState.selectedCourse.getCourseId();

		HttpRequestTask httpRequestTask = new HttpRequestTask(data,
				new HttpRequestTask.ResponseCallback() {

					@Override
					public void onSuccess(String response) {
						// Replies of four characters or fewer, such as "[]" (length 2) or "null"
						// (length 4), count as no notes: nothing opens and the popup stays open.
						if(response != null && response.length() > 4){
							Gson gson =  new Gson();
							TypeToken<List<NoteBean>> typeToken = new TypeToken<List<NoteBean>>(){};
							List<NoteBean> models = gson.fromJson(response, typeToken.getType());
							Intent intent = new Intent(NotePopupWindow2.this.playActivity,NotedDetailActivity.class);
							// The cast works because Gson fills a List target with an ArrayList,
							// which is serializable.
							intent.putExtra("data", (Serializable)models);
							NotePopupWindow2.this.playActivity.startActivity(intent);
							NotePopupWindow2.this.onDismiss();
						}
					}

					@Override
					public void onFailure() {
						messageHandler
								.sendEmptyMessage(291);
						// Failure is reported through messageHandler with code 291, then the popup
						// closes.
						NotePopupWindow2.this.onDismiss();
					}
				});
		httpRequestTask.execute(note_url);
	}

	public void bindListeners() {
		btn_detail.setOnClickListener(this);
		btn_record.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.kecheng_play_note_tv1:
			// Records the "NoteDetail" event through the activity before starting the fetch; the
			// popup stays open until the fetch answers.
			playActivity.big_data_5("NoteDetail");
			update();
			break;
		case R.id.kecheng_play_note_tv2:
			this.onDismiss();
			// onDismiss runs first, so the caller receives message 20 before message 2.
			handler.sendEmptyMessage(2);
			break;
		case R.id.kecheng_play_note_tv3:
			this.onDismiss();
			break;
		}

	}

	@Override
	public void onDismiss() {

		// The caller is notified before the window is actually dismissed.
		handler.sendEmptyMessage(20);
		super.dismiss();

	}
}
