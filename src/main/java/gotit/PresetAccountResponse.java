/*
 * Gson model of the preset-account body, where everything is nested under "preset". The flags say
 * whether preset accounts are on and whether one is required. accounts and defaultAccount are
 * plain strings, and this class does not split or check them.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** The body of HTTP 423: this device must sign in with a preset (school) account. */
public class PresetAccountResponse {
    @SerializedName("preset")
    public Preset preset;

    public static class Preset {
        @SerializedName("enabled")
        public boolean enabled;
        @SerializedName("required")
        public boolean required;
        @SerializedName("accounts")
        public String accounts;
        @SerializedName("default_account")
        public String defaultAccount;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isRequired() {
            return required;
        }

        public String getAccounts() {
            return accounts;
        }

        public String getDefaultAccount() {
            return defaultAccount;
        }
    }

    public Preset getPreset() {
        return preset;
    }
}
