/*
 * Shows the summary of a finished workout and saves it to the server, with an optional user photo
 * and, for GPS workouts, a map snapshot. The record and the workout type arrive as intent extras.
 * GPS records get a map, a trace, delayed state and capture steps and their own stat texts, and
 * every record gets calories, duration, a sport label and a photo slot. A chosen photo is shown at
 * once and uploaded on a background thread, and its URL, like the map URL that handleMessages
 * receives, is kept in a field that saveSportData adds to the request. Tapping save checks the
 * network and looks up the data source, then either saves directly or leads through device
 * dialogs, a one-second connect timer and a Bluetooth sync that closes the page when it completes.
 */
package cn.garrotro.brisavan.sport.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.bean.SportData;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.imageload.MyUtil;
import cn.garrotro.brisavan.sport.imageload.picasso.RoundTransform;
import cn.garrotro.brisavan.sport.map.TraceSelect;
import cn.garrotro.brisavan.sport.map.eume.TraceEnum;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.garrotro.brisavan.sport.mvp.base.ModelImpl;
import cn.garrotro.brisavan.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportsave.SportSavePresent;
import cn.garrotro.brisavan.sport.net.MiaoDataSourceListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.net.MiaoSportUploadListener;
import cn.garrotro.brisavan.sport.utils.BitmapUtil;
import cn.garrotro.brisavan.sport.utils.CommonTimeUtil;
import cn.garrotro.brisavan.sport.utils.DensityUtil;
import cn.garrotro.brisavan.sport.utils.MToast;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.garrotro.brisavan.sport.utils.timer.MUnlimitedCountDownTimer;
import cn.garrotro.brisavan.sport.weight.LoadingDialog;
import cn.garrotro.brisavan.sport.weight.MapLayer;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.model.DataBean;

import com.amap.api.maps.TextureMapView;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.util.Standardization;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * @desc 运动保存的详情页面
 */
public class SportSave extends BaseMvpActivity<SportSavePresent, ModelImpl> implements MvpInteface.BaseView,
        View.OnClickListener {

    /**
     * Message codes for handleMessages: 1002 carries a map image URL string in msg.obj, and 1003
     * asks for the chosen photo to be drawn into iv_select_photo.
     */
    public static final int MSG_UPLOAD_SOPRT_MAP_IMAGE = 1002;
    public static final int MSG_IMG_PHOTO_SHOW = 1003;
    private RelativeLayout rl_map;

    private ImageView delete;


    private TextureMapView mMapView;

    /**
     * Target size for the photo preview. initMyData sets the width to the display width, and a
     * measured nonzero view width replaces it; the height comes only from the measurement.
     */
    private int mImgWeith;
    private int mImgHeight;


    /**
     * Map overlay handed to TraceSelect together with mMapView when the trace is built.
     */
    private MapLayer layer;
    private View map_layout;

    private Button btn_upload;


    private TextView tv_distance; // 距离
    private TextView tv_duration; // 时长
    private TextView tv_avgSpeed; // 平均速度
    private TextView tv_address;
    private TextView tv_sport_way;
    private TextView tv_sport_time;
    private TextView tv_no_kcal;

    private LinearLayout ll_no_gps;

    private LinearLayout ll_select_photo;
    private ImageView iv_select_photo;

    private LinearLayout ll_gps;


    private ScrollView sv_content;

    /**
     * Trace on the map, created only for GPS records, so every use of it is guarded by
     * data.isNeedGps().
     */
    private TraceSelect trace;
    private SportData data;


    /**
     * Corner radius given to RoundTransform for the photo preview.
     */
    private int mRadius = 15;



    /**
     * Request code used both to launch CustomCameraActivity and to recognise its result in
     * onActivityResult.
     */
    private int mRequestPhotoCode = 1000;

    /**
     * Image layer that onResume hides each time and that SportUtils.getMapPic receives.
     */
    private ImageView picLayer;

    /**
     * IMAGE_FILE_NAME gets ".jpg" appended, so the compressed copy is written as
     * mps_sport_photo.png.jpg in external storage; MAP_FILE_NAME is handed to
     * SportUtils.getMapPic.
     */
    private String IMAGE_FILE_NAME = "mps_sport_photo.png";
    private String SHARE_FILE_NAME = "sport_share_photo";
    private String MAP_FILE_NAME = "sport_map_photo";


    /**
     * take, Bluetooth, not-Bluetooth and hint dialogs are built anew on each call, while
     * connect_dialog and reconnect_dialog are built once and reused.
     */
    private GpsDialog take_dialog;
    private GpsDialog connect_dialog;
    private GpsDialog not_blooth_dialog;
    private GpsDialog blooth_dialog;
    private GpsDialog hint_dialog;
    private GpsDialog reconnect_dialog;
    /**
     * Seconds left before a connection attempt counts as timed out. Each timer tick lowers it, and
     * clearTimer, the timeout path and the syncing state put it back to 15.
     */
    private int connectTime = 15;

    /**
     * connectTv and gif_view point into connect_dialog; setConnectState(1) changes their text and
     * animation when they are non-null.
     */
    private TextView connectTv;
    private Button connect_button;

    private ImageView gif_view;


    private MUnlimitedCountDownTimer timer;
    /**
     * True while a connection attempt is active. connectDevice sets it, and each outcome clears it
     * only after calling setConnectState, so that call still sees true. A late outcome after the
     * attempt has ended still closes dialogs but shows neither the reconnect dialog nor the sync
     * toast.
     */
    private boolean isShowToast = false;


    private String uri = "";

    private String sharepath;

    /**
     * URLs returned by the photo and map uploads. saveSportData turns null into "" and sends each
     * one only when it is non-empty.
     */
    private String uploadImageUrl = "";
    private String uploadGpsImageUrl = "";


    private ImageButton btn_left;


    /**
     * Shown by saveSportData for the whole save request and dismissed by its callback.
     */
    private LoadingDialog loadingDialog;

    /**
     * weight and mei feed SportUtils.getKcal. weight defaults to 60 until initData reads
     * um.getWeight(), and mei defaults to 7.0 until initView takes the workout type's value.
     */
    private double weight = 60;

    private double mei = 7.0;

    private TextView tv_kcal;

    private TextView tv_title;

    private RelativeLayout title_layout;


    /**
     * The activity itself, passed to SportUtils.getMapPic from inside a Runnable.
     */
    private BaseActivity mSlef = this;


    private int is_have_device = 2;


    /**
     * Local path of the chosen photo, from the "photoFile" intent extra or the camera result;
     * handleMessages loads it as a file URI.
     */
    private String photoFile;


    /**
     * Data source details stored by getDataSource. A linkType of 0 means no source, and an
     * mDevice_sn of "-1" selects the step-count path in connectDevice. saveSportData blanks the
     * serial and the number before saving.
     */
    private int mLinkType;
    private String mDevice_sn;
    private String mName;
    private String deviceId;
    private String mDevice_no;
    /**
     * Only one connect timer runs at a time, because connectDevice clears any previous timer
     * before it creates the next.
     */
    private MUnlimitedCountDownTimer connectTimer;

    private TextView tv_no_duration;

    @Override
    public void handleMessages(Message msg) {
        // Both cases only set fields and views. The photo case relies on mImgWeith and mImgHeight
        // having been measured by the caller that sent it.
        switch (msg.what) {
            case MSG_UPLOAD_SOPRT_MAP_IMAGE://上传地图图片
                uploadGpsImageUrl = (String) msg.obj;

                // The map image result is a URL string. An empty string or "unsuccessful" both
                // count as failure and leave no URL to send.
                if (TextUtils.isEmpty(uploadGpsImageUrl) || uploadGpsImageUrl.equals("unsuccessful")) {
                    // Null rather than "" marks a failed map upload. saveSportData turns it back
                    // into "" before it builds the request, so no gps_image is sent.
                    uploadGpsImageUrl = null;
                    MToast.showToast("图片上传失败");
                }
                break;


            case MSG_IMG_PHOTO_SHOW:
                // Loads the local photo as a file URI, scales it to the measured preview size and
                // rounds its corners with mRadius.
                Picasso.with(getApplicationContext())
                        .load("file://" + photoFile)
                        .resize(mImgWeith, mImgHeight)
                        .transform(new RoundTransform(mRadius))
                        .into(iv_select_photo);
                break;
        }
    }

    /**
     * No page results or permission rationales are handled here; the photo result comes through
     * onActivityResult instead.
     */
    @Override
    public void pageIntent(int requestCode, Intent data) {

    }

    @Override
    public void permissionRationale(int requestCode) {

    }

    @Override
    public void permissionCustomRationale(int requestCode) {

    }

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_save;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        //获取运动信息
        data = getIntent().getParcelableExtra(Common.DATA_RECORD);
        // Both extras are read before super.onCreate, so data and sportWayBean are set before any
        // setup that runs inside it; initView and initData both read data.
        sportWayBean = getIntent().getParcelableExtra("SportWayData");
        super.onCreate(savedInstanceState);
        // Only GPS records forward onCreate to the map view and run initMyData; mMapView itself is
        // assigned in initView.
        if (data.isNeedGps()) {
            mMapView.onCreate(savedInstanceState);
            initMyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layer image is hidden every time the page comes back to the foreground.
        picLayer.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        mMapView = (TextureMapView) findViewById(R.id.map);
        ll_gps = (LinearLayout) findViewById(R.id.ll_gps);
        ll_no_gps = (LinearLayout) findViewById(R.id.ll_no_gps);

        tv_kcal = (TextView) findViewById(R.id.tv_kcal);


        rl_map = (RelativeLayout) findViewById(R.id.rl_map);
        layer = (MapLayer) findViewById(R.id.maplayer);
        picLayer = (ImageView) findViewById(R.id.layer);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_avgSpeed = (TextView) findViewById(R.id.tv_avgSpeed);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_no_kcal = (TextView) findViewById(R.id.tv_no_kcal);
        tv_sport_way = (TextView) findViewById(R.id.tv_sport_way);
        tv_sport_time = (TextView) findViewById(R.id.tv_sport_time);
        sv_content = (ScrollView) findViewById(R.id.sv_content);

        ll_select_photo = (LinearLayout) findViewById(R.id.ll_select_photo);
        iv_select_photo = (ImageView) findViewById(R.id.iv_select_photo);
        tv_no_duration = (TextView) findViewById(R.id.tv_no_duration);

        btn_upload.setOnClickListener(this);

        // The placeholder and the preview both open the camera, so the user can replace a chosen
        // photo.
        iv_select_photo.setOnClickListener(this);

        // The preview starts hidden; setCommonData or a camera result reveal it once a photo path
        // exists.
        iv_select_photo.setVisibility(View.GONE);
        ll_select_photo.setOnClickListener(this);
        map_layout = findViewById(R.id.map_layout);

        delete = (ImageView) findViewById(R.id.delete);
        delete.setOnClickListener(this);

        //判断显示  是否有定位数据
        if (data.isNeedGps()) {
            rl_map.setVisibility(View.VISIBLE);
            ll_gps.setVisibility(View.VISIBLE);
            ll_no_gps.setVisibility(View.GONE);
        } else {
            // Non-GPS records only show the no-GPS block; rl_map and ll_gps keep the visibility
            // the layout gives them.
            ll_no_gps.setVisibility(View.VISIBLE);
        }

        // mei follows the workout type, and a zero value falls back to 3.5. For example, a type
        // whose getMei_degreasing() is 0 gives mei 3.5, and with no type mei stays 7.0.
        if (sportWayBean != null) {
            mei = sportWayBean.getMei_degreasing();
            if (mei == 0) {
                mei = 3.5;
            }
        }


        btn_left = (ImageButton) findViewById(R.id.btn_left);
        // The title bar's back button calls finish directly and so skips onBackPressed; onDestroy
        // still closes the trace's thread pool.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One loading dialog is created per page and reused across save attempts.
        loadingDialog = new LoadingDialog(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("保存运动");


        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The title bar is 50dp high and its top margin is the status bar height, so it sits below
        // the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
        layoutParams.setMargins(0, MiaoUtil.getStatusBarHeight(this), 0, 0);
        title_layout.setLayoutParams(layoutParams);


    }


    /**
     * Runs only for GPS records. It builds the trace, fills the GPS stat texts and schedules two
     * delayed steps on the shared handler: the map capture after 1500 ms and the switch to
     * TraceEnum.ORIGIN after 2000 ms, so the capture comes first.
     */
    private void initMyData() {
        trace = new TraceSelect(mContext, mMapView, layer, false);
        //延时2秒后切换轨迹状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                trace.changeState(TraceEnum.ORIGIN);
            }
        }, 2000);

        //计算卡路里
        double kcal = SportUtils.getKcal(mei, weight, data.getSportTime() / 60);
        tv_kcal.setTypeface(Util.getTypeFace(mContext));
        tv_avgSpeed.setTypeface(Util.getTypeFace(mContext));
        tv_distance.setTypeface(Util.getTypeFace(mContext));
        tv_duration.setTypeface(Util.getTypeFace(mContext));

        tv_kcal.setText("" + SportUtils.FourToFive(kcal));

        // Speed and distance show one decimal place, so a distance of 3.456 reads 3.5.
        tv_avgSpeed.setText(String.format("%.1f", data.getAvSpeed()));


        tv_distance.setText(String.format("%.1f", data.getDistance()));


        // The cast drops the fraction: a sport time of 1830 shows as 30.
        tv_duration.setText((int) (data.getSportTime() / 60) + "");


        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // The display width is only a default; setCommonData's measurement callback replaces it
        // when it reports a nonzero width.
        mImgWeith = wm.getDefaultDisplay().getWidth();


        // initData also calls setCommonData, so GPS records run it twice and measure and draw the
        // photo preview again.
        setCommonData();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures the map into MAP_FILE_NAME, using picLayer and the shared handler;
                // handleMessages stores a map image URL when MSG_UPLOAD_SOPRT_MAP_IMAGE arrives.
                SportUtils.getMapPic(mSlef, mMapView.getMap(), MAP_FILE_NAME, picLayer, handler);

            }
        }, 1500);


    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {


        // Runs for every record. It replaces the default weight with the value from um and fills
        // the non-GPS calorie and duration texts with the same formula and truncation as
        // initMyData.
        weight = um.getWeight();
        tv_address.setText(data.getLocation());


        //计算卡路里
        double kcal = SportUtils.getKcal(mei, weight, data.getSportTime() / 60);
        tv_no_kcal.setTypeface(Util.getTypeFace(mContext));
        tv_no_duration.setTypeface(Util.getTypeFace(mContext));

        tv_no_kcal.setText("" + SportUtils.FourToFive(kcal));

        tv_no_duration.setText((int) (data.getSportTime() / 60) + "");

        setCommonData();
    }


    private void setCommonData() {


        // A photo path and an already uploaded photo URL can come with the intent. A URL passed
        // this way is sent on save without a new upload.
        photoFile = getIntent().getStringExtra("photoFile");
        uploadImageUrl = getIntent().getStringExtra("photoUrl");


        // With a photo path, the placeholder is swapped for the preview, and the photo is drawn
        // only after MyUtil reports the measured size, through MSG_IMG_PHOTO_SHOW.
        if (!TextUtils.isEmpty(photoFile)) {
            ll_select_photo.setVisibility(View.GONE);
            iv_select_photo.setVisibility(View.VISIBLE);
            //拿到显示空间的宽度
            MyUtil.getViewWidth(iv_select_photo, new MyUtil.OnViewListener() {
                @Override
                public void onView(int weith, int height) {
                    // A zero width keeps the earlier width, either the display width or a previous
                    // measurement, while the height is always replaced.
                    if (weith != 0) {
                        mImgWeith = weith;
                    }
                    mImgHeight = height;
                    handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);
                }
            });
        }

        if (sportWayBean != null) {
            tv_sport_way.setText(sportWayBean.getName() + "");
        } else {
            // Without a workout type the label defaults to running (跑步).
            tv_sport_way.setText("跑步");
        }


        // The shown time is the moment the page is set up, passed to CommonTimeUtil as epoch
        // seconds in a string.
        tv_sport_time.setText(CommonTimeUtil.getTime(System.currentTimeMillis() / 1000 + ""));


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For GPS records, closeThreadPool is called here and again in onDestroy when going back
        // finishes the page.
        if (data.isNeedGps()) {
            trace.closeThreadPool();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every device connection made through the health manager is dropped when the page is
        // destroyed, including one opened by connectDevice.
        MiaoApplication.getMiaoHealthManager().disConnectAll();

        if (data.isNeedGps()) {
            trace.closeThreadPool();
        }
    }

    private void sendMsg() {
        Intent intent = new Intent();
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        // Only non-cancelled results for mRequestPhotoCode that carry a data intent are handled.
        // An empty path shows the failure toast and returns before the preview or the upload.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == mRequestPhotoCode) {
                if (data1 != null) {
                    //拿到返回路径
                    photoFile = data1.getStringExtra("pathSavePhoto");

                    if (TextUtils.isEmpty(photoFile)) {
                        MToast.showToast("上传图片失败");
                        return;
                    }


                    ll_select_photo.setVisibility(View.GONE);

                    // A hidden preview is measured before the photo is drawn and is made visible;
                    // a preview that is already showing reuses the stored size.
                    if (iv_select_photo.getVisibility() == View.GONE) {
                        MyUtil.getViewWidth(iv_select_photo, new MyUtil.OnViewListener() {
                            @Override
                            public void onView(int weith, int height) {
                                if (weith != 0) {
                                    mImgWeith = weith;
                                }
                                mImgHeight = height;

                                handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);
                            }
                        });
                        iv_select_photo.setVisibility(View.VISIBLE);
                    } else {
                        handler.sendEmptyMessage(MSG_IMG_PHOTO_SHOW);
                    }

                    // The delete control appears only once a photo has been chosen; clicking it
                    // clears the URL and restores the placeholder.
                    delete.setVisibility(View.VISIBLE);


                    // Compression and upload run off the UI thread. The preview already shows the
                    // photo, so a failed upload only shows a toast and leaves uploadImageUrl as it
                    // was.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String photoPath;

                            try {
                                //压缩后另存为 jpg，失败时上传原图
                                Bitmap bitmap = BitmapUtil.getBitmapByPath(photoFile);

                                // The compressed copy always goes to the same external storage
                                // path, and any earlier copy there is deleted first. JPEG quality
                                // is 80.
                                photoPath = Environment.getExternalStorageDirectory()
                                        + "/"
                                        + IMAGE_FILE_NAME + ".jpg";
                                File myCaptureFile = new File(
                                        photoPath);
                                if (myCaptureFile.exists()) {
                                    myCaptureFile.delete();
                                }
                                FileOutputStream fos = new FileOutputStream(
                                        myCaptureFile);
                                try {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
                                            baos);
                                    fos.write(baos.toByteArray());
                                } finally {
                                    fos.close();
                                }

                            } catch (Exception e) {
                                // Any exception or OutOfMemoryError while decoding or writing
                                // falls back to uploading the original file at photoFile.
                                photoPath = photoFile;
                            } catch (OutOfMemoryError e1) {
                                photoPath = photoFile;
                                System.gc();
                            }


                            final File file = new File(photoPath);

                            // The response follows the same rule as the map upload: empty or
                            // "unsuccessful" is a failure, and anything else becomes the image URL
                            // for the next save.
                            MiaoSportImpl.getInstance().uploadFile(new MiaoSportUploadListener() {
                                @Override
                                public void onUploadResponse(String response) {
                                    if (TextUtils.isEmpty(response) || response.equals("unsuccessful")) {
                                        MToast.showToast("图片上传失败");
                                    } else {
                                        uploadImageUrl = response;
                                    }
                                }

                                @Override
                                public void onError(int code, String msg) {

                                    // An upload error leaves uploadImageUrl unchanged, so a URL
                                    // from the intent or from an earlier upload is still sent.
                                    MToast.showToast("图片上传失败");
                                }

                            }, photoPath, file);
                        }
                    }).start();


                }
            }
        }


        super.onActivityResult(requestCode, resultCode, data1);
    }

    /**
     * 保存数据
     */
    private void saveData() {

        // Without a network, only a toast is shown. Otherwise the data source lookup decides
        // between saving directly and the device dialogs.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            MToast.showToast("无网络连接，请检查网络设置");

            return;
        }

        getDataSource();
    }


    /**
     * 保存运动
     */
    private void saveSportData() {
        // The loading dialog stays up until the save callback dismisses it on success, failure or
        // error.
        loadingDialog.show();

        if (TextUtils.isEmpty(uploadImageUrl)) {
            uploadImageUrl = "";
        }

        // A null left by a failed map upload becomes "" here, so the gps_image check below drops
        // it.
        if (TextUtils.isEmpty(uploadGpsImageUrl)) {
            uploadGpsImageUrl = "";
        }


        // Distance is multiplied by 1000 and truncated: 3.4567 becomes 3456.
        final int distace = (int) (data.getDistance() * 1000);

        //拼参
        HashMap param = new HashMap<String, Object>() {
            {

                put("type_no", sportWayBean.getType_no() + "");
                put("distance", distace + "");
                put("sport_times", data.getSportTime() + "");
                // Speed is rounded to two decimals: 8.237 gives Math.round(823.7) = 824, which
                // then becomes 8.24.
                put("speed", Math.round(data.getAvSpeed() * 100) / 100.0F + "");

                float calories = 0;
                // A recorded kcal of 0 is recomputed from the workout type's value, with the same
                // 3.5 fallback as initView. If um or data is null, 210 is used instead.
                if (data.getKcal() == 0) {
                    double degreasing = sportWayBean.getMei_degreasing();
                    if (degreasing == 0) {
                        degreasing = 3.5;
                    }

                    if (um != null && data != null) {

                        calories = SportUtils.getKcal(degreasing, um.getWeight(), data.getSportTime() / 60);

                    } else {
                        calories = 210;
                    }

                } else {
                    calories = data.getKcal();
                }

                BigDecimal b = new BigDecimal(calories);
                // Rounds half up to two decimals, so 123.456 becomes 123.46, before the value is
                // sent as text.
                calories = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();


                put("calories", calories + "");
                if (!TextUtils.isEmpty(uploadImageUrl)) {
                    put("image_url", uploadImageUrl);
                }
                // The map URL is sent only for workout types whose getIs_gps() is 1, and only when
                // it is non-empty.
                if (sportWayBean.getIs_gps() == 1) {
                    if (!TextUtils.isEmpty(uploadGpsImageUrl)) {
                        put("gps_image", uploadGpsImageUrl);
                    }

                }
                // type is always "2", and date_time is today's date formatted as yyyy-MM-dd.
                put("type", "2");
                put("date_time", CommonTimeUtil.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy-MM-dd"));

            }
        };


        // Device serial and number are sent as empty strings, and the fields keep these empty
        // values afterwards.
        mDevice_sn = "";
        mDevice_no = "";


        MiaoSportImpl.getInstance().sportDataSave(this, mDevice_sn, mDevice_no, param, new MiaoSportSaveListener() {
            @Override
            public void onSportSavedResponse(String s) {

                // Each UI step goes through runOnUiThread, which also covers a callback that
                // arrives on another thread.
                StandardizationLog.d("onSportSavedResponse===== " + s);
                // Only the exact response "1" counts as success. It closes the loading dialog and
                // the page; any other response closes the dialog and reports the failure.
                if (s.equals("1")) {
                    //成功
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();


                            MToast.showToast("已成功保存数据");

                            finish();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            MToast.showToast("数据保存失败");
                        }
                    });
                }


            }

            @Override
            public void onError(int code, final String msg) {
                // On an error, the toast shows the message text from the callback.
                StandardizationLog.d("code= " + code + "   msg===" + msg);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        MToast.showToast(msg);
                    }
                });


            }
        });


    }


    /**
     * 获取数据源
     */
    private void getDataSource() {

        // A linkType of 0 means there is no data source and the workout is saved at once. Any
        // other value stores the device details and asks whether the device was carried. Both
        // paths switch to the UI thread first.
        MiaoSportImpl.getInstance().getDataSource(this, new MiaoDataSourceListener() {

            @Override
            public void onDataResponse(final String deviceSn, final String deviceNo, final String name, final String id, final int linkType) {

                mLinkType = linkType;
                if (mLinkType != 0) {
                    mDevice_sn = deviceSn;
                    mDevice_no = deviceNo;
                    deviceId = id;
                    mName = name;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTakeDialog();
                        }
                    });


                } else {
                    //没数据源
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveSportData();
                        }
                    });

                }

            }

            @Override
            public void onError(int code, String msg) {
                // A lookup error only shows its message; nothing is saved.
                MToast.showToast(msg);
            }
        });
    }


    /**
     * 显示是否携带设备
     */
    protected void showTakeDialog() {


        // Yes leads to the sync offer only for a Bluetooth source (mLinkType 1) whose serial is
        // not "-1"; every other source gets the dialog that ends the page. No saves the workout
        // without device data.
        take_dialog = new GpsDialog(this, R.layout.mps_sport_have_device, 300, 200);
        take_dialog.show();

        Button button_yes = (Button) take_dialog
                .findViewById(R.id.btn_yes);


        Button button_no = (Button) take_dialog
                .findViewById(R.id.btn_no);


        button_yes.setTextColor(Standardization.THEME_COLOR);
        button_no.setTextColor(Standardization.THEME_COLOR);

        //点击确定
        button_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();

                if (mLinkType == 1 && !mDevice_sn.equals("-1")) {
                    showBloothDialog();
                } else {
                    showNotBloothDialog();
                }

            }
        });

        TextView tv_device_name = (TextView) take_dialog.findViewById(R.id.tv_data_source);

        // String concatenation shows the text null when no name was stored.
        tv_device_name.setText(mName + "");

        //给取消赋值
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();


                saveSportData();
            }
        });

    }


    /**
     * 显示蓝牙重连
     */
    protected void showReconnectDialog() {

        // The dialog and its listeners are built once and reused, so later calls only show it
        // again. Yes dismisses it and starts a new connect attempt; no dismisses it and any open
        // sync offer, then ends the page.
        if (reconnect_dialog == null) {
            reconnect_dialog = new GpsDialog(this, R.layout.mps_sport_reconnect_device, 300, 150);

            Button button_yes = (Button) reconnect_dialog
                    .findViewById(R.id.btn_yes);

            Button button_no = (Button) reconnect_dialog
                    .findViewById(R.id.btn_no);

            button_yes.setTextColor(Standardization.THEME_COLOR);
            //点击确定
            button_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                                reconnect_dialog.dismiss();
                            }

                            showConnectDialog();
                        }
                    });

                }
            });

            TextView tv_device_name = (TextView) take_dialog.findViewById(R.id.tv_data_source);

            tv_device_name.setText(mName + "");
            //给取消赋值
            button_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (Util.isFastDoubleClick()) {
                        return;
                    }

                    if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                        reconnect_dialog.dismiss();
                    }


                    if (blooth_dialog != null && blooth_dialog.isShowing()) {
                        blooth_dialog.dismiss();
                    }

                    finish();
                }
            });


        }

        reconnect_dialog.show();


    }


    /**
     * 显示蓝牙数据
     */
    protected void showBloothDialog() {

        // Offers a sync with the Bluetooth device. Yes clears blooth_dialog, so later null checks
        // skip it, and then opens the connect dialog. "我知道了" closes this dialog and take_dialog
        // and leaves the page open without saving.
        blooth_dialog = new GpsDialog(this, R.layout.mps_sport_blooth_device, 300, 200);
        blooth_dialog.show();

        Button button_yes = (Button) blooth_dialog
                .findViewById(R.id.btn_yes);


        Button button_no = (Button) blooth_dialog
                .findViewById(R.id.btn_no);

        button_yes.setText("同步数据");
        button_no.setText("我知道了");

        button_yes.setTextColor(Standardization.THEME_COLOR);

        //点击确定
        button_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }

                blooth_dialog.dismiss();
                blooth_dialog = null;


                //连接数据
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showConnectDialog();
                    }
                });


            }
        });


        TextView tv_device_name = (TextView) take_dialog.findViewById(R.id.tv_data_source);

        tv_device_name.setText(mName + "");

        //给取消赋值
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isFastDoubleClick()) {
                    return;
                }

                blooth_dialog.dismiss();
                take_dialog.dismiss();
            }
        });


    }


    /**
     * 有携带设备但是不符合蓝牙的
     */
    protected void showNotBloothDialog() {

        // The only button closes both dialogs and the page; no save is made on this path.
        not_blooth_dialog = new GpsDialog(this, R.layout.mps_sport_not_blooth_device, 300, 200);
        not_blooth_dialog.show();


        Button button_no = (Button) not_blooth_dialog
                .findViewById(R.id.btn_no);


        button_no.setTextColor(Standardization.THEME_COLOR);

        //给取消赋值
        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Util.isFastDoubleClick()) {
                    return;
                }

                not_blooth_dialog.dismiss();
                take_dialog.dismiss();
                finish();
            }
        });


    }


    /**
     * 显示连接设备的对话框
     */
    protected void showConnectDialog() {

        // The connect dialog is created once and is not cancelable, so it closes only through
        // setConnectState. Each call resets the text and restarts the connecting animation before
        // a new attempt.
        if (connect_dialog != null) {
            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);

            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            ((AnimationDrawable) gif_view.getDrawable()).start();

        } else {
            connect_dialog = new GpsDialog(this, R.layout.mps_sport_connect_device, 300, 145);

            connect_dialog.setCancelable(false);


            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);

            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            ((AnimationDrawable) gif_view.getDrawable()).start();
        }
        connect_dialog.show();

        // The attempt starts after the dialog is shown, so every outcome finds a dialog to close.
        connectDevice();

    }


    /**
     * 连接设备
     */
    private void connectDevice() {
        // The attempt is marked active before any callback can report an outcome.
        isShowToast = true;

        clearTimer();

        //设置定时器，每秒计数一次，超时则视为连接失败
        connectTimer = new MUnlimitedCountDownTimer(1 * 1000) {

            @Override
            public void onTick(long millis) {
                // Starting from 15, the ticks take the count to 14 and down to 0, and the
                // sixteenth tick reaches -1. That tick stops the timer, resets the count and
                // reports a timeout while isShowToast is still true, so the reconnect dialog
                // appears.
                connectTime--;

                if (connectTime < 1) {
                    if (connectTime < 0) {
                        if (connectTimer != null) {
                            connectTimer.stop();
                        }
                        connectTimer = null;

                        connectTime = 15;
                        setConnectState(-1);
                        isShowToast = false;
                    }
                }
            }
        };

        connectTimer.start();

        // A serial of "-1" reads the current steps instead of opening a Bluetooth link. A data
        // response and error code -1 both count as a finished sync, and any other error counts as
        // a failure.
        if (mDevice_sn.equals("-1")) {


            MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
                @Override
                public <T extends DataBean> void onLocalDataResponse(T t) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any step data counts as a completed sync; the content of t is not
                            // read.
                            setConnectState(2);
                            isShowToast = false;
                        }
                    });

                }

                @Override
                public void onError(final int code, final String s) {
                    StandardizationLog.d("sportWayItem==========" + code + "        " + s);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == -1) {
                                setConnectState(2);
                            } else {
                                setConnectState(0);
                            }


                            isShowToast = false;
                        }
                    });
                }
            });

        } else {

            // For a real device, BLE status 2 moves to syncing. Status 3, a device message with
            // what 0, or any error counts as a failure, and a data response completes the sync and
            // ends the page.
            MiaoApplication.getMiaoHealthManager().fetchBLEConnect(deviceId, mDevice_sn, mDevice_no, new HashMap<>(), 0, null, null,
                    new MiaoConnectBleListener() {
                        @Override
                        public void onBleStatusChange(int status, String msg) {
                            if (status == 2) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setConnectState(1);
                                    }
                                });

                            } else if (status == 3) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setConnectState(0);
                                        isShowToast = false;
                                    }
                                });

                            }
                        }

                        @Override
                        public void onBleDeviceMsg(int what, Object obj) {
                            if (what == 0) {
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        setConnectState(0);
                                        isShowToast = false;
                                    }
                                });

                            }
                        }

                        @Override
                        public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
                            StandardizationLog.d("onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + t);
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    setConnectState(2);
                                    isShowToast = false;
                                }
                            });

                        }

                        @Override
                        public void onError(int code, String msg) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    setConnectState(0);
                                    isShowToast = false;

                                }
                            });
                        }
                    });

        }

    }


    /**
     * 设置设备状态
     *
     * @param conntectState
     */
    private void setConnectState(int conntectState) {

        // -1 (timeout) and 0 (failure) close the dialogs and offer a reconnect if the attempt is
        // still active. 1 switches to the syncing text and animation and restarts the countdown. 2
        // stops the timer, shows the toast only for an active attempt, closes the dialogs and
        // always ends the page.
        StandardizationLog.d("setConnectState=====" + conntectState);

        switch (conntectState) {
            //连接设备超时
            case -1:
                clearTimer();

                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }

                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }

                if (isShowToast) {
                    showReconnectDialog();
                }

                break;
            //连接设备失败
            case 0:
                clearTimer();
                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }

                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }

                if (isShowToast) {
                    showReconnectDialog();
                }

                break;
            //正在同步数据
            case 1:
                // The timer keeps running while syncing, so resetting the count gives the sync its
                // own sixteen ticks before a timeout is declared.
                connectTime = 15;

                if (connectTv != null) {
                    connectTv.setText("正在进行数据同步");
                }
                if (gif_view != null) {
                    gif_view.setImageResource(R.drawable.mps_upload_anim);
                    ((AnimationDrawable) gif_view.getDrawable()).start();
                }
                break;

            //同步成功
            case 2:
                clearTimer();
                if (isShowToast)
                    MToast.showToast("已完成数据同步");


                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }

                // finish runs even for a late success after the attempt has ended; only the toast
                // depends on isShowToast.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * The count is reset only when a timer exists. The timeout path nulls the timer and resets the
     * count itself before calling setConnectState, so this call changes nothing there.
     */
    private void clearTimer() {
        if (connectTimer != null) {
            connectTimer.stop();
            connectTimer = null;
            connectTime = 15;
        }
    }


    /**
     * 提示是否携带设备
     */
    protected void showdialog() {

        // Yes closes the dialog and the page. No sets is_have_device to 2 and runs saveData, which
        // checks the network and looks up the data source again.
        hint_dialog = new GpsDialog(this, R.layout.mps_sport_have_device, 320, 250);
        hint_dialog.show();
        hint_dialog.findViewById(R.id.btn_yes).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hint_dialog.dismiss();
                        finish();
                    }
                });

        TextView tv_device_name = (TextView) hint_dialog.findViewById(R.id.tv_data_source);

        // The device name is shown inside the question "是否携带" + mName.
        tv_device_name.setText("是否携带" + mName);
        hint_dialog.findViewById(R.id.btn_no).
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        is_have_device = 2;
                        saveData();
                        hint_dialog.dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {

        // The placeholder and the preview open the camera page with the same request code. Saving
        // needs a workout type, so without sportWayBean the save button does nothing.
        if (v.getId() == R.id.ll_select_photo) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CustomCameraActivity.class);
            startActivityForResult(intent, mRequestPhotoCode);
        } else if (v.getId() == R.id.btn_upload) {
            //保存数据

            if (sportWayBean != null) {
                saveData();


            }
        } else if (v.getId() == R.id.iv_select_photo) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), CustomCameraActivity.class);
            startActivityForResult(intent, mRequestPhotoCode);
        } else if (v.getId() == R.id.delete) {
            // Delete clears only the uploaded URL and resets the views; photoFile keeps the old
            // path.
            uploadImageUrl = "";
            ll_select_photo.setVisibility(View.VISIBLE);
            iv_select_photo.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }
    }


}
