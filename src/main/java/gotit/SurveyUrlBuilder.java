package gotit;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyUrlBuilder {

  /**
   * Build SurveyMonkey survey url from the provided survey id with the query string if applicable.
   * The string values of the arguments are appended as query parameters.
   *
   * @param surveyId survey id
   * @param arguments optional key-value pairs for the query string
   */
  public static String buildSurveyUrl(String surveyId, JSONObject arguments){
    StringBuilder builder = new StringBuilder();
    builder.append("https://www.surveymonkey.com/r");
    builder.append("/").append(surveyId);
    if(arguments != null)
      builder.append(toQueryString(arguments));

    return builder.toString();
  }

  public static String toQueryString(JSONObject arguments){
    final List<String> args = new ArrayList<>();
    final Iterator iterator = arguments.keys();
    while (iterator.hasNext()){
      try {
        final String key = (String) iterator.next();
        // Only String values are added; numbers, booleans and nested objects are skipped. Values
        // are encoded with Uri.encode, keys are used as they stand.
        if((arguments.get(key) instanceof String)){
          String valueEscaped = Uri.encode(arguments.getString(key));
          args.add(String.format("%1$s=%2$s", key, valueEscaped));
        }
      } catch (JSONException e){
        e.printStackTrace();
      }
    }
    // If no value is a String, the result is a bare "?".
    return "?" + TextUtils.join("&", args);
  }

}
