package com.cj.lib.app;

public class Constants {
    /**
     * API host without scheme; ParserCreateor.init replaces it with the app's "SERVER_URL" meta-data.
     */
    public static String SERVER_URL = "app.server.example";
}
