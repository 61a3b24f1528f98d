/*
 * Wraps the platform MediaDescription and its Builder in static methods that take and return plain
 * Object, so callers can hold these values without naming the platform type. Each method that
 * takes an Object casts it, so passing the wrong type throws ClassCastException at the call. To
 * build a description, call newBuilder, pass the returned object to the setters, then pass it to
 * build2. Parcels are written with writeToParcel2 and read back with createFromParcel.
 */
package gotit;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

/**
 * Provides a static interface around the MediaDescription and its Builder.
 */
public class MediaDescriptionCompat {

    public static String getMediaId2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getMediaId();
    }

    public static CharSequence getTitle2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getTitle();
    }

    public static CharSequence getSubtitle2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getSubtitle();
    }

    public static CharSequence getDescription2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getDescription();
    }

    public static Bitmap getIconBitmap2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getIconBitmap();
    }

    public static Uri getIconUri2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getIconUri();
    }

    public static Bundle getExtras2(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getExtras();
    }

    public static void writeToParcel2(Object mediaDescription, Parcel dest, int flags) {
        ((MediaDescription) mediaDescription).writeToParcel(dest, flags);
    }

    /**
     * Reads one description from the parcel's current position through the platform CREATOR; it is
     * the counterpart of writeToParcel2.
     */
    public static Object createFromParcel(Parcel in) {
        return MediaDescription.CREATOR.createFromParcel(in);
    }

    /**
     * The setters change the untyped builder in place and return nothing, so calls cannot be
     * chained; build2 then produces the description object.
     */
    public static class MediaDescriptionBuilderCompat {

        public static Object newBuilder() {
            return new MediaDescription.Builder();
        }

        public static void setMediaId2(Object builder, String mediaId) {
            ((MediaDescription.Builder) builder).setMediaId(mediaId);
        }

        public static void setTitle2(Object builder, CharSequence title) {
            ((MediaDescription.Builder) builder).setTitle(title);
        }

        public static void setSubtitle2(Object builder, CharSequence subtitle) {
            ((MediaDescription.Builder) builder).setSubtitle(subtitle);
        }

        public static void setDescription2(Object builder, CharSequence description) {
            ((MediaDescription.Builder) builder).setDescription(description);
        }

        public static void setIconBitmap2(Object builder, Bitmap iconBitmap) {
            ((MediaDescription.Builder) builder).setIconBitmap(iconBitmap);
        }

        public static void setIconUri2(Object builder, Uri iconUri) {
            ((MediaDescription.Builder) builder).setIconUri(iconUri);
        }

        public static void setExtras2(Object builder, Bundle extras) {
            ((MediaDescription.Builder) builder).setExtras(extras);
        }

        public static Object build2(Object builder) {
            return ((MediaDescription.Builder) builder).build();
        }
    }
}
