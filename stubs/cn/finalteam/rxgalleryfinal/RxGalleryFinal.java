/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry here serves. The library's own
 * gallery screen is replaced by the system image picker (ACTION_GET_CONTENT, image/*): openGallery() starts it from
 * the calling activity, copies each picked image into the app's cache with a small thumbnail beside it and hands them
 * to the subscriber as one ImageMultipleResultEvent (at most maxSize images; one unless multiple()). Picking nothing
 * delivers nothing. The system picker has no camera, no preselection and loads its own thumbnails, so hideCamera(),
 * selected() and imageLoader() only keep the callers' chain. radio() picks one image and delivers it as an
 * ImageRadioResultEvent; with crop() it is first cut to the middle part of the aspect ratio given (square by default)
 * and then handed to RxGalleryListener's IRadioImageCheckedListener.cropAfter as a File.
 */
package cn.finalteam.rxgalleryfinal;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

public class RxGalleryFinal {
    private static final int THUMBNAIL_SIZE = 300;
    private static int requestCount;

    private final Context context;
    private boolean multiple;
    private int maxSize = Integer.MAX_VALUE;
    private boolean radio;
    private boolean crop;
    private float aspectX = 1f;
    private float aspectY = 1f;
    @SuppressWarnings("rawtypes")
    private RxBusResultDisposable subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal selected(List<MediaBean> selected) {
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int size) {
        maxSize = size;
        return this;
    }

    public RxGalleryFinal radio() {
        radio = true;
        multiple = false;
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** Receives an ImageMultipleResultEvent, or an ImageRadioResultEvent after radio(). */
    public <T> RxGalleryFinal subscribe(RxBusResultDisposable<T> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        Context ctx = context;
        while (!(ctx instanceof ComponentActivity) && ctx instanceof ContextWrapper) {
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (!(ctx instanceof ComponentActivity)) {
            throw new IllegalStateException("RxGalleryFinal needs an activity");
        }
        ComponentActivity activity = (ComponentActivity) ctx;
        String key = "rxgalleryfinal_" + requestCount++;
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        if (multiple) {
            launcher[0] = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.GetMultipleContents(), uris -> {
                        launcher[0].unregister();
                        deliver(activity, uris);
                    });
        } else {
            launcher[0] = activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.GetContent(), uri -> {
                        launcher[0].unregister();
                        deliver(activity, uri == null ? Collections.<Uri>emptyList() : Collections.singletonList(uri));
                    });
        }
        launcher[0].launch("image/*");
    }

    private void deliver(Context context, List<Uri> uris) {
        List<MediaBean> result = new ArrayList<>();
        for (Uri uri : uris) {
            // The system picker sets no limit, so images beyond maxSize are dropped here; the
            // library's gallery stops the selection at maxSize.
            if (result.size() >= maxSize) {
                break;
            }
            try {
                result.add(copy(context, uri));
            } catch (IOException e) {
                // an image that cannot be read is left out
            }
        }
        if (result.isEmpty()) {
            return;
        }
        if (radio) {
            deliverRadio(result.get(0));
        } else if (subscriber != null) {
            subscriber.post(new ImageMultipleResultEvent(result));
        }
    }

    @SuppressWarnings("unchecked")
    private void deliverRadio(MediaBean image) {
        String cropPath = image.getOriginalPath();
        if (crop) {
            try {
                cropPath = cropToAspect(new File(image.getOriginalPath()), aspectX / aspectY);
            } catch (IOException e) {
                return;
            }
        }
        if (subscriber != null) {
            subscriber.post(new ImageRadioResultEvent(new ImageCropBean(image, cropPath)));
        }
        IRadioImageCheckedListener listener = RxGalleryListener.getInstance().getRadioImageCheckedListener();
        if (crop && listener != null) {
            listener.cropAfter(new File(cropPath));
        }
    }

    /** The middle part of the image with width/height = ratio, as a JPEG beside it. */
    private static String cropToAspect(File original, float ratio) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            throw new IOException("can not decode " + original);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = Math.min(width, Math.round(height * ratio));
        int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        File file = new File(original.getParentFile(), "crop_" + original.getName());
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }

    private static MediaBean copy(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = displayName(resolver, uri);
        File dir = new File(context.getCacheDir(), "rxgalleryfinal");
        dir.mkdirs();
        File original = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(original)) {
            if (in == null) {
                throw new IOException("can not read " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(original).toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return new MediaBean(original.getPath(), thumbnail(original, new File(dir, "thumb_" + original.getName())),
                name, mimeType == null ? "image/jpeg" : mimeType, original.length());
    }

    /** A JPEG of at most about THUMBNAIL_SIZE pixels a side; the original when it cannot be decoded. */
    private static String thumbnail(File original, File thumb) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            return original.getPath();
        }
        try (OutputStream out = new FileOutputStream(thumb)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
        }
        return thumb.getPath();
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        String last = uri.getLastPathSegment();
        return last == null ? "image.jpg" : last.substring(last.lastIndexOf('/') + 1);
    }
}
