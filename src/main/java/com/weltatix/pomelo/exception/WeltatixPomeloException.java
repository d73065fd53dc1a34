/*
 * A checked exception for the pomelo code, whose four constructors pass message and cause straight
 * to Exception; WeltatixDecoder.decode throws it when the route or message is missing.
 */
package com.weltatix.pomelo.exception;

public class WeltatixPomeloException extends Exception {
    public WeltatixPomeloException(String message) {
        super(message);
    }

    public WeltatixPomeloException() {
        super();
    }

    public WeltatixPomeloException(String message, Throwable cause) {
        super(message, cause);
    }

    public WeltatixPomeloException(Throwable cause) {
        super(cause);
    }
}
