/*
 * A single shared instance that reads the preference on every call, so a changed setting applies
 * from the next call.
 */
package gotit;

/**
 * Whether the camera hands crop options to the crop screen (setting "crop_options_enabled", off
 * by default; the app's own crop screen does not read them).
 */
public class CropSettings {
    private static final CropSettings INSTANCE = new CropSettings();

    public static CropSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return Preferences.getBoolean("crop_options_enabled", false);
    }
}
