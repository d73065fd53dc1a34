/*
 * Holds an id, an index and a token as a mutable value. The fields are package-private, so
 * socket-package code can read them without the getters. empty() gives zeros and a null token.
 */
package com.weltatix.libbase.socket;

public class ChatWeltatixDomain {
    int id;
    int index;
    String token;

    public ChatWeltatixDomain(int id, int index, String token) {
        this.id = id;
        this.index = index;
        this.token = token;
    }


    private ChatWeltatixDomain() {

    }

    public static ChatWeltatixDomain empty() {
        return new ChatWeltatixDomain();
    }

    public int getmId() {
        return id;
    }

    public int getmIndex() {
        return index;
    }

    public String getmToken() {
        return token;
    }


    public void setmId(int id) {
        this.id = id;
    }

    public void setmIndex(int index) {
        this.index = index;
    }

    public void setmToken(String token) {
        this.token = token;
    }


}
