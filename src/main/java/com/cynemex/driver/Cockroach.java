/*
 * Sends every uncaught exception, on any thread, to the given handler by replacing the default
 * uncaught exception handler. Each install call replaces the one before.
 */
package com.cynemex.driver;

/**
 * 程序崩溃捕获：未捕获的异常交给ExceptionHandler，进程不退出。
 */
public final class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable e);
    }

    private Cockroach() {
    }

    public static synchronized void install(final ExceptionHandler exceptionHandler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                exceptionHandler.handlerException(t, e);
            }
        });
    }
}
