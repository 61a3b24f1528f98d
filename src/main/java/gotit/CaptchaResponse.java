/*
 * Gson model of a captcha response; each field is filled from the JSON key in its SerializedName
 * annotation.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class CaptchaResponse {
    @SerializedName("captcha_image")
    public String image;

    @SerializedName("nonce")
    public String nonce;

    @SerializedName("captcha_audio_data")
    public String audioUrl;
}
