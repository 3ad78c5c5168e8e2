package com.aldavel.wallpaperhd;

import com.google.gson.annotations.SerializedName;

/**
 * JSON wrapper: settings under "weekends", revision number under "khalid".
 */
public class flexible {
    @SerializedName("weekends")
    public qatadah weekends;
    @SerializedName("khalid")
    public long khalid;

}
