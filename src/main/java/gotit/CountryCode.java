/*
 * A Gson-mapped country entry with a name, a dialling code and a code; the constructor also builds
 * entries by hand.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** A country as the phone number field offers it (from res/raw/country_codes). */
public class CountryCode {
    @SerializedName("name")
    public String name;
    @SerializedName("dial_code")
    public String dialCode;
    @SerializedName("code")
    public String code;

    public CountryCode(String name, String dialCode, String code) {
        this.name = name;
        this.dialCode = dialCode;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getCode() {
        return code;
    }

    /** The spinner shows the name and the dialling code. */
    @Override
    public String toString() {
        // When StringUtils.isEmpty holds for dialCode, only the name shows; otherwise a name with
        // dial code "+56" shows as "name (+56)".
        return StringUtils.isEmpty(dialCode) ? name : name + " (" + dialCode + ")";
    }
}
