/*
 * Supplies pages to a pager: a subclass gives the page count and the view-to-object test, and
 * creates, destroys and marks page objects through container-typed callbacks. Each ViewGroup
 * callback casts its container to View and calls the deprecated overload, which does nothing for
 * the update and primary hooks and throws for instantiate and destroy. Change notices go to one
 * observer set from this package first, then to the observable's observers.
 */
package android.support.v4.i;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base type whose ViewGroup methods forward to deprecated View overloads, so a subclass may
 * override either form; getCount() and isViewFromObject are always required.
 */
public abstract class PagerAdapter {
    /**
     * Final and created in the constructor; notifyDataSetChanged tells its observers after
     * mViewPagerObserver.
     */
    private final DataSetObservable mObservable;
    /**
     * One slot, read and written only while holding the lock on this; setting it replaces the
     * earlier observer, and null clears it.
     */
    private DataSetObserver mViewPagerObserver;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public PagerAdapter() {
        this.mObservable = new DataSetObservable();
    }

    @Deprecated
    public void startUpdate(View container) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    @Deprecated
    public Object instantiateItem(View container, int position) {
        // Reached through the ViewGroup overload too, so a subclass that overrides neither form
        // fails here.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        // Like instantiateItem, destroyItem must be overridden in one of its two forms.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    @Deprecated
    public void finishUpdate(View container) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public Parcelable saveState() {
        // Null with no override, so a subclass without its own state saves nothing.
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public int getItemPosition(Object object) {
        return -1;
    }

    public float getPageWidth(int position) {
        // Every position gets the same width of 1.0 unless overridden.
        return 1.0F;
    }

    /**
     * The single observer set through setViewPagerObserver is notified first, under the lock, then
     * all observers in the observable, outside the lock.
     */
    public void notifyDataSetChanged() {
        // Takes the same lock as setViewPagerObserver, so a replacement can't happen between the
        // null check and onChanged.
        synchronized (this) {
            if (this.mViewPagerObserver != null) {
                this.mViewPagerObserver.onChanged();
            }
        }
        this.mObservable.notifyChanged();
    }

    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            this.mViewPagerObserver = observer;
        }
    }
}
