/*
 * Downloads a survey page in the background, reads it as UTF-8 text, and cuts out the JSON object
 * quoted after the id="embed_data marker. The result holds that object as survey_status and the
 * whole page as html.
 */
package gotit;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFetchTask extends AsyncTask<String, Void, JSONObject> {

    @Override
    public JSONObject doInBackground(String... params) {
        String urlString = params[0];
        JSONObject result = new JSONObject();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
            result = parseSurveyData(readStream(inputStream));
        } catch (Exception e) {
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        // There are three outcomes: the parsed object, null when the marker is missing, or an
        // empty JSONObject after any exception.
        return result;
    }

    public final JSONObject parseSurveyData(String html) throws JSONException {
        JSONObject result = new JSONObject();
        String key = "id=\"embed_data";
        int index = html.indexOf(key);
        if (index != -1) {
            String results = html.substring(index + key.length());
            // Takes the text from the first '{ to the first }' after the marker, keeping both
            // braces. For example, ...'{"a":1}'... yields {"a":1}.
            String embedData = results.substring(results.indexOf("'{") + 1, results.indexOf("}'") + 1);
            result.put("survey_status", new JSONObject(embedData));
            result.put("html", html);
        } else {
            result = null;
        }
        return result;
    }

    public final String readStream(InputStream is) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();

        String line = null;
        while ((line = br.readLine()) != null) {
            // readLine strips line breaks, so the lines are joined with no separator between them.
            sb.append(line);
        }

        String html = new String(sb);

        return html;
    }
}
