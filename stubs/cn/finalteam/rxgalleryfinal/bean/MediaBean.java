/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves: one picked image, copied
 * into the app's cache (originalPath) with a small thumbnail beside it.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private final String originalPath;
    private final String thumbnailSmallPath;
    private final String bucketDisplayName;
    private final String mimeType;
    private final long length;

    public MediaBean(String originalPath, String thumbnailSmallPath, String bucketDisplayName, String mimeType, long length) {
        this.originalPath = originalPath;
        this.thumbnailSmallPath = thumbnailSmallPath;
        this.bucketDisplayName = bucketDisplayName;
        this.mimeType = mimeType;
        this.length = length;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailSmallPath() {
        return thumbnailSmallPath;
    }

    /** The picked file's display name (the callers show it as the image's name). */
    public String getBucketDisplayName() {
        // The library gives the album folder's name here, not the file's.
        return bucketDisplayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getLength() {
        return length;
    }
}
