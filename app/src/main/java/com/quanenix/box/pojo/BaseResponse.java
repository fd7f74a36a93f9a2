package com.quanenix.box.pojo;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every server answer may carry. A missing success flag stays null, which callers count as
 * success; message explains a failure.
 */
public class BaseResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @Nullable
    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

}
