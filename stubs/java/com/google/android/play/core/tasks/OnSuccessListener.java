// Stand-in for Play Core's OnSuccessListener: called with a successful Task's result.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
