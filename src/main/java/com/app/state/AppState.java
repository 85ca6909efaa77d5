/*
 * Holds app-wide state as static fields that the rest of the program reads and writes, plus a
 * background idle watcher. init starts a daemon Timer that ticks every 90 seconds. onAppPaused
 * marks the app as in the background and restarts the count. The second tick while still in the
 * background logs an app exit and, when a user is set, passes an upload to a Handler. onUserLogin
 * rebuilds the timer if stopTimer removed it, logs a login when one follows such an exit, and
 * clears the idle state, while a list of function names avoids case-insensitive duplicates on add.
 */
package com.app.state;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.bean.Company_code_content;
import com.bean.Intro_bean;
import com.bean.Kecheng_play_index;
import com.bean.Kecheng_project;
import com.bean.Kecheng_tj;
import com.bean.NextBean_A;
import com.bean.NextBean_D;
import com.bean.User_Info;
import com.bean.ad_skip;
import com.bean.updatebean;
import com.domain.AnswerBean;
import com.domain.CourseCategoryBean;
import com.domain.QuestionBean;
import com.domain.TestTaskCourseBean;
import com.domain.UserInfoBean;
import com.utils.UserInfoUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppState {

	/**
	 * Set by init and read by onUserLogin for the user name it logs; it stays null until init
	 * runs.
	 */
	private static Context appContext;

	public static boolean enabled;
	public static String currentCode = "0";

	/**
	 * Counts timer ticks while in the background. onAppPaused and onUserLogin reset it to 0, and
	 * after an exit it stays at 2 so that onUserLogin can tell an exit was logged.
	 */
	private static int idleCount;
	/**
	 * The timer task only counts while this is true; onAppPaused sets it, and stopIdle and
	 * onUserLogin clear it.
	 */
	private static boolean inBackground;

	/**
	 * Clearing the flag stops further counting, so after the exit tick idleCount rests at 2 until
	 * the next pause or login.
	 */
	public static void stopIdle() {

		inBackground = false;
	}

	public static List<NextBean_D> detailList;
	public static List<NextBean_D> detailCache;

	public static float textScale;

	public static void setTextScale(float f) {
		textScale = f;
	}

	public static ArrayList<Company_code_content> company_code;

	public static String[] codeArray;

	public static boolean loaded;

	/**
	 * Must run before onUserLogin, which reads appContext. It schedules the shared timertask
	 * directly, so a second call makes Timer.schedule throw IllegalStateException. The first tick
	 * comes after 90 s and then one comes every 90 s.
	 */
	public static void init(Context context) {

		idleTimer = new Timer(true);
		idleTimer.schedule(timertask, 90000, 90000);

		appContext = context;

		// Swaps in a new empty list, so names added before init are dropped.
		functionStack = new ArrayList<String>();

		// The files directory path P becomes P + "/head/", so the value always ends with a
		// separator.
		historyPath = appContext.getFilesDir().getPath() + "/head/";
	}

	public static void addFunction(String name) {

		// The size check short-circuits, so an empty list always takes the name. With ["Home"]
		// already held, addFunction("home") adds nothing because the check ignores case.
		if (functionStack.size() < 1 || !containsFunction(name)) {

			functionStack.add(name);

		}

	}

	/**
	 * courseList ends up as a list of its own holding copies of the given references, so later
	 * changes to the argument list do not show up in it. A null argument throws at addAll.
	 */
	public static void setCourseList(List<Kecheng_tj> list) {

		// This step ensures a list exists, and the next step empties one that has entries, so
		// addAll always starts from an empty list.
		if (courseList == null || courseList.size() < 1) {
			courseList = new ArrayList<Kecheng_tj>();
		}

		if (courseList != null && courseList.size() >= 1) {
			try {
				courseList.clear();
			} catch (NullPointerException e) {
			}
		}

		courseList.addAll(list);

	}

	/**
	 * Nulling the field after cancel lets onUserLogin see that no timer is running and build a new
	 * one. With no timer this does nothing, and errors from cancel are dropped.
	 */
	public static void stopTimer() {

		if (idleTimer != null) {

			try {
				idleTimer.cancel();
				idleTimer = null;

			} catch (final Exception e) {
			}
		}

	}

	/**
	 * List.remove(Object) drops only the first equal entry, but addFunction keeps duplicates out
	 * anyway.
	 */
	public static void removeFunction(String name) {

		BigDataUploader.getFunctionStack();

		// Removal uses exact equals, unlike the case-insensitive containsFunction, so "Java"
		// does not remove "java".
		functionStack.remove(name);

	}

	public static void onUserLogin() {

		// timertask can only be scheduled once, so the new Timer gets a wrapper task that runs it.
		if (idleTimer == null) {
			idleTimer = new Timer(true);
			idleTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					timertask.run();
				}
			}, 90000, 90000);
		}

		// idleCount reaches 2 only through the timer task's exit path, so a Login/Success event
		// marks a login that follows a logged exit.
		if (idleCount >= 2) {

			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("UserId", UserInfoUtil.getUserName(appContext));
			BigDataUploader.logBigData(new String[] { "Login", "Success" },
					params);

		}

		// Both resets restart idle tracking from a clean state, so a later exit needs a new
		// onAppPaused followed by two ticks.
		inBackground = false;
		idleCount = 0;

	}

	/**
	 * A linear scan that ignores case: with ["Home"], both "home" and "HOME" return true.
	 */
	public static boolean containsFunction(String name) {

		try {
			for (int i = 0; i < functionStack.size(); i++) {

				// A null element throws here and the method returns false. A null name simply
				// never matches.
				if (functionStack.get(i).equalsIgnoreCase(name))
					return true;
			}
		} catch (NullPointerException e) {
		}

		return false;

	}

	/**
	 * Counting restarts from 0, so the exit happens on the second tick after the pause. With ticks
	 * every 90 s that is between 90 and 180 s later, depending on where the pause falls in the
	 * period.
	 */
	public static void onAppPaused() {
		inBackground = true;
		idleCount = 0;
	}

	public static long timeStamp;

	// Uploads the collected statistics when message 1 arrives.
	private static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// The no-argument Handler is tied to the looper of the thread that first loads
			// AppState, so the upload runs on that thread rather than on the timer thread.
			// IOException and IllegalArgumentException from it are dropped.
			if (msg.what == 1) {
				try {
					BigDataUploader.uploadBigData();
				} catch (final IOException e) {
				} catch (IllegalArgumentException e) {
				}
			}

			super.handleMessage(msg);
		}

	};

	public static boolean exited = false;

	/**
	 * init, stopTimer and onUserLogin reassign it; null means no idle watcher is running.
	 */
	public static Timer idleTimer = null;

	// Counts ticks while the app is in the background; on the second tick
	// the app counts as exited and the statistics are uploaded.
	private static final TimerTask timertask = new TimerTask() {

		@Override
		public void run() {

			if (inBackground) {

				idleCount++;

				// stopIdle, called right after, stops further increments, so this branch runs once
				// per background period and idleCount does not pass 2.
				if (idleCount == 2) {

					exited = true;

					BigDataUploader.logBigData(new String[] { "APP", "Exit" },
							null);

					// The exit event is logged whether or not a user is set, but the upload is
					// only requested for one. sendEmptyMessage hands the work from the timer
					// thread to the handler.
					if (User_Info.getUser() != null)
						handler.sendEmptyMessage(1);

					stopIdle();
				}

			}

		}

	};

	public static ad_skip adSkipInfo;

	public static ad_skip adSkipCache;

	public static List<Intro_bean> introList;

	public static updatebean updateInfo;

	public static boolean ready;

	public static boolean active;
	public static boolean visible;

	public static boolean selected;

	public static boolean checked;

	public static String selectedText;

	public static String inputText;

	public static boolean changed;

	public static String resultText;

	public static String statusText;

	public static String[] names;

	public static String[] values;


	public static Object cachedObject;

	public static int count;

	public static boolean loading = false;

	public static boolean refreshing = false;

	/**
	 * Created at declaration, so addFunction and containsFunction work even before init replaces
	 * the list.
	 */
	public static List<String> functionStack = new ArrayList<String>();

	public static String historyPath = null;

	public static boolean playing = false;

	public static String currentText = null;

	public static boolean paused = false;

	public static int position = 0;

	public static boolean editing = false;

	public static int pageIndex = 0;

	public static String previousText = null;

	public static String[] items = null;

	public static String state = "1";

	public static String replyText = null;

	/**
	 * Stays null until setCourseList or a direct assignment gives it a list.
	 */
	public static List<Kecheng_tj> courseList = null;

	public static Kecheng_tj selectedCourse = null;

	public static List<NextBean_A> nextList;

	public static List<NextBean_A> nextCache;

	public static List<NextBean_A> nextHistory;

	public static Kecheng_play_index playIndex = null;

	public static boolean finished = false;

	public static int progress = 0;

	public static int total = 0;

	public static int offset = 0;

	public static int level = 0;

	public static int score = 0;

	public static int step = 0;

	public static int duration = 0;

	public static String gradeFlag = "N";

	public static Kecheng_project currentProject;

	public static List<Kecheng_project> projectList = null;

	public static List<Kecheng_project> allProjects = null;

	public static CourseCategoryBean categoryBean = null;

	public static TestTaskCourseBean testTaskCourse;

	public static int categoryIndex = 0;

	public static String cachedText;

	public static String pendingText;

	public static String extraText;

	public static String lastText;

	public static UserInfoBean userInfo;

	/**
	 * Concatenating with "" turns the File into its path string. Both constants are computed once,
	 * when the class loads.
	 */
	public static final String externalDir = Environment
			.getExternalStorageDirectory() + "";
	/**
	 * If the external storage path were /sdcard, this would be /sdcard/exampleapp/cache.
	 */
	public static final String cacheDir = externalDir
			+ "/exampleapp/cache";

	public static boolean allowed = true;

	public static String sourceText = null;

	public static String targetText = null;

	public static String tempText = null;

	public static List<QuestionBean> questionList;

	public static HashMap<String, Float> scoreMap;

	public static HashMap<Integer, AnswerBean> answerMap;

	public static boolean downloaded = false;

	public static String messageText = null;

	public static boolean available = true;

	public static String keyText;

	public static String valueText;

	public static ArrayList<LinkedHashMap<Integer, HashMap<String, Object>>> lessonPageMaps;

	public static int tabIndex = 0;

	public static String headerText;

	public static String footerText;

	public static HashMap<Long, String> timestampNames;

	public static String noteText;

	/**
	 * Some names appear more than once, such as "Saint Lucia", so a lookup by name finds the first
	 * match.
	 */
	public static final String[] countryNameList = { "中国", "中国台湾", "中国香港", "中国澳门", "United States",
			"India", "Antigua and Barbuda", "Argentina", "Armenia", "Ascension",
			"Australia", "Austria", "Azerbaijan", "Bahamas", "Bahrain",
			"Bangladesh", "Barbados", "Belarus", "Belgium", "Belize", "Benin",
			"Bermuda", "Bolivia", "Botswana", "Brazil", "Brunei", "Bulgaria",
			"Burkina Faso", "Burma", "Burundi", "Cameroon", "Canada",
			"Cayman Islands", "Central African Republic", "Chad", "Chile",
			"Afghanistan", "Colombia", "Congo", "Cook Islands", "Costa Rica",
			"Cuba", "Cyprus", "Czech Republic", "Denmark", "Djibouti",
			"Dominican Republic", "Ecuador", "Egypt", "El Salvador", "Estonia",
			"Ethiopia", "Fiji", "Finland", "France", "French Guiana", "Gabon",
			"Gambia", "Georgia", "Germany", "Ghana", "Gibraltar", "Greece",
			"Grenada", "Guam", "Guatemala", "guinea", "Guyana", "Haiti",
			"Honduras", "Albania", "Hungary", "Iceland", "Anguilla",
			"Indonesia", "Iran", "Iraq", "Ireland", "Israel", "Italy",
			"Ivory Coast", "Jamaica", "Japan", "Jordan", "Cambodia",
			"Kazakhstan", "Kenya", "South Korea", "Kuwait", "Kyrgyzstan",
			"Laos", "Latvia", "Lebanon", "Lesotho", "Liberia", "Libya",
			"Liechtenstein", "Lithuania", "Luxembourg", "Algeria", "Madagascar",
			"Malawi", "Malaysia", "Maldives", "Mali", "Malta", "Mariana Islands",
			"Martinique", "Mauritius", "Mexico", "Moldova", "Monaco", "Mongolia",
			"Montserrat", "Morocco", "Mozambique", "Namibia", "Nauru", "Nepal",
			"Netherlands Antilles", "Netherlands", "New Zealand", "Nicaragua",
			"Niger", "Nigeria", "North Korea", "Norway", "Oman", "Pakistan",
			"Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines",
			"Poland", "French Polynesia", "Portugal", "Puerto Rico", "Qatar",
			"Reunion", "Romania", "Russia", "Saint Lucia", "St Vincent",
			"Eastern Samoa", "Western Samoa", "San Marino",
			"Sao Tome and Principe", "Saudi Arabia", "Senegal", "Seychelles",
			"Sierra Leone", "Singapore", "Slovakia", "Slovenia",
			"Solomon Islands", "Somalia", "South Africa", "Spain", "Sri Lanka",
			"Saint Lucia", "Saint Vincent", "Sudan", "Suriname", "Swaziland",
			"Sweden", "Switzerland", "Syria", "Angola", "Tajikistan",
			"Tanzania", "Thailand", "Togo", "Tonga", "Trinidad and Tobago",
			"Tunisia", "turkey", "Turkmenistan", "Uganda", "Ukraine",
			"United Arab Emirates", "Britain", "Andorra", "Uruguay",
			"Uzbekistan", "Venezuela", "Vietnam", "Yemen", "Yugoslavia",
			"Zimbabwe", "Zaire", "Zambia" };

	/**
	 * The first entry, 86, equals the initial defaultCountryCode. Some numbers repeat, such as 1
	 * and 1809, so a number alone does not pick out one name.
	 */
	public static final int[] countryNumberList = { 86, 886, 852, 853, 1, 91,
			1268, 54, 374, 247, 61, 43, 994, 1242, 973, 880, 1246, 375, 32,
			501, 229, 1441, 591, 267, 55, 673, 359, 226, 95, 257, 237, 1, 1345,
			236, 235, 56, 93, 57, 242, 682, 506, 53, 357, 420, 45, 253, 1890,
			593, 20, 503, 372, 251, 679, 358, 33, 594, 241, 220, 995, 49, 233,
			350, 30, 1809, 1671, 502, 224, 592, 509, 504, 355, 36, 354, 1264,
			62, 98, 964, 353, 972, 39, 225, 1876, 81, 962, 855, 327, 254, 82,
			965, 331, 856, 371, 961, 266, 231, 218, 423, 370, 352, 213, 261,
			265, 60, 960, 223, 356, 1670, 596, 230, 52, 373, 377, 976, 1664,
			212, 258, 264, 674, 977, 599, 31, 64, 505, 227, 234, 850, 47, 968,
			92, 507, 675, 595, 51, 63, 48, 689, 351, 1787, 974, 262, 40, 7,
			1758, 1784, 684, 685, 378, 239, 966, 221, 248, 232, 65, 421, 386,
			677, 252, 27, 34, 94, 1758, 1784, 249, 597, 268, 46, 41, 963, 244,
			992, 255, 66, 228, 676, 1809, 216, 90, 993, 256, 380, 971, 44, 376,
			598, 233, 58, 84, 967, 381, 263, 243, 260 };

	public static int selectedIndex = 0;

	public static int currentIndex = -1;

	public static int lastIndex = -1;

	public static int checkedIndex = -1;

	public static String queryText = null;

	public static boolean registered = false;

	public static int defaultCountryCode = 86;

	public static int pageCount = 0;

	public static int itemCount = 0;

	/**
	 * These maps are created when the class loads, unlike most collection fields here, which stay
	 * null until assigned, so callers can put and get without a null check.
	 */
	public static HashMap<String, Boolean> stateMap = new HashMap<String, Boolean>();

	public static HashMap<String, Boolean> checkMap = new HashMap<String, Boolean>();

	public static HashMap<String, Integer> indexMap = new HashMap<String, Integer>();

	public static long lastTime = 0;

	public static boolean updated = false;

	public static String defaultSort = "最新";

	public static int sortIndex = 0;

	// Session: login, companies and the device.

	public static boolean isLogin;

	public static boolean isTablet;

	public static String loginAccount;

	public static String loginPassword;

	public static int bindPhoneMode;

	public static String pendingUserId;

	public static boolean hasUserInfo;

	public static boolean userInfoCached;

	public static boolean loginChanged;

	public static Object smsAuth;

	public static String deviceId;

	/** The company whose catalogue is shown; "1" is the public one. */
	public static String companyId = "1";

	public static String[] companyIds;

	public static boolean companyIdsLoaded;

	public static String companyIdText;

	public static int companyMode;

	public static ArrayList<Company_code_content> companyCodes;

	public static String[] userCompanyIds;

	public static String recommendQuery = "1";

	public static boolean loggedOut;

	// Catalogue trees and selections.

	public static List<NextBean_A> nextListA;

	public static List<NextBean_A> nextListB;

	public static List<NextBean_A> nextListC;

	public static List<NextBean_D> nextListD;

	public static List<NextBean_D> genreList;

	public static List<NextBean_A> allCategoryList;

	public static List<NextBean_D> zhCategoryList;

	public static List<Kecheng_project> moreProjects;

	public static int selectedFilterId;

	public static int languageMode;

	public static String[] creditTypes;

	// Course player.

	public static boolean courseBought;

	public static boolean purchaseEnabled;

	public static boolean reviewMode;

	public static boolean allFinished;

	public static boolean allCoursesRequired;

	public static boolean enteredTest;

	public static boolean courseTestOpened;

	public static boolean hasUnitGroups;

	public static int groupIndex;

	public static int childIndex;

	public static int currentOrder;

	public static int currentPosition;

	public static int currentAction;

	public static int currentActionB;

	public static int playPosition;

	public static int playCount;

	public static int playSeconds;

	public static int currentPage;

	public static boolean isPrepared;

	public static boolean isPlaying;

	public static boolean definitionChanged;

	public static boolean definitionSwitchEnabled = true;

	public static int readerState;

	public static boolean progressResumed;

	public static boolean buyViewShown;

	public static boolean reloadTests;

	public static boolean playerResumed;

	public static int courseNoteCount;

	public static int indexAb;

	public static int indexAc;

	// Notes.

	public static int noteCount;

	public static int noteRefreshFlag;

	public static boolean notePageActive;

	public static String editedNoteText;

	// Tests.

	public static int savedPageId = -1;

	public static int savedTaskId = -1;

	public static int savedCourseId = -1;

	public static int auditStatusFlag;

	public static boolean reportCardPaused;

	// Payment.

	public static String payCourseIds;

	public static String[] courseCategories;

	public static String[] courseGenres;

	public static boolean cartUpdated;

	// Search.

	public static String searchSource;

	public static String searchResultFlag;

	public static String selectedKeyword;

	public static String selectedValue;

	/**
	 * Starts at -1, like the index fields above, rather than at 0.
	 */
	public static int selectedClickType = -1;

	public static boolean creditSelected;

	public static boolean moreSelected;

	public static boolean searchMore;

	public static boolean searchOptionZero;

	public static boolean courseSearchMode;

	public static int searchPageIndex;

	public static int searchIndex;

	public static int searchTabIndex;

	// News and records.

	public static HashMap<String, Boolean> newsLiked = new HashMap<String, Boolean>();

	public static HashMap<String, Boolean> newsCollected = new HashMap<String, Boolean>();

	public static boolean readRefreshNeeded;

	public static boolean showFinishedRecords;

}
