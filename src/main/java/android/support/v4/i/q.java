package android.support.v4.i;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type whose ViewGroup methods forward to deprecated View overloads, so a subclass may
 * override either form; b() and a(View, Object) are always required.
 */
public abstract class q {
    private final DataSetObservable a;
    private DataSetObserver b;

    public abstract int b();

    public abstract boolean a(View view, Object obj);

    public q() {
        this.a = new DataSetObservable();
    }

    @Deprecated
    public void a(View container) {
    }

    public void a(ViewGroup viewGroup) {
        a((View) viewGroup);
    }

    @Deprecated
    public Object a(View container, int position) {
        // Throws unless a subclass overrides this or the ViewGroup overload, so one of them must
        // be supplied.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object a(ViewGroup viewGroup, int i) {
        return a((View) viewGroup, i);
    }

    @Deprecated
    public void a(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void a(ViewGroup viewGroup, int i, Object obj) {
        a((View) viewGroup, i, obj);
    }

    @Deprecated
    public void b(View container, int position, Object object) {
    }

    public void b(ViewGroup viewGroup, int i, Object obj) {
        b((View) viewGroup, i, obj);
    }

    @Deprecated
    public void b(View container) {
    }

    public void b(ViewGroup viewGroup) {
        b((View) viewGroup);
    }

    public Parcelable a() {
        return null;
    }

    public void a(Parcelable state, ClassLoader loader) {
    }

    public int a(Object object) {
        return -1;
    }

    public float c(int position) {
        return 1.0F;
    }

    /**
     * The single observer set through a(DataSetObserver) is notified first, under the lock, then
     * all observers in the observable, outside the lock.
     */
    public void c() {
        synchronized (this) {
            if (this.b != null) {
                this.b.onChanged();
            }
        }
        this.a.notifyChanged();
    }

    /**
     * Replaces any earlier observer, so only one is kept; null clears it.
     */
    void a(DataSetObserver observer) {
        synchronized (this) {
            this.b = observer;
        }
    }
}
