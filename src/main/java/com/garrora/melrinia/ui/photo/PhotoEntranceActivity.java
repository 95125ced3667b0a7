/*
 * Shows the device's JPEG photos in a four-column grid, with a folder panel that slides down from
 * the title. loadPhotos scans the media store on a background thread and groups paths by parent
 * directory name. It also adds an all-photos entry that begins with a camera placeholder, then
 * posts the map to handler, which fills the grid and folder list on the main thread. Taps on a
 * photo or on the placeholder go to PhotoPicker, which crops or reports the image and then
 * finishes this activity.
 */
package com.garrora.melrinia.ui.photo;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daldaza.base.NewBaseActivity;
import com.garrora.melrinia.R;
import com.garrora.melrinia.adapter.CommonAdapter;
import com.garrora.melrinia.adapter.CommonViewHolder;
import com.garrora.melrinia.bean.SelectModel;
import com.garrora.melrinia.ui.view.SquareImageView;
import com.daldaza.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhotoEntranceActivity extends NewBaseActivity {

    private GridView gridView;

    /**
     * Display width in pixels, read in initData and used only to derive itemSize.
     */
    private int screenWidth;

    /**
     * Height in pixels given to every grid tile; initData derives it from the screen width.
     */
    private int itemSize;
    private String allPhotosLabel;
    private FrameLayout folderPanel;
    private ListView folderListView;
    private FrameLayout folderContainer;

    private TextView titleView;

    /**
     * Keys are directory names plus allPhotosLabel, and each value keeps scan order, newest first.
     * Each scan fills a new map on its thread, and the main thread puts it here when the scan ends.
     */
    private LinkedHashMap<String, List<String>> folderMap = new LinkedHashMap<>();

    /**
     * Grid adapter over the current folder's paths. It is created in initData and refilled by the
     * handler and by the folder list.
     */
    private CommonAdapter groupAdapter;
    /**
     * Each bound photo tile overwrites this from its size listener, so it holds the size of
     * whichever tile was measured last.
     */
    private Point imageViewSize = new Point(0, 0);

    /**
     * Created when the activity is constructed, so messages are handled on the main thread, where
     * views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 carries the finished scan map from loadPhotos. The grid first shows
                // the all-photos list, and the folder list is rebuilt on every scan, including
                // rescans from onResume.
                case 1:
                    folderMap = (LinkedHashMap<String, List<String>>) msg.obj;
                    // 把所有图片填充到图集
                    groupAdapter.clearAddDate(folderMap.get(allPhotosLabel));
                    // 构建分组的图集数据并绑定到侧栏列表
                    List<SelectModel> models = buildFolderModels(folderMap);
                    folderListView.setAdapter(createFolderAdapter(PhotoEntranceActivity.this, models, R.layout.view_photo_select_item));
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_photoentrance;
    }

    @Override
    public void initViews() {
        gridView = (GridView) findView(R.id.activity_photoentrance_gridview);
        folderPanel = (FrameLayout) findView(R.id.activity_photoentrance_typelayout);
        folderListView = (ListView) findView(R.id.activity_photoentrance_listview);
        titleView = (TextView) findView(R.id.activity_photoentrance_titletext_textview);

        // 先把它隐藏了
        folderPanel.setVisibility(View.GONE);

        // Only the backdrop behind the folder list is made translucent, at 200 of 255 alpha.
        findView(R.id.activity_photo_typeback).getBackground().setAlpha(200);
        folderContainer = (FrameLayout) findView(R.id.activity_photoentrance_type);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void initListeners() {
        findView(R.id.activity_photoentrance_leftbutton_image).setOnClickListener(this);
        findView(R.id.activity_photoentrance_titletext_layout).setOnClickListener(this);
        findView(R.id.activity_photoentrance_leftbutton_wraper).setOnClickListener(this);

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String imagePath = (String) gridView.getAdapter().getItem(position);
                // "FIRST_IAMGE" is the placeholder that loadPhotos puts at the head of the
                // all-photos list. Tapping it opens the camera instead of choosing a file, and
                // needReload makes onResume rescan when the user comes back.
                if (TextUtils.equals(imagePath, "FIRST_IAMGE")) {
                    needReload = true;
                    PhotoPicker.getInstance().startCamera(PhotoEntranceActivity.this);
                    return;
                }
                // Any other tile is a real file path. PhotoPicker either starts a crop or reports
                // the path and closes this activity.
                PhotoPicker.getInstance().handleChosenImage(PhotoEntranceActivity.this, imagePath);
            }
        });

        // 滚动暂停加载图片
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        folderListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder name is also the folderMap key, so one string sets the title and
                // picks the list. Choosing the all-photos row brings the camera placeholder back
                // into the grid; other folders hold only real paths.
                String folderName = ((CommonAdapter<SelectModel>) folderListView.getAdapter()).getItem(position).folderName;
                hideFolderPanel();
                titleView.setText(folderName);
                groupAdapter.clearAddDate(folderMap.get(folderName));
            }
        });
        findView(R.id.activity_photo_typeback).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Must be set before loadPhotos runs, because the scan thread uses it as the all-photos
        // key.
        allPhotosLabel = getString(R.string.activity_photo_title_string);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        int margin = getResources().getDimensionPixelSize(R.dimen.photo_span);
        // Four tiles share the width left after the span margin. For example, a 1080 px screen
        // with a 12 px span gives (1080 - 12) / 4 = 267 px per tile, with any remainder dropped.
        itemSize = (screenWidth - margin) / 4;

        // 加载所有图片
        loadPhotos();

        ViewGroup.LayoutParams params = folderContainer.getLayoutParams();
        // The folder panel's container is capped at half the screen height.
        params.height = dm.heightPixels / 2;
        folderContainer.setLayoutParams(params);
        // It is safe to create this after the scan has started. The scan result is handled on the
        // main thread, so it cannot be processed while initData is still running.
        groupAdapter = createGroupAdapter(this, null, R.layout.view_photo_group_item);
        gridView.setAdapter(groupAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoPicker sees the result first: request code 1 is a camera capture and 3 is a crop,
        // and either may finish this activity.
        PhotoPicker.getInstance().handleActivityResult(this, requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_photoentrance_leftbutton_wraper:
            case R.id.activity_photoentrance_leftbutton_image:
                finish();
                break;
            case R.id.activity_photoentrance_titletext_layout:
                toggleFolderPanel();
                break;
            case R.id.activity_photo_typeback:
                hideFolderPanel();
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes an open folder panel at once, without the slide. The activity is left only
        // when the panel is already hidden.
        if (folderPanel.getVisibility() != View.GONE) {
            folderPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 从媒体库加载所有图片
     */
    private void loadPhotos() {
        // Without mounted external storage nothing is scanned, so the grid and folder list stay
        // empty.
        if (!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show("暂无外部存储", Toast.LENGTH_SHORT);
            return;
        }

        // 扫描图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                LinkedHashMap<String, List<String>> scanned = new LinkedHashMap<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                String[] projection = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE};
                // Only image/jpeg rows are read, newest DATE_TAKEN first. As a result every list
                // built below is newest first, and so is each folder's first path.
                Cursor cursor = mContentResolver.query(mImageUri, projection,
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg"},
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                try {
                    LinkedList<String> allPhotos = new LinkedList<>();
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        long imageSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // Rows whose recorded size is not positive are left out of both the folder
                        // lists and the all-photos list.
                        if (imageSize > 0) {
                            allPhotos.add(path);
                            // 获取该图片的目录名
                            File parentFile = new File(path).getParentFile();
                            // Folders are keyed by directory name alone, so directories with the
                            // same name on different paths share one list. For example,
                            // /a/Camera/x.jpg and /b/Camera/y.jpg both go under "Camera".
                            String key = parentFile.getName();
                            if (!scanned.containsKey(key)) {
                                List<String> paths = new ArrayList<>();
                                paths.add(path);
                                scanned.put(key, paths);
                            } else {
                                scanned.get(key).add(path);
                            }
                        }
                    }
                    // The placeholder is added after the loop so it ends up first. The all-photos
                    // entry is put in last, so it replaces any directory whose name equals the
                    // label.
                    allPhotos.addFirst("FIRST_IAMGE");
                    scanned.put(allPhotosLabel, allPhotos);

                } catch (Exception e) {
                } finally {
                    cursor.close();
                }
                // The message is sent even if the loop throws, and it carries whatever scanned
                // holds at that point.
                handler.obtainMessage(1, scanned).sendToTarget();
            }
        }).start();
    }

    /**
     * 为图集创建可复用的adapter
     */
    private CommonAdapter<String> createGroupAdapter(Context context, List<String> images, int image_item) {
        return new CommonAdapter<String>(context, images, image_item) {
            @Override
            public void convert(CommonViewHolder viewHolder, String o, int position) {
                bindImage(viewHolder, o, position);
            }

            /**
             * 给独立显示用的item绑定数据
             */
            public void bindImage(CommonViewHolder viewHolder, String imagePath, int position) {

                SquareImageView imageView = (SquareImageView) viewHolder.getView(R.id.item_image);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Every bind sets the height to itemSize, whether the view is new or recycled.
                layoutParams.height = itemSize;
                imageView.setLayoutParams(layoutParams);

                // The placeholder tile shows the camera drawable centred at its natural size
                // instead of cropped.
                if (TextUtils.equals(imagePath, "FIRST_IAMGE")) {
                    imageView.setImageResource(R.drawable.melrinia_camera);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.sizeListener = new SquareImageView.SizeMeasuredListener() {
                        @Override
                        public void onSizeMeasured(int width, int height) {
                            imageViewSize.set(width, height);
                        }
                    };
                    // The tag ties the view to this path, and the load callback finds the view by
                    // that tag. If the view has been rebound to another path by the time a late
                    // bitmap arrives, the lookup fails and the bitmap is not shown there.
                    imageView.setTag(imagePath);

                    Bitmap bitmap = com.garrora.melrinia.utils.ImageLoader.getInstance().loadImage(imagePath, imageView.getImageSize(), new com.garrora.melrinia.utils.ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String tag) {
                            ImageView result = (ImageView) gridView.findViewWithTag(tag);
                            if (bitmap != null && result != null) {
                                result.setImageBitmap(bitmap);
                            }
                        }
                    });
                    // A bitmap returned at once is shown directly; otherwise the default image
                    // stays until the callback supplies one.
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageResource(R.drawable.melrinia_newsitem_default);
                    }
                }
            }
        };
    }

    private CommonAdapter<SelectModel> createFolderAdapter(Context context, List<SelectModel> list, int folder_item) {
        final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();
        return new CommonAdapter<SelectModel>(context, list, folder_item) {
            @Override
            public void convert(CommonViewHolder viewHolder, SelectModel o, int position) {
                bindFolder(viewHolder, o, position);
            }

            public void bindFolder(CommonViewHolder viewHolder, SelectModel o, int position) {
                ImageLoader.getInstance().displayImage("file://" + o.topImagePath, (ImageView) viewHolder.getView(R.id.iamge_item), defaultOptions);
                viewHolder.setText(R.id.text_item, o.folderName);
            }
        };
    }

    /**
     * 展开或收起图集列表
     */
    private void toggleFolderPanel() {
        if (folderPanel.getVisibility() == View.VISIBLE) {
            hideFolderPanel();
        } else {
            // The slide runs from one panel height above the resting place down to 0. The panel
            // becomes visible only when the animation starts.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(folderPanel, "translationY", new float[]{-folderPanel.getHeight(), 0f});
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    folderPanel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    folderPanel.clearAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
    }

    private void hideFolderPanel() {
        // This reverses the show animation. The panel is set to GONE only when the slide ends, so
        // it stays visible while it moves up.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(folderPanel, "translationY", new float[]{0f, -folderPanel.getHeight()});
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                folderPanel.setVisibility(View.GONE);
                folderPanel.clearAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Builds one folder row per map key, in map order, except that the all-photos row is moved to
     * the front. It returns null for an empty map or for any null or empty list. For example,
     * {Camera:[a,b], Screenshots:[c], label:[FIRST_IAMGE,a,b,c]} gives label (cover a), Camera
     * (cover a), Screenshots (cover c).
     */
    private List<SelectModel> buildFolderModels(HashMap<String, List<String>> mGroupMap) {
        if (mGroupMap.size() == 0) {
            return null;
        }

        List<SelectModel> list = new LinkedList<>();
        Iterator<Map.Entry<String, List<String>>> it = mGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            SelectModel selectModel = new SelectModel();
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();

            if (value == null) {
                return null;
            }

            if (value.size() == 0) {
                return null;
            }
            selectModel.folderName = key;
            selectModel.topImagePath = value.get(0);

            // Index 0 of the all-photos list is the camera placeholder, so the cover is the next
            // path when there is one. If only the placeholder is present, the cover stays the
            // placeholder string.
            if (TextUtils.equals(key, allPhotosLabel)) {
                if (value.size() > 1) {
                    selectModel.topImagePath = value.get(1);
                }
                ((LinkedList<SelectModel>) list).addFirst(selectModel);
                continue;
            }
            list.add(selectModel);
        }
        return list;
    }

    /**
     * Set when the camera tile is tapped and cleared by the next onResume.
     */
    private boolean needReload = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            // After returning from the camera, this rescans the media store and rebuilds the grid
            // and the folder list.
            loadPhotos();

        }
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }
}
