package com.syrorio.networkhelper.model;

/**
 * The engagement service's answer to an event or attribute post: msg "1" and result "success" on
 * success, with the id of the event it stored.
 */
public class ResponseModel {

    private String id = "";
    private String msg = "";
    private String result = "";

    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ResponseModel{id=" + id + ", msg=" + msg + ", result=" + result + "}";
    }
}
