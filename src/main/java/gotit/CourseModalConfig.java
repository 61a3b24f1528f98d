/*
 * Gson-mapped texts of the picker and its course list; CourseAdapter reads the courses and treats
 * null as empty.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The course picker shown after sign-in. */
public class CourseModalConfig implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("action_text")
    public String actionText;
    @SerializedName("courses")
    public List<CourseItem> courses;
}
