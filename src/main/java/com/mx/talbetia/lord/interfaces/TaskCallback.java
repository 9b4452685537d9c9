/*
 * Lets a background task report success or failure to its caller.
 */
package com.mx.talbetia.lord.interfaces;

public interface TaskCallback {

    void onSucceed();

    void onFailed();
}
