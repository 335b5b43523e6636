package dev.prateek.watchanyshow.data.network.model.common;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every response model extends.
 */
public class BaseResponseModel {
    @SerializedName("message")
    public String message;
    @SerializedName("status")
    public Integer status;
}
