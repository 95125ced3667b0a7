package com.garrora.melrinia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.camera.CameraManager;
import com.google.zxing.Result;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.activity.ucenter.CaptureActivity;

/**
 * This class handles all the messaging which comprises the state machine for
 * capture.
 * 
 */
public class CaptureHandler extends Handler {

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private DecodeState state;
	private final CameraManager cameraManager;

	/**
	 * 初始化扫描处理
	 * @param activity
	 * @param cameraManager 相机
	 * @param decodeMode 解码模式 256 / 512 / 768
	 */
	public CaptureHandler(CaptureActivity activity, CameraManager cameraManager,
			int decodeMode) {
		this.activity = activity;
		// The decode thread starts here; getHandler blocks until its looper is ready.
		decodeThread = new DecodeThread(activity,decodeMode);
		decodeThread.start();
		// Starting in SUCCESS lets the first restartPreviewAndDecode pass its guard and request a
		// frame.
		state = DecodeState.SUCCESS;
		this.cameraManager = cameraManager;
		cameraManager.startPreview();
		// Start ourselves capturing previews and decoding.
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.restart_preview:
			restartPreviewAndDecode();
			break;
		case R.id.decode_succeeded:
			// After a success no new frame is requested until restart_preview arrives.
			state = DecodeState.SUCCESS;
			final Bundle bundle = message.getData();
			activity.handleDecode((Result) message.obj,bundle);
			break;
		case R.id.decode_failed:
			// We're decoding as fast as possible, so when one decode fails,
			// start another.
			state = DecodeState.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			break;
			
		case R.id.return_scan_result:
			
			// message.obj must be the result Intent.
			activity.setResult(Activity.RESULT_OK, (Intent)message.obj);
			activity.finish();
			
			break;

		}
	}

	public void quitSynchronously() {
		// DONE first, so restartPreviewAndDecode stops requesting frames.
		state = DecodeState.DONE;
		cameraManager.stopPreview();
		// Handled on the decode thread, where it stops that thread's looper.
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// Wait at most half a second
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// continue
		}

		// Be absolutely sure we don't send any queued up messages
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		// Only SUCCESS requests a frame, so repeated restart messages during PREVIEW or after DONE
		// do nothing.
		if (state == DecodeState.SUCCESS) {
			state = DecodeState.PREVIEW;
			cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	private enum DecodeState {
		PREVIEW, SUCCESS, DONE
	}

}
