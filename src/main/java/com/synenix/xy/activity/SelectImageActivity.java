/*
 * Lets the user pick up to MAX_SIZE gallery images and returns them in an ArrayList under
 * EXTRA_RESULT. Images chosen earlier arrive in the "selected_images" extra and are loaded before
 * a CursorLoader queries MediaStore. The query results are filtered, marked as selected by path
 * and handed to ImageAdapter. The adapter reports the selection back through selectCountListener,
 * which replaces selectedImages and updates the finish button. The camera path checks the
 * permission, creates a temp file and launches a capture intent. It then registers the result with
 * MediaStore, and photoFile and photoUri are saved across activity recreation.
 */
package com.synenix.xy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.ImageAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Image;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.widget.SpaceGridItemDecoration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片
 *
 */
public class SelectImageActivity extends BaseActivity implements ImageAdapter.onCameraClickListener, View.OnClickListener {
    /**
     * Key under which the selected Image list is returned to the caller.
     */
    public static final String EXTRA_RESULT = "EXTRA_RESULT";
    /**
     * 最大选择数量
     */
    public static final int MAX_SIZE = 9;
    /**
     * 当前是否有拍照功能
     */
    private boolean hasCamera = false;
    private View statusBarView;
    private TextView backView;
    private TextView finishView;
    private RecyclerView imageList;
    private ImageAdapter imageAdapter;
    /**
     * Starts as the list from the extra and is handed to the adapter in showImages.
     * onSelectImageList can later replace the reference with the adapter's list.
     */
    private List<Image> selectedImages = new ArrayList<>();
    /**
     * The same instance is given to the adapter once, so showImages refills it in place rather
     * than reassigning it.
     */
    private List<Image> allImages = new ArrayList<>();
    /**
     * 选择图片回调
     */
    private ImageAdapter.onSelectImageCountListener selectCountListener = new ImageAdapter.onSelectImageCountListener() {
        // A count of 0 disables and dims the button. Counts from 1 to MAX_SIZE enable it with the
        // count in its text, for example "complete" formatted with 3. A count above MAX_SIZE
        // changes nothing, so the button keeps its last state.
        @Override
        public void onSelectImageCount(int selectedCount) {
            if (selectedCount == 0) {
                finishView.setClickable(false);
                finishView.setText(R.string.done);
                finishView.setAlpha(0.5f);
            } else if (selectedCount > 0 && selectedCount <= MAX_SIZE) {
                finishView.setClickable(true);
                finishView.setText(String.format(getString(R.string.complete), selectedCount));
                finishView.setAlpha(1f);
            }
        }

        @Override
        public void onSelectImageList(List<Image> images) {
            // Whatever list the adapter reports becomes the result returned on finish.
            selectedImages = images;
        }
    };

    /**
     * 显示图片
     *
     * @param images 图片
     */
    private void showImages(ArrayList<Image> images) {
        // Clears and refills the list in place, because the adapter keeps the reference it was
        // built with.
        allImages.clear();
        allImages.addAll(images);
        if (null == imageAdapter) {
            //初始化adapter
            imageAdapter = new ImageAdapter(SelectImageActivity.this, allImages, selectedImages, R.layout.item_select_list_image);
            imageList.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
        // The listeners are set on every call; they are the same objects each time.
        imageAdapter.setSelectImageCountListener(selectCountListener);
        imageAdapter.setOnCameraClickListener(this);
    }

    private Uri photoUri;
    private File photoFile;

    /**
     * Builds a unique .jpg in the app's external Pictures directory, named from the IMG_ prefix, a
     * second-resolution timestamp and random digits added by createTempFile. It returns null if
     * creation throws, and takePhoto then does nothing.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Inserts the captured file into MediaStore and then broadcasts a scan of it. photoFile must
     * be set, which onCreate ensures after recreation by restoring the saved path.
     */
    private void scanPhotoToGallery() {
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), photoFile.getAbsolutePath(), photoFile.getName(),
                    null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
    }

    private void loadSelectedImages() {
        ArrayList<Image> tmp = getIntent().getParcelableArrayListExtra("selected_images");
        for (Image image : tmp) {
            if (image.getPath().contains("android.resource://")) {
                tmp.remove(image);
                break;
            }
        }
        selectedImages.addAll(tmp);
        if (selectedImages.size() > 0 && selectedImages.size() <= MAX_SIZE) {
            finishView.setClickable(true);
            finishView.setText(String.format(getString(R.string.complete), selectedImages.size()));
            finishView.setAlpha(1f);
        } else {
            finishView.setAlpha(0.5f);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Log.i("take photo", photoFile.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider",
                            photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 99);
            }
        }
    }

    private void initView() {
        // The status bar spacer id comes from a different R class than the other views.
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        backView = (TextView) findViewById(R.id.tv_back);
        finishView = (TextView) findViewById(R.id.tv_finish);
        imageList = (RecyclerView) findViewById(R.id.rcv_select_img);
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        //沉浸式状态栏
        if (initStatusBarColor() != 0) {
            // initStatusBarColor returns 0 here, so the custom status bar branch runs unless a
            // subclass returns a color.
            StatusBarUtil.tintStatusBar(this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }
        StatusBarUtil.setStatusBarDarkMode(this);

        //加载已经选中的图片
        loadSelectedImages();

        // Four columns, scrolling vertically.
        imageList.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));

        imageList.addItemDecoration(new SpaceGridItemDecoration(ApplicationUtil.dip2px(1f)));

        // loadSelectedImages has already filled selectedImages, so onLoadFinished can mark
        // matching gallery items. Loader id 0 lets initLoader reuse an existing loader rather than
        // start a new query.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 99. The photo is registered with MediaStore and decoded only for
        // the log; the list on screen is not changed here.
        if (resultCode == RESULT_OK && 99 == requestCode) {
            scanPhotoToGallery();
            try {
                // photoUri may have been restored in onCreate if the activity was recreated while
                // the camera app was open.
                try (InputStream in = SelectImageActivity.this.getContentResolver().openInputStream(photoUri)) {
                    Bitmap selectedImage = BitmapFactory.decodeStream(in);
                    Log.i("take photo", "" + selectedImage);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCameraClick() {
        // A missing permission is requested with code 88, and takePhoto then runs from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 88);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_finish has no break, so after setting the result it falls through to the cancel case,
        // and both close the screen through removeActivity.
        switch (v.getId()) {
            case R.id.tv_finish:
                Intent intent = new Intent();
                // The cast requires selectedImages to be an ArrayList; the initial list is one,
                // and any list the adapter supplies must be one too.
                intent.putParcelableArrayListExtra(EXTRA_RESULT, (ArrayList<? extends Parcelable>) selectedImages);
                setResult(RESULT_OK, intent);
                // 设置结果后同样关闭页面
            case R.id.tv_cancel:
                LokApp.getInstance().removeActivity(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Camera state is restored before initView so that a pending capture result can still find
        // its file and URI.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("photo_file");
            if (path != null) {
                photoFile = new File(path);
            }
            photoUri = savedInstanceState.getParcelable("photo_uri");
        }
        setContentView(R.layout.activity_select_image);
        initView();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
        // The URI is saved even when null, and restoring it then yields null again.
        outState.putParcelable("photo_uri", photoUri);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 88:
                // On denial this asks again at once unless permanently denied, and shows the need_camera toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 88);
                    }
                    Toast.makeText(this, R.string.need_camera, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 自定义状态栏
     */
    public void setCustomStatusBar() {

        // Runs only above KitKat, on API 20 and later. It sizes the spacer view to the status bar
        // height; its parent must be a LinearLayout, or the cast fails.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            params.height = statusBarHeight;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0);
        }

    }

    //加载所有图片
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Column index 2 is _ID, which onCreateLoader uses for the sort order.
        private final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MINI_THUMB_MAGIC,
                MediaStore.Images.Media.SIZE};

        @Override
        @NonNull
        public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
            // Queries every external image with no selection, ordered by _ID descending.
            return new CursorLoader(SelectImageActivity.this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, projection[2] + " DESC");
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            if (cursor != null) {
                ArrayList<Image> images = new ArrayList<>();
                if (hasCamera) {
                    images.add(new Image());
                }
                // 判断是否存在图片
                if (cursor.getCount() > 0) {
                    //moveToFirst() 直接到第一项
                    cursor.moveToFirst();
                    // moveToFirst plus the count check before this do-while keep it from reading
                    // an empty cursor.
                    do {
                        // 获取图片路径
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        long addDate = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                        int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                        String thumbPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MINI_THUMB_MAGIC));
                        long imgSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                        // 过滤应用私有目录下和不大于100KB的图片
                        if (!path.contains("Android/data/") && imgSize > 102400L) {
                            // Reached only for paths outside Android/data/ with a size above
                            // 102400 bytes (100 × 1024), so a file of exactly 102400 bytes is
                            // dropped.
                            Image image = new Image();
                            image.setPath(path);
                            image.setDate(addDate);
                            image.setId(imageId);
                            image.setThumbPath(thumbPath);
                            image.setSize(imgSize);
                            images.add(image);
                            // An item counts as selected when its path equals the path of any
                            // entry in selectedImages.
                            if (selectedImages.size() > 0) {
                                for (Image selectedImage : selectedImages) {
                                    if (selectedImage.getPath().equals(image.getPath())) {
                                        image.setSelect(true);
                                    }
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
                // The adapter is filled before pruning, and the pruning below edits the same
                // selectedImages list.
                showImages(images);

                // Selected entries whose files no longer exist are collected first and removed
                // afterwards, because removing inside the for-each would throw
                // ConcurrentModificationException.
                if (selectedImages.size() > 0) {
                    List<Image> imgs = new ArrayList<>();
                    for (Image image : selectedImages) {
                        File file = new File(image.getPath());
                        if (!file.exists()) {
                            imgs.add(image);
                        }
                    }
                    selectedImages.removeAll(imgs);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        }
    };

    /**
     * Returning 0 selects setCustomStatusBar in initView; a non-zero color tints the bar instead.
     */
    public int initStatusBarColor() {
        return 0;
    }
}
