/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: the receiver of a picking
 * result; disposing it before the result arrives drops the result.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import io.reactivex.disposables.Disposable;

public abstract class RxBusResultDisposable<T> implements Disposable {
    private volatile boolean disposed;

    protected abstract void onEvent(T t) throws Exception;

    /** Hands a result to onEvent unless disposed. */
    public void post(T t) {
        if (disposed) {
            return;
        }
        try {
            onEvent(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void dispose() {
        disposed = true;
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
