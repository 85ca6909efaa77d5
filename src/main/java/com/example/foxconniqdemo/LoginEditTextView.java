/*
 * Inflates a login input row (icon, text field, optional country-code field, send-code button and
 * password-visibility checkbox) into this LinearLayout, configured from XML attributes in the
 * res-auto namespace. SMS codes are sent and checked over one of two channels, chosen from
 * AppState.updateInfo's vendor and AppState.defaultCountryCode: encrypted requests through
 * HttpUtls to ApiUrls.smsSendUrl and smsAuthUrl, or SMSSDK with an EventHandler registered by this
 * view. After a successful check, the view either fires CodeRightListener or posts the request
 * stored by setPendingRequest through sendPost, whose response body goes to CleaningListener. A
 * Timer-driven countdown locks the send button, and several callbacks share one progressDialog
 * created by showProgress.
 */
package com.example.foxconniqdemo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.DefaultOnSendMessageHandler;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.app.config.ApiUrls;
import com.app.state.AppState;
import com.app.state.ScreenMetrics;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.utils.CheckNetwork;
import com.utils.DataUtils;
import com.utils.HttpUtls;
import com.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 登录输入框控件（支持手机验证码或密码显隐）
 */
public class LoginEditTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Namespace for every AttributeSet lookup; only the two-argument constructor reads attributes,
     * so the other constructors leave the fields below at Java defaults (0, false, null).
     */
    private String attributeNamespace = "http://schemas.android.com/apk/res-auto";  //属性命名空间
    private String textContent;                //输入框提示内容
    private int imageSrc;                      //图标资源ID
    /**
     * Values 0 to 4 select an input type in updateInputType; -1 (attribute absent) or any other
     * value leaves the inflated layout's input type unchanged.
     */
    private int editTextType;                  //输入框类型
    private boolean countryCodeDisplay;        //是否显示国家码
    private boolean sendCodeDisplay;           //是否显示发送验证码按钮
    private boolean passwordCodeDisplay;       //是否显示密码可见性开关

    private Context context;
    private EditText usernameEditText;
    private EditText countryCodeEditText;
    private TextView sendCodeView;
    private int countryCode = 86;              //国家区号
    private CheckBox codeCheckBox;

    /**
     * Refreshed with the trimmed field text on every validateInput call.
     */
    private String inputText;                  //输入内容
    private AlertDialog countryDialog;         //国家选择弹窗
    private String phoneNumber;               //手机号
    private CodeListener codeListener;        //发验证码监听
    private CodeRightListener codeRightListener; //验证成功监听
    private CleaningListener cleaningListener;  //清除监听

    /**
     * Sent inside the encrypted body on the server channel; codeScene is passed as a string to
     * SMSSDK instead. Both are set only by setCodeLisener.
     */
    private int codeType;        //验证码参数类型
    private int codeScene;       //验证码场景

    /**
     * Replaced by a new Timer on every startCountdown; resetCountdown cancels the one currently
     * held.
     */
    Timer timer;
    /**
     * Created only by showProgress; every network and SDK callback dismisses it only when it is
     * non-null, so flows that never call showProgress run without a dialog.
     */
    private ProgressDialog progressDialog;     //加载弹窗

    /**
     * Set by submitCode; on a successful check, true together with a non-null dialog fires
     * onVerified, while false sends the pending request instead.
     */
    private boolean verifying;                 //是否正在验证码校验
    /**
     * Overwritten on each registerSmsHandler call; unregisterSmsHandler passes whichever handler
     * is held here.
     */
    private EventHandler eventHandler;

    /**
     * Set by setPendingRequest and consumed by sendPost, which iterates pendingParams, so it must
     * be set before a check that takes the pending-request branch.
     */
    private String pendingUrl;                //待执行请求地址
    private HashMap<String, String> pendingParams; //待执行请求参数

    public LoginEditTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Missing attributes fall back to null text, image -1, type -1 and false for every display
     * flag. These are read before init because init consults all of them.
     */
    public LoginEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textContent = attrs.getAttributeValue(attributeNamespace, "text_content");
        imageSrc = attrs.getAttributeResourceValue(attributeNamespace, "image_src", -1);
        countryCodeDisplay = attrs.getAttributeBooleanValue(attributeNamespace, "country_code_display", false);
        sendCodeDisplay = attrs.getAttributeBooleanValue(attributeNamespace, "send_code_display", false);

        editTextType = attrs.getAttributeIntValue(attributeNamespace, "edit_text_type", -1);
        passwordCodeDisplay = attrs.getAttributeBooleanValue(attributeNamespace, "password_code_display", false);
        init(context);
    }

    /**
     * Reads no attributes, so the row is built with default field values, as in the one-argument
     * constructor.
     */
    public LoginEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Looks up the child views after inflating them into this view, sizes margins, padding and
     * text from ScreenMetrics units, and turns on only the optional parts that were requested.
     */
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_login_edittext, this);

        LinearLayout mNormalPhoneNumber = (LinearLayout) findViewById(R.id.ll_password);
        LayoutParams mNormalPhoneNumberParams = (LayoutParams) mNormalPhoneNumber.getLayoutParams();

        int width10Unit = ScreenMetrics.getWidthUnit10();
        mNormalPhoneNumberParams.setMargins(width10Unit, 0, width10Unit, 0);

        // Used for the icon's bottom padding (a tenth) and the divider's top margin (a half); for
        // example, a unit of 100 px gives 10 px of padding and a 50 px margin.
        int height50Unit = ScreenMetrics.getHeightUnit50Raw();

        ImageView imageView = (ImageView) findViewById(R.id.iv_user);
        imageView.setPadding(0, 0, 0, height50Unit / 10);

        if (imageSrc != -1) {
            imageView.setImageResource(imageSrc);
        }

        usernameEditText = (EditText) findViewById(R.id.et_username);
        usernameEditText.setTextSize(ScreenMetrics.getHeightUnit40F());

        View view = findViewById(R.id.v_divider);
        LayoutParams viewParams = (LayoutParams) view.getLayoutParams();
        viewParams.setMargins(width10Unit, height50Unit / 2, width10Unit, 0);

        if (!TextUtils.isEmpty(textContent)) {
            usernameEditText.setHint(textContent);
        }

        countryCodeEditText = (EditText) findViewById(R.id.et_country_code);
        countryCodeEditText.setTextSize(ScreenMetrics.getHeightUnit40F());
        countryCodeEditText.setOnClickListener(this);

        sendCodeView = (TextView) findViewById(R.id.tv_SendCode);
        // Horizontal padding is 1/50 of the screen width and vertical padding 1/100 of the height;
        // on a 1080x1920 screen integer division gives 21 px and 19 px.
        sendCodeView.setPadding((int) ScreenMetrics.screenWidth / 50, (int) ScreenMetrics.screenHeight / 100, (int) ScreenMetrics.screenWidth / 50, (int) (ScreenMetrics.screenHeight / 100F));
        // Button text is 10/12 of the field's text size; for example, a unit of 24 gives 20.
        sendCodeView.setTextSize(ScreenMetrics.getHeightUnit40F() * 10.0F / 12F);
        sendCodeView.setOnClickListener(this);

        // Views are only switched to VISIBLE here; when a flag is false, the view keeps the
        // visibility from the inflated layout.
        if (countryCodeDisplay) {
            countryCodeEditText.setVisibility(View.VISIBLE);
        }

        if (sendCodeDisplay) {
            sendCodeView.setVisibility(View.VISIBLE);
        }

        codeCheckBox = (CheckBox) findViewById(R.id.iv_codeV);

        // The change listener is attached only when the toggle is shown, so a hidden checkbox
        // never changes the transformation method.
        if (passwordCodeDisplay) {
            codeCheckBox.setVisibility(View.VISIBLE);
            codeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    togglePasswordVisible(isChecked);
                }
            });
        }

        // Runs last because it needs usernameEditText to be looked up already.
        updateInputType();
    }

    /**
     * 请求服务端发送短信验证码。
     *
     * @param areaCode    区号
     * @param phoneNumber 手机号
     */
    private void requestCode(String areaCode, String phoneNumber) {
        // The plain body "mobile=<number>&type=<codeType>" is encrypted with
        // DataUtils.encryptByPublicKey and sent as the single "data" parameter. Any exception
        // thrown while building or starting the request ends in the catch below with a failure
        // toast.
        String dataStr = "mobile=" + phoneNumber + "&" + "type=" + codeType;
        try {
            String encryptedData = DataUtils.encryptByPublicKey(dataStr);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", encryptedData);

            HttpUtls.getResult(context, ApiUrls.smsSendUrl, params, new HttpUtls.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Gson parses untyped JSON numbers as Double, so "code" is parsed through
                    // Double: 200 arrives as 200.0, its text "200.0" becomes 200, and the check
                    // passes.
                    HashMap<String, Object> json_map = (HashMap<String, Object>) DataUtils.parseJson(result, new TypeToken<HashMap<String, Object>>() {
                    }.getType(), context);

                    if (json_map != null) {
                        Object codes = json_map.get("code");
                        Object faildMSg = json_map.get("msg");
                        try {
                            // A missing "code" makes codes null, and the resulting exception is
                            // caught, so control falls through to the generic failure toast below.
                            int code = (int) Double.parseDouble(codes.toString());
                            if (code == 200) {//处理成功
                                ToastUtils.showToast(context, context.getString(R.string.auth_code_send_suc));
                            } else {
                                if (faildMSg != null && !TextUtils.isEmpty(faildMSg.toString())) {
                                    ToastUtils.showToast(context, faildMSg.toString());
                                } else {
                                    ToastUtils.showToast(context, context.getString(R.string.auth_code_send_fail_ref));
                                }
                            }
                            // Returning here skips the generic toast; that toast shows only when
                            // the response could not be parsed or its code could not be read.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ToastUtils.showToast(context, context.getString(R.string.auth_code_send_fail_ref));
                }

                @Override
                public void onFailure() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast(context, context.getString(R.string.new_fail));
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(R.string.auth_code_send_fail_ref));
        }
    }

    /**
     * 通过服务端校验验证码。
     *
     * @param areaCode    区号
     * @param phoneNumber 手机号
     * @param code        验证码
     */
    private void verifyCode(String areaCode, final String phoneNumber, final String code) {
        // The body is built as in requestCode but carries "code=" with the user's entry, and it is
        // encrypted and sent the same way.
        String dataStr = "mobile=" + phoneNumber + "&" + "code=" + code;
        try {
            String encryptedData = DataUtils.encryptByPublicKey(dataStr);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("data", encryptedData);

            HttpUtls.getResult(context, ApiUrls.smsAuthUrl, params, new HttpUtls.ResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    HashMap<String, Object> json_map = (HashMap<String, Object>) DataUtils.parseJson(result, new TypeToken<HashMap<String, Object>>() {
                    }.getType(), context);

                    if (json_map != null) {
                        Object codes = json_map.get("code");
                        Object faildMSg = json_map.get("msg");
                        // Stored before the result code is checked, so every parsed response,
                        // failed ones included, overwrites AppState.smsAuth (with null when "auth"
                        // is absent).
                        AppState.smsAuth = json_map.get("auth");
                        try {
                            int code = (int) Double.parseDouble(codes.toString());
                            if (code == 200) {//处理成功

                                // The dialog was already dismissed above but the field is still
                                // non-null, so verifying mode still reaches onVerified. The work
                                // is posted so that it runs on the view's UI thread.
                                if (verifying && progressDialog != null) {
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.dismiss();
                                            verifying = false;
                                            if (codeRightListener != null) {
                                                codeRightListener.onVerified();
                                            }
                                        }
                                    });
                                } else {
                                    post(new Runnable() {

                                        @Override
                                        public void run() {
                                            sendPost(pendingUrl, pendingParams);
                                        }
                                    });
                                }
                            } else {
                                if (faildMSg != null && !TextUtils.isEmpty(faildMSg.toString())) {
                                    ToastUtils.showToast(context, faildMSg.toString());
                                } else {
                                    ToastUtils.showToast(context, context.getString(R.string.auth_code_error_ref));
                                }
                            }
                            return;
                        } catch (Exception e) {

                        }
                    }

                    ToastUtils.showToast(context, context.getString(R.string.auth_code_error_ref));
                }

                @Override
                public void onFailure() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast(context, context.getString(R.string.new_fail));
                }
            });
        } catch (Exception e) {
            ToastUtils.showToast(context, context.getString(R.string.auth_code_error_ref));
        }
    }

    /**
     * 切换密码可见性。
     *
     * @param visible 是否显示明文
     */
    private void togglePasswordVisible(boolean visible) {
        // HideReturnsTransformationMethod shows the text in plain form and
        // PasswordTransformationMethod masks it; the checkbox's checked state selects plain text.
        if (visible) {
            usernameEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            usernameEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation method is swapped.
        usernameEditText.setSelection(usernameEditText.length());
    }

    /**
     * 根据外部定义类型调整输入框显示
     */
    private void updateInputType() {
        // 0 is visible-password text, 1 masked password, 2 phone, 3 date and 4 signed number; any
        // other value sets nothing.
        switch (editTextType) {
            case 0:
                usernameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case 1:
                usernameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            case 2:
                usernameEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                // setMaxEms caps the field's width at 11 ems; it does not limit how many digits
                // can be typed.
                usernameEditText.setMaxEms(11);
                break;

            case 3:
                usernameEditText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
                break;

            case 4:
                usernameEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                break;
        }
    }

    //获取验证码或重发验证码
    private void getPhoneCode() {
        // Routing: vendor "Both" sends through the server when the area code is 86 and through
        // SMSSDK otherwise; "Mob" always uses SMSSDK and "Ali" always uses the server. Without
        // updateInfo, 86 goes to the server and any other code goes to SMSSDK. For example, "Both"
        // with 44 calls SMSSDK.getVerificationCode("44", ...). Any other vendor string sends
        // nothing.
        if (CheckNetwork.isConnectedToNet(context)) {
            if (AppState.updateInfo != null) {
                String vendor = AppState.updateInfo.getSmsVendor();
                if (vendor.equals("Both")) {
                    if (AppState.defaultCountryCode == 86) {
                        requestCode(AppState.defaultCountryCode + "", phoneNumber);
                    } else {//非大陆地区走Mob通道
                        // Registered before the SDK request so that the SDK's send result and a
                        // later submit result reach this view's handler.
                        registerSmsHandler();
                        SMSSDK.getVerificationCode(AppState.defaultCountryCode + "", phoneNumber, (codeScene + ""), new DefaultOnSendMessageHandler());
                    }
                } else if (vendor.equals("Mob")) {
                    registerSmsHandler();
                    SMSSDK.getVerificationCode(AppState.defaultCountryCode + "", phoneNumber, (codeScene + ""), new DefaultOnSendMessageHandler());
                } else if (vendor.equals("Ali")) {
                    requestCode(AppState.defaultCountryCode + "", phoneNumber);
                }
            } else if (AppState.defaultCountryCode != 86) {
                registerSmsHandler();
                SMSSDK.getVerificationCode(AppState.defaultCountryCode + "", phoneNumber, (codeScene + ""), new DefaultOnSendMessageHandler());
            } else {
                requestCode(AppState.defaultCountryCode + "", phoneNumber);
            }
            // Starts once the network check passes, whichever branch ran and before any response
            // arrives; with no network, no countdown starts.
            startCountdown();
        } else {
            Toast.makeText(context, context.getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 弹出国家选择弹框。
     */
    private void showCountryPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.please_select_country));

        // Nothing is preselected (-1). The chosen index is used to read
        // AppState.countryNumberList, so that array must stay aligned with countryNameList.
        builder.setSingleChoiceItems(AppState.countryNameList, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();//选择后让弹框消失
                countryCode = AppState.countryNumberList[item];
                // Writes the global code that all later SMS routing and getCountryCode read, so
                // the choice affects every instance. The field then shows, for example, "+44".
                AppState.defaultCountryCode = AppState.countryNumberList[item];
                countryCodeEditText.setText("+" + AppState.countryNumberList[item]);
            }
        });

        countryDialog = builder.create();
        countryDialog.show();
        // Resizes the shown dialog to three quarters of the screen, for example 810x1440 on a
        // 1080x1920 screen; a failure only leaves the default size.
        try {
            WindowManager.LayoutParams params = countryDialog.getWindow().getAttributes();
            params.width = (int) ScreenMetrics.screenWidth * 3 / 4;
            params.height = (int) ScreenMetrics.screenHeight * 3 / 4;
            countryDialog.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重发倒计时剩余秒数
     */
    int countdownSeconds = 60;

    /**
     * The timer fires every second on its own thread, and each tick posts to the UI thread. The
     * first tick shows "(60s)" and leaves 59. The tick that shows "(0s)" leaves -1, and the next
     * tick calls resetCountdown, so the button stays unclickable for 61 ticks.
     */
    private void startCountdown() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                post(new Runnable() {
                    @Override
                    public void run() {
                        if (countdownSeconds >= 0) {
                            sendCodeView.setText(context.getString(R.string.get_auth_code) + "(" + (countdownSeconds--) + "s)");
                            sendCodeView.setClickable(false);
                        } else {
                            resetCountdown();
                        }
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(task, 0, 1000); // 每隔1秒执行一次任务
    }

    /**
     * 注册 Mob 验证回调。
     */
    private void registerSmsHandler() {
        // SMSSDK calls afterEvent from outside this view, so every UI change is posted to the
        // view's thread.
        eventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // A successful submit follows the same verifying/pending split as the server
                    // channel's verifyCode.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {//验证码验证成功

                        if (verifying && progressDialog != null) {
                            post(new Runnable() {
                                public void run() {
                                    progressDialog.dismiss();
                                    verifying = false;
                                    if (codeRightListener != null) {
                                        codeRightListener.onVerified();
                                    }
                                }
                            });
                        } else {
                            post(new Runnable() {

                                @Override
                                public void run() {
                                    sendPost(pendingUrl, pendingParams);
                                }
                            });
                        }
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {//验证码发送成功
                        post(new Runnable() {
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(context, context.getString(R.string.auth_code_send_suc), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {//验证码发送错误
                    post(new Runnable() {
                        public void run() {
                            try {//如果拦截则返回此信息
                                HashMap<String, Object> json_map = (HashMap<String, Object>) DataUtils.parseJson(((Throwable) data).getMessage().toString(), new TypeToken<HashMap<String, Object>>() {
                                }.getType(), context);
                                ToastUtils.showToast(context, json_map.get("detail").toString());
                            } catch (Exception e) {
                                if (data != null && data.toString().contains("java.net.ConnectException")) {
                                    ToastUtils.showToast(context, context.getString(R.string.new_fail));
                                } else {
                                    Toast.makeText(context, context.getString(R.string.auth_code_error_ref), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    ((Throwable) data).printStackTrace();
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 校验当前可见输入框内容。
     *
     * @return 输入框文本
     */
    public String validateInput() {
        // The switch uses this view's own id in the host layout to choose the toast for an empty
        // field; ids not listed show nothing. The text is returned either way, as an empty string
        // when blank, so callers still check it themselves.
        inputText = usernameEditText.getText().toString().trim();
        switch (getId()) {
            case R.id.fl_join_date:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.rcdate_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_username:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.username_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_password:
            case R.id.fl_fox_password:
            case R.id.fl_normal_password:
            case R.id.fl_submit_password:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.password_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_jobnumber:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.code_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_auth_number:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.idcredit_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_submit_confirm_password:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.ensuer_password_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_normal_phonenumber:
            case R.id.fl_findpassword_phonenum:
            case R.id.fl_fox_phone_number:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.phone_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fl_normal_phone_code:
            case R.id.fl_fox_phone_code:
            case R.id.fl_findpassword_phone_code:
                if (TextUtils.isEmpty(inputText)) {
                    Toast.makeText(context, context.getString(R.string.dect_nonenull), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return inputText;
    }

    /**
     * 展示当前输入框对应的加载弹窗。
     *
     * @param message 加载文案
     */
    public void showProgress(String message) {
        // Builds a new dialog on every call and stores it in the shared field that the network
        // callbacks dismiss.
        progressDialog = new ProgressDialog(context, R.style.dialog);
        progressDialog.setMessage(message + "！！");
        progressDialog.show();
        // setContentView after show() replaces the default layout, so the visible text comes from
        // tipTextViews with "..." appended, not from the setMessage text.
        progressDialog.setContentView(R.layout.customprogressdialog2);
        TextView tipView = (TextView) progressDialog.getWindow().findViewById(R.id.tipTextViews);

        if (tipView != null) {
            tipView.setText(message + "...");
        }
    }

    /**
     * 设置验证通过后待执行的请求
     *
     * @param pendingUrl 请求地址
     * @param params     请求参数
     */
    public void setPendingRequest(String pendingUrl, HashMap<String, String> params) {
        // Stores the caller's map reference itself, so changes the caller makes later are seen
        // when sendPost runs.
        this.pendingUrl = pendingUrl;
        this.pendingParams = params;
    }

    /**
     * 提交验证码
     */
    public void submitCode(String code, boolean isVerifying) {


        // Stored before routing so that whichever channel answers reads the mode chosen for this
        // submission.
        verifying = isVerifying;
        if (CheckNetwork.isConnectedToNet(context)) {

            // Uses the same vendor and area-code routing as getPhoneCode; SDK results arrive
            // through the handler that registerSmsHandler installed when the code was sent.
            if (AppState.updateInfo != null) {
                String vendor = AppState.updateInfo.getSmsVendor();
                if (vendor.equals("Both")) {
                    if (AppState.defaultCountryCode == 86) {
                        verifyCode(AppState.defaultCountryCode + "", phoneNumber, code);
                    } else {//非大陆地区走Mob通道

                        SMSSDK.submitVerificationCode(AppState.defaultCountryCode + "", phoneNumber, code);
                    }
                } else if (vendor.equals("Mob")) {
                    SMSSDK.submitVerificationCode(AppState.defaultCountryCode + "", phoneNumber, code);
                } else if (vendor.equals("Ali")) {
                    verifyCode(AppState.defaultCountryCode + "", phoneNumber, code);
                }
            } else if (AppState.defaultCountryCode == 86) {
                verifyCode(AppState.defaultCountryCode + "", phoneNumber, code);
            } else {//非大陆地区走Mob通道

                SMSSDK.submitVerificationCode(AppState.defaultCountryCode + "", phoneNumber, code);
            }
        } else {
            // Without a network nothing is submitted, and the dialog is closed so the screen does
            // not stay blocked.
            Toast.makeText(context, getContext().getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 重置发送验证码倒计时。
     */
    public void resetCountdown() {
        // Called when the countdown ends and after every sendPost result, so sending is enabled
        // again once a pending request finishes.
        sendCodeView.setText(context.getString(R.string.auth_code_send));
        sendCodeView.setClickable(true);
        countdownSeconds = 60;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 发送待执行请求，并把返回结果交给清理监听。
     */
    public void sendPost(final String url, HashMap<String, String> pendingParams) {
        // Copies the pending map into loopj RequestParams; a null pendingParams fails here before
        // any request is made.
        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> entry : pendingParams.entrySet()) {
            params.put(entry.getKey().toString(), entry.getValue().toString());
        }

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

        // The client uses the default Apache SSLSocketFactory with its browser-compatible hostname
        // verifier for this request.
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        client.setSSLSocketFactory(sslSocketFactory);
        client.post(context, url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset and handed unchanged to
                // CleaningListener.
                String returnStr = new String(responseBody);

                resetCountdown();
                if (cleaningListener != null) {
                    cleaningListener.onResult(returnStr);
                }
                // For ApiUrls.resetInfoUrl the dialog stays open after success; dismissProgress
                // can close it later.
                if (!url.equals(ApiUrls.resetInfoUrl)) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable exception) {
                // The countdown and dialog are reset as on success; any exception inside this
                // block is swallowed.
                try {
                    Toast.makeText(context, context.getString(R.string.new_fail), Toast.LENGTH_SHORT).show();
                    // A null exception message skips the certificate hint.
                    if (exception != null && exception.getMessage() != null && exception.getMessage().contains("No peer certificate")) {
                        ToastUtils.showToast(context, context.getString(R.string.refresh_login_nettime_error));
                    }
                    resetCountdown();

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 解注册SMS监听器
     */
    public void unregisterSmsHandler() {
        // Passes the handler held in eventHandler, which is null if no SDK send has run in this
        // view.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * 清空输入
     */
    public void clearInput() {
        // Same effect as clearText: the field is emptied.
        usernameEditText.setText("");
    }

    /**
     * 清除输入框所有文本内容
     */
    public void clearText() {

        usernameEditText.setText("");
    }

    /**
     * 关闭加载弹窗。
     */
    public void dismissProgress() {

        // Safe to call before showProgress because of the null check.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取用户选择的国家区号。
     *
     * @return 当前国家区号
     */
    public int getCountryCode() {
        // Reads the global code set by the picker in any instance, not this view's countryCode
        // field.
        return AppState.defaultCountryCode;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_country_code:
                showCountryPicker();
                break;
            case R.id.tv_SendCode:
                if (codeListener != null) {
                    // The listener runs before the phone number is checked, so it can call
                    // setPhoneNumber with the current input. With no listener, or an empty number
                    // after it runs, no code is sent and no countdown starts.
                    codeListener.codeLisener();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        getPhoneCode();
                    }
                }
                break;

        }
    }

    /**
     * Called when the send button is clicked, before any code request is made.
     */
    public interface CodeListener {
        void codeLisener();
    }

    /**
     * 设置获取验证码
     */
    public void setCodeLisener(CodeListener codeListener1, int codeType, int codeScene) {
        // codeType goes into the encrypted server body and codeScene into
        // SMSSDK.getVerificationCode.
        this.codeListener = codeListener1;
        this.codeType = codeType;
        this.codeScene = codeScene;
    }

    /**
     * Fires only after a successful check made in verifying mode while a progress dialog exists.
     */
    public interface CodeRightListener {
        void onVerified();
    }

    /**
     * 设置验证码正确后监听。
     *
     * @param codeRightListener1 正确回调
     */
    public void setCodeRightLisener(CodeRightListener codeRightListener1) {
        codeRightListener = codeRightListener1;
    }


    /**
     * 同步全局国家区号（参数未使用）
     *
     * @param countryCode 国家区号
     */
    public void setCountryCode(int countryCode) {
        this.countryCode = AppState.defaultCountryCode;
    }

    /**
     * Receives the raw response body of a successful sendPost.
     */
    public interface CleaningListener {
        void onResult(String resultStr);
    }

    /**
     * 设置输入框清理监听。
     */
    public void setOnCleaningLisener(CleaningListener cleaningListener1) {
        cleaningListener = cleaningListener1;
    }

    /**
     * 设置当前绑定的手机号
     *
     * @param phoneNumber 手机号
     */
    public void setPhoneNumber(String phoneNumber) {
        // Both sending and submitting read this number, so it must be set before either runs.
        this.phoneNumber = phoneNumber;
    }

    /**
     * 设置只读手机号展示样式
     *
     * @param text 手机号
     */
    public void setTextPhone(String text) {

        // Acts only when this view's id is fl_course_permit_phonenum; for any other id the call
        // does nothing.
        switch (getId()) {
            case R.id.fl_course_permit_phonenum:
                usernameEditText.setText(text);
                usernameEditText.setTextColor(getResources().getColor(R.color.add_fail_tips_color));
                usernameEditText.setEnabled(false);
                break;
        }

    }

    /**
     * 统一设置手机号展示内容
     *
     * @param text 手机号
     */
    public void setTextPhone1(String text) {

        // Same as setTextPhone without the id check: the text is shown in the tip color and the
        // field is disabled so it cannot be edited.
        usernameEditText.setText(text);
        usernameEditText.setTextColor(getResources().getColor(R.color.add_fail_tips_color));
        usernameEditText.setEnabled(false);
    }
}
