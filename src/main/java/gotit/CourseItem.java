/*
 * A Gson-mapped, Serializable course with a numeric id and a name.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseItem implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
