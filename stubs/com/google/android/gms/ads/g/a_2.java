/* Stand-in for the Google Mobile Ads SDK (not served here), not the real library: a plain type the ad-mediation files name. */
package com.google.android.gms.ads.g;

public class a_2 {
}
