package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;

/** Part of the image cropper stand-in: the options of a crop screen. */
public class CropImageOptions implements Parcelable {
    /** Space kept around the first crop window, as a part of the image size. */
    public float initialCropWindowPaddingRatio = 0.1f;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        initialCropWindowPaddingRatio = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeFloat(initialCropWindowPaddingRatio);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
