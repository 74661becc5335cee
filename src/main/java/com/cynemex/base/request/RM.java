/*
 * RequestUtil puts the params in the URL query for GET and in the form body for POST.
 */
package com.cynemex.base.request;

/** Request method of RequestUtil. */
public enum RM {
    GET, POST
}
