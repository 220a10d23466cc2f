/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: a picked image and its
 * cropped copy (the original when not cropped).
 */
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean extends MediaBean {
    private final String cropPath;

    public ImageCropBean(MediaBean image, String cropPath) {
        super(image.getOriginalPath(), image.getThumbnailSmallPath(), image.getBucketDisplayName(), image.getMimeType(),
                image.getLength());
        this.cropPath = cropPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
