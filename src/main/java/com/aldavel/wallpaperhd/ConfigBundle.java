/*
 * Gson binding that pairs a Settings object with a long revision number.
 */
package com.aldavel.wallpaperhd;

import com.google.gson.annotations.SerializedName;

public class ConfigBundle {
    @SerializedName("weekends")
    public Settings settings;
    @SerializedName("khalid")
    public long revision;

}
