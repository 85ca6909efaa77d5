package com.example.foxconniqdemo.tools;

/**
 * The single configuration holder; the offline college list keeps it and calls none of its members.
 */
public class ConfigHelper {
    private static ConfigHelper instance;

    private ConfigHelper() { }

    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }
}
