/*
 * Carries an OCR recognition result: whether the image could be read and solved, the candidate
 * options, the image address, its formats, a solver session id and an int for the solution card.
 * Gson fills the fields by their JSON keys. The Parcelable code copies them in a fixed order that
 * differs from the declaration order. The constructor reads exactly what writeToParcel writes, so
 * a new field must be added at the same point in both.
 */
package co.oblemex.android.backend.server_api.json.ocr;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;
import com.google.gson.annotations.SerializedName;

public class OcrData implements Parcelable {

    @SerializedName("is_recognizable")
    public boolean isRecognizable;

    @SerializedName("is_solvable")
    public boolean isSolvable;

    @SerializedName("options")
    public List<OcrOption> options;

    @SerializedName("image_url")
    public String imageUrl;


    @SerializedName("formats")
    public OcrFormats formats;

    @SerializedName("solver_session_id")
    public String solverSessionId;

    @SerializedName("show_solution_card")
    public int showSolutionCard;


    public OcrData(Parcel in) {
        // Each flag travels as a single byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        isRecognizable = in.readByte() != 0;
        isSolvable = in.readByte() != 0;
        imageUrl = in.readString();
        formats = in.readParcelable(OcrFormats.class.getClassLoader());
        options = in.createTypedArrayList(OcrOption.CREATOR);
        solverSessionId = in.readString();
        this.showSolutionCard=in.readInt();
    }

    public boolean isSolvable() {
        return isSolvable;
    }

    public OcrFormats getFormats() {
        return formats;
    }

    public List<OcrOption> getOptions() {
        return options;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSolverSessionId() {
        return solverSessionId;
    }

    public int getShowSolutionCard() {
        return showSolutionCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (isRecognizable ? 1 : 0));
        parcel.writeByte((byte) (isSolvable ? 1 : 0));
        parcel.writeString(imageUrl);
        parcel.writeParcelable(formats, flags);
        parcel.writeTypedList(options);
        parcel.writeString(solverSessionId);
        parcel.writeInt(showSolutionCard);
    }

    public static final Creator<OcrData> CREATOR = new Creator<OcrData>() {
        @Override
        public OcrData createFromParcel(Parcel in) {
            return new OcrData(in);
        }

        @Override
        public OcrData[] newArray(int size) {
            return new OcrData[size];
        }
    };
}
