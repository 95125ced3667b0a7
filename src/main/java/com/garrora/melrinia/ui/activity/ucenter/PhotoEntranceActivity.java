/*
 * Lets the user pick a photo or take one, crops it to 200 by 200 and hands the result back to the
 * caller. initListeners sizes the grid, starts a background scan of the media store for JPEG
 * images and prepares a timestamped output file. When the scan posts message 1, the handler fills
 * the grid with every image and gives the folder panel one row per folder. Tapping the first grid
 * cell opens the camera and tapping any other cell opens the crop screen; both paths write into
 * the same cameraUri, which the crop result returns with result code 5. folderMap is filled on the
 * scan thread and read on the main thread only after the handler message arrives.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.android.camera.CropImageIntentBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.garrora.melrinia.AppUrls;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.SelectModel;
import com.garrora.melrinia.ui.activity.BaseNewActivity;
import com.garrora.melrinia.ui.view.SquareImageView;
import com.daldaza.widget.ToastUtil;
import com.garrora.melrinia.utils.AppStorageHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class PhotoEntranceActivity extends BaseNewActivity {

    private GridView gridView;
    /**
     * Maps a folder's own name, not its full path, to its image paths in scan order, newest first,
     * so folders with the same name in different places share one list. The scan also stores the
     * all-images list under allFolderName, with the camera marker at its head. Insertion order is
     * kept, and buildFolderList follows that order for the panel rows.
     */
    private LinkedHashMap<String, List<String>> folderMap = new LinkedHashMap<String, List<String>>();

    private int screenWidth;
    /**
     * Edge length in pixels of one grid cell, taken from the screen width split into four columns;
     * it is set in initListeners before any cell is bound.
     */
    private int itemWidth;

    /**
     * The sliding folder panel: it starts GONE, and initListeners sets its height to half the
     * screen.
     */
    private FrameLayout typeLayout;
    private ListView folderListView;

    private TextView titleTextView;

    private String allFolderName;
    /**
     * Target file for both the camera shot and the crop output; it is set in initListeners and
     * returned to the caller once cropping succeeds.
     */
    private Uri cameraUri;
    /**
     * Path behind cameraUri, kept so the uri can be rebuilt from the file if cameraUri is null
     * when the camera returns.
     */
    private String cameraFilePath = "";

    /**
     * Grid adapter whose data is swapped between the all-images list and a single folder's list.
     */
    private CommonAdapter groupAdapter;


    @Override
    public void onRequestSuccess(int statusCode, Header[] header, String responseString,
                  Object data, String parseType) {

    }

    @Override
    public void onRequestFailure(int statusCode, Header[] headers, Throwable PJError,
                  String responseString, Object data, String parseType) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photoentrance;
    }

    @Override
    public void initViews() {
        gridView = (GridView) findView(R.id.activity_photoentrance_gridview);
        typeLayout = (FrameLayout) findView(R.id.activity_photoentrance_typelayout);
        folderListView = (ListView) findView(R.id.activity_photoentrance_listview);
        titleTextView = (TextView) findView(R.id.activity_photoentrance_titletext_textview);
        typeLayout.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initData() {
        findView(R.id.activity_photoentrance_leftbutton_image).setOnClickListener(this);
        findView(R.id.activity_photoentrance_titletext_layout).setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid data holds plain file paths plus the "FIRST_IAMGE" marker, which stands
                // for the camera cell at position 0 of the all-images list.
                String imagePath = (String) gridView.getAdapter().getItem(position);
                if (TextUtils.equals(imagePath, "FIRST_IAMGE")) {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full-size photo to cameraUri; request code 1
                        // routes the result to the crop step in onActivityResult.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        // Any exception while launching the camera only shows a tip and leaves the
                        // user on the grid.
                        ToastUtil.showToast(getApplicationContext(), R.string.info_take_capture_opencamera_faile_tip_string, 1000);
                    }
                } else {

                    File file = new File(imagePath);
                    // If the file is gone, the user is told and no crop is started.
                    if (!file.exists()) {
                        ToastUtil.showToast(getApplicationContext(), R.string.info_take_capture_faile_tip_string, 1000);
                        return;
                    }
                    Uri resultUri = Uri.fromFile(file);
                    // Request code 3 makes onActivityResult return the cropped file to the caller.
                    startCrop(resultUri, 200, 200, 3);
                }
            }
        });
        // Pauses the library image loader both while the grid is scrolled and while it is flung.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true,
                true));
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonAdapter<SelectModel> selectAdapter = (CommonAdapter<SelectModel>) folderListView
                        .getAdapter();
                SelectModel selectModel = selectAdapter.getItem(position);
                final String albumName = selectModel.folderName;
                // Choosing a folder slides the panel away, shows the folder name as the title and
                // fills the grid with that folder's paths. Only the all-images list holds the
                // camera marker, so no other folder shows a camera cell.
                hideFolderPanel();
                titleTextView.setText(albumName);
                groupAdapter.clearAddDate(folderMap.get(albumName));
            }
        });
    }

    /**
     * The photo taken in this screen and the crop output both use cameraUri: the crop builder gets cameraUri
     * whatever uri is. onActivityResult for request 3 hands back cameraUri, not uri.
     */
    private void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
        // The two sizes fix the crop output, which callers here always pass as 200 by 200.
        CropImageIntentBuilder crop = new CropImageIntentBuilder(outputX, outputY, cameraUri);
        crop.setOutlineColor(-16537100);
        crop.setSourceImage(uri);
        Intent intent = crop.getIntent(this);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void initListeners() {

        // allFolderName must be set before loadImages starts, because the scan thread files the
        // all-images list under it and the handler later looks it up by the same key.
        allFolderName = getString(R.string.activity_photo_title_string);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int horizontalspace = getResources().getDimensionPixelSize(R.dimen.photo_span);
        // Four columns share the width left after the photo_span spacing. For example, a
        // 1080-pixel screen with a 12-pixel span gives (1080 - 12) / 4 = 267 pixels per cell.
        itemWidth = (screenWidth - horizontalspace) / 4;
        loadImages();
        ViewGroup.LayoutParams layoutlp = typeLayout.getLayoutParams();
        layoutlp.height = displayMetrics.heightPixels / 2;
        typeLayout.setLayoutParams(layoutlp);
        // The scan's handler message calls groupAdapter, so it has to be assigned here before that
        // message is handled; the adapter starts with no data.
        groupAdapter = createImageAdapter(PhotoEntranceActivity.this, null, R.layout.view_photo_group_item);
        gridView.setAdapter(groupAdapter);

        AppStorageHelper provider = new AppStorageHelper();
        File file = provider.getDir(this, AppUrls.headerImagesType);
        // The file name is the current time in milliseconds plus .jpg, so each opening of the
        // screen writes to a new file.
        cameraFilePath = file.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        cameraUri = Uri.fromFile(new File(cameraFilePath));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results do nothing, so the user stays on the grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // If cameraUri is null, it is rebuilt from cameraFilePath, but only when the
                    // camera actually wrote that file; otherwise the failure tip is shown.
                    if (cameraUri == null) {
                        File file = new File(cameraFilePath);
                        if (file.exists()) {
                            cameraUri = Uri.fromFile(file);
                        }
                    }
                    if (cameraUri != null) {
                        // The camera photo is cropped in place, since the crop's source and its
                        // output are both cameraUri.
                        startCrop(cameraUri, 200, 200, 3);
                    } else {
                        ToastUtil.showToast(this, R.string.info_take_capture_faile_tip_string, 1000);
                    }
                    break;
                case 3:
                    // The caller receives result code 5 with the cropped file's uri as its data,
                    // and the screen then closes.
                    if (cameraUri != null) {
                        Intent intent = new Intent();
                        intent.setData(cameraUri);
                        setResult(5, intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_photoentrance_leftbutton_image:
                onBackPressed();
                break;
            case R.id.activity_photoentrance_titletext_layout:
                toggleFolderPanel();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder panel, at once and without animation; it only leaves
        // the screen when the panel is already GONE.
        if (typeLayout.getVisibility() != View.GONE) {
            typeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void loadImages() {
        // Without mounted external storage the scan is skipped and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }

        // The media store query runs off the main thread, and the results go back through handler
        // message 1.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // Only image/jpeg rows are read, newest first by date taken; SIZE is fetched so
                // that empty entries can be skipped.
                Cursor mCursor = mContentResolver.query(mImageUri, new String[]{
                                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg"}, "datetaken DESC");
                LinkedList<String> imageMap = new LinkedList<String>();
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    long fileSize = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // Rows with a size of zero or less are left out of every list.
                    if (fileSize > 0) {
                        imageMap.add(path);
                        // Grouping uses only the name of the parent directory.
                        File parentFile = new File(path).getParentFile();
                        String folderName = parentFile.getName();
                        if (!folderMap.containsKey(folderName)) {
                            List<String> paths = new ArrayList<String>();
                            paths.add(path);
                            folderMap.put(folderName, paths);
                        } else {
                            List<String> paths = folderMap.get(folderName);
                            paths.add(path);
                        }
                    }
                }
                // The camera marker is added after the scan and only to the all-images list, so it
                // becomes grid position 0.
                imageMap.addFirst("FIRST_IAMGE");
                // This entry is put after all folder entries in the map; buildFolderList moves it
                // to the front of the panel.
                folderMap.put(allFolderName, imageMap);
                mCursor.close();

                // 通知Handler扫描图片完成
                handler.sendEmptyMessage(1);

            }
        }).start();

    }

    /**
     * Builds the grid adapter. Each cell is squared to itemWidth and shows either the camera icon
     * for the marker or the image found at the path.
     */
    private CommonAdapter<String> createImageAdapter(Context context, List<String> data, int itemLayout) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, data, itemLayout) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                bindImageItem(holder, item, position);
            }

            public void bindImageItem(CommonViewHolder holder, final String path,
                                      int position) {
                final SquareImageView image = (SquareImageView) holder.getView(R.id.item_image);
                ViewGroup.LayoutParams imagelp = image.getLayoutParams();
                // Height is forced to itemWidth so each cell matches the four-column width.
                imagelp.height = itemWidth;
                image.setLayoutParams(imagelp);
                if (TextUtils.equals(path, "FIRST_IAMGE")) {
                    image.setImageResource(R.drawable.melrinia_camera);
                    image.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.sizeListener = new SquareImageView.SizeMeasuredListener() {

                        @Override
                        public void onSizeMeasured(int w, int h) {
                            previewSize.set(w, h);
                        }
                    };

                    // The tag ties the view to its path, so the async callback below can find the
                    // view that is still showing that path.
                    image.setTag(path);
                    // A non-null return is shown at once; on null a default drawable stays until
                    // the callback sets the bitmap.
                    Bitmap bmp = com.garrora.melrinia.utils.ImageLoader.getInstance().loadImage(path, image.getImageSize(),
                            new com.garrora.melrinia.utils.ImageLoader.ImageLoadCallback() {

                                @Override
                                public void onImageLoaded(Bitmap bitmap, String path) {
                                    // Looking the view up by tag skips the update once the cell
                                    // has been recycled for another path, because no view then
                                    // carries this path's tag.
                                    ImageView imageView = (ImageView) gridView.findViewWithTag(path);
                                    if (bitmap != null && imageView != null) {
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                    if (bmp != null) {
                        image.setImageBitmap(bmp);
                    } else {
                        image.setImageResource(R.drawable.melrinia_newsitem_default);
                    }
                }
            }
        };
        return adapter;
    }

    private CommonAdapter<SelectModel> createFolderAdapter(Context context,
                                                           List<SelectModel> data, int itemLayout) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        CommonAdapter<SelectModel> adapter = new CommonAdapter<SelectModel>(context, data,
                itemLayout) {
            @Override
            public void convert(CommonViewHolder holder, SelectModel item, int position) {
                bindFolderItem(holder, item, position);
            }

            public void bindFolderItem(CommonViewHolder holder, SelectModel model,
                                       int position) {
                ImageLoader.getInstance().displayImage("file://" + model.topImagePath,
                        (ImageView) holder.getView(R.id.iamge_item), options);
                holder.setText(R.id.text_item, model.folderName);
            }
        };
        return adapter;
    }

    /**
     * Slides the panel down over 300 ms from one panel height above its place to 0, and makes it
     * visible as the animation starts. If the panel is already VISIBLE, it slides it up instead.
     */
    private void toggleFolderPanel() {
        if (typeLayout.getVisibility() == View.VISIBLE) {
            hideFolderPanel();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(typeLayout, "translationY",
                    new float[]{-typeLayout.getHeight(), 0.0f});
            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    typeLayout.clearAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    typeLayout.setVisibility(View.VISIBLE);
                }
            });
            animator.setDuration(300L);
            animator.start();
        }
    }

    private void hideFolderPanel() {
        // Slides the panel up by its own height over 300 ms and sets it GONE only when the
        // animation ends, so it stays visible while it moves.
        ObjectAnimator animator = ObjectAnimator.ofFloat(typeLayout, "translationY", new float[]{0.0f, -typeLayout.getHeight()});
        animator.setDuration(300L);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                typeLayout.setVisibility(View.GONE);
                typeLayout.clearAnimation();
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Turns the folder map into panel rows, one per key, each using its first path as the cover
     * image. It returns null when the map is empty or when any entry has a null or empty list,
     * which leaves the panel with no rows. The all-images row goes first and uses its second path
     * as cover, since the first is the camera marker; if it holds only the marker, the marker is
     * used. Other rows follow map order.
     */
    private List<SelectModel> buildFolderList(HashMap<String, List<String>> map) {
        if (map.size() == 0) {
            return null;
        }
        LinkedList<SelectModel> folderList = new LinkedList<SelectModel>();
        Iterator<Map.Entry<String, List<String>>> iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List<String>> entry = iter.next();
            SelectModel model = new SelectModel();
            String folderName = entry.getKey();
            List<String> paths = entry.getValue();
            if (paths == null) {
                return null;
            }
            if (paths.size() == 0) {
                return null;
            }

            model.folderName = folderName;
            model.topImagePath = paths.get(0);
            if (TextUtils.equals(folderName, allFolderName)) {
                if (paths.size() > 1) {
                    model.topImagePath = paths.get(1);
                }
                folderList.addFirst(model);
                continue;
            }
            folderList.add(model);
        }
        return folderList;
    }

    /**
     * Holds the last size reported by a grid image's measure listener.
     */
    private Point previewSize = new Point(0, 0);

    /**
     * The handler is created while the activity is constructed, so handleMessage runs on that
     * thread and may touch views. Message 1 means the scan has finished: the grid shows the
     * all-images list and the panel gets a fresh folder adapter.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    groupAdapter.clearAddDate(folderMap.get(allFolderName));
                    List<SelectModel> folders = buildFolderList(folderMap);
                    folderListView.setAdapter(createFolderAdapter(PhotoEntranceActivity.this,
                            folders,
                            R.layout.view_photo_select_item));
                    break;
                default:
                    break;
            }
        }
    };

}
