package com.synenix.xy.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.weltatix.libfunction.netwrok.AppAsyncHttpHelper;
import com.weltatix.libfunction.netwrok.AsyncHttpHelper;
import com.cj.lib.app.util.StatusBarUtil;
import com.synenix.xy.R;
import com.synenix.xy.adatper.PostLogImgAdapter;
import com.synenix.xy.application.LokApp;
import com.synenix.xy.bean.Image;
import com.synenix.xy.support.OnRecyclerItemClickListener;
import com.synenix.xy.support.SelectImageItemTouchCallBack;
import com.synenix.xy.util.AppLog;
import com.synenix.xy.util.ApplicationUtil;
import com.synenix.xy.util.ImageHelper;
import com.synenix.xy.util.QiNiuManager;
import com.synenix.xy.widget.PhotoDialog;
import com.synenix.xy.widget.ScrollEditText;
import com.synenix.xy.widget.SpaceGridItemDecoration;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class LogActivity extends BaseActivity implements View.OnClickListener {

    private View statusBarView;
    private TextView publishButton;
    private EditText titleEdit;
    private ScrollEditText logEdit;
    private RecyclerView imageRecycler;
    private TextView deleteImageView;

    private PostLogImgAdapter imageAdapter;

    private ItemTouchHelper itemTouchHelper;

    /**
     * The grid adapter and the drag callback hold this same list. It keeps the picked images in
     * display order, plus the trailing add-tile placeholder whenever showAddButton is true.
     */
    private ArrayList<Image> images = new ArrayList<>();

    /**
     * These caps are applied through LengthFilter in initView, so input stops at 16 title
     * characters and 1000 body characters.
     */
    private int titleMaxLength = 16;
    private int logMaxLength = 1000;
    /**
     * Upper bound on real images: once the list holds nine, no placeholder is appended.
     */
    public static final int IMAGE_SIZE = 9;
    private Uri photoUri;

    /**
     * The camera writes to this file in takePhoto, and it is read back when request 0x22 returns.
     * It is a field because the result arrives in a later callback.
     */
    private File photoFile;

    /**
     * True when the list ends with the add-tile placeholder. uploadImage relies on it to work out
     * how many real images must finish uploading.
     */
    private boolean showAddButton = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);

        initView();
        initData();
    }

    public int initStatusBarColor() {
        return 0;
    }

    /**
     * Enables publishing when the trimmed body is non-empty or the list has more than one entry,
     * meaning at least one image besides the add tile. Otherwise the button is dimmed to half
     * opacity and disabled.
     */
    private void updateSubmitState() {
        String logContent = logEdit.getText().toString().trim();

        if (logContent.length() > 0 || images.size() > 1) {
            publishButton.setAlpha(1);
            publishButton.setEnabled(true);
        } else {
            publishButton.setAlpha(0.5f);
            publishButton.setEnabled(false);
        }
    }

    private void initView() {
        statusBarView = findViewById(com.zenvoza.meet.R.id.status_bar_view);
        publishButton = findViewById(R.id.tv_publish);
        publishButton.setAlpha(0.5f);
        publishButton.setEnabled(false);
        titleEdit = findViewById(R.id.et_title);
        titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(titleMaxLength) });
        logEdit = findViewById(R.id.et_log);
        logEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(logMaxLength) });
        imageRecycler = findViewById(R.id.rcv_img);
        deleteImageView = findViewById(R.id.tv_delete_img);

        findViewById(R.id.tv_cancel).setOnClickListener(this);
        publishButton.setOnClickListener(this);

        logEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim and the equality test, the toast shows only when the trimmed
                // text is exactly at the cap, e.g. 1000 characters with no surrounding spaces.
                if (logEdit.getText().toString().trim().length() == logMaxLength) {
                    ApplicationUtil.showToast(LogActivity.this, R.string.max_log_word_count);
                }
                updateSubmitState();
            }
        });

        // 状态栏
        if (initStatusBarColor() != 0) {
            // initStatusBarColor returns 0 here, so the else branch runs setCustomStatusBar.
            StatusBarUtil.tintStatusBar(LogActivity.this, initStatusBarColor());
        } else {
            setCustomStatusBar();
        }

        StatusBarUtil.setStatusBarDarkMode(LogActivity.this);
    }

    /**
     * Seeds the list with the add-tile placeholder before the adapter is built, so the grid is
     * never empty and the first tap opens the photo dialog.
     */
    private void initData() {
        String path = "android.resource://" + getPackageName() + "/drawable-xxhdpi/" + R.drawable.ic_album_add;
        images.add(new Image(path));
        showAddButton = true;
        imageAdapter = new PostLogImgAdapter(LogActivity.this, images);

        // Three vertical columns. With nested scrolling off, the grid does not scroll on its own.
        imageRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        imageRecycler.addItemDecoration(new SpaceGridItemDecoration(ApplicationUtil.dip2px(3)));
        imageRecycler.setHasFixedSize(true);
        imageRecycler.setNestedScrollingEnabled(false);
        imageRecycler.setAdapter(imageAdapter);

        // The callback gets the same adapter and list, so drag reordering and drag-to-delete edit
        // images directly. clearView below then restores the add tile.
        SelectImageItemTouchCallBack callback = new SelectImageItemTouchCallBack(LogActivity.this, imageAdapter, images);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(imageRecycler);

        imageRecycler.addOnItemTouchListener(new OnRecyclerItemClickListener(imageRecycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

                // A real image opens the detail viewer with the whole list under request 0x11, the
                // same code the album picker uses, so one branch in onActivityResult handles both
                // results.
                String path = images.get(vh.getAdapterPosition()).getPath();
                if (!path.contains("android.resource://")) {
                    Intent intent = new Intent(LogActivity.this, TopicImgDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", vh.getAdapterPosition());
                    bundle.putParcelableArrayList("img_list", images);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 0x11);
                } else {
                    PhotoDialog photoDialog = new PhotoDialog(LogActivity.this);
                    photoDialog.setTitle(getString(R.string.pick_photo)).setItems(new String[]{ getString(R.string.take_photo), getString(R.string.photo)})
                            .setOnActionClickListener(new PhotoDialog.OnActionClickListener() {
                                @Override
                                public void onActionClick(int position) {
                                    // Item 0 of the dialog is the camera entry; any other item
                                    // opens the album picker.
                                    if (position == 0) {
                                        // 拍照
                                        onCameraClick();
                                    } else {
                                        // 相册
                                        pickImages();
                                    }
                                }
                            }).show();
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

                // Only real images start a drag, so the placeholder stays at the end.
                String path = images.get(vh.getAdapterPosition()).getPath();
                if (!path.contains("android.resource://")) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        callback.setDragListener(new SelectImageItemTouchCallBack.DragListener() {
            @Override
            public void deleteState(boolean delete) {
                // While a dragged image hovers over the delete area, the label switches to the
                // release prompt on a red background.
                if (delete) {
                    deleteImageView.setText(getResources().getString(R.string.loosen_delete));
                    deleteImageView.setBackgroundResource(R.color.red_f8);
                } else {
                    deleteImageView.setText(getResources().getString(R.string.move_to_here));
                    deleteImageView.setBackgroundResource(R.color.bg_delete_log_img);
                }
            }

            @Override
            public void dragState(boolean start) {
                if (start) {
                    deleteImageView.setVisibility(View.VISIBLE);
                } else {
                    deleteImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void clearView() {
                // Runs after a drag ends. If a delete left room and no placeholder is showing, the
                // placeholder is re-appended; e.g. nine images with one dragged to delete leaves
                // eight, so the add tile returns.
                updateSubmitState();
                if (!showAddButton) {
                    if (images.size() < IMAGE_SIZE) {
                        String path = "android.resource://" + getPackageName() + "/drawable-xxhdpi/" + R.drawable.ic_album_add;
                        images.add(new Image(path));
                        showAddButton = true;
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 0x11 && data != null) {
                // The returned list replaces the current one wholesale, and a placeholder is
                // re-appended if fewer than nine remain. E.g. five returned images give six
                // entries, with showAddButton true.
                ArrayList<Image> list = data.getParcelableArrayListExtra("EXTRA_RESULT");
                images.clear();
                images.addAll(list);
                if (images.size() < IMAGE_SIZE) {
                    String path = "android.resource://" + getPackageName() + "/drawable-xxhdpi/" + R.drawable.ic_album_add;
                    images.add(new Image(path));
                    showAddButton = true;
                } else {
                    showAddButton = false;
                }
                updateSubmitState();
                imageAdapter.notifyDataSetChanged();
            } else if (requestCode == 0x22) {
                try {
                    // Broadcasts a media scan for the new photo, then reads its byte count with
                    // available() to use as the Image size.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
                    if (photoFile.exists()) {
                        FileInputStream fis = new FileInputStream(photoFile);
                        long size = fis.available();
                        fis.close();

                        Image image = new Image();
                        image.setPath(photoFile.getPath());
                        image.setSize(size);

                        // This drops the last entry, which is the placeholder, because the camera
                        // is reached from the add tile's dialog. The photo is then appended where
                        // the tile was.
                        images.remove(images.size() - 1);
                        images.add(image);
                        // E.g. eight real images plus the new photo make nine, so no placeholder
                        // is added and showAddButton becomes false.
                        if (images.size() < IMAGE_SIZE) {
                            String path = "android.resource://" + getPackageName() + "/drawable-xxhdpi/" + R.drawable.ic_album_add;
                            images.add(new Image(path));
                            showAddButton = true;
                        } else {
                            showAddButton = false;
                        }

                        updateSubmitState();
                        imageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If camera permission is missing, it is requested with code 0, and onRequestPermissionsResult
     * resumes takePhoto once it is granted.
     */
    public void onCameraClick() {
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            // 申请相机权限
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA }, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 0 starts the camera; a denial does nothing.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    /**
     * Hands the current list, placeholder included, to the picker; its result comes back through
     * the 0x11 branch of onActivityResult.
     */
    private void pickImages() {
        Intent intent = new Intent(LogActivity.this, SelectImageActivity.class);
        intent.putParcelableArrayListExtra("selected_images", images);
        startActivityForResult(intent, 0x11);
    }

    /**
     * Needs external storage and an app that handles image capture. Without storage a toast is
     * shown; with no camera app, or no file created, nothing happens.
     */
    private void takePhoto() {

        if (ApplicationUtil.hasSDCard()) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = ImageHelper.createSystemImageFile();
                this.photoFile = photoFile;

                if (photoFile != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                    } else {
                        photoUri = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(takePictureIntent, 0x22);
                }
            }
        } else {
            ApplicationUtil.showToast(LogActivity.this, R.string.check_sd_card);
        }
    }

    /**
     * Receives null when there are no images, or the comma-joined upload paths from
     * UploadCallback, which end with a comma. The substring cuts at the last comma, e.g.
     * "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
     */
    final void insertTopic(String photo) {

        AsyncHttpHelper.RequestParams params = new AsyncHttpHelper.RequestParams();
        if (photo != null) {
            photo = photo.substring(0, photo.lastIndexOf(","));
            if (!TextUtils.isEmpty(photo)) {
                params.put("photo", photo);
            }
        }
        String title = titleEdit.getText().toString().trim();
        String content = logEdit.getText().toString().trim();
        params.put("title", title);
        params.put("content", content);

        AppAsyncHttpHelper.httpsPost("/app/topic/insert_topic.php", params, new AsyncHttpHelper.OnHttpListener<JSONObject>() {
            @Override
            public void onHttpListener(boolean isSuccess, JSONObject jsonObject) {
                // Closes the loading dialog that onClick opened before publishing.
                ApplicationUtil.dismissLoadingDialog();
                handleInsertResult(isSuccess, jsonObject);
            }
        });
    }

    /**
     * A network failure or a code other than 200 shows a toast and keeps the screen open. On 200,
     * data.result 1 closes the activity and 2 opens the account dialog.
     */
    private void handleInsertResult(boolean isSuccess, JSONObject jsonObject) {
        AppLog.i("aaa", "INSERT_TOPIC:" + jsonObject);
        if (!isSuccess) {
            ApplicationUtil.showToast(this, this.getResources().getString(R.string.network_err));
            return;
        }

        if (jsonObject.optInt("code") != 200) {
            ApplicationUtil.showToast(this, jsonObject.optString("desc", this.getResources().getString(R.string.network_err)));
            return;
        }
        JSONObject dataObject = jsonObject.optJSONObject("data");
        int result = dataObject.optInt("result");
        ApplicationUtil.showToast(this, jsonObject.optString("desc", null));
        if (result == 1) {
            LokApp.getInstance().removeActivity(this);
        } else if (result == 2) {
            LokApp.getInstance().showAccountDialog();
        }
    }

    /**
     * UploadCallback increments this on each successful upload, which is why it is
     * package-private. uploadAllImages resets it before each publish.
     */
    int uploadCount = 0;

    private void uploadAllImages() {
        uploadCount = 0;
        // All uploads share this one buffer, and paths are appended in the order uploads finish.
        // StringBuffer methods are synchronized, so each append is atomic.
        final StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i).getPath();
            if (!path.contains("android.resource://")) {
                uploadImage(buffer, path);
            }
        }
    }

    private void uploadImage(final StringBuffer buffer, final String path) {
        // The number of successes to expect: the list size, minus the placeholder when it is
        // present. E.g. four entries including the add tile give three.
        final int count = showAddButton ? images.size() - 1 : images.size();
        // Each image requests its own token; TokenCallback then starts that image's upload.
        QiNiuManager.getInstance().token(LogActivity.this, new TokenCallback(this, path, buffer, count));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                LokApp.getInstance().removeActivity(this);
                break;
            case R.id.tv_publish:
                // The loading dialog shown here is dismissed by the insert callback or by an
                // upload failure.
                ApplicationUtil.createLoadingDialog(this).show();
                // More than one entry means at least one real image, since the placeholder is
                // present whenever fewer than nine are chosen.
                if (images.size() > 1) {
                    uploadAllImages();
                } else {
                    insertTopic(null);
                }
                break;
        }
    }

    /**
     * Above KitKat, makes the placeholder view as tall as the status bar, then calls
     * immersiveStatusBar with 0f.
     */
    public void setCustomStatusBar() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int height = StatusBarUtil.getStatusBarHeight(this);
            statusBarView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            lp.height = height;
            statusBarView.requestLayout();
            StatusBarUtil.immersiveStatusBar(this, 0f);
        }
    }
}
