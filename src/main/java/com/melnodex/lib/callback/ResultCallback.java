/*
 * Callback that takes untyped params and data and returns a result of type T.
 */
package com.melnodex.lib.callback;

public interface ResultCallback<T> {
    T onResult(Object params, Object data);
}
