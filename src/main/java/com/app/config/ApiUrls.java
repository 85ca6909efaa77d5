/*
 * Holds mutable static endpoint and image-path strings that other code reads when it builds
 * requests. Most are fixed absolute addresses, while the image-path fields are built from hostUrl
 * and the news fields from apiHost. Static initializers run in declaration order, so each base
 * string sits above the fields concatenated from it, and Java rejects an initializer that names a
 * static field declared later. The three setters reassign groups of derived fields after startup
 * but never touch the base fields, so later reads of hostUrl or apiHost still return their initial
 * values.
 */
package com.app.config;

public class ApiUrls {

	/**
	 * baseUrl starts null and is read by ServerUrls when that class is initialized, so it must be
	 * assigned before ServerUrls is first touched. Concatenating null yields the text "null", e.g.
	 * "null/myservlets/videolist_servlet".
	 */
	public static String	baseUrl					= null;
	public static String	hostUrl					= "http://learn-portal.example";
	public static String	loginUrl				= "https://learn.example:8998/webservice/account/loginGet.do";
	public static String	registerUrl				= "https://learn.example:8998/webservice/account/registerMobile.do";
	public static String	resetInfoUrl			= "https://learn.example:8998/webservice/account/getResetInfo.do";
	public static String	resetPwdUrl				= "https://learn.example:8998/webservice/account/resetPwd.do";
	public static String	modifyPasswordUrl		= "https://learn.example:8998/webservice/account/modifyPassword.do";
	public static String	examPapersListUrl		= "https://learn.example:8998/myservlet4/ExamPapers?lists";
	public static String	modifyMobileUrl			= "https://learn.example:8998/webservice/account/modifyMobile.do";
	public static String	coursePreferListUrl		= "https://learn.example:8998/myservlet4/CourseCategoryPrefer?lists";
	/**
	 * Evaluated once at class load from hostUrl's value at that moment; reassigning hostUrl later
	 * leaves this and the other photo fields unchanged unless setPhotoRoot is called.
	 */
	public static String	categoryPhotoUrl		= hostUrl + "/photo/category/medium/";
	public static String	examResultsUrl			= "https://learn.example:8998/myservlet5/examResults_servlet";
	public static String	examTaskListUrl			= "https://learn.example:8998/myservlet5/ExamTaskList?lists";
	public static String	notebookUrl				= "https://learn.example:8998/myservlet5/notebook_servlet";
	public static String	studyRecordUrl			= "https://learn.example:8998/myservlet5/studyrecord_servlet";
	public static String	studyTaskListUrl		= "https://learn.example:8998/myservlet5/StudyTaskList";
	public static String	notebookListUrl			= "https://learn.example:8998/myservlet5/notebook_servlet";
	public static String	notebookEditUrl			= "https://learn.example:8998/myservlet5/notebook_servlet";
	public static String	coursePhotoUrl			= hostUrl + "/photo/course/medium/";
	public static String	studyTaskPhotoUrl		= hostUrl + "/photo/task/study/";
	public static String	examTaskPhotoUrl		= hostUrl + "/photo/task/exam/";
	public static String	studyRecordAltUrl		= "https://learn.example:8998/myservlet5/studyrecord_servlet";
	public static String	examTaskListPlainUrl	= "https://learn.example:8998/myservlet5/ExamTaskList";
	public static String	examPapersPlainUrl		= "https://learn.example:8998/myservlet4/ExamPapers";
	public static String	bookCollectUrl			= "https://learn.example:8998/myservlet5/bookcollect_servlet";
	public static String	searchKdSendUrl			= "https://learn.example:8998/myservlet5/SendSearchKD_servlet";
	public static String	courseSearchUrl			= "https://learn.example:8998/myservlet4/CourseSearch?lists";
	public static String	courseSearchAltUrl		= "https://learn.example:8998/myservlet4/CourseSearch?lists";
	public static String	personScoreUrl			= "https://learn.example:8998/myservlet5/Get_PersonScore_Servlet";
	public static String	userMessageUrl			= "https://learn.example:8998/myservlet5/UserMessage_servlet";
	public static String	genrePhotoUrl			= hostUrl + "/photo/genre/large/";

	/**
	 * A trailing "&" or "?" marks a prefix that callers extend with further query pairs, e.g.
	 * appending "a=1" gives "...CourseList?lists&a=1". courseListUrl below ends at "?lists" and
	 * needs "&" added first.
	 */
	public static String	courseListPrefixUrl		= "https://learn.example:8998/myservlet4/CourseList?lists&";
	public static String	courseListUrl			= "https://learn.example:8998/myservlet4/CourseList?lists";
	public static String	modifyInfoUrl			= "https://learn.example:8998/webservice/account/modifyAInfo.do";
	public static String	uploadIconUrl			= "https://learn.example:8998/webservice/account/uploadIcon.do";
	public static String	compelMobileUrl			= "https://learn.example:8998/webservice/account/compelMobile.do";
	public static String	shoppingCartUrl			= "https://learn.example:8998/alipay/ShoppingCart";
	public static String	purchasedListUrl		= "https://learn.example:8998/alipay/PurchursedList?";
	public static String	personalCenterUrl		= "https://learn.example:8998/myservlet4/PersonalCenter?list";
	public static String	profilePhotoUrl			= hostUrl + "/photo/profile/";
	public static String	appVersionUrl			= "https://learn.example:8998/myservlet4/APPVersionUpdate?Type=ANDROID";
	public static String	getThirdUrl				= "https://learn.example:8998/webservice/account/getAThird.do";
	public static String	correlatedUrl			= "https://learn.example:8998/webservice/account/correlated.do";
	public static String	ieCourseUrl				= "https://learn.example:8998/myservlet5/iecourse_servlet";
	public static String	examTimesUrl			= "https://learn.example:8998/myservlet5/examTimes_servlet";
	public static String	activeUrl				= "https://learn.example:8998/webservice/account/active.do";
	public static String	unlockUrl				= "https://learn.example:8998/webservice/account/toUnlock.do";
	public static String	courseWareListUrl		= "https://learn.example:8998/myservlet4/CourseWareList?lists";
	public static String	classNoticeListUrl		= "https://learn.example:8998/myservlet5/classNoticeList";

	public static String	studyMapUrl				= "https://learn.example:8998/myservlet5/studymap_servlet";
	public static String	lotteryUrl				= "https://learn.example:8998/myservlet5/LotteryServlet";

	public static String	userMessageAltUrl		= "https://learn.example:8998/myservlet5/UserMessage_servlet";
	public static String	userMessagePicUrl		= "https://learn.example:8998/myservlet5/userMessagePicServlet?";
	public static String	feedbackUrl				= "http://learn.example/Advertising/feedback.html";
	public static String	sendQuestionUrl			= "https://learn.example:8998/myservlet5/sendquestion_servlet";
	public static String	receiveAnswerUrl		= "https://learn.example:8998/myservlet5/receiveanswer_servlet";
	public static String	insertScoreUrl			= "https://learn.example:8998/myservlet5/insertScore_servlet";
	public static String	smsSendUrl				= "http://203.0.113.10/smsservice/sendSMS.do";
	public static String	smsAuthUrl				= "http://203.0.113.10/smsservice/auth.do";
	public static String	modifyDevUrl			= "http://203.0.113.10/webservice/account/modifyADev.do?";
	public static String	getThirdsJsonUrl		= "https://learn.example:8998/webservice/account/getThirds4Json.do";
	public static String	searchKdUrl				= "https://learn.example:8998/myservlet5/GetSearchKD_servlet";

	public static String	iosVerifyUrl			= "https://learn.example:8998/myservlet5/IOSVerify";
	public static String	tradeLogUrl				= "https://learn.example:8998//myservlet5/TradeLog";

	public static String	examPagePhotoUrl		= hostUrl + "/photo/exampage/";

	public static String	thirdLoginUrl			= "https://learn.example/third/sso_login";
	/**
	 * thirdLoginUrl is concatenated raw as the redirect_uri value, without URL encoding, and is
	 * captured at class load. Assigning thirdLoginUrl afterwards does not change this string; only
	 * setAuthRedirect rebuilds it.
	 */
	public static String	authorizeUrl			= "https://account.example/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=" + thirdLoginUrl + "&response_type=code&scope=*";
	public static String	tokenUrl				= "https://account.example/api/oauth/token";
	public static String	userMeUrl				= "https://account.example/api/users/me";

	// ========= api 主机相关接口 ============

	public static String	apiHost					= "https://api.example/";

	/**
	 * Derived from apiHost as it was at initialization. setNewsApiRoot overwrites this news group,
	 * whereas avatarUrl and the servlet and webservice fields below keep the original apiHost.
	 */
	public static String	newsV2Url				= apiHost + "v2/news/";
	public static String	newsFeedUrl				= apiHost + "v2/news/feed";
	public static String	newsUrl					= apiHost + "news/";
	public static String	newsV2AltUrl			= apiHost + "v2/news/";
	/**
	 * Ends with "userName=" so callers append the user name directly; setNewsApiRoot does not
	 * rewrite it.
	 */
	public static String	avatarUrl				= apiHost + "public/user/avater?userName=";
	public static String	newsCommentsUrl			= apiHost + "v2/news/";
	public static String	newsLikeUrl				= apiHost + "v2/news/";
	public static String	newsFeedSlashUrl		= apiHost + "v2/news/feed/";
	public static String	newsShareUrl			= apiHost + "v2/news/";
	public static String	newsReadUrl				= apiHost + "v2/news/";
	public static String	newsSaveUrl				= apiHost + "v2/news/";
	public static String	newsTagUrl				= apiHost + "v2/news/";
	public static String	searchCourse2Url		= apiHost + "myservlet4/CourseSearch2";
	public static String	idcMatchUrl				= apiHost + "webservice/account/getIDCMatch.do";
	public static String	examTaskList2Url		= apiHost + "myservlet5/ExamTaskList2?lists";
	public static String	getMsgUrl				= apiHost + "webservice/msg/getMsg.do";
	public static String	finishReadUrl			= apiHost + "webservice/msg/finishRead.do";
	public static String	removeMsgUrl			= apiHost + "webservice/msg/removeMsg.do";
	public static String	studyTaskList2Url		= apiHost + "myservlet5/StudyTaskList2";

	public static void setPhotoRoot(String root) {
		categoryPhotoUrl = root + "/photo/category/medium/";
		coursePhotoUrl = root + "/photo/course/medium/";
		studyTaskPhotoUrl = root + "/photo/task/study/";
		examTaskPhotoUrl = root + "/photo/task/exam/";
		genrePhotoUrl = root + "/photo/genre/large/";
		profilePhotoUrl = root + "/photo/profile/";
		examPagePhotoUrl = root + "/photo/exampage/";
	}

	public static void setNewsApiRoot(String root) {
		newsV2Url = root + "/";
		newsFeedUrl = root + "/feed";
		newsV2AltUrl = root + "/";
		newsCommentsUrl = root + "/";
		newsLikeUrl = root + "/";
		newsFeedSlashUrl = root + "/feed/";
		newsShareUrl = root + "/";
		newsReadUrl = root + "/";
		newsSaveUrl = root + "/";
		newsTagUrl = root + "/";
		newsUrl = root + "/";
	}

	/**
	 * Rebuilds the authorize address around the given redirect URI and keeps the client id,
	 * response type and scope from the initializer. The URI is inserted as-is, so any reserved
	 * characters in it reach the query unencoded.
	 */
	public static void setAuthRedirect(String redirectUri) {
		authorizeUrl = "https://account.example/oauth/authorize?client_id=YOUR_CLIENT_ID&redirect_uri=" + redirectUri + "&response_type=code&scope=*";
	}
}
