/*
 * Runs a screen that either starts a live sport session or logs a past one by hand. The sport way
 * comes from the launching intent, from the presenter's onDataBack, or from the change-way screen,
 * and setData then shows the map or a no-GPS backdrop for it. Tapping GO requests location
 * permission again, and permissionGranted starts a 3-2-1-GO countdown with sound that ends by
 * calling the presenter's jumpTo. The manual path runs showInputDialog, whose two pickers fill
 * duration and sportDateTime, then getDataSource, which either saves at once through saveInput or
 * leads through device dialogs to showConnectDialog. Connection progress lives in connectTimer,
 * connectTime, isShowToast and isConnecting, and every connection outcome, including the timeout,
 * is handled in setConnectState.
 */
package cn.garrotro.brisavan.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garrotro.brisavan.sport.Common;
import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.bean.SportWayItem;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesManager;
import cn.garrotro.brisavan.sport.cache.SharedPreferencesUtil;
import cn.garrotro.brisavan.sport.map.GaodeLocationOnce;
import cn.garrotro.brisavan.sport.map.LocatonTool;
import cn.garrotro.brisavan.sport.mvp.BaseMvpActivity;
import cn.garrotro.brisavan.sport.mvp.base.MvpInteface;
import cn.garrotro.brisavan.sport.mvp.sportselectway.SportSelectWayPresent;
import cn.garrotro.brisavan.sport.mvp.sportway.SportWayModel;
import cn.garrotro.brisavan.sport.net.MiaoDataSourceListener;
import cn.garrotro.brisavan.sport.net.MiaoSportImpl;
import cn.garrotro.brisavan.sport.net.MiaoSportSaveListener;
import cn.garrotro.brisavan.sport.permissions.MiaoPermissionBean;
import cn.garrotro.brisavan.sport.utils.DensityUtil;
import cn.garrotro.brisavan.sport.utils.MToast;
import cn.garrotro.brisavan.sport.utils.NetUtil;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.garrotro.brisavan.sport.utils.Util;
import cn.garrotro.brisavan.sport.utils.timer.MUnlimitedCountDownTimer;
import cn.garrotro.brisavan.sport.view.TextCircleView;
import cn.garrotro.brisavan.sport.weight.LoadingDialog;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.SlimmingBean;

import com.amap.api.maps.MapView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.brisavan.basewebview.utils.MiaoUtil;
import com.brisavan.util.Standardization;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * All taps on the screen's own views come through onClick. The presenter's results arrive through
 * onDataBack and onDataError.
 */
public class SportChangeWayAct extends BaseMvpActivity<SportSelectWayPresent, SportWayModel> implements View.OnClickListener, MvpInteface.View {
    private RelativeLayout title_layout;
    private ImageButton btn_left, more;
    private ImageView iv_sport_icon;
    private TextView tv_sport_way, tv_title, connectTv;
    private LinearLayout chamgeSportWay, input_layout, bind_layout,more_layout;
    /**
     * Passed to the presenter's jumpToChangeSportWay, and matched again in onActivityResult to
     * pick up the newly chosen sport way.
     */
    public int mRequestCode = 1;
    private TextCircleView tv_go;
    /**
     * Set by setData from the sport way's is_gps flag. It decides whether the map is shown and
     * whether permissionGranted asks for GPS first, and it is handed to jumpTo when the countdown
     * ends.
     */
    private boolean isNeedGps = true;
    /**
     * Countdown value, which is also the index into musicFileName for the clip to play. It is put
     * back to 3 when a countdown finishes so the next one starts from 3.
     */
    private int currentValue = 3;
    /**
     * One player is shared by every countdown clip; playMusic resets it before each clip, and
     * onDestroy releases it.
     */
    private MediaPlayer player = new MediaPlayer();
    private MapView map;
    private LocatonTool locatonTool;
    private RelativeLayout rl_gps;
    /**
     * take_dialog is rebuilt on each showTakeDialog. The connect, reconnect, bluetooth and
     * no-bluetooth dialogs are built once and reused, so their click listeners are set only the
     * first time.
     */
    private GpsDialog take_dialog, connect_dialog, reconnect_dialog, blooth_dialog, not_blooth_dialog;
    private boolean isMoreShow = false;
    private TimePickerView pvCustomTime;
    private LoadingDialog loadingDialog;
    //运动时间
    private ArrayList<String> hours = new ArrayList<>();
    /**
     * Filled in initMyData with 0..3 and 0..59 as the duration picker's two columns, so the
     * longest pick is 3 hours 59 minutes, or 239 minutes.
     */
    private ArrayList<String> minutes = new ArrayList<>();
    /**
     * connectTime counts down the connection timeout and goes back to 15 whenever a timeout run
     * ends or is cleared. duration is in minutes, and 0 means no duration has been picked yet.
     */
    private int connectTime = 15, duration;
    private InputDialog input_dialog;
    private Button bt_sure;
    private TextView tv_data_time, tv_data_duration;
    private ImageView gif_view;
    /**
     * Device details filled by getDataSource when a link is needed. A serial of "-1" marks no
     * bound device, and connectDevice then reads steps instead of connecting over BLE.
     */
    private String mDevice_sn, mDevice_no, mName,deviceId;
    //手动输入运动数据时
    private boolean isInput = false,isShowToast = false,isConnecting = false;
    /**
     * Holds only the day, as yyyy-MM-dd. An empty value means no time has been picked, and both
     * setButtonState and the confirm button check for that.
     */
    private String sportDateTime;
    /**
     * 0 saves manual data straight away. 1 with a bound device leads to the bluetooth dialog, and
     * any other case leads to the no-bluetooth dialog.
     */
    private int mLinkType;
    private OptionsPickerView pvNoLinkOptions;
    /**
     * timer drives the start countdown; connectTimer drives the device connection timeout. Each is
     * nulled when it stops so the null checks know whether one is running.
     */
    private MUnlimitedCountDownTimer timer, connectTimer;
    private SharedPreferencesUtil cache;
    /**
     * Taken from the intent and used in onDataBack to pick the sport way by its type number. "0"
     * picks the first entry.
     */
    private String item_id;
    private ImageView layer_bottom;
    private SportWayItem sportWayItem;

    /**
     * The index equals the number being announced: playMusic(3) plays the "3" clip, and index 0
     * plays the "go" clip.
     */
    private String[] musicFileName = {
            "sportmusic/go.mp3",
            "sportmusic/1.mp3",
            "sportmusic/2.mp3",
            "sportmusic/3.mp3"};

    /**
     * Plays one countdown clip from the app assets. The work is posted to handler, so playback is
     * set up in the order the ticks asked for it.
     */
    private void playMusic(final int musicIndex) {
        // handler is not set in this class; when it is null the clip is skipped quietly.
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The last countdown tick passes -1, which plays nothing and leaves the player
                    // as it was.
                    if (musicIndex < 0) {//结束播放
                        return;
                    }
                    // The player is reused, and MediaPlayer only accepts a new data source from
                    // the idle state that reset returns it to.
                    player.reset();
                    // An asset sits inside the app package, so the player is given the package
                    // file descriptor plus this asset's start offset and length.
                    AssetFileDescriptor assetFD = getAssets().openFd(musicFileName[musicIndex]);
                    player.setDataSource(assetFD.getFileDescriptor(),
                            assetFD.getStartOffset(),
                            assetFD.getLength());
                    assetFD.close();
                    // prepare is synchronous, so start runs only once the clip is ready to play.
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getContentViewName() {
        return R.layout.mps_sport_record;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // map is only assigned in initView, so initView must already have run by the time
        // super.onCreate returns, or this call would fail.
        map.onCreate(savedInstanceState);
        // Runs after the views are bound, because it may set the title and call setData, which
        // touch those views.
        initMyData();
    }

    /**
     * Binds the views and click listeners. The 50dp title bar gets a top margin equal to the
     * status bar height so it sits below the status bar.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        map = (MapView) findViewById(R.id.map);
        tv_go = (TextCircleView) findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
        tv_go.setColor(Standardization.THEME_COLOR);
        tv_go.setText("GO");
        chamgeSportWay = (LinearLayout) findViewById(R.id.ll_change_sport_way);
        input_layout = (LinearLayout) findViewById(R.id.input_layout);
        bind_layout = (LinearLayout) findViewById(R.id.bind_layout);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        chamgeSportWay.setOnClickListener(this);
        input_layout.setOnClickListener(this);
        bind_layout.setOnClickListener(this);
        iv_sport_icon = (ImageView) findViewById(R.id.iv_sprt_icon);
        tv_sport_way = (TextView) findViewById(R.id.tv_sport_way);
        // Sport-way preferences, read back by SportUtils.GetDataToSp in onDataBack to restore the
        // last chosen way.
        cache = SharedPreferencesManager.getInstance().getSharedPreferencesUtil(mContext, Common.SP_SPORT_WAY);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);
        more = (ImageButton) findViewById(R.id.more);
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("运动记录");
        rl_gps = (RelativeLayout) findViewById(R.id.rl_gps);
        layer_bottom = (ImageView) findViewById(R.id.layer_bottom);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50));
        layoutParams.setMargins(0, MiaoUtil.getStatusBarHeight(this), 0, 0);
        title_layout.setLayoutParams(layoutParams);
        loadingDialog = new LoadingDialog(this);
        rl_gps.setOnClickListener(this);
        map.setClickable(true);

    }

    /**
     * Reads the launch extras, refreshes the user's weight, asks for location permission and
     * builds the duration picker lists. A sport way passed in the intent is applied to the screen
     * at once.
     */
    private void initMyData() {
        SportWayDetail bean = getIntent().getParcelableExtra("SportWayData");
        isInput = getIntent().getBooleanExtra("input", false);
        if (bean != null) {
            sportWayBean = bean;
            tv_title.setText(sportWayBean.getName() + "");
            setData(sportWayBean);
        }
        item_id = getIntent().getStringExtra("item_id");
        // Only the first slimming record's weight is stored on UserManager; an empty result or an
        // error leaves the stored weight as it was.
        MiaoApplication.getMiaoHealthManager().fetchApiDeviceData("", "", 0, 0, DataTypeEnum.DATA_SLIMMING, new MiaoQueryApiDataListener() {
            @Override
            public <T extends DataBean> void onApiDataResponse(DataTypeEnum dataTypeEnum, ArrayList<T> datas) {
                if (datas != null && datas.size() > 0) {
                    SlimmingBean slimmingBean = (SlimmingBean) datas.get(0);
                    UserManager.getInstance(getApplicationContext()).setWeight(slimmingBean.getWeight());
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        ArrayList<MiaoPermissionBean> permissionBeans = new ArrayList<>();
        permissionBeans.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
        // If this grant reaches CountDownDialog, that first call only sets isFirstCheck, so
        // opening the screen does not start a countdown.
        requesetPermissions(permissionBeans, false, false);
        for (int i = 0; i < 4; i++) {
            hours.add("" + i);
        }
        for (int j = 0; j < 60; j++) {
            minutes.add("" + j);
        }
        // With the "input" extra set, the manual entry dialog opens immediately.
        if (isInput) {
            showInputDialog();
        }
    }

    /**
     * Starts locating on the map through LocatonTool. It is reached only from permissionGranted
     * with request code 1, and locatonTool is destroyed in onDestroy.
     */
    private void initMap() {
        GaodeLocationOnce locationManager = new GaodeLocationOnce(this, map);
        locatonTool = new LocatonTool<>(locationManager);
        locatonTool.startLocation(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles the presenter's sport-way list: it picks one entry as sportWayBean and applies it
     * with setData. Other actions and empty lists are ignored.
     */
    @Override
    public void onDataBack(String action, Object data) {
        if (action == Common.ACTION_SPOR_WAY) {
            sportWayItem = (SportWayItem) data;
            if (sportWayItem != null) {
                ArrayList<SportWayDetail> list = sportWayItem.getItems();
                if (list != null && list.size() > 0) {
                    if (!TextUtils.isEmpty(item_id)) {
                        for (int i = 0; i < list.size(); i++) {
                            SportWayDetail child = list.get(i);
                            // Matches on type_no turned into a string. For example, item_id "5"
                            // picks the child whose type_no is 5, while "0" matches the first
                            // child at once. If nothing matches, sportWayBean keeps its earlier
                            // value.
                            if ((child.getType_no() + "").equals(item_id) || "0".equals(item_id)) {
                                sportWayBean = child;
                                tv_title.setText(sportWayBean.getName() + "");
                                break;
                            }
                        }
                    } else {
                        sportWay = list;
                        // Without an item_id, the way cached in preferences wins, and the first
                        // entry of the list is used only when nothing is cached.
                        if (SportUtils.GetDataToSp(cache) != null) {
                            sportWayBean = SportUtils.GetDataToSp(cache);
                        } else {
                            sportWayBean = sportWayItem.getItems().get(0);
                        }
                    }
                    setData(sportWayBean);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data from the change-way screen, started with
        // mRequestCode, replaces the current sport way.
        if (requestCode == mRequestCode && resultCode == RESULT_OK && data != null) {
            sportWayBean = data.getParcelableExtra("SportWayData");
            tv_title.setText(sportWayBean.getName() + "");
            setData(sportWayBean);
        }
    }

    @Override
    public void pageIntent(int code, Intent mIntent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the map's overlays each time the screen comes back to the foreground.
        if (map != null) {
            map.onResume();
            if (map.getMap() != null) {
                map.getMap().clear();
            }
        }
    }

    @Override
    public void onDataError(String action, String result) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (map != null) {
            map.onDestroy();
        }
        if (locatonTool != null) {
            locatonTool.onDestroy();
        }
        // Stops the countdown if one is still running. clearTimer then stops the connection
        // timeout, and the shared player is released after both.
        if (timer != null) {
            timer.stop();
        }
        clearTimer();
        player.release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }

    /**
     * Shows or hides the map for the given way. Only is_gps == 1 counts as needing GPS; every
     * other value takes the no-GPS branch.
     */
    private void setData(SportWayDetail sportWayBean) {
        isNeedGps = sportWayBean.getIs_gps() == 1 ? true : false;
        if (isNeedGps) {
            layer_bottom.setVisibility(View.VISIBLE);
            map.setVisibility(View.VISIBLE);
        } else {
            // Without GPS, the rl_gps area gets the no-record background and the map and its
            // bottom layer are removed from the layout. The GPS branch leaves rl_gps as it is.
            rl_gps.setBackground(getResources().getDrawable(R.drawable.mps_bg_no_record));
            rl_gps.setVisibility(View.VISIBLE);
            layer_bottom.setVisibility(View.GONE);
            map.setVisibility(View.GONE);
        }
    }

    @Override
    public void permissionRationale(int requestCode) {

    }

    @Override
    public void permissionCustomRationale(int requestCode) {

    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        // A working network is needed before any follow-up; otherwise only a toast is shown,
        // whatever the request code.
        if (NetUtil.chackNetStatus(this)) {
            if (requestCode == MiaoPermissionBean.ACCESS_FINE_LOCATION().getPermissionCode()) {
                if (isNeedGps) {
                    // When GPS is needed but switched off, the hint dialog replaces the countdown,
                    // and the user must tap GO again after turning GPS on.
                    if (!SportUtils.isOPen(this)) {
                        showdialog();
                    } else {
                        CountDownDialog();
                    }
                } else {
                    CountDownDialog();
                }

            } else if (requestCode == 1) {

                // Request code 1 sets up the map location.
                initMap();
            }
        } else {
            MToast.showToast("亲，网络不给力啊～");
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
    }

    /**
     * Lets the first CountDownDialog call pass without starting a countdown. It is never reset, so
     * every later call starts one.
     */
    private boolean isFirstCheck = false;

    /**
     * 自定义的dialog里面还有自定义的动画
     */
    public void CountDownDialog() {
        // The first call only records that it has happened and returns.
        if (!isFirstCheck) {
            isFirstCheck = true;
            return;
        }
        // The countdown dialog cannot be closed by touching outside it, and keylistener swallows
        // the back key, so the countdown always runs to the end.
        final Dialog dialog = new Dialog(this, R.style.mps_sport_dialog_c);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.setOnKeyListener(keylistener); //监听 按下事件 返回failse的时候 被监听者会捕获到
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);

        // Sizes the dialog window to the full display width and height.
        windowParams.height = dm.heightPixels;

        windowParams.width = dm.widthPixels;
        dialog.getWindow().setAttributes(windowParams);
        dialog.getWindow().setContentView(R.layout.mps_loading_sport_dialog_anim);
        final TextView tv_num = (TextView) dialog.findViewById(R.id.loading_msg);
        tv_num.setTypeface(Util.getTypeFace(mContext));

        // Trace from currentValue 3: tick 1 plays "2" and shows 2, tick 2 plays "1" and shows 1,
        // tick 3 plays "go" and shows GO. Tick 4 reaches -1, plays nothing, stops the timer,
        // closes the dialog and calls jumpTo.
        timer = new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long millisSinceStart) {
                currentValue--;
                playMusic(currentValue);
                tv_num.setText(currentValue + "");
                if (currentValue < 1) {
                    tv_num.setText("GO");
                    if (currentValue < 0) {
                        if (timer != null) {
                            timer.stop();
                        }
                        timer = null;
                        dialog.cancel();
                        // Put back to 3 before jumpTo so a later countdown on this screen starts
                        // from 3 again.
                        currentValue = 3;
                        mPresenter.jumpTo(isNeedGps, sportWayBean);
                        overridePendingTransition(R.anim.mps_in_sport_righttoleft, R.anim.mps_out_sport_righttoleft);
                    }
                }

            }
        };
        // Plays the "3" clip before the first tick, which already moves the count down to 2.
        playMusic(currentValue);
        timer.start();
    }

    /**
     * Asks the user to turn on GPS. The go button opens the GPS settings; the other button only
     * shows a reminder toast.
     */
    protected void showdialog() {
        GpsDialog dialog = new GpsDialog(this, R.layout.mps_sport_gps_hint_dialog, 300, 300);
        dialog.show();
        final GpsDialog finalDialog = dialog;
        dialog.findViewById(R.id.bt_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                finalDialog.dismiss();
                SportUtils.gotoSetGPS(mContext);
            }
        });
        dialog.findViewById(R.id.bt_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                finalDialog.dismiss();
                MToast.showToast("请开启GPS定位功能");
            }
        });
    }

    /**
     * 手动输入运动数据
     */
    protected void showInputDialog() {
        // Clears the earlier picks so the confirm button starts disabled and a new entry cannot
        // reuse old values.
        duration = 0;
        sportDateTime = "";
        input_dialog = new InputDialog(this, R.layout.mps_input_dialog, 300, 500);
        input_dialog.show();
        bt_sure = (Button) input_dialog.findViewById(R.id.bt_sure);
        TextView title = (TextView) input_dialog.findViewById(R.id.title);
        if (sportWayBean != null) {
            title.setText(sportWayBean.getName() + "");
        }
        tv_data_time = (TextView) input_dialog.findViewById(R.id.tv_data_time);
        tv_data_duration = (TextView) input_dialog.findViewById(R.id.tv_data_duration);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                // These checks repeat what setButtonState already enforces, and the network check
                // must also pass before getDataSource asks where the data comes from.
                if (TextUtils.isEmpty(sportDateTime)) {
                    MToast.showToast("请选择运动时间");
                    return;
                }
                if (duration == 0) {
                    MToast.showToast("请选择运动时长");
                    return;
                }
                if (!NetworkUtil.isNetworkAvailable(SportChangeWayAct.this)) {
                    MToast.showToast("无网络连接，请检查网络设置");
                    return;
                }
                getDataSource();
            }
        });
        // Stays disabled until setButtonState sees both a date and a duration.
        bt_sure.setEnabled(false);
        tv_data_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                initCustomTimePicker();
            }
        });
        tv_data_duration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                initNoLinkOptionsPicker();
            }
        });
        input_dialog.findViewById(R.id.bt_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                dismissInputDialog();
            }
        });
        // mutate gives this button its own drawable, so the grey colour set here does not change
        // other views that use the same resource.
        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.mps_bg_fillet).mutate();
        myGrad.setColor(0xffB0B0B0);
        bt_sure.setBackground(myGrad);
    }

    /**
     * 获取保存运动数据的状态（连接蓝牙还是手动数据）
     */
    private void getDataSource() {
        // Asks MiaoSportImpl where sport data should come from. Link type 0 saves the manual
        // entry; any other type keeps the device details and asks the user about the device first.
        MiaoSportImpl.getInstance().getDataSource(SportChangeWayAct.this, new MiaoDataSourceListener() {
            @Override
            public void onDataResponse(final String sn, final String mac, String name, String device_id, int linkType) {
                mLinkType = linkType;
                if (mLinkType != 0) {//0不需要连接蓝牙，可以直接保存数据
                    mDevice_sn = sn;
                    mDevice_no = mac;
                    deviceId=device_id;
                    mName = name;
                    // The follow-up dialog is built on the UI thread, whatever thread the callback
                    // runs on.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showTakeDialog();
                        }
                    });

                } else {
                    // saveInput posts its own UI updates, so it can be called straight from the
                    // callback.
                    saveInput(SportChangeWayAct.this, duration, sportDateTime);
                }
            }

            @Override
            public void onError(int code, String msg) {
                MToast.showToast(msg);
            }
        });
    }

    /**
     * 选择运动开始时间
     */
    private void initCustomTimePicker() {
        // The picker is reused until dismissInputDialog nulls it, so its allowed range is fixed
        // when it is first built.
        if (pvCustomTime != null) {
            pvCustomTime.show();
            return;
        }
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // The allowed range runs from two years before the current minute up to the current
        // minute.
        startDate.set(selectedDate.get(Calendar.YEAR) - 2, selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE),
                selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DATE),
                selectedDate.get(Calendar.HOUR_OF_DAY), selectedDate.get(Calendar.MINUTE));

        //时间选择器
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Picks later than now are refused, which matters because a reused picker's range
                // can end in the past.
                if (date.getTime() > System.currentTimeMillis()) {
                    MToast.showToast("您选择的时间太超前啦");
                    return;
                }
                // The label shows the day with hours and minutes, but sportDateTime keeps only the
                // day, so the time of day is never sent to saveInput.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                sportDateTime = sdfs.format(date);
                tv_data_time.setText(sdf.format(date));
                tv_data_time.setTextColor(getResources().getColor(R.color.mps_535353));
                setButtonState();
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setCancelColor(getResources().getColor(R.color.mps_7D7D7D))
                .setSubmitColor(getResources().getColor(R.color.mps_7D7D7D))
                .setContentTextSize(16)
                .isDialog(true)
                .setTitleText("请选择运动的时间")
                .setGravity(Gravity.CENTER)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "", "", "秒")
                .setTextXOffset(0, 0, 0, 0, 0, -40)
                .isCenterLabel(true)
                .setDividerColor(getResources().getColor(R.color.mps_535353))
                .build();
        pvCustomTime.show();
    }

    private void initNoLinkOptionsPicker() {//条件选择器初始化，不联动
        // Rebuilt on every tap, so each opening starts at the default 0 hours 30 minutes rather
        // than at the last pick.
        pvNoLinkOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int hour, int minute, int options3, View v) {
                // 0 hours 0 minutes is rejected, so duration is never 0 after a confirmed pick.
                if (hour == 0 && minute == 0) {
                    MToast.showToast("您选择的时间不合理");
                    return;
                }
                // For example, 1 hour 15 minutes gives 75 and the label "1小时15分钟", while 2 hours 0
                // minutes gives 120 and just "2小时".
                duration = hour * 60 + minute;
                tv_data_duration.setText((hour == 0 ? "" : hour + "小时") + (minute == 0 ? "" : minute + "分钟"));
                tv_data_duration.setTextColor(getResources().getColor(R.color.mps_535353));
                setButtonState();
            }

        }).setLabels("  小时", "  分钟", null)
                .setContentTextSize(16)
                .setCancelColor(getResources().getColor(R.color.mps_7D7D7D))
                .setSubmitColor(getResources().getColor(R.color.mps_7D7D7D))
                .isDialog(true)
                .setTitleText("请选择运动的时长")
                .isCenterLabel(true)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {
                        // When the wheels are scrolled to 0 hours 0 minutes, the minutes wheel is
                        // moved to 1 so the shown pick is never zero.
                        if (options1 == 0 && option2 == 0) {
                            pvNoLinkOptions.setSelectOptions(0, 1);
                        }
                    }
                })
                .build();
        pvNoLinkOptions.setNPicker(hours, minutes, null);
        pvNoLinkOptions.setSelectOptions(0, 30);
        pvNoLinkOptions.show();
    }

    protected void showTakeDialog() {
        // Asks whether the data came from the named device. yes goes on to a device dialog; no
        // saves the manual entry as it stands.
        take_dialog = new GpsDialog(this, R.layout.mps_sport_have_device, 300, 200);
        take_dialog.show();
        Button yes = (Button) take_dialog.findViewById(R.id.btn_yes);
        Button bt_no = (Button) take_dialog.findViewById(R.id.btn_no);
        yes.setTextColor(Standardization.THEME_COLOR);
        bt_no.setTextColor(Standardization.THEME_COLOR);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();
                // With link type 1 and a bound device the bluetooth sync dialog follows; any other
                // case, including a serial of "-1", shows the no-device dialog.
                if (mLinkType == 1 && !mDevice_sn.equals("-1")) {//-1表示没有绑定设备
                    showBloothDialog();
                } else {
                    showNotBloothDialog();
                }

            }
        });
        TextView tv_data_source = (TextView) take_dialog.findViewById(R.id.tv_data_source);
        tv_data_source.setText(mName + "");

        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isFastDoubleClick()) {
                    return;
                }
                take_dialog.dismiss();
                // Declining the device saves the manual entry through saveInput.
                saveInput(SportChangeWayAct.this, duration, sportDateTime);
            }
        });

    }

    protected void showReconnectDialog() {
        // Built once, so the listeners set below stay the same for later failures. yes tries to
        // connect again; no closes the reconnect, bluetooth and input dialogs.
        if (reconnect_dialog == null) {
            reconnect_dialog = new GpsDialog(this, R.layout.mps_sport_reconnect_device, 300, 150);
            Button yes = (Button) reconnect_dialog.findViewById(R.id.btn_yes);
            Button bt_no = (Button) reconnect_dialog.findViewById(R.id.btn_no);
            yes.setTextColor(Standardization.THEME_COLOR);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
            TextView tv_data_source = (TextView) take_dialog.findViewById(R.id.tv_data_source);
            tv_data_source.setText(mName + "");

            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    // input_dialog is dismissed directly here, so pvCustomTime is kept and reused
                    // the next time.
                    if (reconnect_dialog != null && reconnect_dialog.isShowing()) {
                        reconnect_dialog.dismiss();
                    }
                    if (blooth_dialog != null && blooth_dialog.isShowing()) {
                        blooth_dialog.dismiss();
                    }
                    if (input_dialog != null && input_dialog.isShowing()) {
                        input_dialog.dismiss();
                    }
                }
            });
        }
        reconnect_dialog.show();
    }

    protected void showBloothDialog() {
        // Built once with its buttons relabelled. The sync button opens the connect dialog; the
        // other button closes this dialog, take_dialog and the input dialog.
        if (blooth_dialog == null) {
            blooth_dialog = new GpsDialog(this, R.layout.mps_sport_blooth_device, 300, 200);
            Button yes = (Button) blooth_dialog.findViewById(R.id.btn_yes);
            Button bt_no = (Button) blooth_dialog.findViewById(R.id.btn_no);
            yes.setText("同步数据");
            bt_no.setText("我知道了");
            yes.setTextColor(Standardization.THEME_COLOR);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (blooth_dialog != null && blooth_dialog.isShowing()) {
                                blooth_dialog.dismiss();
                            }
                            showConnectDialog();
                        }
                    });

                }
            });
            TextView tv_data_source = (TextView) take_dialog.findViewById(R.id.tv_data_source);
            tv_data_source.setText(mName + "");

            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    blooth_dialog.dismiss();
                    take_dialog.dismiss();
                    // Goes through dismissInputDialog, which also drops the cached time picker.
                    dismissInputDialog();
                }
            });
        }
        blooth_dialog.show();
    }

    /**
     * Nulling pvCustomTime makes the next time picker be rebuilt with a range ending at the
     * then-current minute.
     */
    private void dismissInputDialog() {
        if (input_dialog != null) {
            input_dialog.dismiss();
            pvCustomTime = null;
        }
    }

    /**
     * Only tells the user there is no device; its button closes this dialog, take_dialog and the
     * input dialog.
     */
    protected void showNotBloothDialog() {
        if (not_blooth_dialog == null) {
            not_blooth_dialog = new GpsDialog(this, R.layout.mps_sport_not_blooth_device, 300, 200);
            Button bt_no = (Button) not_blooth_dialog.findViewById(R.id.btn_no);
            bt_no.setTextColor(Standardization.THEME_COLOR);

            bt_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isFastDoubleClick()) {
                        return;
                    }
                    not_blooth_dialog.dismiss();
                    take_dialog.dismiss();
                    dismissInputDialog();
                }
            });
        }
        not_blooth_dialog.show();
    }

    protected void showConnectDialog() {
        // When the dialog is reused, its text and animation are reset, because a sync may have
        // left the upload animation on it.
        if (connect_dialog != null) {
            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) gif_view.getDrawable();
            animationDrawable.start();
        } else {
            connect_dialog = new GpsDialog(this, R.layout.mps_sport_connect_device, 300, 145);
            // Cannot be cancelled, and isConnecting also blocks the back key, so the dialog stays
            // up until setConnectState reports an outcome.
            connect_dialog.setCancelable(false);
            connectTv = (TextView) connect_dialog.findViewById(R.id.connect_tv);
            connectTv.setText("正在连接设备...");
            gif_view = (ImageView) connect_dialog.findViewById(R.id.device_connect);
            gif_view.setImageResource(R.drawable.mps_connect_device_anim);
            AnimationDrawable a = (AnimationDrawable) gif_view.getDrawable();
            a.start();
        }
        StandardizationLog.d("connect_dialog=====" + connect_dialog.isShowing());
        connect_dialog.show();
        isConnecting = true;
        // Sets isConnecting before the connection starts, so the back key is blocked for the whole
        // attempt.
        connectDevice();
    }

    /**
     * Starts a fresh timeout run from connectTime. clearTimer first stops any run in progress, so
     * only one timer ever counts.
     */
    private void startTimer() {
        clearTimer();
        connectTimer = new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long millisSinceStart) {
                // Starting from 15, the 15th tick brings the count to 0 and the 16th to -1, which
                // ends the run as a failed connection.
                connectTime--;
                if (connectTime < 1) {
                    if (connectTime < 0) {
                        if (connectTimer != null) {
                            connectTimer.stop();
                        }
                        connectTimer = null;
                        connectTime = 15;
                        // isShowToast is cleared only after setConnectState(-1), so a pending
                        // attempt still shows the reconnect dialog. clearTimer inside it does
                        // nothing because connectTimer is already null.
                        setConnectState(-1);//连接失败
                        isShowToast = false;
                    }
                }

            }
        };
        connectTimer.start();
    }

    private void setButtonState() {
        GradientDrawable myGrad = (GradientDrawable) getResources().getDrawable(R.drawable.mps_bg_fillet).mutate();
        if ((duration > 0) && !TextUtils.isEmpty(sportDateTime)) {
            myGrad.setColor(Standardization.THEME_COLOR);
            bt_sure.setEnabled(true);
        } else {
            myGrad.setColor(0xffB0B0B0);
            bt_sure.setEnabled(false);
        }
        bt_sure.setBackground(myGrad);

    }

    /**
     * Starts the timeout, then asks the health manager for data. Every callback moves to
     * setConnectState on the UI thread and clears isShowToast, apart from the syncing status,
     * which starts a new timeout run.
     */
    private void connectDevice() {
        isShowToast = true;
        startTimer();
        // Without a bound device, reading the current steps stands in for a connection. Any
        // response counts as success.
        if (mDevice_sn.equals("-1")) {//查询蓝牙通用计步
            MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
                @Override
                public <T extends DataBean> void onLocalDataResponse(final T t) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(2);//连接成功
                            isShowToast = false;
                        }
                    });
                }

                @Override
                public void onError(final int code, final String message) {
                    StandardizationLog.d("sportWayItem==========" + code + "        " + message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Error code -1 is treated the same as success; every other code
                            // counts as a failed connection.
                            if (code==-1) {
                                setConnectState(2);//连接成功
                            } else {
                                setConnectState(0);
                            }
                            isShowToast = false;
                        }
                    });
                }
            });
        } else {//查询连接蓝牙的数据
            StandardizationLog.d("fetchBLEConnect=====" + connect_dialog.isShowing());

            MiaoApplication.getMiaoHealthManager().fetchBLEConnect(deviceId, mDevice_sn, mDevice_no, new HashMap<>(), 0, null, null, new MiaoConnectBleListener() {
                @Override
                public void onBleStatusChange(final int code, final String message) {
                    // Status 2 means syncing and status 3 means failure; all other status codes
                    // are ignored.
                    if (code == 2) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                setConnectState(1);
                                // The timeout is restarted for the sync only while the connect
                                // dialog is still up. It gets a fresh 15-count because
                                // setConnectState(1) reset connectTime.
                                if (connect_dialog != null && connect_dialog.isShowing()) {//确保连接成功后弹出连接成功的对话款
                                    isShowToast = true;
                                    startTimer();
                                }
                            }
                        });


                    } else if (code == 3) {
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
                public void onBleDeviceMsg(final int msgType, final Object msg) {
                    // Only message type 0 ends the attempt as a failure; other message types are
                    // ignored.
                    if (msgType == 0) {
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
                public <T extends DataBean> void onBleDataResponse(final DataTypeEnum dataTypeEnum, final T t) {
                    StandardizationLog.d("onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + t);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setConnectState(2);//连接成功
                            isShowToast = false;
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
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
     * Applies one connection outcome to the dialogs. Every branch except state 1 stops the timeout
     * and clears isConnecting, which lets the back key work again.
     */
    private void setConnectState(int state) {//-1、0：连接失败；1：数据同步中；2：连接成功
        StandardizationLog.d("setConnectState=====" + state);
        switch (state) {
            // -1 (timeout) and 0 (failure) are handled the same way.
            case -1:
                clearTimer();
                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }
                isConnecting = false;
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                // The reconnect dialog appears only while an attempt is still pending, so a late
                // failure after the attempt has ended shows nothing.
                if(isShowToast){
                    showReconnectDialog();
                }
                break;
            case 0:
                clearTimer();
                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }
                isConnecting = false;
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                if(isShowToast){
                    showReconnectDialog();
                }
                break;
            case 1:
                // Syncing restarts the countdown value without stopping the timer, so a slow sync
                // gets another full window.
                connectTime = 15;
                if (connectTv != null) {
                    connectTv.setText("正在进行数据同步");
                }
                if (gif_view != null) {
                    gif_view.setImageResource(R.drawable.mps_upload_anim);
                    AnimationDrawable animationDrawable = (AnimationDrawable) gif_view.getDrawable();
                    animationDrawable.start();
                }
                break;
            case 2:
                clearTimer();
                if (isShowToast) {
                    Toast.makeText(this, "已完成数据同步", Toast.LENGTH_LONG).show();
                }
                if (connect_dialog != null && connect_dialog.isShowing()) {
                    connect_dialog.dismiss();
                }
                isConnecting = false;
                if (take_dialog != null && take_dialog.isShowing()) {
                    take_dialog.dismiss();
                }
                // input_dialog is closed directly and saveInput is not called on this path, so the
                // manual entry is not saved and the cached time picker stays.
                if (input_dialog != null && input_dialog.isShowing()) {
                    input_dialog.dismiss();
                }
                break;
        }
    }

    /**
     * connectTime is reset only when a timer was running; the timeout branch in startTimer resets
     * it on its own.
     */
    private void clearTimer() {
        if (connectTimer != null) {
            connectTimer.stop();
            connectTimer = null;
            connectTime = 15;
        }
    }


    /**
     * Builds the save request from the current sport way and sends it through MiaoSportImpl. time
     * is in minutes and dateTtime is the day picked in the time picker.
     */
    private void saveInput(Context context, final int time, final String dateTtime) {//time单位分钟
        // Filled with an instance initializer, which creates an anonymous HashMap subclass that
        // holds a reference to this activity.
        HashMap<String, Object> sportData = new HashMap<String, Object>() {
            {
                put("type_no", sportWayBean.getType_no());
                // Minutes become seconds, so 75 minutes are sent as 4500.
                put("sport_times", time * 60);
                // um is not set in this class; when it is null the calories entry is left out of
                // the request.
                if (um != null) {
                    double met = sportWayBean.getMei_degreasing();
                    double weight = um.getWeight();
                    // A stored weight of 0 is replaced by 50 for the calorie formula.
                    weight = weight == 0.0 ? 50 : weight;//体重为零时默认按50计算
                    float kcal = SportUtils.getKcal(met, weight, time);
                    // The float result is rounded half-up to two decimals and sent as text, so
                    // 123.456 becomes "123.46".
                    put("calories", new BigDecimal(kcal).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "");
                }
                // Type "1" marks the record as entered by hand.
                put("type", "1");//手动输入type为1
                put("date_time", dateTtime);
            }
        };
        MiaoSportImpl.getInstance().sportDataSave(context, "", "", sportData, new MiaoSportSaveListener() {
            @Override
            public void onSportSavedResponse(String msg) {
                StandardizationLog.d("onSportSavedResponse=====" + msg);
                // Only the reply "1" counts as saved. Any other reply closes the loading dialog and
                // reports the failure. msg must be non-null.
                if (msg.equals("1")) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            StandardizationLog.d("保存成功=====loadingDialog");
                            loadingDialog.dismiss();
                            // On success the input dialog closes through dismissInputDialog, which
                            // also drops the cached time picker.
                            dismissInputDialog();
                            MToast.showToast("已成功保存数据");

                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            Toast.makeText(SportChangeWayAct.this, "数据保存失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }

            @Override
            public void onError(final int code, final String msg) {
                StandardizationLog.d("code= " + code + "   msg===" + msg);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        Toast.makeText(SportChangeWayAct.this, "数据保存失败", Toast.LENGTH_LONG).show();

                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every tap on this screen first passes the fast-double-click guard.
        if (Util.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_go) {
            ArrayList<MiaoPermissionBean> permissionBeans = new ArrayList<>();
            permissionBeans.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
            requesetPermissions(permissionBeans, false, false);
            // GO requests location permission again and closes the more menu. The countdown follows
            // from permissionGranted, not from this click.
            more_layout.setVisibility(View.GONE);
            isMoreShow = false;
        } else if (id == R.id.ll_change_sport_way) {
            // The chosen way comes back through onActivityResult with mRequestCode.
            mPresenter.jumpToChangeSportWay(mRequestCode);
        } else if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.more) {
            // Toggles the more menu, and isMoreShow follows the menu's visibility.
            if(!isMoreShow) {
                more_layout.setVisibility(View.VISIBLE);
            }else{
                more_layout.setVisibility(View.GONE);
            }
            isMoreShow = isMoreShow ? false : true;
        } else if (id == R.id.input_layout) {
            more_layout.setVisibility(View.GONE);
            // The menu is hidden and isMoreShow is flipped, which leaves it false when the menu
            // was open.
            isMoreShow = isMoreShow ? false : true;
            showInputDialog();
        } else if (id == R.id.bind_layout) {
            more_layout.setVisibility(View.GONE);
            isMoreShow = isMoreShow ? false : true;
            // Opens the device list through Standardization after closing the menu.
            Standardization.getInstance().jumpAction(this,
                    Standardization.URL_LINK_TYPE.DEVICE_LIST);
        } else if (id == R.id.rl_gps || id == R.id.map) {
            // A tap on the GPS area closes the more menu only when it is showing, so isMoreShow is
            // flipped only then.
            if(more_layout.getVisibility()==View.VISIBLE){
                more_layout.setVisibility(View.GONE);
                isMoreShow = isMoreShow ? false : true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a device connection is running, the back key is consumed here and does nothing.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&isConnecting){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used only by the countdown dialog, so the back key cannot cancel it.
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // A first back press (repeat count 0) is consumed. Other keys, and repeated back
            // events, return false so the dialog handles them as usual.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; //默认返回 false
            }
        }
    };

}
