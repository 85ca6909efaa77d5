/*
 * Collects a second set of endpoint, media and payment addresses, mostly built from apiHost for
 * servlet calls and from siteHost for static images and files. Static initializers set every field
 * in declaration order. The three fields that read ApiUrls.baseUrl copy it at the moment this
 * class is initialized, so later changes to baseUrl do not reach them. resetPhotoUrls, the only
 * method, recomputes just the siteHost image fields, so code that changes siteHost must call it
 * for those fields to follow.
 */
package com.app.config;

import android.os.Environment;

public class ServerUrls {
	/**
	 * Declared final, so this value is fixed at class initialization and cannot be refreshed even
	 * if ApiUrls.baseUrl is assigned afterwards.
	 */
	public final static String	videoListUrl			= ApiUrls.baseUrl + "/myservlets/videolist_servlet";
	/**
	 * Resolved once from the external storage root when the class loads. String concatenation
	 * converts the directory to its path text, giving "<external root>/sampledictionary".
	 */
	public final static String	cacheDir				= Environment.getExternalStorageDirectory() + "/sampledictionary";	//缓存目录
	/**
	 * The leading "" forces string concatenation, so a null baseUrl becomes the text "null" rather
	 * than a null reference.
	 */
	public static String		rootPath				= "" + ApiUrls.baseUrl;
	public static String		userMessageUrl			= ApiUrls.baseUrl + "/myservlets/usermessage_servlet";
	/**
	 * apiHost and siteHost must stay above the fields built from them, because Java forbids an
	 * initializer from naming a static field declared later. Both end in "/", so the suffixes
	 * below start without one.
	 */
	public static String		apiHost					= "https://learn.example:8998/";
	public static String		siteHost				= "http://learn.example/";

	public static String		dataUrl					= "http://data.example/platform/V4/data";
	public static String		testUrl					= "http://learn.example:8080/test";
	public static String		categoryListUrl			= apiHost + "myservlet4/coursecategory?lists";
	public static String		genreListUrl			= apiHost + "myservlet4/CourseGenre?list";

	public static String		courseCoverUrl			= siteHost + "photo/course/medium/";
	public static String		courseLargeUrl			= siteHost + "photo/course/large/";
	public static String		courseThumbUrl			= siteHost + "photo/course/thumbnail/";

	public static String		projectMediumUrl		= siteHost + "photo/project/medium/";
	public static String		projectLargeUrl			= siteHost + "photo/project/large/";

	public static String		companyListUrl			= apiHost + "myservlet4/CompanyList?lists";
	public static String		courseCategoryPreferUrl	= apiHost + "myservlet4/CourseCategoryPrefer?lists";
	public static String		backdropUrl				= siteHost + "photo/backdrop/medium/";
	public static String		logoUrl					= siteHost + "photo/logo/medium/";

	/**
	 * Ends in "&" so callers append their own key=value pairs directly, e.g. "a=1" gives
	 * "...RecommendCourse?lists&a=1".
	 */
	public static String		recommendCourseUrl		= apiHost + "myservlet4/RecommendCourse?lists&";

	public static String		courseWareUrl			= apiHost + "myservlet4/CourseWareList?lists&";
	public static String		sdVideoUrl				= "http://learn.example:8134/SD/";
	public static String		hdVideoUrl				= "http://learn.example:8134/HD/";

	/**
	 * Ends in "?" so callers append the query string with no separator.
	 */
	public static String		sendMessageUrl			= apiHost + "myservlet5/sendmessage_servlet?";
	public static String		bookMessageUrl			= apiHost + "myservlet5/bookmessage_servlet";

	public static String		courseProjectUrl		= apiHost + "myservlet4/CourseProject?lists&";
	public static String		courseProjectAltUrl		= apiHost + "myservlet4/CourseProject?lists&";

	public static String		dataBackupUrl			= "http://data.example/platform/V4/data";

	public static String		bookCollectUrl			= apiHost + "myservlet5/bookcollect_servlet";
	public static String		notebookApiUrl			= apiHost + "myservlet5/notebook_servlet";
	public static String		bookCollectQueryUrl		= apiHost + "myservlet5/bookcollect_servlet?";
	public static String		courseFilterUrl			= apiHost + "myservlet4/CourseFilterList?list";
	public static String		courseFilterGenreUrl	= apiHost + "myservlet4/CourseFilterGenreList?list";
	public static String		studyRecordUrl			= apiHost + "myservlet5/studyrecord_servlet";
	public static String		studyRecordAltUrl		= apiHost + "myservlet5/studyrecord_servlet";

	public static String		genreLargeUrl			= siteHost + "photo/genre/large/";
	public static String		genreMediumUrl			= siteHost + "photo/genre/medium/";
	public static String		loginRecordUrl			= apiHost + "myservlet5/LoginRecord_servlet";
	public static String		pdfUrl					= siteHost + "File/pdf/";
	public static String		pageImageUrl			= siteHost + "PIC/page.jpg";
	public static String		coursePreferListUrl		= apiHost + "myservlet4/CoursePrefer?list";
	public static String		courseListUrl			= apiHost + "myservlet4/CourseList?lists";
	public static String		libsUrl					= siteHost + "Libs/";
	public static String		alipayUrl				= apiHost + "alipay/alipay?";
	public static String		weixinPayUrl			= apiHost + "alipay/WeiXinPay?";

	public static String		findPurchasedUrl		= apiHost + "alipay/FindPurchursed?";
	public static String		shoppingCartUrl			= apiHost + "alipay/ShoppingCart?";

	public static String		introPageListUrl		= apiHost + "myservlet4/IntroPageList?list";

	public static String		introPhotoUrl			= siteHost + "photo/Intro/";

	public static String		startAdUrl				= siteHost + "photo/StartAD/";

	public static String		homeAdUrl				= siteHost + "photo/HomeAD/";

	public static String		similarCourseUrl		= apiHost + "myservlet4/SimilarCourse?list&";//您可能感兴趣的课程url

	public static String		advertisListUrl			= apiHost + "myservlet4/AdvertisList?lists&";//广告列表url
	public static String		advertisListPlainUrl	= apiHost + "myservlet4/AdvertisList?lists";//广告列表url

	public static String		courseListAltUrl		= apiHost + "myservlet4/CourseList?lists&";

	public static String		courseProjectThirdUrl	= apiHost + "myservlet4/CourseProject?lists&";

	public static String		studyRecordCountUrl		= apiHost + "myservlet5/studyrecordcount_servlet";

	public static String		weixinAppPayUrl			= apiHost + "alipay/WeiXinAppPay?";

	/**
	 * An absolute external address that is built from neither host, so a host change or
	 * resetPhotoUrls leaves it untouched.
	 */
	public static String		weixinUnifiedOrderUrl	= "https://api.mch.weixin.qq.com/pay/unifiedorder";

	public static String		imageUrl				= apiHost + "webservice/account/getImage.do?";

	public static String		appVersionUrl			= apiHost + "myservlet4/APPVersionUpdate?";

	public static String		timeStampUrl			= apiHost + "myservlet5/TimeStamp_servlet";

	/**
	 * Unlike ApiUrls.examTimesUrl, this one ends in "?", so callers append parameters without
	 * adding a separator.
	 */
	public static String		examTimesUrl			= apiHost + "myservlet5/examTimes_servlet?";
	public static String		htmlUrl					= "http://learn.example/Html/";
	public static String		crashUrl				= "https://learn.example:8998/myservlet5/Crash_servlet";

	public static String		videoP01Url				= "http://learn.example:8134/PT/p01.mp4";
	public static String		videoP02Url				= "http://learn.example:8134/PT/p02.mp4";
	public static String		adTextUrl				= siteHost + "Advertising/500.txt ";
	public static String		studyTimeUrl			= "https://learn.example:8998/myservlet5/studytime_servlet";
	public static String		studyMapUrl				= "https://learn.example:8998/myservlet5/studymap_servlet";

	public static String		shareUrl				= "https://learn.example:8998/h5/htmls/share.html?";
	public static String		loginUserUrl			= "https://learn.example:8998//myservlet5/LoginUser";
	public static String		iosVerifyUrl			= "https://learn.example:8998/myservlet5/IOSVerify?";
	public static String		purchaseCourseUrl		= "   https://learn.example:8998/myservlet5/PurchaseCourse?";

	/**
	 * This group writes its separate API host out in full rather than going through apiHost, so
	 * reassigning apiHost leaves these addresses unchanged.
	 */
	public static String		testScoreUrl			= "https://api.example/myservlet5/TestScoreList?";
	public static String		registerDeviceUrl		= "https://api.example/webservice/swap/registerDevice.do?";
	public static String		offlineLearningUrl		= "https://api.example/v1/myservlet5/offlinelearning";
	public static String		classRecordUrl			= "https://api.example/iescore/ClassRecordVMList";
	public static String		attendanceCheckUrl		= "https://api.example/iescore/AttendanceCheckList";
	public static String		importNoticeUrl			= "https://api.example/iescore/ImportNoticeList";
	public static String		classRoomMapUrl			= "https://api.example/iescore/ClassRoomMap";
	public static String		reportingNoticeUrl		= "https://api.example/iescore/ReportingNoticeList";
	public static String		classNoticeUrl			= "https://api.example/iescore/classNoticeList2";
	public static String		teacherInfoUrl			= "https://api.example/iescore/TeacherInfoList";
	public static String		startNoticeUrl			= "https://api.example/iescore/StartNoticeList";
	public static String		transactionNoticeUrl	= "https://api.example/iescore/TransationNoticeList";
	public static String		otherNoticeUrl			= "https://api.example/iescore/OtherNoticeList";
	public static String		courseRecordUrl			= "https://api.example/iescore/CourseRecordList";
	public static String		courseCategoryPrefer2Url= "https://api.example/myservlet4/CourseCategoryPrefer2?lists";
	public static String		scanConfirmUrl			= "https://api.example/v1/scan/confirm";
	public static String		oauthTokenUrl			= "https://api.example/oauth/token";
	public static String		scanResultUrl			= "https://api.example/scanresult";
	public static String		surveyUrl				= "https://api.example/v1/survey";

	public static void resetPhotoUrls() {
		courseCoverUrl = siteHost + "photo/course/medium/";
		courseLargeUrl = siteHost + "photo/course/large/";
		courseThumbUrl = siteHost + "photo/course/thumbnail/";
		projectMediumUrl = siteHost + "photo/project/medium/";
		projectLargeUrl = siteHost + "photo/project/large/";
		backdropUrl = siteHost + "photo/backdrop/medium/";
		logoUrl = siteHost + "photo/logo/medium/";
		genreLargeUrl = siteHost + "photo/genre/large/";
		genreMediumUrl = siteHost + "photo/genre/medium/";
		pageImageUrl = siteHost + "PIC/page.jpg";
		introPhotoUrl = siteHost + "photo/Intro/";
		startAdUrl = siteHost + "photo/StartAD/";
		homeAdUrl = siteHost + "photo/HomeAD/";
	}
}
