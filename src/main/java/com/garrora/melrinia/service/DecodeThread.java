/*
 * Owns the background thread where frames are decoded: the constructor builds the decode hints,
 * and run gives the thread a looper with a DecodeHandler. A latch makes getHandler block until
 * that handler exists, so callers can post to it right after start.
 */
package com.garrora.melrinia.service;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Map<DecodeHintType, Object> hints;
	private Handler handler;
	private final CountDownLatch handlerReady;

	/**
	 * 判断 扫描二维码/条形码? 还是 扫描二维码和条形码
	 * 
	 * @param activity
	 */
	public DecodeThread(CaptureActivity activity,int decodeMode) {
		this.activity = activity;
		handlerReady = new CountDownLatch(1);
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		
		Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
		
		//支持AZTEC码 支持PDF-417码
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
		// AZTEC and PDF_417 are always allowed; the mode below only adds formats.
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
		
		switch (decodeMode) {
		// 256 adds bar-code formats, 512 adds QR formats, and 768 adds both.
		case 256:
			decodeFormats.addAll(com.google.zxing.camera.DecodeFormatManager.getBarCodeFormats());
			break;
		case 512:
			decodeFormats.addAll(com.google.zxing.camera.DecodeFormatManager.getQrCodeFormats());
			break;
		case 768:
			decodeFormats.addAll(com.google.zxing.camera.DecodeFormatManager.getBarCodeFormats());
			decodeFormats.addAll(com.google.zxing.camera.DecodeFormatManager.getQrCodeFormats());
			break;
		// Any other mode leaves only the two formats added above.
		default:
			break;
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}

	public Handler getHandler() {
		try {
			// Waits for run to create the handler; if interrupted first, this can return null.
			handlerReady.await();
		} catch (InterruptedException ie) {
			// continue?
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity,hints);
		// Counted down only after the handler exists, releasing any thread blocked in getHandler.
		handlerReady.countDown();
		Looper.loop();
	}

}
