/*
 * Turns an image reference into a Fresco Uri and hands it to a SimpleDraweeView, either directly
 * or through an ImageRequest with optional resizing and blur. toUri turns a nonzero Integer into a
 * res URI built by resourceUri, and any other object into the URI parsed from its toString().
 * load() builds a controller that takes over the view's previous one. createBitmapFromUrl does not
 * use Fresco: it downloads and decodes on the calling thread.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads images into Fresco views: from a URL or a drawable resource, resized or blurred.
 */
public class ImageUtils {

    /**
     * The image is a drawable resource id or a URL; resource id 0 or an empty URL clears the view.
     */
    public static void loadImage(SimpleDraweeView view, Object image) {
        view.setImageURI(toUri(image));
    }

    /**
     * Decodes the image at the given size, in pixels, to save memory.
     */
    public static void loadImage(SimpleDraweeView view, Object image, int width, int height) {
        Uri uri = toUri(image);
        // A missing image is handled here, before any ImageRequest is built from it.
        if (uri == null) {
            view.setImageURI((Uri) null);
            return;
        }
        // Resize options make Fresco decode at the smaller size instead of full size.
        load(view, ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize(width, height)));
    }

    public static void loadBlurImage(SimpleDraweeView view, int resId, int radius) {
        // Unlike toUri, resource id 0 is not turned into a cleared view here.
        load(view, ImageRequestBuilder.newBuilderWithSource(resourceUri(resId))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(radius)));
    }

    public static void loadBlurImage(SimpleDraweeView view, String url, int radius, int width, int height) {
        // A null or empty url clears the view, as toUri does for the other loaders.
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        // The same radius is passed to IterativeBoxBlurPostProcessor whether or not width and
        // height give resize options.
        load(view, ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(resize(width, height))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(radius)));
    }

    /**
     * Animated images play on their own.
     */
    public static void loadGifImage(SimpleDraweeView view, int resId) {
        // setOldController lets Fresco reuse the view's current controller instead of building
        // everything anew on each call.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(resourceUri(resId))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Downloads and scales an image on the calling thread; null when it cannot be had.
     */
    public static Bitmap createBitmapFromUrl(Context context, String url, int width, int height) {
        // try-with-resources closes the stream on every path, including a failed decode.
        try (InputStream input = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream gives null for data that is not an image; otherwise the bitmap is
            // scaled exactly to width x height, ignoring its aspect ratio, with filtering on.
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            // Covers a malformed URL, network failures and a width or height of 0 or less, for
            // which createScaledBitmap throws; each ends in null.
            Logger.logException(e);
            return null;
        }
    }

    private static void load(SimpleDraweeView view, ImageRequestBuilder builder) {
        ImageRequest request = builder.build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    private static ResizeOptions resize(int width, int height) {
        // resize(320, 180) asks for 320x180; resize(0, 180) gives null, and null options leave the
        // image at its full size.
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    private static Uri toUri(Object image) {
        if (image instanceof Integer) {
            // Only a nonzero Integer becomes a resource URI; Integer 0 gives null.
            return (Integer) image != 0 ? resourceUri((Integer) image) : null;
        }
        // Any other object is parsed from its toString(), so a String URL and a Uri both work;
        // null or empty text gives null.
        return image == null || TextUtils.isEmpty(image.toString()) ? null : Uri.parse(image.toString());
    }

    private static Uri resourceUri(int resId) {
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }
}
