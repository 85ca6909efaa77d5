/*
 * Runs a questionnaire screen. It loads the user's questions through QuestionLoader. If the
 * questions carry course names, it first lists the distinct project names, then splits the chosen
 * project's questions by course and lets a popup switch between courses. showdata turns one
 * question set into the parallel arrays resouce, styles and ids and appends each choice question's
 * comma-separated option string to a per-type list; showsucess then shows question 0 and wires the
 * next and submit buttons. Four styles are handled: "1" single choice, "2" multiple choice, "3"
 * free text and "5" four-option choice plus an extra text box, and each answer goes into
 * answerinfoMap keyed by its 1-based question number. Submitting turns that map into a JSON array
 * prefixed with the user name, asks for confirmation and sends it through AnswerSubmitter; on
 * success the course name is saved to preferences so the popup can mark the course as done.
 */
package com.example.foxconniqdemo.second_Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MyApplication.BaseActivity;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.example.foxconniqdemo.R;
import com.utils.UserInfoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The flow is carried by shared mutable fields rather than by parameters. count and titlecode
 * track the question on screen, ANSW holds its pending answer, and the cursors s, s2 and s3 point
 * into the option lists. Almost every handler below reads and writes them, so any change to one
 * path must keep the others in step.
 */
public class Ask extends BaseActivity {
	private ListView ask_category_listview;
	private LinearLayout asklinearlayout;
	private LinearLayout Relayid;
	private LinearLayout ask_layout;
	private ImageView ask_pullimag;
	private RadioGroup maxradiogroup;
	private RadioButton maxradio0, maxradio1, maxradio2, maxradio3;
	private EditText maxeditText123;
	private RelativeLayout ask_relative;
	RelativeLayout.LayoutParams rl2;
	/**
	 * Answer to the question on screen. The radio and check-box listeners set it, or it is read
	 * from a text box. It is reset to null after each advance and in showsucess, and the next
	 * button refuses to advance while it is null or blank.
	 */
	public static String ANSW;
	/**
	 * Screen size in pixels and density, read in onCreate. They are static so LayoutSet can read
	 * them as Ask.height and Ask.density. Most text sizes are height / k / density: on a 1920 px
	 * screen at density 3 with k = 40 this gives 48 / 3 = 16.
	 */
	public static float width;
	public static float height;
	public static float density;

	/**
	 * Parallel arrays filled by showdata, one slot per question of the current set: question text,
	 * style code and id. The index count points at the question on screen.
	 */
	private String[] resouce;
	private String[] styles;
	private String[] ids;
	/**
	 * Distinct project names in the order first seen. The name at index ss also prefixes the
	 * preferences file that records submitted courses.
	 */
	private String[] Project_Name;
	/**
	 * Popup positions whose course is already submitted. markIfSubmitted adds to it, and the
	 * popup's item-click handler ignores those positions.
	 */
	private List<Integer> listint;
	int icount;
	int jcount;
	TextView Ratvtille, view1;
	private RelativeLayout rel;
	EditText edt;
	/**
	 * Distinct course names of the chosen project, built by showdata2.
	 */
	private String[] Kecheng_Name;
	private SpringProgressView springProgressView;
	private TextView ask_progre;

	View view = null;
	View sView;
	String userName;

	RadioGroup rgGroup;
	RadioButton rbtn0, rbtn1, rbtn2, rbtn3, rbtn4;
	ImageButton imgbtn, imgbtn2;
	CheckBox ch1, ch2, ch3, ch4, ch5;
	TextView tvTilleName;
	TextView tvDesWorld;
	ImageView imv_re;
	/**
	 * Scale factor for the confirm dialog: screen width divided by 800.
	 */
	float Rate;
	StringBuilder like, nolike;

	AlertDialog dialog_2;
	TextView dialog_2_top;
	TextView dialog_2_true;
	TextView dialog_2_false;

	/**
	 * Answers keyed by titlecode. LinkedHashMap keeps the order in which keys were first put, and
	 * putting an existing key replaces the value without moving it. So the submitted JSON array
	 * follows question order when questions are answered in sequence, even if an answer is written
	 * several times.
	 */
	private LinkedHashMap<Integer, AnswersInfo> answerinfoMap = new LinkedHashMap<Integer, AnswersInfo>();

	/**
	 * Option lists per type: list3 for style "2", list4 for style "1", list5 for style "5". Each
	 * entry is a one-element list holding one question's comma-separated options; for example
	 * "Yes,No,Maybe" yields three choices. showdata only appends, so the lists grow across every
	 * set loaded here.
	 */
	List<List<String>> list3 = new ArrayList<List<String>>();
	List<List<String>> list4 = new ArrayList<List<String>>();
	List<List<String>> list5 = new ArrayList<List<String>>();

	List list;
	List<Integer> lIntegers;

	private int singleNum = 0;
	private int multiNum = 0;
	private int subNum = 0;
	private int maxNum = 0;

	/**
	 * 0-based index into styles of the question on screen. Reset to 0 by showsucess and whenever
	 * the return or submit path ends.
	 */
	private int count = 0;

	private String answersString = null;

	/**
	 * alist holds each project's questions, in Project_Name order. kecheng_list holds each
	 * course's questions for the chosen project and is filled only on the first showdata2 call.
	 */
	private ArrayList<List<Question>> alist = new ArrayList<List<Question>>();
	private ArrayList<List<Question>> kecheng_list = new ArrayList<List<Question>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides this screen in from the right as it opens.
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

		setContentView(R.layout.ask);
		// Real display pixels are stored in the static fields before any view is sized, because
		// every layout calculation below divides them.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		density = dm.density;

		// The user name is used three ways: in the load query, in the preferences file name and as
		// the prefix of the submitted answer string.
		userName = UserInfoUtil.getUserName(this);

		ask_category_listview = (ListView) findViewById(R.id.ask_category_listview);
		asklinearlayout = (LinearLayout) findViewById(R.id.asklinearlayout);
		Relayid = (LinearLayout) findViewById(R.id.Relayid);
		ask_layout = (LinearLayout) findViewById(R.id.ask_layout);

		ask_pullimag = (ImageView) findViewById(R.id.ask_pullimag);
		maxradiogroup = (RadioGroup) findViewById(R.id.maxradiogroup);
		maxradio0 = (RadioButton) findViewById(R.id.maxradio0);
		maxradio1 = (RadioButton) findViewById(R.id.maxradio1);
		maxradio2 = (RadioButton) findViewById(R.id.maxradio2);
		maxradio3 = (RadioButton) findViewById(R.id.maxradio3);
		// Each style "5" option row is height / 15 px tall, for example 128 px on a 1920 px
		// screen. Its text is height / 40 / density sp.
		maxradio0.setTextSize(height / 40 / density);
		maxradio1.setTextSize(height / 40 / density);
		maxradio2.setTextSize(height / 40 / density);
		maxradio3.setTextSize(height / 40 / density);
		LinearLayout.LayoutParams maxlayout = (LinearLayout.LayoutParams) maxradio0
				.getLayoutParams();
		maxlayout.height = (int) (height / 15);
		maxradio0.setLayoutParams(maxlayout);
		maxradio1.setLayoutParams(maxlayout);
		maxradio2.setLayoutParams(maxlayout);
		maxradio3.setLayoutParams(maxlayout);
		maxeditText123 = (EditText) findViewById(R.id.maxeditText123);

		ch1 = (CheckBox) findViewById(R.id.checkBox1);
		ch2 = (CheckBox) findViewById(R.id.checkBox2);
		ch3 = (CheckBox) findViewById(R.id.checkBox3);
		ch4 = (CheckBox) findViewById(R.id.checkBox4);
		ch5 = (CheckBox) findViewById(R.id.checkBox5);
		ask_relative = (RelativeLayout) findViewById(R.id.ask_relative);
		rl2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Left margin is height / 15 and right margin is width / 20, so the multi-choice block
		// lines up with the single-choice rows.
		rl2.setMargins((int) (height / 15), 0, (int) (width / 20), 0);// 设置margin值
		ask_relative.setLayoutParams(rl2);
		edt = (EditText) findViewById(R.id.editText123);
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height / 3.5));
		editParams.setMargins((int) (height / 24), (int) (height / 10),
				(int) (height / 20), 0);// 设置margin值
		edt.setLayoutParams(editParams);
		rgGroup = (RadioGroup) findViewById(R.id.radioGroup1);

		rel = (RelativeLayout) findViewById(R.id.ask_allrel);

		imgbtn = (ImageButton) findViewById(R.id.NextOne);
		imgbtn2 = (ImageButton) findViewById(R.id.Nextwo);
		tvTilleName = (TextView) findViewById(R.id.tilleName);
		tvTilleName.setTextSize(height / 35 / density);
		tvDesWorld = (TextView) findViewById(R.id.DesWorld);
		tvDesWorld.setMovementMethod(new ScrollingMovementMethod());
		tvDesWorld.setTextSize(height / 50 / density);
		imv_re = (ImageView) findViewById(R.id.ask_return);
		// Returning closes the screen and resets count; the answers entered so far are not sent.
		imv_re.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				count = 0;
			}
		});
		ask_progre = (TextView) findViewById(R.id.ask_progre);

		springProgressView = (SpringProgressView) findViewById(R.id.spring_progress_view);
		LinearLayout.LayoutParams spring = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (height / 400));
		spring.setMargins((int) width / 20, 0, (int) width / 20, 0);
		springProgressView.setLayoutParams(spring);

		LinearLayout.LayoutParams progress = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progress.setMargins((int) width / 20, (int) height / 60, 0, 0);
		ask_progre.setLayoutParams(progress);

		// The question area stays hidden until the load callback decides which view to show.
		showclose();

		QuestionLoader.LoadSuccessCallback loadSuccessCallBack = new QuestionLoader.LoadSuccessCallback() {

			@Override
			public void onLoaded(final List<Question> questions) {
				// The callback reads get(0) first, so it expects at least one question. An empty
				// course name on the first question means the list is one questionnaire, shown at
				// once. Otherwise the user picks a project first.
				if (TextUtils.isEmpty(questions.get(0).getCourseName())) {

					showopen();
					ask_progre.setVisibility(View.VISIBLE);
					springProgressView.setVisibility(View.VISIBLE);
					showdata(questions);
					showsucess();
				} else {

					hideview();
					// Collects the distinct project names in the order first seen into a scratch
					// array of 1000 slots, then copies them into Project_Name. For example,
					// projects A, B, A, C give [A, B, C].
					String[] menu = new String[1000];

					menu[0] = questions.get(0).getProjectName();
					int icount = 1;
					for (int num = 1; num < questions.size()
							&& questions != null; num++) {
						String projectName = questions.get(num).getProjectName();
						boolean same = false;
						for (int k = 0; k < icount; k++) {
							if (menu[k].equals(projectName)) {
								same = true;
								break;
							}
						}
						if (same == false) {
							menu[icount] = projectName;
							icount++;
						}
					}
					Project_Name = new String[icount];
					for (int n3 = 0; n3 < icount; n3++) {
						Project_Name[n3] = menu[n3];
					}

					// Groups the questions by project and keeps their relative order. With the
					// example above, alist becomes [[q0, q2], [q1], [q3]]. Each project scans the
					// whole list once.
					for (int n3 = 0; n3 < icount; n3++) {
						List<Question> list1 = new ArrayList<Question>();

						for (int i = 0; i < questions.size()
								&& questions != null; i++) {
							if (questions.get(i).getProjectName()
									.equals(Project_Name[n3])) {
								list1.add(questions.get(i));
							}

						}
						alist.add(list1);
					}
					// The project list appears only now, because the adapter's getCount reads
					// Project_Name.
					ask_category_listview
							.setAdapter(new AskCategory_Adater());
				}

			}
		};

		QuestionLoader.LoadFailureCallback loadFailureCallBack = new QuestionLoader.LoadFailureCallback() {
			@Override
			public void onFailure() {
                // A failed load only shows a toast. The screen stays with the question area
                // hidden.
                Toast.makeText(Ask.this, getString(R.string.please_check_up_net_ques_fail), Toast.LENGTH_SHORT).show();
			}
		};
		// The server selects questions by user name alone.
		String query = "User=" + userName;
		new QuestionLoader(loadSuccessCallBack, loadFailureCallBack, query);
	}

	/**
	 * Switches to the project list. It hides the question area and both buttons, and sizes the
	 * title bar to 68/1000 of the screen height, for example 130 px on 1920.
	 */
	private void hideview() {
		ask_category_listview.setVisibility(View.VISIBLE);
		asklinearlayout.setVisibility(View.GONE);
		rel.setVisibility(View.GONE);
		Relayid.setVisibility(View.GONE);
		imgbtn.setVisibility(View.GONE);
		imgbtn2.setVisibility(View.GONE);
        ask_layout.setLayoutParams(new LinearLayout.LayoutParams((int) (width),
                (int) (height * 68.0f / 1000.0f)));

	}

	/**
	 * Adapter for the Project_Name list. Clicking a row's text loads that project's first course
	 * and switches to the question view.
	 */
	public class AskCategory_Adater extends BaseAdapter {

		private TextView ask_category_jtextview;

		@Override
		public int getCount() {
			return Project_Name.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated only when no recycled view is offered; a recycled row gets its
			// text and listener set again.
			if (convertView == null) {
				convertView = LayoutInflater.from(Ask.this).inflate(
						R.layout.ask_category_adater, null);
			}
			// The project that showviews, the course popup and the submit callback read; a row
			// click sets it to the project picked.
			ss = position;
			category_adaterfindview(position, convertView);
			return convertView;
		}

		private void category_adaterfindview(final int position, View convertView) {
			ask_category_jtextview = (TextView) convertView
					.findViewById(R.id.ask_category_jtextview);

			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.ask_category_layout);
			View v = (View) convertView.findViewById(R.id.views);

			ask_category_jimageview = (ImageButton) convertView
					.findViewById(R.id.ask_category_jimageview);
			setLayout(position, layout, v);

		}

		private ImageButton ask_category_jimageview;

		private void setLayout(final int position, LinearLayout layout, View v) {
			// Each row is height / 15 px tall with a divider of height / 80 px below it.
			layout.setLayoutParams(new LinearLayout.LayoutParams((int) width,
					(int) (height / 15)));

			ask_category_jtextview.setTextSize(height / 40 / density);

			v.setLayoutParams(new LinearLayout.LayoutParams((int) width,
					(int) (height / 80)));

			ask_category_jtextview.setText(Project_Name[position]);
			// Loads course 0 of the picked project. showdata2 groups the courses and fills the
			// arrays, showsucess shows question 0, and showviews swaps in the question area.
			// showdata2 must run before showsucess, because showsucess reads resouce, styles and
			// the option cursors.
			ask_category_jtextview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ss = position;
					showopen();
					springProgressView.setVisibility(View.VISIBLE);
					ask_progre.setVisibility(View.VISIBLE);
					showdata2(alist.get(position), 0);
					showsucess();
					showviews();
				}
			});

		}
	}

	/**
	 * Hides the project list and shows the question area. It also installs the title click that
	 * opens the course popup.
	 */
	private void showviews() {
		ask_category_listview.setVisibility(View.GONE);
		asklinearlayout.setVisibility(View.VISIBLE);
		rel.setVisibility(View.VISIBLE);
		Relayid.setVisibility(View.VISIBLE);
		imgbtn.setVisibility(View.VISIBLE);
		// A set of one question shows the submit button straight away instead of next.
		if (resouce.length == 1) {
			imgbtn.setVisibility(View.INVISIBLE);
			imgbtn2.setVisibility(View.VISIBLE);
		}

		RelativeLayout.LayoutParams pull = new RelativeLayout.LayoutParams(
				(int) (height * 68.0f / 2000), (int) (height * 68.0f / 2000));
		pull.setMargins((int) (width * 8.0f / 12.0f), 16, 0, 0);
		ask_pullimag.setLayoutParams(pull);
		ask_pullimag.setPadding(0, (int) (height * 1.0f / 100.0f), 0, 0);
        ask_layout.setLayoutParams(new LinearLayout.LayoutParams((int) (width),
                (int) (height * 68.0f / 1000.0f)));
		// The arrow shows only when the project has more than one course. The popup fills its list
		// only in that case too.
		if (kecheng_list.size() == 1) {
			ask_pullimag.setVisibility(View.INVISIBLE);
		} else {
			ask_pullimag.setVisibility(View.VISIBLE);
		}

		// Preferences named project name plus user name hold one entry per submitted course, with
		// the course name as both key and value.
		SharedPreferences sharedPreferences = getSharedPreferences(Project_Name[ss] + userName, Context.MODE_PRIVATE);

		Map<String, ?> map2 = sharedPreferences.getAll();

		tvTilleName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The popup content is inflated once and reused each time the title is clicked.
				if (view == null) {
					view = LayoutInflater.from(Ask.this).inflate(
							R.layout.popuwindow, null);
				}
				ListView listview = (ListView) view.findViewById(R.id.listviewss);
				final PopupWindow popuwindow = showpopuwindow();
				// listint is rebuilt each time the popup opens, so submitted marks follow the
				// current preferences.
				if (kecheng_list.size() != 1) {
					listint = new ArrayList<Integer>();
					// An empty ColorDrawable as the selector shows no highlight when a row is
					// pressed.
					listview.setSelector(new ColorDrawable());
					listview.setAdapter(new BaseAdapter() {

						@Override
						public int getCount() {
							return kecheng_list.size();
						}

						@Override
						public Object getItem(int position) {
							return position;
						}

						@Override
						public long getItemId(int position) {
							return position;
						}

						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							TextView tv = (TextView) LayoutInflater.from(Ask.this)
									.inflate(R.layout.text1, null);
							tv.setTextSize(width / density / 25);

							tv.setText(kecheng_list.get(position).get(0).getCourseName());
							// Submitted courses are greyed and given a checkmark. The course on
							// screen, if not yet submitted, is drawn in black.
							boolean hasSubmitted = markIfSubmitted(position, false, tv);
							if (tv.getText().equals(tvTilleName.getText())
									&& hasSubmitted == false) {
								tv.setTextColor(Color.parseColor("#000000"));
							}
							return tv;
						}

					});
				}
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
											int position, long id) {

						// Clicks on submitted courses are ignored. Setting isitemclick stops
						// showdata2 from appending this project's courses to kecheng_list again.
						// The chosen course is then loaded and shown from question 0.
						if (!listint.contains(position)) {
							isitemclick = true;
							showdata2(alist.get(ss), position);
							popuwindow.dismiss();
							showsucess();
						}
					}
				});
			}
		});

	}

	boolean isfirst = true;
	int i;
	int j;
	/**
	 * Index of the chosen project in Project_Name and alist.
	 */
	int ss;
	int f = 0;
	/**
	 * Number of successful advances in the current set. It drives the progress bar and the
	 * percentage label.
	 */
	int click = -1;
	boolean isnext;
	int click1;

	/**
	 * Shows question 0 of the current set and wires the next and submit buttons. It resets count,
	 * titlecode, ANSW and the progress, so it must follow showdata. It also moves the cursor for
	 * question 0's style one step, from just before the set's first entry onto that entry.
	 */
	public void showsucess() {
		count = 0;
		titlecode = 1;
		ANSW = null;
		click = -1;
		click1 = 0;

		// A zero-length translate with fill-after puts the percentage label back at its start
		// position, undoing the offset left by earlier progress animations.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(10);
		ask_progre.startAnimation(animation);
		springProgressView.setCurrentCount(0);
		ask_progre.setText("0%");
		ask_progre.setTextSize(height / 55 / density);

		rbtn0 = (RadioButton) findViewById(R.id.radio0);
		rbtn1 = (RadioButton) findViewById(R.id.radio1);
		rbtn2 = (RadioButton) findViewById(R.id.radio2);
		rbtn3 = (RadioButton) findViewById(R.id.radio3);
		rbtn4 = (RadioButton) findViewById(R.id.radio4);
		Ratvtille = (TextView) findViewById(R.id.Tittle);
		// The bar's maximum is the number of questions, so each advance fills one step.
		Ratvtille.setText(resouce[0]);
		springProgressView.setMaxCount(resouce.length);
		RelativeLayout.LayoutParams editParams3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		Ratvtille.setLayoutParams(editParams3);
		Ratvtille.setPadding((int) (width / 20), (int) (height / 50), 0, 0);
		if (imgbtn2 != null) {
			imgbtn2.setVisibility(View.GONE);
		}
		if (imgbtn != null) {
			imgbtn.setVisibility(View.VISIBLE);
		}
		// Question 0's style chooses which input widgets are visible; each style's branch
		// increments only its own cursor.
		if (styles[count].equals("1")) {
			s++;
			initradiobutton();
			showSingBtn();
		} else {
			rgGroup.setVisibility(View.GONE);
		}

		if (styles[count].equals("2")) {
			s2++;
			showCheckBox();
			// ch1 to ch3 always take the first three options. ch4 and ch5 show only when a fourth
			// or fifth option exists.
			final List options = list3.get(s2);
			ch1.setText(options.get(0).toString().split(",")[0]);
			ch2.setText(options.get(0).toString().split(",")[1]);
			ch3.setText(options.get(0).toString().split(",")[2]);
			if (options.get(0).toString().split(",").length > 3) {
				ch4.setText(options.get(0).toString().split(",")[3]);
				ch4.setVisibility(View.VISIBLE);
			} else {
				ch4.setVisibility(View.GONE);
			}
			if (options.get(0).toString().split(",").length > 4) {
				ch5.setText(options.get(0).toString().split(",")[4]);
				ch5.setVisibility(View.VISIBLE);
			} else {
				ch5.setVisibility(View.GONE);
			}
			// Children after the fifth are extra check boxes added for an earlier question. They
			// are removed before new ones are added.
			if (ask_relative.getChildCount() > 5) {
				int fistId = 5;
				int count = ask_relative.getChildCount() - 5;
				ask_relative.removeViewsInLayout(fistId, count);
			}
			// Options beyond five become extra check boxes with ids 5, 6 and so on. The first sits
			// below ch5 and each later one below the one before; for example, seven options add
			// ids 5 and 6.
			for (int n = 0; n < options.get(0).toString().split(",").length - 5; n++) {
				CheckBox btn1 = new CheckBox(Ask.this);
				btn1.setText(options.get(0).toString().split(",")[n + 5]);
				btn1.setTextColor(Color.parseColor("#ff999999"));
				btn1.setTextSize(height / 45 / density);
				btn1.setId(n + 5);

				RelativeLayout.LayoutParams editParams5 = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				if (n == 0) {
					editParams5.addRule(RelativeLayout.BELOW, ch5.getId());
					editParams5.addRule(RelativeLayout.ALIGN_LEFT, ch5.getId());
				} else {
					editParams5.addRule(RelativeLayout.BELOW, (n - 1) + 5);
					editParams5.addRule(RelativeLayout.ALIGN_LEFT, (n - 1) + 5);
				}
				btn1.setOnCheckedChangeListener(checkBox_listener);
				ask_relative.addView(btn1, editParams5);
			}

		}
		if (styles[count].equals("5")) {
			s3++;
			showmaxView();
			// Style "5" reads exactly four options into the four fixed radio buttons.
			final List options = list5.get(s3);
			maxradio0.setText(options.get(0).toString().split(",")[0]);
			maxradio1.setText(options.get(0).toString().split(",")[1]);
			maxradio2.setText(options.get(0).toString().split(",")[2]);
			maxradio3.setText(options.get(0).toString().split(",")[3]);

			// Checking one of the four radios sets ANSW to its label. The extra text box is joined
			// on only when the answer is stored.
			maxradiogroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {

                            if (checkedId == maxradio0.getId()) {
                                ANSW = options.get(0).toString().split(",")[0];
                            }

                            else if (checkedId == maxradio1.getId()) {

                                ANSW = options.get(0).toString().split(",")[1];

                            }

                            else if (checkedId == maxradio2.getId()) {

                                ANSW = options.get(0).toString().split(",")[2];

                            }
                            else if (checkedId == maxradio3.getId()) {

                                ANSW = options.get(0).toString().split(",")[3];

                            }

                        }
                    });
		}
		if (styles[count].equals("3")) {
			showEditText();
		}

		// The fixed boxes share one listener, which rebuilds the whole answer from every child of
		// ask_relative.
		ch1.setOnCheckedChangeListener(checkBox_listener);
		ch2.setOnCheckedChangeListener(checkBox_listener);
		ch3.setOnCheckedChangeListener(checkBox_listener);
		ch4.setOnCheckedChangeListener(checkBox_listener);
		ch5.setOnCheckedChangeListener(checkBox_listener);

		// Fade applied to the new question's text and inputs on each advance.
		final Animation fadeAnim = AnimationUtils.loadAnimation(this,
				R.anim.ani);

		if (resouce.length == 1) {
			imgbtn.setVisibility(View.INVISIBLE);
			imgbtn.setFocusable(false);
			imgbtn2.setVisibility(View.VISIBLE);
			// With count at 0, this range test holds only when the set has no single- or
			// multi-choice questions and at least one style "5" question.
			if (count >= singleNum + multiNum && count < singleNum + multiNum + maxNum) {
				if (null != ANSW) {
					AnswersInfo info = new AnswersInfo();
					info.setId("" + ids[titlecode - 1]);
					info.setOption("2");
					info.setAnswer(ANSW + ",,,," + maxeditText123.getText());
					answerinfoMap.put(titlecode, info);
				} else {
					Toast.makeText(Ask.this, getString(R.string.please_answer),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		// Advances one question. It stores the answer on screen, increments count, shows the
		// widgets for styles[count], bumps titlecode, clears the inputs and moves the progress.
		// When ANSW is null or blank it only shows a toast and leaves everything in place.
		imgbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isnext = false;
				isfirst = false;

				// For a free-text question, the text box's content becomes ANSW and is put with
				// option "0" even when empty. Empty text then fails the blank check below, so the
				// screen does not move.
				if (styles[count].equals("3") && (null == ANSW || ANSW.toString().trim().length() < 1)) {
					ANSW = edt.getText().toString();
					if (ANSW != null) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("0");
						info.setAnswer(ANSW);
						answerinfoMap.put(titlecode, info);

					} else {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
					}
				}

				// A style "5" answer is stored as the chosen label, four commas, then the extra
				// text. For example, "B" and "late" give "B,,,,late".
				if (styles[count].equals("5") && (ANSW != null && ANSW.toString().trim().length() > 0)) {
					if (ANSW != null) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("2");
						info.setAnswer(ANSW + ",,,," + maxeditText123.getText());
						answerinfoMap.put(titlecode, info);
					} else {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
					}
				}

				if (null != ANSW && ANSW.toString().trim().length() >= 1) {
					isnext = true;

					// A single-choice answer is stored with option "1" before count moves on,
					// while titlecode still names the question being left.
					if (styles[count].equals("1")) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("1");
						info.setAnswer(ANSW);
						answerinfoMap.put(titlecode, info);

					}

					count++;

					// The next question is single choice, so s moves to its entry in list4.
					// initradiobutton also installs the group listener; it runs here only when
					// question 0 was not single choice, because otherwise showsucess already ran
					// it. The listener reads list4.get(s) on each check, so it follows the new s.
					if (styles[count].equals("1")) {
						s++;
						edt.setVisibility(View.GONE);
						ask_relative.setVisibility(View.GONE);
						maxradiogroup.setVisibility(View.GONE);
						maxeditText123.setVisibility(View.GONE);
						rgGroup.setVisibility(View.VISIBLE);
						if (!styles[0].equals("1")) {
							initradiobutton();
							showSingBtn();
						}

						final List list = list4.get(s);

						// Sets the first four labels. With fewer than four options, the index
						// error leaves the try early and the remaining labels unchanged; the
						// length checks below decide visibility.
						try {
							rbtn0.setText(list.get(0).toString().split(",")[0]);
							rbtn1.setText(list.get(0).toString().split(",")[1]);
							rbtn2.setText(list.get(0).toString().split(",")[2]);
							rbtn3.setText(list.get(0).toString().split(",")[3]);
						} catch (Exception e) {

						}
						// Every fixed button is hidden first; the checks below show exactly as
						// many as there are options, from two to five.
						if (rbtn4 != null) {
							rbtn4.setVisibility(View.GONE);
						}
						if (rbtn0 != null) {
						rbtn0.setVisibility(View.GONE);
						}
						if (rbtn1 != null) {
						rbtn1.setVisibility(View.GONE);
						}
						if (rbtn2 != null) {
						rbtn2.setVisibility(View.GONE);
						}
						if (rbtn3 != null) {
						rbtn3.setVisibility(View.GONE);
						}

						if (list.get(0).toString().split(",").length == 2) {

							rbtn0.setText(list.get(0).toString().split(",")[0]);
							rbtn1.setText(list.get(0).toString().split(",")[1]);
							rbtn4.setVisibility(View.GONE);
							rbtn3.setVisibility(View.GONE);
							rbtn2.setVisibility(View.GONE);

							rbtn1.setVisibility(View.VISIBLE);
							rbtn0.setVisibility(View.VISIBLE);
						}
						if (list.get(0).toString().split(",").length == 3) {
							rbtn0.setText(list.get(0).toString().split(",")[0]);
							rbtn1.setText(list.get(0).toString().split(",")[1]);
							rbtn2.setText(list.get(0).toString().split(",")[2]);
							rbtn4.setVisibility(View.GONE);
							rbtn3.setVisibility(View.GONE);

							rbtn2.setVisibility(View.VISIBLE);
							rbtn1.setVisibility(View.VISIBLE);
							rbtn0.setVisibility(View.VISIBLE);
						}
						if (list.get(0).toString().split(",").length == 4) {

							rbtn0.setText(list.get(0).toString().split(",")[0]);
							rbtn1.setText(list.get(0).toString().split(",")[1]);
							rbtn2.setText(list.get(0).toString().split(",")[2]);
							rbtn3.setText(list.get(0).toString().split(",")[3]);
							rbtn4.setVisibility(View.GONE);

							rbtn3.setVisibility(View.VISIBLE);
							rbtn2.setVisibility(View.VISIBLE);
							rbtn1.setVisibility(View.VISIBLE);
							rbtn0.setVisibility(View.VISIBLE);
						}
						if (list.get(0).toString().split(",").length == 5) {

							rbtn0.setText(list.get(0).toString().split(",")[0]);
							rbtn1.setText(list.get(0).toString().split(",")[1]);
							rbtn2.setText(list.get(0).toString().split(",")[2]);
							rbtn3.setText(list.get(0).toString().split(",")[3]);
							rbtn4.setText(list.get(0).toString().split(",")[4]);

							rbtn3.setVisibility(View.VISIBLE);
							rbtn2.setVisibility(View.VISIBLE);
							rbtn1.setVisibility(View.VISIBLE);
							rbtn0.setVisibility(View.VISIBLE);
							rbtn4.setVisibility(View.VISIBLE);
						}
						// Extra buttons from an earlier question are removed. With five or more
						// options the five fixed buttons are shown again.
						if (rgGroup.getChildCount() > 5) {
							int firstId = 5;
							int countId = rgGroup.getChildCount() - 5;
							rgGroup.removeViewsInLayout(firstId, countId);
							if (list.get(0).toString().split(",").length >= 5) {
								rbtn0.setText(list.get(0).toString().split(",")[0]);
								rbtn1.setText(list.get(0).toString().split(",")[1]);
								rbtn2.setText(list.get(0).toString().split(",")[2]);
								rbtn3.setText(list.get(0).toString().split(",")[3]);
								rbtn4.setText(list.get(0).toString().split(",")[4]);

								rbtn3.setVisibility(View.VISIBLE);
								rbtn2.setVisibility(View.VISIBLE);
								rbtn1.setVisibility(View.VISIBLE);
								rbtn0.setVisibility(View.VISIBLE);
								rbtn4.setVisibility(View.VISIBLE);
							}
						}
						// Options beyond five become extra radio buttons with ids from 5 upward,
						// sharing rbtn0's layout params.
						for (int n = 0; n < list.get(0).toString().split(",").length - 5; n++) {
							RadioButton btn1 = new RadioButton(Ask.this);
							btn1.setLayoutParams(rbtn0.getLayoutParams());
							btn1.setId(n + 5);
							btn1.setText(list.get(0).toString().split(",")[n + 5]);
							btn1.setTextColor(Color.parseColor("#ff999999"));
							btn1.setTextSize(height / 40 / density);

							rgGroup.addView(btn1);
						}

					}
					// The style "5" answer of the question just left is written again under the
					// same titlecode, which has not been incremented yet. The map replaces the
					// value in place.
					if (styles[count - 1].equals("5")) {
						if (null != ANSW) {
							AnswersInfo info = new AnswersInfo();
							info.setId("" + ids[titlecode - 1]);
							info.setOption("2");
							info.setAnswer(ANSW + ",,,," + maxeditText123.getText());
							answerinfoMap.put(titlecode, info);

						} else {
							Toast.makeText(Ask.this, getString(R.string.please_answer),
									Toast.LENGTH_SHORT).show();
						}
					}

					Ratvtille.startAnimation(fadeAnim);
					if (rgGroup.getVisibility() == View.VISIBLE) {
						rgGroup.startAnimation(fadeAnim);
					}
					// From here titlecode equals count + 1, the map key for the new question.
					titlecode++;
					// Unticking the boxes fires checkBox_listener for each one. It rebuilds the
					// tick order to empty and puts an empty answer under the new titlecode; a
					// later answer to that question replaces it.
					rgGroup.clearCheck();
					maxradiogroup.clearCheck();
					maxeditText123.setText("");
					if (ch1.isChecked() || ch2.isChecked() || ch3.isChecked()
							|| ch4.isChecked() || ch5.isChecked()) {
						ch1.setChecked(false);
						ch2.setChecked(false);
						ch3.setChecked(false);
						ch4.setChecked(false);
						ch5.setChecked(false);
					}

					// The next question is multiple choice. isnextmul lets checkBox_listener start
					// new builders on its next call.
					if (styles[count].equals("2")) {

						s2++;
						isnextmul = true;
						showCheckBox();
						final List options = list3.get(s2);

						ch1.setText(options.get(0).toString().split(",")[0]);
						ch2.setText(options.get(0).toString().split(",")[1]);
						ch3.setText(options.get(0).toString().split(",")[2]);
						if (options.get(0).toString().split(",").length > 3) {
							ch4.setText(options.get(0).toString().split(",")[3]);
						} else {
							// With only three options, ch4 is hidden and ch1 to ch4 get fixed top
							// margins of height/12, /6, /4 and /2. That is 160, 320, 480 and 960
							// px on a 1920 px screen.
							ch4.setVisibility(View.GONE);
							RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams.setMargins(0, (int) (height / 12), 0, 0);// 设置margin值
							ch1.setLayoutParams(editParams);
							RelativeLayout.LayoutParams editParams2 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams2.setMargins(0, (int) (height / 6), 0, 0);
							ch2.setLayoutParams(editParams2);
							RelativeLayout.LayoutParams editParams3 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams3.setMargins(0, (int) (height / 4), 0, 0);
							ch3.setLayoutParams(editParams3);
							RelativeLayout.LayoutParams editParams4 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams4.setMargins(0, (int) (height / 2), 0, 0);
							ch4.setLayoutParams(editParams4);
						}
						if (options.get(0).toString().split(",").length > 4) {
							ch5.setText(options.get(0).toString().split(",")[4]);
						} else {
							// With fewer than five options, ch5 is hidden and the same fixed
							// margins are applied again.
							ch5.setVisibility(View.GONE);
							RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams.setMargins(0, (int) (height / 12), 0, 0);
							ch1.setLayoutParams(editParams);
							RelativeLayout.LayoutParams editParams2 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams2.setMargins(0, (int) (height / 6), 0, 0);
							ch2.setLayoutParams(editParams2);
							RelativeLayout.LayoutParams editParams3 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams3.setMargins(0, (int) (height / 4), 0, 0);
							ch3.setLayoutParams(editParams3);
							RelativeLayout.LayoutParams editParams4 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							editParams4.setMargins(0, (int) (height / 2), 0, 0);
							ch4.setLayoutParams(editParams4);
						}

						// The shadowing local count only sizes the removal; the field count is not
						// touched.
						if (ask_relative.getChildCount() > 5) {
							int fistId = 5;
							int count = ask_relative.getChildCount() - 5;
							ask_relative.removeViewsInLayout(fistId, count);
						}
						for (int n = 0; n < options.get(0).toString().split(",").length - 5; n++) {
							CheckBox btn1 = new CheckBox(Ask.this);
							btn1.setText(options.get(0).toString().split(",")[n + 5]);
							btn1.setTextColor(Color.parseColor("#ff999999"));
							btn1.setTextSize(height / 45 / density);
							btn1.setId(n + 5);

							RelativeLayout.LayoutParams editParams5 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT);
							if (n == 0) {
								editParams5.addRule(RelativeLayout.BELOW,
										ch5.getId());
								editParams5.addRule(RelativeLayout.ALIGN_LEFT,
										ch5.getId());
							} else {
								editParams5.addRule(RelativeLayout.BELOW,
										(n - 1) + 5);
								editParams5.addRule(RelativeLayout.ALIGN_LEFT,
										(n - 1) + 5);
							}
							btn1.setOnCheckedChangeListener(checkBox_listener);
							ask_relative.addView(btn1, editParams5);
						}
						ask_relative.startAnimation(fadeAnim);
					}
					// The next question is style "5": s3 moves to its entry in list5 and its four
					// labels are set.
					if (styles[count].equals("5")) {

						s3++;
						showmaxView();
						final List options = list5.get(s3);

						maxradio0.setText(options.get(0).toString().split(",")[0]);
						maxradio1.setText(options.get(0).toString().split(",")[1]);
						maxradio2.setText(options.get(0).toString().split(",")[2]);
						maxradio3.setText(options.get(0).toString().split(",")[3]);

						if (singleNum >= count) {
							AnswersInfo info = new AnswersInfo();
							info.setId("" + ids[titlecode - 1]);
							info.setOption("2");
							info.setAnswer(ANSW + ",,,," + maxeditText123.getText());
							answerinfoMap.put(titlecode, info);
						}
					}
					maxradiogroup.startAnimation(fadeAnim);
					maxeditText123.startAnimation(fadeAnim);

					if (styles[count].equals("3")) {
						showEditText();
						edt.startAnimation(fadeAnim);
					}

					// On the last question the next button is hidden and the submit button shown.
					if (titlecode == resouce.length) {
						imgbtn.setVisibility(View.INVISIBLE);
						imgbtn.setFocusable(false);
						imgbtn2.setVisibility(View.VISIBLE);
						Ratvtille.setText(resouce[titlecode - 1]);
					} else {
						Ratvtille.setText(resouce[titlecode - 1]);
					}

					// Clearing the text box and ANSW makes the next question start unanswered.
					edt.setText(null);
					ANSW = null;

				} else {
					Toast.makeText(Ask.this, getString(R.string.please_answer),
							Toast.LENGTH_SHORT).show();
				}

				// Each advance moves the percentage label one step of screenWidth / n −
				// screenWidth / 100 px and shows click1 × 100 / n percent, using integer division.
				// For example, 1080 px and 10 questions give 98 px steps and 30% after three
				// advances.
				if (isnext) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenWidth = dm.widthPixels;
					int everyLength = screenWidth / resouce.length
							- (screenWidth / 100);
					click1++;
					Animation animation = new TranslateAnimation(everyLength
							* (click1 - 1), everyLength * click1, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(10);
					ask_progre.startAnimation(animation);
					springProgressView.setCurrentCount(click1);
					ask_progre.setText((click1 * 100) / (resouce.length) + "%");
				}
			}
		});
		// Checks and stores the answer to the last question, index titlecode − 1, then builds
		// answersString and asks for confirmation. Each failed check shows a toast and returns
		// without submitting. A multi-choice last question has no check here; its entry comes from
		// checkBox_listener.
		imgbtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty text box stops submission before anything is stored.
				if (styles[titlecode - 1].equals("3")) {
					ANSW = edt.getText().toString();
					if (null == ANSW || "".equals(ANSW)) {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (styles[titlecode - 1].equals("5")) {
					if (null != ANSW) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("2");
						info.setAnswer(ANSW + ",,,," + maxeditText123.getText());
						answerinfoMap.put(titlecode, info);

					} else {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (styles[titlecode - 1].equals("1")) {
					if (null != ANSW) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("1");
						info.setAnswer(ANSW);
						answerinfoMap.put(titlecode, info);
					} else {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
						count = 0;
						return;
					}
				} else if (styles[titlecode - 1].equals("3")) {
					if (null != ANSW) {
						AnswersInfo info = new AnswersInfo();
						info.setId("" + ids[titlecode - 1]);
						info.setOption("0");
						info.setAnswer(ANSW);
						answerinfoMap.put(titlecode, info);
					} else {
						Toast.makeText(Ask.this, getString(R.string.please_answer),
								Toast.LENGTH_SHORT).show();
						count = 0;
						return;
					}
				}

				String answers;
				JSONArray array = new JSONArray();
				// Each stored AnswersInfo is turned into JSON text by JsonUtil.toJson2 and parsed
				// again into a JSONObject, so the array holds objects rather than strings. A parse
				// failure only skips that entry.
				Iterator<Map.Entry<Integer, AnswersInfo>> itr = answerinfoMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry<Integer, AnswersInfo> me = itr.next();
					answers = JsonUtil.toJson2(me.getValue());
					try {
						JSONObject json = new JSONObject(answers);
						array.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// The payload is the user name, a hyphen and the array text. For example, user u1
				// gives "u1-[{...}]".
				answersString = userName + "-" + array.toString();
				System.out.println("3333:" + answersString);

				dialog_2();
				count = 0;

			}
		});

		// Text sizes are applied last, once rbtn0 to rbtn4 and Ratvtille have been looked up
		// above.
		LayoutSet();
	}

	/**
	 * Fills the single-choice group for the entry list4.get(s), so s must already point at it, and
	 * installs the group listener. The fixed buttons rbtn0 to rbtn4 cover the first five options;
	 * later options become radio buttons with ids from 5 upward.
	 */
	private void initradiobutton() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rbtn0
				.getLayoutParams();
		params.setMargins(0, (int) (height / 80), 0, 0);
		rbtn0.setLayoutParams(params);
		rbtn1.setLayoutParams(params);
		rbtn2.setLayoutParams(params);
		rbtn3.setLayoutParams(params);
		rbtn4.setLayoutParams(params);
		// Side padding uses ScreenMetrics rather than this activity's static fields: height / 25
		// for the question block and height / 60 for the description.
		Relayid.setPadding((int) ScreenMetrics.screenHeight / 25, 0,
				(int) ScreenMetrics.screenHeight / 25, 0);
		tvDesWorld.setPadding((int) ScreenMetrics.screenHeight / 60, 0,
				(int) ScreenMetrics.screenHeight / 60, 0);
		rgGroup = (RadioGroup) findViewById(R.id.radioGroup1);

		// Both groups and the extra text box are cleared so no earlier selection carries into the
		// new question.
		rgGroup.clearCheck();

		maxradiogroup.clearCheck();
		maxeditText123.setText("");
		list = list4.get(s);
		try {
			rbtn0.setText(list.get(0).toString().split(",")[0]);
			rbtn1.setText(list.get(0).toString().split(",")[1]);
			rbtn2.setText(list.get(0).toString().split(",")[2]);
			rbtn3.setText(list.get(0).toString().split(",")[3]);
		} catch (Exception e) {

		}
		if (rbtn4 != null) {
			rbtn4.setVisibility(View.GONE);
		}
		if (rbtn0 != null) {
		rbtn0.setVisibility(View.GONE);
		}
		if (rbtn1 != null) {
		rbtn1.setVisibility(View.GONE);
		}
		if (rbtn2 != null) {
		rbtn2.setVisibility(View.GONE);
		}
		if (rbtn3 != null) {
		rbtn3.setVisibility(View.GONE);
		}

		if (list.get(0).toString().split(",").length == 2) {

			rbtn0.setText(list.get(0).toString().split(",")[0]);
			rbtn1.setText(list.get(0).toString().split(",")[1]);
			rbtn4.setVisibility(View.GONE);
			rbtn3.setVisibility(View.GONE);
			rbtn2.setVisibility(View.GONE);

			rbtn1.setVisibility(View.VISIBLE);
			rbtn0.setVisibility(View.VISIBLE);
		}
		if (list.get(0).toString().split(",").length == 3) {
			rbtn0.setText(list.get(0).toString().split(",")[0]);
			rbtn1.setText(list.get(0).toString().split(",")[1]);
			rbtn2.setText(list.get(0).toString().split(",")[2]);
			rbtn4.setVisibility(View.GONE);
			rbtn3.setVisibility(View.GONE);

			rbtn2.setVisibility(View.VISIBLE);
			rbtn1.setVisibility(View.VISIBLE);
			rbtn0.setVisibility(View.VISIBLE);
		}
		if (list.get(0).toString().split(",").length == 4) {

			rbtn0.setText(list.get(0).toString().split(",")[0]);
			rbtn1.setText(list.get(0).toString().split(",")[1]);
			rbtn2.setText(list.get(0).toString().split(",")[2]);
			rbtn3.setText(list.get(0).toString().split(",")[3]);
			rbtn4.setVisibility(View.GONE);

			rbtn3.setVisibility(View.VISIBLE);
			rbtn2.setVisibility(View.VISIBLE);
			rbtn1.setVisibility(View.VISIBLE);
			rbtn0.setVisibility(View.VISIBLE);
		}
		if (list.get(0).toString().split(",").length == 5) {

			rbtn0.setText(list.get(0).toString().split(",")[0]);
			rbtn1.setText(list.get(0).toString().split(",")[1]);
			rbtn2.setText(list.get(0).toString().split(",")[2]);
			rbtn3.setText(list.get(0).toString().split(",")[3]);
			rbtn4.setText(list.get(0).toString().split(",")[4]);

			rbtn3.setVisibility(View.VISIBLE);
			rbtn2.setVisibility(View.VISIBLE);
			rbtn1.setVisibility(View.VISIBLE);
			rbtn0.setVisibility(View.VISIBLE);
			rbtn4.setVisibility(View.VISIBLE);
		}
		// Extra buttons left from the previous single-choice question are removed before this
		// question's extras are added.
		if (rgGroup.getChildCount() > 5) {
			int firstId = 5;
			int count = rgGroup.getChildCount() - 5;
			rgGroup.removeViewsInLayout(firstId, count);
			if (list.get(0).toString().split(",").length >= 5) {
				rbtn0.setText(list.get(0).toString().split(",")[0]);
				rbtn1.setText(list.get(0).toString().split(",")[1]);
				rbtn2.setText(list.get(0).toString().split(",")[2]);
				rbtn3.setText(list.get(0).toString().split(",")[3]);
				rbtn4.setText(list.get(0).toString().split(",")[4]);

				rbtn3.setVisibility(View.VISIBLE);
				rbtn2.setVisibility(View.VISIBLE);
				rbtn1.setVisibility(View.VISIBLE);
				rbtn0.setVisibility(View.VISIBLE);
				rbtn4.setVisibility(View.VISIBLE);
			}
		}
		for (int n = 0; n < list.get(0).toString().split(",").length - 5; n++) {
			RadioButton btn1 = new RadioButton(Ask.this);
			btn1.setLayoutParams(params);
			btn1.setId(n + 5);
			btn1.setText(list.get(0).toString().split(",")[n + 5]);
			btn1.setTextColor(Color.parseColor("#ff999999"));
			btn1.setTextSize(height / 40 / density);

			rgGroup.addView(btn1);
		}
		// Maps the checked id to its option text in list4.get(s), read at check time. A check on
		// rbtn3 or rbtn4 with no matching option hides that button instead of answering.
		// clearCheck passes an id that matches no button, so ANSW is left as it is.
		rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int currentIndex = s;

				list = list4.get(s);

				if (checkedId == rbtn0.getId()) {
					ANSW = list.get(0).toString().split(",")[0];
				}

				else if (checkedId == rbtn1.getId()) {
					ANSW = list.get(0).toString().split(",")[1];
				}

				else if (checkedId == rbtn2.getId()) {
					ANSW = list.get(0).toString().split(",")[2];
				}

				else if (checkedId == rbtn3.getId()) {
					if ((list.get(0).toString().split(",").length) > 3) {
						ANSW = list.get(0).toString().split(",")[3];
					} else {
						rbtn3.setVisibility(View.GONE);
					}
				}

				else if (checkedId == rbtn4.getId()) {
					if ((list.get(0).toString().split(",").length) > 4) {
						ANSW = list.get(0).toString().split(",")[4];
					} else {
						rbtn4.setVisibility(View.GONE);
					}
				}

				// Extra buttons are matched by position: child n + 5 holds option n + 5.
				for (int n = 0; n < list.get(0).toString().split(",").length - 5; n++) {
					if (rgGroup.getChildAt(n + 5).getId() == checkedId) {
						ANSW = list.get(0).toString().split(",")[n + 5];
					}
				}

			}
		});
	}

	/**
	 * Label of each ticked check box, indexed by its child position in ask_relative; there are 20
	 * slots.
	 */
	String[] selectstring = new String[20];

	/**
	 * Shows only the free-text box and hides every choice widget.
	 */
	private void showEditText() {
		edt.setVisibility(View.VISIBLE);
		rgGroup.setVisibility(View.GONE);
		ch1.setVisibility(View.GONE);
		ch2.setVisibility(View.GONE);
		ch3.setVisibility(View.GONE);
		ch4.setVisibility(View.GONE);
		ch5.setVisibility(View.GONE);
		maxradiogroup.setVisibility(View.GONE);
		maxeditText123.setVisibility(View.GONE);
		ask_relative.setVisibility(View.GONE);
	}

	/**
	 * Shows the four-option group and its extra text box, placed height / 15 from the left and
	 * height / 20 from the top, and hides the other inputs.
	 */
	private void showmaxView() {
		RelativeLayout.LayoutParams editParams5 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		editParams5.setMargins((int) (height / 15), (int) (height / 20), 0, 0);// 设置margin值
		maxradiogroup.setLayoutParams(editParams5);
		edt.setVisibility(View.GONE);
		rgGroup.setVisibility(View.GONE);
		ch1.setVisibility(View.GONE);
		ch2.setVisibility(View.GONE);
		ch3.setVisibility(View.GONE);
		ch4.setVisibility(View.GONE);
		ch5.setVisibility(View.GONE);
		maxradiogroup.setVisibility(View.VISIBLE);
		maxeditText123.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only the single-choice group.
	 */
	private void showSingBtn() {

		rgGroup.setVisibility(View.VISIBLE);
		ch1.setVisibility(View.GONE);
		ch2.setVisibility(View.GONE);
		ch3.setVisibility(View.GONE);
		ch4.setVisibility(View.GONE);
		ch5.setVisibility(View.GONE);
		edt.setVisibility(View.GONE);
		maxradiogroup.setVisibility(View.GONE);
		maxeditText123.setVisibility(View.GONE);
		ask_relative.setVisibility(View.GONE);
	}

	/**
	 * Shows the five fixed check boxes and their container; callers then hide ch4 or ch5 when
	 * there are fewer options.
	 */
	public void showCheckBox() {

		maxradiogroup.setVisibility(View.GONE);
		maxeditText123.setVisibility(View.GONE);
		rgGroup.setVisibility(View.GONE);
		edt.setVisibility(View.GONE);
		ch1.setVisibility(View.VISIBLE);
		ch2.setVisibility(View.VISIBLE);
		ch3.setVisibility(View.VISIBLE);
		ch4.setVisibility(View.VISIBLE);
		ch5.setVisibility(View.VISIBLE);
		ask_relative.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the question area and the next button until a question set is ready.
	 */
	private void showclose() {

		rel.setVisibility(View.GONE);
		imgbtn.setVisibility(View.GONE);
	}

	/**
	 * Shows the question area and next button; the progress views are shown by the callers.
	 */
	private void showopen() {

		rel.setVisibility(View.VISIBLE);
		imgbtn.setVisibility(View.VISIBLE);
		Relayid.setVisibility(View.VISIBLE);

	}

	int count1 = 0;
	/**
	 * Set when advancing to a multi-choice question; checkBox_listener clears it at the end of its
	 * next call.
	 */
	private boolean isnextmul = false;
	/**
	 * Per-type cursors into list4 (style "1"), list3 (style "2") and list5 (style "5"). They start
	 * at -1 and are incremented before each use, so the first question of a type reads index 0.
	 * showdata only appends to the lists and moves each cursor to just before the set it appends,
	 * so the cursors index across every question set loaded in this activity.
	 */
	int s = -1;
	int s2 = -1;
	int s3 = -1;
	boolean isnolike = false;
	// order in which each check box was ticked (0 = not ticked)
	int[] select = new int[20];
	/**
	 * Number of boxes currently ticked; the next box ticked gets this count plus one as its order.
	 */
	int count_con = 0;

	/**
	 * Turns one question set into resouce, styles and ids and counts each type. The first
	 * question's foreword goes to the description text. Styles other than 1, 2, 3 and 5 are kept
	 * in styles but counted nowhere and get no option entry.
	 */
	private void showdata(List<Question> questions) {
		s = list4.size() - 1;
		s2 = list3.size() - 1;
		s3 = list5.size() - 1;
		singleNum = 0;
		multiNum = 0;
		subNum = 0;
		maxNum = 0;
		Toast.makeText(this, getString(R.string.get_questionnaire_suc), Toast.LENGTH_SHORT).show();

		tvDesWorld.setText(questions.get(0).getForeword());
		resouce = new String[questions.size()];
		styles = new String[questions.size()];
		ids = new String[questions.size()];
		for (int i = 0; i < questions.size() && questions != null; i++) {
			Question question = questions.get(i);
			resouce[i] = question.getQuestion();
			ids[i] = question.getIds();
			styles[i] = question.getStyles();
			if (question.getStyles().equals("1")) {
				singleNum++;
				List<String> options = new ArrayList<String>();
				options.add(question.getSelectedOptions());
				list4.add(options);
			} else if (question.getStyles().equals("2")) {
				multiNum++;
				List<String> options = new ArrayList<String>();
				options.add(question.getSelectedOptions());
				list3.add(options);
			} else if (question.getStyles().equals("3")) {
				subNum++;
			} else if (question.getStyles().equals("5")) {
				maxNum++;
				List<String> options = new ArrayList<String>();
				options.add(question.getSelectedOptions());
				list5.add(options);
			}
		}
	}

	/**
	 * Groups the given project's questions by course name in the order first seen, like the
	 * project grouping in onCreate. It then shows course list_count: its name in the title and its
	 * questions through showdata.
	 */
	private void showdata2(List<Question> questions, int list_count) {

		String[] menu = new String[1000];
		menu[0] = questions.get(0).getCourseName();
		int icount = 1;
		for (int num = 1; num < questions.size() && questions != null; num++) {
			String courseName = questions.get(num).getCourseName();
			boolean same = false;
			for (int k = 0; k < icount; k++) {
				if (menu[k].equals(courseName)) {
					same = true;
					break;
				}
			}
			if (same == false) {
				menu[icount] = courseName;
				icount++;
			}
		}
		Kecheng_Name = new String[icount];
		for (int n3 = 0; n3 < icount; n3++) {
			Kecheng_Name[n3] = menu[n3];
		}

		for (int n3 = 0; n3 < icount; n3++) {
			List<Question> list1 = new ArrayList<Question>();
			for (int i = 0; i < questions.size() && questions != null; i++) {
				if (questions.get(i).getCourseName()
						.equals(Kecheng_Name[n3])) {
					list1.add(questions.get(i));
				}

			}
			// After a popup choice the course list already exists, so it is not appended again and
			// list_count keeps indexing the same courses.
			if (isitemclick == false) {
				kecheng_list.add(list1);
			}
		}
		tvTilleName.setBackgroundResource(R.drawable.asktital_boder);
		tvTilleName.setText(kecheng_list.get(list_count).get(0).getCourseName());
		tvTilleName.setTextColor(Color.parseColor("#438eff"));
		showdata(kecheng_list.get(list_count));

	}

	/**
	 * Opens the course list below the title bar, width × 10 / 13 px wide and offset width / 8 px.
	 * On a 1080 px screen that is 830 px wide at 135 px in.
	 */
	private PopupWindow showpopuwindow() {
		PopupWindow popup = new PopupWindow(view, (int) (width * 10 / 13),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);

		// A background together with outside-touchable lets a tap outside close the popup.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setOutsideTouchable(true);
		popup.showAsDropDown(ask_layout, (int) (width / 8), 0);
		return popup;
	}

	/**
	 * Keeps ANSW as the ticked labels joined by commas, in the order they were ticked. select
	 * holds each box's order, with 1 for the first ticked; unticking a box moves every later order
	 * down by one. For example, ticking C then A gives "C,A", and unticking C leaves "A". Each
	 * call puts the result under the current titlecode with option "2".
	 */
	private CompoundButton.OnCheckedChangeListener checkBox_listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isnolike = false;
			StringBuilder sb = new StringBuilder();

			if (isfirst) {
				lIntegers = new ArrayList<Integer>();
				like = new StringBuilder();
				nolike = new StringBuilder();
			}
			if (isnextmul) {
				lIntegers = new ArrayList<Integer>();
				like = new StringBuilder();
				nolike = new StringBuilder();
			}

			// Every child of ask_relative is cast to CheckBox, and its position indexes select and
			// selectstring.
			for (int n3 = 0; n3 < ask_relative.getChildCount(); n3++) {
				CheckBox cb = (CheckBox) ask_relative.getChildAt(n3);

				if ((!cb.isChecked() && select[n3] != 0)) {
					for (int m = 0; m < ask_relative.getChildCount(); m++) {
						if (select[m] > select[n3]) {
							select[m] = select[m] - 1;
						}
					}
					count_con--;
					select[n3] = 0;
				}
				if (cb.isChecked() && select[n3] == 0) {
					count_con++;
					select[n3] = count_con;
					selectstring[n3] = cb.getText() + "";
				}

			}
			// Labels are gathered order by order, from 1 to count_con, so the builder lists them
			// by tick time rather than screen position.
			for (int n4 = 1; n4 <= count_con; n4++) {
				for (int n5 = 0; n5 < ask_relative.getChildCount(); n5++) {
					if (select[n5] == n4) {
						sb.append(selectstring[n5] + ",");
					}
				}
			}
			String opti = sb.toString();
			// Splitting and joining again drops the builder's trailing comma. The branches for one
			// to five parts and the general loop give the same join. With nothing ticked, the
			// split yields one empty part, so ANSW becomes the empty string.
			if (opti.split(",").length == 1) {
				ANSW = opti.split(",")[0];
			}
			if (opti.split(",").length == 2) {
				ANSW = opti.split(",")[0] + "," + opti.split(",")[1];
			}
			if (opti.split(",").length == 3) {
				ANSW = opti.split(",")[0] + "," + opti.split(",")[1] + ","
						+ opti.split(",")[2];
			}
			if (opti.split(",").length == 4) {
				ANSW = opti.split(",")[0] + "," + opti.split(",")[1] + ","
						+ opti.split(",")[2] + "," + opti.split(",")[3];
			}
			if (opti.split(",").length == 5) {
				ANSW = opti.split(",")[0] + "," + opti.split(",")[1] + ","
						+ opti.split(",")[2] + "," + opti.split(",")[3] + ","
						+ opti.split(",")[4];
			}
			if (opti.split(",").length > 5) {
				ANSW = "";
				for (int x = 0; x < opti.split(",").length; x++) {
					if (x == (opti.split(",").length - 1)) {
						ANSW = ANSW + opti.split(",")[x];
					} else {
						ANSW = ANSW + opti.split(",")[x] + ",";
					}
				}
			}

			// The entry is put on every change, so the map always holds the latest selection for
			// this question.
			if (null != ANSW) {
				AnswersInfo info = new AnswersInfo();
				info.setId("" + ids[titlecode - 1]);
				info.setOption("2");
				info.setAnswer(ANSW);
				answerinfoMap.put(titlecode, info);

			} else {
				Toast.makeText(Ask.this,
						getString(R.string.please_answer), Toast.LENGTH_SHORT).show();
			}
			isnextmul = false;

		}
	};

	/**
	 * 1-based number of the question on screen and its key in answerinfoMap; ids[titlecode − 1] is
	 * its id.
	 */
	private int titlecode = 1;
	/**
	 * Set by the first popup choice so showdata2 stops appending to kecheng_list.
	 */
	private boolean isitemclick = false;

	/**
	 * Compares tv's text with every value stored for the current project and user. On a match it
	 * draws a checkmark, greys the text, adds the position to listint and records it in flag. It
	 * returns true if any value matched; the issame argument is only the starting result.
	 */
	private boolean markIfSubmitted(final int position, boolean issame, TextView tv) {
		SharedPreferences sp = getSharedPreferences(Project_Name[ss] + userName, Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		for (Map.Entry<String, ?> mapData : map.entrySet()) {
			String s = (String) mapData.getValue();
			if ((tv.getText()).toString().equals(s)) {
				Drawable checkmark = getResources().getDrawable(R.drawable.checkmark);
				checkmark.setBounds(0, 0, checkmark.getMinimumWidth(), checkmark.getMinimumHeight());
				tv.setCompoundDrawables(checkmark, null, null, null);
				tv.setTextColor(Color.parseColor("#c5c5c5"));
				listint.add(position);
				flag = position;
				issame = true;
			}
		}
		return issame;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, then the key still goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	int flag = -1;

	private boolean isAllfinish = false;

	@Override
	protected void onPause() {
		// Reports the pause to AppState before the base class runs.
		AppState.onAppPaused();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Reports to AppState on every resume, before the base class runs.
		AppState.onUserLogin();
		super.onResume();
	}

	/**
	 * Confirm dialog sized as 543 × 210 scaled by screen width / 800. On a 1080 px screen the
	 * scale is 1.35 and the window is 733 × 283 px. It cannot be cancelled, so only its two
	 * buttons close it.
	 */
	public void dialog_2() {
		Rate = ScreenMetrics.screenWidth / 800.0f;
		dialog_2 = new AlertDialog.Builder(this, R.style.Theme_Transparent)
				.create();
		dialog_2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_2.show();
		dialog_2.setCancelable(false);
		Window window = dialog_2.getWindow();
		window.setLayout((int) (543 * Rate), (int) (210 * Rate));
		window.setContentView(R.layout.dialog_2);

		dialog_2_top = (TextView) window.findViewById(R.id.dialog_2_top);
		dialog_2_true = (TextView) window.findViewById(R.id.dialog_2_true);
		dialog_2_false = (TextView) window.findViewById(R.id.dialog_2_false);
		dialog_2_top.setText(getString(R.string.you_sumbit_ensure));
		dialog_2_true.setText(getString(R.string.okay));
		dialog_2_false.setText(getString(R.string.cancel));

		dialog_2_top.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		dialog_2_true.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		dialog_2_false.setTextSize(ScreenMetrics.screenHeight / 40.0f
				/ ScreenMetrics.density);
		dialog_2_true.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming closes the dialog, finishes the activity and starts the upload of
				// answersString. The callbacks still show toasts through Ask.this and write
				// preferences after finish.
				dialog_2.dismiss();
				finish();

				AnswerSubmitter.SubmitSuccessCallback callback = new AnswerSubmitter.SubmitSuccessCallback() {

					@Override
					public void onSuccess(String response) {
						Toast.makeText(Ask.this, getString(R.string.que_sumbit_suc),
								Toast.LENGTH_SHORT).show();
						try {
							// Marks the shown course as submitted, using its name as both key and
							// value in the file that markIfSubmitted reads. Any exception here
							// only skips the marking; Project_Name stays null in the
							// single-questionnaire path.
							SharedPreferences sharedPreferences = getSharedPreferences(Project_Name[ss] + userName, Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
							editor.putString(tvTilleName.getText().toString(), tvTilleName.getText().toString());
							editor.commit();// 提交修改
						} catch (Exception e) {
						}
					}
				};

				AnswerSubmitter.SubmitFailureCallback failure_callback = new AnswerSubmitter.SubmitFailureCallback() {

					@Override
					public void onFailure() {

						Toast.makeText(Ask.this, getString(R.string.que_sumbit_fail),
								Toast.LENGTH_LONG).show();
					}
				};

				new AnswerSubmitter(callback, failure_callback, answersString);

			}
		});
		dialog_2_false.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; the stored answers stay and submit can be
				// pressed again.
				dialog_2.dismiss();
			}
		});

	}

	/**
	 * Applies text sizes scaled from the static screen fields and a height / 12 top margin for
	 * ch1. It runs at the end of showsucess, after every widget it touches has been looked up.
	 */
	private void LayoutSet() {

		rgGroup.setPadding((int) (ScreenMetrics.screenWidth / 10.0f), 0, 0,
				0);

		Ratvtille.setTextSize(Ask.height / 38 / Ask.density);

		rbtn0.setTextSize(Ask.height / 40 / Ask.density);
		rbtn1.setTextSize(Ask.height / 40 / Ask.density);
		rbtn2.setTextSize(Ask.height / 40 / Ask.density);
		rbtn3.setTextSize(Ask.height / 40 / Ask.density);
		rbtn4.setTextSize(Ask.height / 40 / Ask.density);

		ch1.setTextSize(Ask.height / 45 / Ask.density);
		ch2.setTextSize(Ask.height / 45 / Ask.density);
		ch3.setTextSize(Ask.height / 45 / Ask.density);
		ch4.setTextSize(Ask.height / 45 / Ask.density);
		ch5.setTextSize(Ask.height / 45 / Ask.density);

		RelativeLayout.LayoutParams editPar = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		editPar.setMargins(0, (int) (Ask.height / 12), 0, 0);
		ch1.setLayoutParams(editPar);
	}
}
