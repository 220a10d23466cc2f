/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: the image loader the
 * gallery was asked to use. The stand-in hands picking to the system picker, which loads its own thumbnails.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * The library also offers GLIDE, FRESCO and UNIVERSAL.
     */
    PICASSO
}
