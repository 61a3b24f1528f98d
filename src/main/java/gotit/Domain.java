/*
 * Gson model of an academy domain, an id and a title, exposed through the AcademyObject getters. A
 * missing id reads as 0.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Domain implements Serializable, AcademyObject {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }
}
