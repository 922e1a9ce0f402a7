/*
 * Stand-in for Google Mobile Ads' AdRequest, an ad service that is not served here: carries
 * nothing, since the stand-in AdView shows no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
