/*
 * Handles the version-check response for the AVersionService library: it parses an AppVersionBean
 * and compares its integer version number with the installed version code. A higher server number
 * opens the library's update dialog; otherwise a toast says the app is current and the service
 * stops. A parse failure, a non-numeric version or a dialog failure shows a failure toast and
 * stops the service. After the dialog is shown, nothing here stops the service.
 */
package com.example.foxconniqdemo;

import com.allenliu.versionchecklib.AVersionService;
import com.domain.AppVersionBean;
import com.google.gson.reflect.TypeToken;
import com.utils.DataUtils;
import com.utils.ProgressDialogUtils;
import com.utils.ToastUtils;
import com.utils.UpAppVersionUtils;

public class UpVersionService extends AVersionService {


    @Override
    public void onResponses(final AVersionService service, String result) {
        ProgressDialogUtils.dismissProgressDialog();
        AppVersionBean appVersionInfo;
        int serverVersion;
        try {
            appVersionInfo = (AppVersionBean) DataUtils.parseJson(result,new TypeToken<AppVersionBean>(){}.getType(),getApplicationContext());
            // A null bean or a non-numeric version such as "1.2" throws and is handled by the
            // catch below; "12" parses to 12.
            serverVersion = Integer.parseInt(appVersionInfo.getVersionNumber());
        } catch (Exception e) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.version_update_fail));
            stopSelf();
            return;
        }
        // Strictly greater only, so with server 12 and installed 11 the dialog opens, while an
        // equal number counts as up to date.
        if (serverVersion > UpAppVersionUtils.getVerCode(getApplicationContext())) {
            try {
                String versionurl = appVersionInfo.getAddress();
                String title = getApplicationContext().getString(R.string.detect_new_version);
                String content = appVersionInfo.getContent();
                service.showVersionDialog(versionurl, title, content);
            } catch (Exception e) {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.version_update_fail));
                stopSelf();
            }
        }else{
            try {
                ToastUtils.showToast(getApplicationContext(), getString(R.string.already_the_new_version));
                stopSelf();
            }catch (Exception ignored){}
        }
    }
}
