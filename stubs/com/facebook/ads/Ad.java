// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: only what the app calls.
package com.facebook.ads;

/**
 * An ad that reports to an AdListener.
 */
public interface Ad {
}
