/*
 * Gson model of the new-user fork config: a title and body, a fork whose options each carry a
 * label and an int action, and a demo with an int type and a source. Every nested class is
 * Serializable as well, because serializing the whole object needs each of its parts to be.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The new-user fork: a demo (image or video) and the options that pick the first screen. */
public class DemoConfig implements Serializable {
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("fork")
    public Fork fork;
    @SerializedName("demo")
    public Demo demo;

    public static class Fork implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("options")
        public List<ForkOption> options;
    }

    public static class ForkOption implements Serializable {
        @SerializedName("label")
        public String label;
        @SerializedName("action")
        public int action;
    }

    public static class Demo implements Serializable {
        /**
         * Also a raw int, and 0 when the JSON omits it.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("source")
        public String source;
    }
}
