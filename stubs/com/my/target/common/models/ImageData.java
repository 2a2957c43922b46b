// Stand-in for the myTarget ads SDK, which no registry serves: an ad image; none is ever loaded.
package com.my.target.common.models;

public class ImageData {

    public String getUrl() {
        return null;
    }
}
