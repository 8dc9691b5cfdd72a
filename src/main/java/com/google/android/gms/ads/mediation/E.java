/*
 * Holds the values for one item: several strings, a list and a single b_2 entry, a Double, an l
 * value, three flags, two Views, an Object and a Bundle. Each field is written by one setter and
 * read by one getter, and the two usually have different letters. The final setters and getters
 * only assign or return the field. The methods that are not final, including several empty ones,
 * can be overridden by subclasses.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.ads.qh;

import java.util.List;
import java.util.Map;

@qh
public class E {
    private String a;
    private List<com.google.android.gms.ads.b.c_2.b_2> b;
    private String c;
    private com.google.android.gms.ads.b.c_2.b_2 d;
    private String e;
    private String f_3;
    private Double g;
    private String h;
    private String i;
    private com.google.android.gms.ads.l j;
    private boolean k;
    private View l;
    private View m;
    private Object n;
    private boolean p;
    private boolean q;
    /**
     * Starts as an empty Bundle, so e() returns a non-null value until a(Bundle) replaces it,
     * possibly with null.
     */
    private Bundle o = new Bundle();

    public View a() {
        return l;
    }

    public final void a(Bundle bundle) {
        this.o = bundle;
    }

    /**
     * Does nothing here and is not final, so a subclass may override it; the same holds for the
     * other empty methods below.
     */
    public void a(View view) {
    }

    public void a(View view, Map<String, View> views, Map<String, View> otherViews) {
    }

    public final void a(com.google.android.gms.ads.b.c_2.b_2 value) {
        this.d = value;
    }

    public final void a(com.google.android.gms.ads.l value) {
        this.j = value;
    }

    public final void a(Double value) {
        this.g = value;
    }

    public final void a(Object value) {
        this.n = value;
    }

    /**
     * Setter and getter letters do not match: f_3 is read by b(), c by c(), e by d(), a by f(), i
     * by k() and h by m().
     */
    public final void a(String value) {
        this.f_3 = value;
    }

    public final void a(List<com.google.android.gms.ads.b.c_2.b_2> list) {
        b = list;
    }

    public void a(boolean value) {
        this.k = value;
    }

    public final String b() {
        return f_3;
    }

    /**
     * The View stored here is returned by a(), while c(View) stores the one returned by q().
     */
    public void b(View view) {
        l = view;
    }

    public final void b(String value) {
        c = value;
    }

    /**
     * q is returned by i(), p by j(), and k (set by a(boolean)) by o().
     */
    public final void b(boolean value) {
        this.q = value;
    }

    public final String c() {
        return c;
    }

    public void c(View view) {
        this.m = view;
    }

    public final void c(String value) {
        this.e = value;
    }

    public final void c(boolean value) {
        this.p = value;
    }

    public final String d() {
        return e;
    }

    public void d(View view) {
    }

    public final void d(String value) {
        this.a = value;
    }

    public final Bundle e() {
        return o;
    }

    public final void e(String value) {
        this.i = value;
    }

    public final String f() {
        return a;
    }

    public final void f(String value) {
        this.h = value;
    }

    public final com.google.android.gms.ads.b.c_2.b_2 g() {
        return d;
    }

    public final List<com.google.android.gms.ads.b.c_2.b_2> h() {
        return b;
    }

    public final boolean i() {
        return q;
    }

    public final boolean j() {
        return p;
    }

    public final String k() {
        return i;
    }

    public final Double l() {
        return g;
    }

    public final String m() {
        return h;
    }

    public final com.google.android.gms.ads.l n() {
        return j;
    }

    public boolean o() {
        return k;
    }

    public void p() {
    }

    public final View q() {
        return m;
    }

    public final Object r() {
        return n;
    }
}
