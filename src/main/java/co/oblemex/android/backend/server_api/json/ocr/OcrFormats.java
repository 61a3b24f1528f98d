/*
 * Carries the three recognised forms of a problem, filled by Gson from their JSON keys and passed
 * between screens as a Parcelable. The constructor and writeToParcel must read and write the
 * strings in the same order (latex, wolfram, sympyExpr), or the fields come back swapped.
 */
package co.oblemex.android.backend.server_api.json.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The recognised problem in the forms that the solver takes back when it asks for steps: LaTeX
 * (the question, also its id), the Wolfram|Alpha input and the SymPy expression.
 */
public class OcrFormats implements Parcelable {
    @SerializedName("latex")
    public String latex;
    @SerializedName("wolfram")
    public String wolfram;
    @SerializedName("sympy_expr")
    public String sympyExpr;

    /**
     * Reads the strings in exactly the order writeToParcel writes them; any of them may be null.
     */
    public OcrFormats(Parcel in) {
        latex = in.readString();
        wolfram = in.readString();
        sympyExpr = in.readString();
    }

    public String getId() {
        return latex;
    }

    public String getQuestion() {
        return latex;
    }

    /**
     * Answers with the wolfram form under this name, just as getOcrText answers with sympyExpr.
     */
    public String getImageUrl() {
        return wolfram;
    }

    public String getOcrText() {
        return sympyExpr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(latex);
        parcel.writeString(wolfram);
        parcel.writeString(sympyExpr);
    }

    public static final Creator<OcrFormats> CREATOR = new Creator<OcrFormats>() {
        @Override
        public OcrFormats createFromParcel(Parcel in) {
            return new OcrFormats(in);
        }

        @Override
        public OcrFormats[] newArray(int size) {
            return new OcrFormats[size];
        }
    };
}
