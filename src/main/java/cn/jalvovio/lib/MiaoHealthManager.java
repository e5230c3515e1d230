/*
 * Puts the open API, the phone's step counter and Bluetooth LE devices behind one object. Network
 * calls build a task, sign it in execute, run it on NET_THREAD_POOL, unpack the reply in Reply and
 * post the answer to the main thread. fetchApiDeviceData sends the open id and token that
 * registerUserIdentity stores in Constants, so registration comes first. gatts tracks each open
 * connection until it drops or disConnectAll closes it.
 */
package cn.jalvovio.lib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.core.GetUtil;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.net.core.PostUtil;
import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.model.DataBean;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康数据：开放平台用户注册和设备数据、手机计步、蓝牙设备连接
 */
public class MiaoHealthManager {

    /**
     * The server is chosen once, when the class loads, so changing MiaoCoreApplication.isReal
     * afterwards has no effect here.
     */
    private static final String HOST = "https://" + (MiaoCoreApplication.isReal ? "openapi.vendor.example" : "openapitest.vendor.example") + "/";
    private static final String USER_REGISTER = HOST + "v1/user/register";
    private static final String DEVICE_DATA = HOST + "v1/device/data";

    private long sequence_no = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The list of open connections is guarded by synchronizing on it, because Bluetooth callbacks
     * and callers touch it from different threads.
     */
    private final ArrayList<BluetoothGatt> gatts = new ArrayList<>();
    /**
     * Non-null once initStepManager has found a step counter; it marks both that steps are
     * supported and that the listener is registered.
     */
    private Sensor stepSensor;
    /**
     * Today's steps; -1 until the step counter has reported.
     */
    private int steps = -1;

    MiaoHealthManager() {
    }

    /**
     * POST v1/user/register {"user_id"}: the reply's open_id and access_token go into Constants for
     * the later open API calls. Answers on the main thread.
     */
    public void registerUserIdentity(String userId, final MiaoRegisterListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        // The two zeros are the tag and the priority; the null listener object, false caches and
        // null charset (so UTF-8) complete the task.
        execute(new PostUtil(0, USER_REGISTER, NetUtils.makePostParameter(params), 0, new Reply() {
            @Override
            void onData(Object data) throws Exception {
                JSONObject json = (JSONObject) data;
                // getString throws when open_id or access_token is missing, and Reply turns that
                // into onFail with code 2, so Constants keeps its old values.
                Constants.setUserToken(json.getString("open_id"), json.getString("access_token"));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }

            @Override
            void onFail(final int code, final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, msg);
                    }
                });
            }
        }, null, false, null));
    }

    /**
     * GET v1/device/data for the user in Constants: the records of that type, newest first, as that
     * type's beans. Non-empty deviceSn / deviceNo and non-zero start / end (ms, against upload_time)
     * narrow the list. Answers on the main thread.
     */
    public void fetchApiDeviceData(final String deviceSn, final String deviceNo, final long start, final long end,
                                   final DataTypeEnum type, final MiaoQueryApiDataListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type.name());
        params.put("open_id", Constants.getOpenId());
        params.put("access_token", Constants.getAccessToken());
        // The device and time filters are applied to the reply here; only type, open_id and
        // access_token go into the query.
        execute(new GetUtil(0, NetUtils.makeURL(DEVICE_DATA, params), 0, new Reply() {
            @Override
            void onData(Object data) throws Exception {
                // If data is not a JSON array, the cast fails and Reply reports it as onFail with
                // code 2.
                JSONArray records = (JSONArray) data;
                final ArrayList<DataBean> beans = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    // A record without upload_time reads as 0, so it is dropped whenever start is
                    // set and kept when only end is set.
                    long time = record.optLong("upload_time");
                    // The bounds are inclusive: with start 1000 and end 2000, records at 999 or
                    // 2001 are skipped, while 1000 and 2000 are kept.
                    if ((start > 0 && time < start) || (end > 0 && time > end)
                            || (!TextUtils.isEmpty(deviceSn) && !deviceSn.equals(record.optString("device_sn")))
                            || (!TextUtils.isEmpty(deviceNo) && !deviceNo.equals(record.optString("device_no")))) {
                        continue;
                    }
                    // Each record's whole JSON is mapped onto the bean class its type names, in
                    // reply order; Gson ignores fields that class lacks.
                    beans.add(gson.fromJson(record.toString(), type.beanClass));
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onApiDataResponse(type, beans);
                    }
                });
            }

            @Override
            void onFail(final int code, final String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, msg);
                    }
                });
            }
        }, null, false));
    }

    /**
     * Starts the phone's step counter. Today's steps count from the first reading of the day (or the
     * first after a reboot reset the counter), kept in the "miao_step" preferences.
     */
    public void initStepManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Returning when stepSensor is already set means repeated calls register only one
        // listener.
        if (stepSensor != null || sensorManager == null) {
            return;
        }
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepSensor == null) {
            return;
        }
        final SharedPreferences sp = context.getSharedPreferences("miao_step", Context.MODE_PRIVATE);
        sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // TYPE_STEP_COUNTER reports steps since the last reboot, which is why a total
                // below the stored base is taken as a reset.
                int total = (int) event.values[0];
                String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                // Suppose base 5000 is stored for today: a reading of 5300 gives 300. A first
                // reading tomorrow of 5400 becomes the new base and gives 0. After a reboot, a
                // reading of 20 is below 5400 and becomes the base too.
                if (!today.equals(sp.getString("day", "")) || total < sp.getInt("base", 0)) {
                    // apply writes to disk later, but it updates the in-memory values at once, so
                    // the next line already reads the new base.
                    sp.edit().putString("day", today).putInt("base", total).apply();
                }
                steps = total - sp.getInt("base", 0);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Answers at once: a DataBean with today's steps; -1 while the counter has not reported yet;
     * -2 when there is no step counter (or initStepManager was not called).
     */
    public void getCurrentSteps(MiaoLocalDataListener listener) {
        if (stepSensor == null) {
            listener.onError(-2, "不支持计步");
        } else if (steps < 0) {
            listener.onError(-1, "暂无步数数据");
        } else {
            DataBean bean = new DataBean();
            bean.setSteps(steps);
            listener.onLocalDataResponse(bean);
        }
    }

    /**
     * Connects over Bluetooth LE to the device at address mac and reads its first readable value:
     * status 1 connecting, 2 connected, 3 disconnected; the value comes as device message 1 (raw
     * bytes) and a DATA_SPORT bean naming the device; message 0 when it has nothing to read.
     * onError when there is no usable adapter or address. params, flag, userInfo and extra are not
     * needed for this connection. Callbacks come on Bluetooth threads.
     */
    public void fetchBLEConnect(String deviceId, final String sn, final String mac, HashMap<String, Object> params, int flag,
                                String userInfo, Object extra, final MiaoConnectBleListener listener) {
        Context context = MiaoCoreApplication.getMiaoContext();
        // If MiaoApplication.init has not stored a context, manager and adapter stay null and the
        // call ends in onError.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // checkBluetoothAddress accepts only the upper-case colon form, such as 00:11:22:AA:BB:CC;
        // a lower-case address is refused.
        if (adapter == null || !adapter.isEnabled() || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            listener.onError(-1, "蓝牙不可用或设备地址无效");
            return;
        }
        try {
            // Status 1 is reported before connectGatt runs, so a listener may see 1 followed by
            // onError.
            listener.onBleStatusChange(1, "连接中");
            BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    // A failed status ends the connection even when newState says connected,
                    // because the else-if catches any non-success status.
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        listener.onBleStatusChange(2, "已连接");
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                        listener.onBleStatusChange(3, "连接断开");
                        // close removes the gatt from gatts before closing it, so disConnectAll
                        // will not touch it again.
                        close(gatt);
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    BluetoothGattCharacteristic characteristic = status == BluetoothGatt.GATT_SUCCESS ? firstReadable(gatt) : null;
                    // When readCharacteristic returns false the read never starts, so message 0 is
                    // sent here instead of from onCharacteristicRead.
                    if (characteristic == null || !gatt.readCharacteristic(characteristic)) {
                        listener.onBleDeviceMsg(0, "设备没有可读的数据");
                    }
                }

                @Override
                public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        listener.onBleDeviceMsg(0, "读取数据失败");
                        return;
                    }
                    // The raw bytes go out first, then a bean carrying only sn and mac; the bean
                    // does not hold the value that was read.
                    listener.onBleDeviceMsg(1, characteristic.getValue());
                    DataBean bean = new DataBean();
                    bean.setDevice(sn, mac);
                    listener.onBleDataResponse(DataTypeEnum.DATA_SPORT, bean);
                }
            });
            // When connectGatt returns null, nothing is stored and the attempt is reported as
            // failed.
            if (gatt == null) {
                listener.onError(-1, "连接失败");
                return;
            }
            synchronized (gatts) {
                gatts.add(gatt);
            }
        } catch (SecurityException e) {
            listener.onError(-1, e.toString());
        }
    }

    /**
     * Disconnects and closes every connection fetchBLEConnect opened.
     */
    public void disConnectAll() {
        synchronized (gatts) {
            for (BluetoothGatt gatt : new ArrayList<>(gatts)) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
            gatts.clear();
        }
    }

    private void close(BluetoothGatt gatt) {
        synchronized (gatts) {
            gatts.remove(gatt);
        }
        gatt.close();
    }

    /**
     * The first readable characteristic outside the Generic Access (1800) and Generic Attribute
     * (1801) services.
     */
    private static BluetoothGattCharacteristic firstReadable(BluetoothGatt gatt) {
        for (BluetoothGattService service : gatt.getServices()) {
            String uuid = service.getUuid().toString();
            if (uuid.startsWith("00001800-") || uuid.startsWith("00001801-")) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Services and characteristics are tried in the order the device lists them; the
                // first one with the READ bit wins.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                    return characteristic;
                }
            }
        }
        return null;
    }

    private void execute(BasePriorityTask task) {
        // sequence_no++ sends the current count and then adds one, so the first request sends 0;
        // every request gets its own fresh timestamp and sign.
        task.addHeaders(NetUtils.makeHeader(MiaoCoreApplication.getMiaoContext(), sequence_no++));
        ThreadPoolManager.getInstance().getThreadPoolEntity("NET_THREAD_POOL").execute(task);
    }

    /**
     * Reads the open API envelope: data of status 200 goes to onData; another status, a failed
     * request or an unreadable reply goes to onFail.
     */
    private abstract static class Reply implements OnHttpResponseListener {
        abstract void onData(Object data) throws Exception;

        abstract void onFail(int code, String msg);

        @Override
        public void onHttpResponseSuccess(int tag, int what, Object response, Object listener) {
            try {
                // The success result holds the reply text under response, which is parsed again
                // into the envelope with status, data and msg.
                JSONObject root = new JSONObject(((JSONObject) response).getString("response"));
                int status = root.getInt("status");
                // Status 200 passes data to onData; any other status, such as 401 with msg x,
                // gives onFail(401, x), and a missing msg gives an empty string.
                if (status == 200) {
                    onData(root.get("data"));
                } else {
                    onFail(status, root.optString("msg"));
                }
            } catch (Exception e) {
                // Any parse or cast error, and anything thrown from onData, becomes onFail with
                // code 2.
                onFail(2, e.toString());
            }
        }

        @Override
        public void onHttpResponseFail(int tag, int what, int responseCode, String msg, Object listener) {
            onFail(responseCode, msg);
        }

        @Override
        public void onHttpResponseReTry(int tag, int what, int count, int maxCount) {
        }
    }
}
