// Stand-in for the myTarget ads SDK, which no registry serves: custom targeting parameters of an ad request, which nothing reads.
package com.my.target.common;

public class CustomParams {

    public void setCustomParam(String key, String value) {
    }
}
