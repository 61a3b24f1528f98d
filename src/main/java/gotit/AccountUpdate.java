/*
 * Holds the server's answer to sign-in, sign-up and session checks as Gson fields; a key the
 * answer leaves out stays null, or 0 for walkthroughCount.
 */
package gotit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the server answers on sign-in, sign-up and session checks: the user, the tokens and the
 * first-run steps (terms gate, course picker, fork, walkthrough, what's new) to show.
 */
public class AccountUpdate {
    @SerializedName("user")
    public User user;
    @SerializedName("auth_token")
    public String authToken;
    /**
     * auth_token, token and account_token are three separate keys, and each field is filled only
     * from its own key.
     */
    @SerializedName("token")
    public String token;
    @SerializedName("account_token")
    public String accountToken;
    @SerializedName("viral_config")
    public ProfileData viralConfig;
    @SerializedName("gate_data")
    public GateData gateData;
    @SerializedName("fork_options")
    public DemoConfig forkOptions;
    @SerializedName("courses")
    public CourseModalConfig courses;
    /**
     * Because this is an int, an absent key reads as 0 walkthroughs.
     */
    @SerializedName("walkthrough_count")
    public int walkthroughCount;
    @SerializedName("screen_name")
    public String screenName;
    @SerializedName("whats_new")
    public WhatNewsInfo whatsNew;
    @SerializedName("error")
    public MessageResponse.MessageData error;
}
