/*
 * Holds two flags set by final setters, a third flag, two Views, an l value and a Bundle, each
 * stored by a setter and returned by a getter with a different letter. Several fields are
 * protected, so subclasses can read or write them directly. The empty methods that are not final
 * can be overridden.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.qh;

import java.util.Map;

@qh
@Deprecated
public class x {
    protected boolean a;
    protected boolean b;
    protected View d;
    private View e;
    private com.google.android.gms.ads.l f_3;
    private boolean g;
    /**
     * Empty until a(Bundle) replaces it; subclasses can also reach it directly because it is
     * protected.
     */
    protected Bundle c = new Bundle();

    public View a() {
        return d;
    }

    public final void a(Bundle bundle) {
        this.c = bundle;
    }

    public void a(View view) {
    }

    public void a(View view, Map<String, View> views, Map<String, View> otherViews) {
    }

    public final void a(com.google.android.gms.ads.l value) {
        this.f_3 = value;
    }

    public void a(boolean value) {
        this.g = value;
    }

    public final Bundle b() {
        return c;
    }

    public void b(View view) {
        this.d = view;
    }

    /**
     * b is returned by c(), a by d() and g by f(); the Views d and e come back from a() and h().
     */
    public final void b(boolean value) {
        this.b = value;
    }

    public void c(View view) {
        this.e = view;
    }

    public final void c(boolean value) {
        this.a = value;
    }

    public final boolean c() {
        return b;
    }

    @Deprecated
    public void d(View view) {
    }

    public final boolean d() {
        return a;
    }

    public final com.google.android.gms.ads.l e() {
        return f_3;
    }

    public void e(View view) {
    }

    public boolean f() {
        return g;
    }

    public void g() {
    }

    public final View h() {
        return e;
    }
}
