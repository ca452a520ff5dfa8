package com.ElneZa.MemberSuite.InternetCall;

/** Runs on the main thread once its request is answered or has failed. */
public abstract class RunnableResponse implements Runnable {
    /** The answer's text. */
    public String Response;
    /** Whatever the caller hands on to run(). */
    public Object object;
    /** True when the server answered with HTTP 200. */
    public boolean isSuccess;
}
