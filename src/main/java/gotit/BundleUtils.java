/*
 * Builds a Bundle of Serializable values from alternating varargs.
 */
package gotit;

import android.os.Bundle;

import java.io.Serializable;

public class BundleUtils {
    /**
     * Reads the values as alternating key and value: ("qid", id, "source", 2).
     */
    public static Bundle toBundle(Serializable... keysAndValues) {
        Bundle bundle = new Bundle();
        // A null array adds nothing, and a trailing key without a value is dropped: ("a", 1, "b")
        // stores only "a". Keys go through String.valueOf.
        for (int i = 0; keysAndValues != null && i + 1 < keysAndValues.length; i += 2) {
            bundle.putSerializable(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return bundle;
    }
}
