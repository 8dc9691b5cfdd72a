/*
 * Extends c_2 with four more methods, two of which take an argument.
 */
package com.google.android.gms.ads.mediation;

public interface v extends c_2 {
    void a(com.google.android.gms.ads.g.a_2 item);

    void a(String text);

    void x();

    void y();
}
