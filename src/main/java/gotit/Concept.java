/*
 * A Gson-mapped, Serializable academy concept with an id and a title, readable directly or through
 * getters and setters, that also implements AcademyObject.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Concept implements Serializable, AcademyObject {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
