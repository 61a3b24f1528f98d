/*
 * Gson model of the signed-in user. Every id getter returns uid, and missing numbers and flags
 * stay 0 or false. features, programs and permissions answer yes-or-no checks that return false
 * when the server left them out, and permissions is kept as raw JSON because it arrives in two
 * shapes.
 */
package gotit;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The signed-in user as the server sends it (the "user" of an account answer).
 */
public class User {
    @SerializedName("uid")
    public String uid;
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("grade")
    public int grade;
    @SerializedName("gender")
    public String gender;
    @SerializedName("type")
    public String type;
    @SerializedName("login_type")
    public String loginType;
    @SerializedName("session")
    public String session;
    @SerializedName("auth_token")
    public String authToken;
    @SerializedName("created")
    public long createdAt;
    @SerializedName("is_new_user")
    public boolean newUser;
    @SerializedName("recording_enabled")
    public boolean recordingEnabled;
    @SerializedName("total_problem_count")
    public int totalProblemCount;
    @SerializedName("account_status")
    public String accountStatus;
    @SerializedName("account_info")
    public String accountInfo;
    @SerializedName("account_details")
    public String accountDetails;
    @SerializedName("features")
    public List<String> features;
    @SerializedName("programs")
    public List<String> programs;
    @SerializedName("permissions")
    public JsonElement permissions;
    @SerializedName("profile")
    public JsonElement profile;
    @SerializedName("unlock_data")
    public JsonElement unlockData;

    public String getUid() {
        return uid;
    }

    /**
     * Returns uid, the same value as getUid and getUserId, so any of the three can be used.
     */
    public String getId() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getGender() {
        return gender;
    }

    public String getType() {
        return type;
    }

    public String getLoginType() {
        // A missing login type reads as "", so callers can call equals on the result without a
        // null check.
        return loginType == null ? "" : loginType;
    }

    public String getSession() {
        return session;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public int getTotalProblemCount() {
        return totalProblemCount;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

    public String getAccountDetails() {
        return accountDetails;
    }

    /**
     * With no features list every feature reads as off; matching is exact and case-sensitive
     * through List.contains.
     */
    public boolean isFeatureEnabled(String feature) {
        return features != null && features.contains(feature);
    }

    public boolean hasFeature(String feature) {
        return isFeatureEnabled(feature);
    }

    /** The permissions come as a list of names or as an object of name to true/false. */
    public boolean hasPermission(String permission) {
        // A null name, or no permissions at all, always answers false.
        if (permissions == null || permission == null) {
            return false;
        }
        // List form: ["x","y"] grants "x"; each primitive entry is compared as a string, and
        // objects, arrays or nulls in the list are skipped.
        if (permissions.isJsonArray()) {
            for (JsonElement p : permissions.getAsJsonArray()) {
                if (p.isJsonPrimitive() && permission.equals(p.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        // Object form: {"x": true} grants "x"; a missing key or a JSON null is false, and a string
        // value counts only if it reads "true" in any case, as Gson's getAsBoolean parses it.
        if (permissions.isJsonObject()) {
            JsonElement value = permissions.getAsJsonObject().get(permission);
            return value != null && value.isJsonPrimitive() && value.getAsBoolean();
        }
        // Any other shape, such as a bare string or JSON null, grants nothing.
        return false;
    }

    /**
     * As with features, no programs list means membership in none.
     */
    public boolean hasProgram(String program) {
        return programs != null && programs.contains(program);
    }

    public JsonElement getPermissions() {
        return permissions;
    }

    public void setPermissions(JsonElement permissions) {
        this.permissions = permissions;
    }

    public JsonElement getProfile() {
        return profile;
    }

    public void setProfile(JsonElement profile) {
        this.profile = profile;
    }

    public void setUnlockData(JsonElement unlockData) {
        this.unlockData = unlockData;
    }
}
