/*
 * Gson fills data.url from the quiz response. data stays null when the body has no "data" object.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

/** GET /quiz: the page of the quiz tab. */
public class QuizResponse {
    @SerializedName("data")
    public Data data;

    public static class Data {
        @SerializedName("url")
        public String url;
    }
}
