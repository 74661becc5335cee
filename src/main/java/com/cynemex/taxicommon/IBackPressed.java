/*
 * Declares a query and an action that back-key handling can ask a page for.
 */
package com.cynemex.taxicommon;

/**
 * A page that can take over the back key.
 */
public interface IBackPressed {

    boolean ignoreBackPress();

    void dealwithBackPress();
}
