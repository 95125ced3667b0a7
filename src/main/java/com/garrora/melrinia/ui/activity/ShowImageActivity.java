/*
 * Full-screen pager for a list of image URLs, opened at a chosen image, with a page counter and a
 * save-to-gallery button. Callers pass a String array through showBigImage, or an ArrayList under
 * the _ARRAYLIST key. checkIntentParams turns either into urlItems and finishes the activity when
 * none are given. initOthers binds the adapter and selects the starting page. Saving first checks
 * write-storage permission, asking through an explanatory dialog and request code 10, and
 * onRequestPermissionsResult saves the current page once permission is granted.
 */
package com.garrora.melrinia.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dorlerio.kmf.view.JurisdictionDialogView;
import com.melrinia.kywidgetlib.CustomToast;
import com.melrinia.kywidgetlib.util.TimeUtil;
import com.daldaza.base.KyBaseActivity;
import com.daldaza.widget.viewpager.CustomViewPager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.ShowImageAdapter;
import com.garrora.melrinia.ui.view.ShowBigImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ShowImageActivity extends KyBaseActivity {

  public static String SHOWIMAGEACTIVITY_IMAGES = "showimageactivity_images";
  public static String SHOWIMAGEACTIVITY_IMAGES_ARRAYLIST = "showimageactivity_images_arraylist";
  public static String SHOWIMAGEACTIVITY_NOWSRC = "showimageactivity_nowsrc";
  private HashSet<String> successSet = new HashSet<String>();
  private TextView mNumberIndex;//第几张/总数

  private ImageButton backBtn;
  private Button saveBtn;
  private CustomViewPager viewPager;
  private ShowImageAdapter imageAdapter;

  private String nowsrc;
  private List<String> urlItems;

  //外部类调用入口
  public static void showBigImage(Context context, String nowsrc, String[] urls) {
    if (context == null) return;
    Intent intent = new Intent(context, ShowImageActivity.class);
    intent.putExtra(SHOWIMAGEACTIVITY_NOWSRC, nowsrc);
    intent.putExtra(SHOWIMAGEACTIVITY_IMAGES, urls);
    context.startActivity(intent);
  }

  @Override protected String setUmengAnalyze() {
    return getString(R.string.activity_showimage_title_string);
  }

  @Override protected boolean checkIntentParams() {
    String[] urls = getIntent().getStringArrayExtra(SHOWIMAGEACTIVITY_IMAGES);
    nowsrc = getIntent().getStringExtra(SHOWIMAGEACTIVITY_NOWSRC);
    ArrayList<String> urlArrayList = getIntent().getStringArrayListExtra(
        SHOWIMAGEACTIVITY_IMAGES_ARRAYLIST);
    // The array extra wins when both are present; the list is used only when the array is missing.
    if (urls == null && urlArrayList != null) {
      urls = urlArrayList.toArray(new String[urlArrayList.size()]);
    }

    // With no usable URLs the activity shows an error toast, finishes and reports failure to the
    // caller.
    if (urls == null || urls.length == 0) {
      CustomToast.makeText("数据错误", 1000);
      this.finish();
      return false;
    }
    urlItems = new ArrayList<String>();
    Collections.addAll(urlItems, urls);
    return true;
  }

  @Override protected int setLayoutId() {
    // Window colors are set here, as a side effect of supplying the layout id.
    setStatusColor();
    return R.layout.activity_showbigimage;
  }

  @Override protected void initViews() {
    backBtn = (ImageButton) findView(R.id.showimageactivity_backbutton);
    saveBtn = (Button) findView(R.id.showimageactivity_savebutton);
    viewPager = (CustomViewPager) findView(R.id.showimageactivity_viewer);
    mNumberIndex = (TextView) findView(R.id.showimageactivity_number);
    // Stays hidden until showNumberIndex decides, based on the page count.
    mNumberIndex.setVisibility(View.GONE);
  }

  @Override protected void initListener() {
    backBtn.setOnClickListener(this);
    saveBtn.setOnClickListener(this);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageSelected(int position) {
        showNumberIndex();
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

  }

  @Override protected void initOthers() {
    imageAdapter = new ShowImageAdapter(this, urlItems);
    // Keeps three pages on each side of the current one alive.
    viewPager.setOffscreenPageLimit(3);//适当时候需要修改这个值来提高左右滑动体验
    viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    viewPager.setAdapter(imageAdapter);
    // Matches nowsrc by equality, and a missing or unmatched value falls back to the first page.
    // For example, with urls [a, b, c] and nowsrc b the index is 1 and the counter reads "2/3".
    int index = urlItems.indexOf(nowsrc);
    if (index == -1) index = 0;
    viewPager.setCurrentItem(index);
    successSet.clear();
    showNumberIndex();
  }

  // 设置窗口背景和状态栏为黑色
  public void setStatusColor() {

    // 设置状态栏背景色
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      // Paints the window background and the status bar black, only on Lollipop and later.
      getWindow().setBackgroundDrawableResource(R.color.black);
      Window window = getWindow();
      window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));

    }

  }

  /**
   * 第几张/总数
   */
  private void showNumberIndex() {
    // With zero or one page the counter is hidden, since "1/1" adds nothing.
    if (viewPager.getAdapter().getCount() <= 1) {
      mNumberIndex.setVisibility(View.GONE);
    } else {
      mNumberIndex.setVisibility(View.VISIBLE);
      mNumberIndex.setText(
          viewPager.getCurrentItem() + 1 + "/" + viewPager.getAdapter().getCount());
    }
  }

  @Override public void onClick(View v) {
    // A rapid second tap is only tracked and triggers no action.
    if (TimeUtil.isFastDoubleClick()) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }

    int id = v.getId();
    if (id == R.id.showimageactivity_backbutton) {
      onBackPressed();
    } else if (id == R.id.showimageactivity_savebutton) {
      doSaveImage();
    }
    // Every handled click is reported to analytics after its action.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void doSaveImage() {
    // Writing to the gallery needs external-storage write permission, so it is checked before
    // every save.
    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (hasWriteStoragePermission
        != PackageManager.PERMISSION_GRANTED) {
      final JurisdictionDialogView myDialogView = new JurisdictionDialogView(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);
      myDialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override public void onCancel(DialogInterface dialog) {
          // The dialog reports the user's choice when it is cancelled. Agreeing requests the
          // permission with code 10, and declining closes the viewer.
          if (myDialogView.choose()) {
            ActivityCompat.requestPermissions(ShowImageActivity.this,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 10);
          } else {
            finish();
          }
        }
      });
      myDialogView.showjurdialog();
    } else {
      if (imageAdapter != null && viewPager != null) {
        // Only the page currently shown is saved; the adapter may return null for it, in which
        // case nothing happens.
        ShowBigImageItem itemView = imageAdapter.getItemView(viewPager.getCurrentItem());

        if (itemView != null) {
          itemView.saveImageToGallery(this);
        }
      }
    }
  }

  /**
   * 权限回调
   */
  @Override public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 10, used in doSaveImage, is handled; other codes are ignored.
    switch (requestCode) {
      case 10: {//上面申请权限时的请求码
        // An empty or denied result shows a hint to grant storage in app settings and closes the
        // viewer.
        if (grantResults == null || grantResults.length <= 0
            || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
          Toast.makeText(this, "在应用管理中授权存储才可以使用哦~", Toast.LENGTH_SHORT).show();
          finish();
        } else {
          // Once permission is granted, the save the user first asked for goes ahead on the
          // current page.
          ShowBigImageItem itemView = imageAdapter.getItemView(viewPager.getCurrentItem());
          if (itemView != null) {
            itemView.saveImageToGallery(this);
          }
        }
        return;
      }
    }
  }
}
