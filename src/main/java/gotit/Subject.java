/*
 * Gson-filled academy subject. It is Serializable so it can be passed in an Intent or Bundle; id,
 * tid and title have setters, but imageUrl can only be read.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** An academy subject; tid is the ask topic that it belongs to. */
public class Subject implements Serializable, AcademyObject {
    @SerializedName("id")
    public int id;
    /**
     * tid links the subject to an ask topic by number. It stays 0 when the JSON lacks it.
     */
    @SerializedName("tid")
    public int tid;
    @SerializedName("title")
    public String title;
    @SerializedName("image_url")
    public String imageUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getImageUrl() {
        return imageUrl;
    }
}
