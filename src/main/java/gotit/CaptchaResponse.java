package gotit;

public class CaptchaResponse {
    /**
     * Each field is bound to its JSON key, not its name. Renaming a field keeps parsing intact;
     * changing a key does not.
     */
    @JsonKey("captcha_image")
    public String captchaImage;

    @JsonKey("nonce")
    public String nonce;

    @JsonKey("captcha_audio_data")
    public String captchaAudio;
}
