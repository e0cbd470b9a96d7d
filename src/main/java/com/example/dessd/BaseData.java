package com.example.dessd;

/**
 * A server reply whose data is one string: the application page URL after an apply, the member
 * id after a login.
 */
public class BaseData {

    /**
     * Filled by Gson from the JSON key "data"; stays null when the reply has no such key.
     */
    private String data;

    public String getData() {
        return data;
    }
}
