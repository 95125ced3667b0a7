/*
 * Runs on the decode thread's looper and turns each preview frame sent with the decode message
 * into a barcode result. Each frame's luminance plane is rotated a quarter turn, cropped to the
 * activity's crop rectangle and passed to one reused MultiFormatReader. The outcome goes back to
 * the activity's handler as decode_succeeded with a thumbnail, or as decode_failed, which
 * CaptureHandler answers by requesting the next frame. A quit message stops the loop.
 */
package com.garrora.melrinia.service;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class DecodeHandler extends Handler {

	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;
	/**
	 * Cleared by quit so that frames still queued behind the quit message are dropped instead of
	 * decoded.
	 */
	private boolean running = true;

	public DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		// Hints are set once here, and decodeWithState reuses them for every frame.
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (!running) {
			return;
		}
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			running = false;
			// Ends Looper.loop in DecodeThread.run so the thread finishes and quitSynchronously's
			// join can return.
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * Decode the data within the viewfinder rectangle. For efficiency, reuse
	 * the same reader objects from one decode to the next.
	 * 
	 * @param data
	 *            The YUV preview frame.
	 * @param width
	 *            The width of the preview frame.
	 * @param height
	 *            The height of the preview frame.
	 */
	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;

		Camera.Size size = activity.getCameraManager().getPreviewSize();
		// Only the first width*height bytes, the luminance plane, are copied; the remaining bytes
		// stay zero.
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < size.height; y++) {
			// Rotates a quarter turn clockwise: for a 4x3 frame, pixel (x=0, y=0) at index 0 lands
			// at 0*3+3-0-1 = 2, the top-right of the 3-wide rotated image.
			for (int x = 0; x < size.width; x++)
				rotatedData[x * size.height + size.height - y - 1] = data[x
						+ y * size.width];
		}
		// Swaps the dimensions to match the rotated buffer; the swap is written into the Size
		// object returned by getPreviewSize.
		int tmp = size.width;
		size.width = size.height;
		size.height = tmp;

		PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData,size.width,size.height);

		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// continue
			} finally {
				// Clears the reader's state whether or not a code was found, so the next frame
				// starts fresh.
				multiFormatReader.reset();
			}
		}

		Handler handler = activity.getHandler();
		if (rawResult != null) {
			// Don't log the barcode contents for security.
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				// The thumbnail travels in the message's bundle, which CaptureHandler hands to the
				// activity's handleDecode.
				storeBarcodeBitmap(source, bundle);
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {
			// Reached when no code was found or when no crop rectangle was available;
			// CaptureHandler then requests another frame.
			if (handler != null) {
				Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}

	private static void storeBarcodeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
		final int[] color = source.renderThumbnail();
		final int width = source.getThumbnailWidth();
		Bitmap bitmap = Bitmap.createBitmap(color, 0, width, width,
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// The thumbnail is stored as JPEG at quality 50 under the barcode_bitmap key.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
		bundle.putByteArray("barcode_bitmap", os.toByteArray());
	}

	/**
	 * The crop rectangle is applied in the rotated frame's coordinates, since decode passes
	 * rotated data and swapped sizes; false leaves the image unmirrored.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = activity.getCropRect();
		if (rect == null) {
			return null;
		}
		// 创建图片对象
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

}
