// Stand-in for Easemob 2.x (not served by any registry; the Easemob chat service cannot be had here): the error of a chat call.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
