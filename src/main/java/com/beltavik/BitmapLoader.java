/*
 * Fetches an image over the network, decodes it and rescales it. Any read failure, and any bytes
 * that do not decode, give null, so callers need only a null check.
 */
package com.beltavik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the thumbnails of the news rows.
 */
public class BitmapLoader {

	/**
	 * The image at url, scaled to width by height, or null when it can't be had.
	 */
	public static Bitmap loadBitmap(String url, int width, int height) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// Width and height must be above zero, or createScaledBitmap throws instead of
				// answering null.
				return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
