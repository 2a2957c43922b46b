// Stand-in for the Play Core library, which no registry here serves: task failure callback.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
