/*
 * An ArrayAdapter that renders each CountryCode through its toString in the given layout, so each
 * entry shows the name and the dialling code.
 */
package gotit;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The spinner of countries of the phone number field. */
public class CountryCodeAdapter extends ArrayAdapter<CountryCode> {

    public CountryCodeAdapter(Context context, int layoutId, List<CountryCode> countryCodes) {
        super(context, layoutId, countryCodes);
    }
}
