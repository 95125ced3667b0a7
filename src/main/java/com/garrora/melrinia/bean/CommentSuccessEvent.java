package com.garrora.melrinia.bean;

public class CommentSuccessEvent{
    /**
     * Starts false. Being a boxed Boolean, it can also hold null.
     */
    public Boolean isSuccess = false;

}
