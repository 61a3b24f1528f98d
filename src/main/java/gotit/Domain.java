package gotit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Domain implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
}
