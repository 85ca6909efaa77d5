// Stand-in for versionchecklib 1.x's VersionParams (not served by any registry): where the version
// information is fetched from, handed to the service in its start intent.
package com.allenliu.versionchecklib;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionParams implements Parcelable {
    final String requestUrl;

    public VersionParams(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestUrl);
    }

    public static final Creator<VersionParams> CREATOR = new Creator<VersionParams>() {
        @Override
        public VersionParams createFromParcel(Parcel source) {
            return new VersionParams(source.readString());
        }

        @Override
        public VersionParams[] newArray(int size) {
            return new VersionParams[size];
        }
    };
}
