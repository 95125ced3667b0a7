/*
 * Runs a one-shot barcode scan: onCreate builds the scanner view and arms a single decode, and the
 * callback either re-arms on empty text or routes the text through the app service and finishes.
 * The camera only starts once permission is held, either in onResume or after the permission
 * result grants it, and onPause always pauses it. A refused permission shows a dialog that
 * finishes the activity whether it is dismissed with OK or cancelled.
 */
package com.melrinia.kyucenter.ui.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.melrinia.kybaseapp.ArouterTurn;

/**
 * QR scan screen (/usercenter/captureactivity): shows the camera preview, decodes one code and
 * hands its text to the app's link router (IAppService.analysisUrl), then closes. Without camera
 * permission or a camera it says so and closes.
 */
public class CaptureActivity extends AppCompatActivity {

    /**
     * Matched in onRequestPermissionsResult so results for any other request code are ignored.
     */
    private static final int REQUEST_CAMERA = 1;

    private DecoratedBarcodeView barcodeView;

    private final BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            String text = result.getText();
            if (TextUtils.isEmpty(text)) {
                // decodeSingle delivers one result only, so an empty result must re-register this
                // same callback or scanning would stop.
                barcodeView.decodeSingle(this);
                return;
            }
            barcodeView.pause();
            ArouterTurn.getAppService().analysisUrl(CaptureActivity.this, text);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // Arming the decode before the permission check is harmless, since frames are only decoded
        // after resume() starts the camera.
        barcodeView.decodeSingle(callback);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults array is treated the same as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("相机打开出错，请稍后重试")
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                    .setOnCancelListener(dialog -> finish())
                    .show();
        }
    }
}
