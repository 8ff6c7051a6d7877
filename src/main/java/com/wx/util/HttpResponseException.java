/*
 * Checked exception HttpResponse throws for a null reply or a wrong data version.
 */
package com.wx.util;

public class HttpResponseException extends Exception {

    public HttpResponseException(String message) {
        super(message);
    }

}
