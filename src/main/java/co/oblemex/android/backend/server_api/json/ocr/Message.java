/*
 * Describes one chat-style message of an OCR step, read by Gson and passed between Android
 * components as a Parcelable. A message may hold another Message as its fork, so parceling
 * recurses through the chain until it reaches a null fork. writeToParcel and the Parcel
 * constructor share one order: id, content, type, delay, fork. The options list is not written, so
 * it is null after unparceling.
 */
package co.oblemex.android.backend.server_api.json.ocr;

import android.os.Parcel;
import android.os.Parcelable;

import gotit.ItemData;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class Message implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public String type;

    @SerializedName("delay")
    public long delay;

    @SerializedName("fork_message")
    public Message forkMessage;

    @SerializedName("options")
    public List<ItemData> options = null;

    public Message(Parcel in) {
        this.id = in.readInt();
        this.content = in.readString();
        this.type = in.readString();
        this.delay = in.readLong();
        // Passes Message's own class loader so that readParcelable can load the Message class
        // named in the parcel. A null fork written by writeParcelable comes back as null.
        this.forkMessage = in.readParcelable(Message.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public long getDelay() {
        return delay;
    }

    public Message getForkMessage() {
        return forkMessage;
    }

    public List<ItemData> getOptions() {
        return options;
    }

    /**
     * @see Creator
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel parcel) {
            return new Message(parcel);
        }

        @Override
        public Message[] newArray(int i) {
            return new Message[i];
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
        parcel.writeInt(this.id);
        parcel.writeString(this.content);
        parcel.writeString(this.type);
        parcel.writeLong(this.delay);
        parcel.writeParcelable(this.forkMessage, flags);
    }
}
