// Stand-in for the Facebook Audience Network SDK, which no registry serves: the activity that would show an interstitial, showing nothing.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
