/*
 * Layers local overrides over a wrapped f provider. The two a overloads set the parts returned by
 * b() and c(), and e() always comes from the wrapped provider. Clones are shallow, so each copy
 * starts with the same overrides and the same wrapped provider.
 */
package com.bumptech.glide.e;

import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.d;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.e.c;

import java.io.File;

// Returns the locally set parts where present, otherwise those of the wrapped provider.
public class a<A, T, Z, R> implements f<A, T, Z, R>, Cloneable {
    private d<File, Z> b;
    private final f<A, T, Z, R> a;
    private d<T, Z> c;
    private a_2<T> f;
    private e<Z> d;
    private c<Z, R> e;

    public a(f<A, T, Z, R> fallback) {
        this.a = fallback;
    }

    @Override
    public d<File, Z> a() {
        // A null local field means no override, so the wrapped provider's value is returned and is
        // looked up again on every call.
        return b != null ? b : a.a();
    }

    @Override
    public d<T, Z> b() {
        return c != null ? c : a.b();
    }

    @Override
    public a_2<T> c() {
        return f != null ? f : a.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Because the class implements Cloneable, the super.clone() call in g() does not throw,
        // and the RuntimeException wrapping there is never reached.
        return g();
    }

    @Override
    public e<Z> d() {
        return d != null ? d : a.d();
    }

    @Override
    public l<A, T> e() {
        return a.e();
    }

    @Override
    public c<Z, R> f() {
        return e != null ? e : a.f();
    }

    public void a(d<T, Z> sourceDecoder) {
        this.c = sourceDecoder;
    }

    public void a(a_2<T> sourceEncoder) {
        this.f = sourceEncoder;
    }

    /**
     * Object.clone copies fields by reference, so later setter calls on the copy do not affect the
     * original.
     */
    public a<A, T, Z, R> g() {
        try {
            return (a<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
