/*
 * Gson maps the profile settings. The JSON key "fullname" fills name.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class SettingResponse {
    @SerializedName("avatar_path")
    public String avatarPath;
    @SerializedName("fullname")
    public String name;
    @SerializedName("location")
    public String location;

    public String getAvatarPath() {
        return avatarPath;
    }

    /**
     * Returns avatarPath unchanged, so it is a full URL only if the server sends one.
     */
    public String getAvatarUrl() {
        return avatarPath;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }
}
