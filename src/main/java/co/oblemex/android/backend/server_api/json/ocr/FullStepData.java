/*
 * Holds one OCR step payload that Gson fills from the messages, additional_ctas and steps_count
 * keys and that Android can pass between components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order: the typed list of messages first, then the step
 * count. Only these two values go through a parcel, so additionalCtas is null on a copy rebuilt by
 * CREATOR.
 */
package co.oblemex.android.backend.server_api.json.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import gotit.ItemData;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class FullStepData implements Parcelable {

    @SerializedName("messages")
    public List<Message> messages;
    @SerializedName("additional_ctas")
    public List<ItemData> additionalCtas;
    @SerializedName("steps_count")
    public int stepsCount;

    public FullStepData(Parcel in) {
        this.messages = in.createTypedArrayList(Message.CREATOR);
        this.stepsCount = in.readInt();
    }

    public List<Message> getMessages() {
        return messages;
    }


    public List<ItemData> getAdditionalCtas() {
        return additionalCtas;
    }

    /**
     * @see Creator
     */
    public static final Creator<FullStepData> CREATOR = new Creator<FullStepData>() {
        @Override
        public FullStepData createFromParcel(Parcel parcel) {
            return new FullStepData(parcel);
        }

        @Override
        public FullStepData[] newArray(int i) {
            return new FullStepData[i];
        }
    };

    /**
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.messages);
        parcel.writeInt(this.stepsCount);
    }

}
