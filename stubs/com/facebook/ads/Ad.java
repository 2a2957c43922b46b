// Stand-in for the Facebook Audience Network SDK, which no registry serves: an ad of any format.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
