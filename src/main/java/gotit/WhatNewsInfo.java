/*
 * Gson body with one "content" string; the tests put a page URL there.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

public class WhatNewsInfo {
    @SerializedName("content")
    public String content;
}
