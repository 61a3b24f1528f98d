/*
 * Represents one option that the OCR result offers, with an id, a title and a solution card
 * address, mapped from JSON by Gson. The Parcel constructor and writeToParcel move the three
 * strings in the same order: id, title, solutionCardUrl. If the order changes in only one of them,
 * values land in the wrong fields on the receiving side, for example the title ending up in id.
 */
package co.oblemex.android.backend.server_api.json.ocr;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;


public class OcrOption implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("solution_card_url")
    public String solutionCardUrl;

    public OcrOption(Parcel in) {
        id = in.readString();
        title = in.readString();
        solutionCardUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(solutionCardUrl);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSolutionCardUrl() {
        return solutionCardUrl;
    }

    public static final Creator<OcrOption> CREATOR = new Creator<OcrOption>() {
        @Override
        public OcrOption createFromParcel(Parcel in) {
            return new OcrOption(in);
        }

        @Override
        public OcrOption[] newArray(int size) {
            return new OcrOption[size];
        }
    };
}
