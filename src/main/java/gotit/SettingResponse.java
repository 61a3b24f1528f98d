package gotit;

import com.google.gson.annotations.SerializedName;

public class SettingResponse {
    @SerializedName("avatar_path")
    public String avatarPath;
    @SerializedName("fullname")
    public String name;

    public String getAvatarPath() {
        return avatarPath;
    }

    public String getName() {
        return name;
    }
}
