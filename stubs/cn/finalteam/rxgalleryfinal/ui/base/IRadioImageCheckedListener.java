/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: told when a single picked
 * image has been cropped (t is the cropped file).
 */
package cn.finalteam.rxgalleryfinal.ui.base;

public interface IRadioImageCheckedListener {
    void cropAfter(Object t);

    boolean isActivityFinish();
}
