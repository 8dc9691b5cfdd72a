/*
 * Declares eight void methods, two of which take an argument, for implementers to supply.
 */
package com.google.android.gms.ads.f;

public interface d {
    void P();

    void S();

    void U();

    void Y();

    void a(int value);

    void a(b_2 item);

    void k();

    void onRewardedVideoCompleted();
}
