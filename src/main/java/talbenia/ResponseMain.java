/*
 * Generic reply envelope whose data field takes the type T chosen by the caller, alongside a code,
 * an alert, errors and a success flag.
 */
package talbenia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Because T is erased at runtime, Gson fills data as T only when given the full parameterized
 * type, for example through a TypeToken; otherwise it builds generic maps and lists.
 */
public class ResponseMain<T> implements Serializable {

    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("alert")
    public Alert alert;

    @Expose
    @SerializedName("data")
    public T data;

    @Expose
    @SerializedName("success")
    public boolean success;
    @Expose
    @SerializedName("errors")
    public ErrorMain errors;

    public Alert getAlert() {
        return alert;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public ErrorMain getErrors() {
        return errors;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(ErrorMain errors) {
        this.errors = errors;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
