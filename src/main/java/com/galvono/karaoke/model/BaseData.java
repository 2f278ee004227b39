/*
 * Gson maps the JSON keys "success" and "error" onto these two string fields.
 */
package com.galvono.karaoke.model;

import com.google.gson.annotations.SerializedName;

public class BaseData {

    @SerializedName("success")
    public String success;

    @SerializedName("error")
    public String error;
}
