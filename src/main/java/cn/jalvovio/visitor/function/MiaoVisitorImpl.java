/*
 * A process-wide visitor identity store: the getters and setters read and write string and long
 * values through MiaoVisitorCacheUtils under fixed keys, and the profile id is kept under
 * "profileid_" plus the stored appid. init saves appid and secret first, then either reports the
 * cached profile id or registers through VisitorApi. On registration it unpacks the JSON that the
 * HTTP layer delivers and caches the new id. Each method checks the kept context and falls back to
 * an empty string, -1 or no action when it is null.
 */
package cn.jalvovio.visitor.function;

import android.content.Context;

import cn.jalvovio.visitor.MiaoVisitiorAPI;
import cn.jalvovio.visitor.OnMiaoInitCallback;
import cn.jalvovio.visitor.function.config.VisitorApi;
import cn.jalvovio.visitor.function.config.net.HttpCallback;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** 默认游客 实现
 */

public class MiaoVisitorImpl implements MiaoVisitiorAPI {

    /**
     * Application context, or null when the first getInstance call passed null; that null is never
     * replaced.
     */
    private Context context;
    private static MiaoVisitiorAPI instance;
    private static final Object lock = new Object();

    private MiaoVisitorImpl(Context context) {
        if(context!=null) {
            // Keeps the application context, which lives as long as the process, so the singleton
            // holds no shorter-lived context.
            this.context = context.getApplicationContext();
        }
    }
    /**
     * Only the first call's context is used; later calls get the same instance whatever they pass.
     * Both checks run inside the same lock, so every call synchronizes.
     */
    public static MiaoVisitiorAPI getInstance(Context context){
        synchronized (lock){
            if(null==instance){
                synchronized (lock){
                    if(null==instance){
                        instance=new MiaoVisitorImpl(context);
                    }
                }
            }
        }
        return instance;
    }
    @Override
    public String getGID() {
        String g_id="";
        if(context!=null){
            g_id= GidUtils.getGid(context);
        }
        return g_id;
    }

    @Override
    public String getPN() {
        String pn="";
        if(context!=null){
            pn= MiaoVisitorCacheUtils.readString(context,"pn");
        }
        return pn;
    }

    @Override
    public String getPlatform_id() {
        String platform_id="";
        if(context!=null){
            platform_id=MiaoVisitorCacheUtils.readString(context,"platform_id");
        }
        return platform_id;
    }

    @Override
    public long getProfileId() {
        long profile_id=-1;
        if(context!=null){
            String appid= MiaoVisitorCacheUtils.readString(context,"appid");
            // The key follows whichever appid init last stored, e.g. appid "a1" reads
            // "profileid_a1", so switching appid switches the cached profile.
            profile_id= MiaoVisitorCacheUtils.readLong(context,"profileid_"+appid);
        }
        return profile_id;
    }

    @Override
    public void init(final String appid, String secret, final OnMiaoInitCallback callback) {
        if(context!=null){
            MiaoVisitorCacheUtils.saveString(context, "secret", secret);
            // Must be saved before the getProfileId check below, since that lookup builds its key
            // from the stored appid.
            MiaoVisitorCacheUtils.saveString(context , "appid", appid);
            if(this.getProfileId()==-1){
                // The request is sent with an empty parameter map; the outcome arrives through the
                // HttpCallback methods below.
                VisitorApi.getInstance().register(context, new HashMap<String, Object>(), new HttpCallback() {
                    @Override
                    public void onRetry(int request_id, int info_id, int count, int max_count) {

                    }

                    @Override
                    public void onFailure(int request_id, int info_id, int code, String msg, Object extra) {
                        if(callback!=null){
                            callback.onError(code,msg);
                        }
                    }

                    @Override
                    public void onSuccess(int request_id, int info_id, Object result, Object extra) {
                        // These defaults are what the callback receives when result is not a
                        // JSONObject or parsing throws: profile_id stays -1, giving onError(0,
                        // "解析失败").
                        JSONObject json_result=null;
                        int stateCode=0;
                        String message="解析失败";
                        long profile_id=-1;
                        if(result!=null&&result instanceof JSONObject){
                            try {
                                json_result=(JSONObject)result;
                                // "stateCode" is the HTTP status the HTTP task wrapped around the
                                // body; the body itself is under "response" as a JSON string with
                                // status, message and data.
                                int httpCode=json_result.getInt("stateCode");
                                if(HttpURLConnection.HTTP_OK==httpCode){
                                    // An empty body has no "response" key, so getString throws,
                                    // the catch keeps the defaults, and the result is onError(0,
                                    // "解析失败").
                                    JSONObject response = new JSONObject(json_result.getString("response"));
                                    stateCode=response.getInt("status");
                                    message=response.getString("message");
                                    if(HttpURLConnection.HTTP_OK==stateCode){
                                        // Caches the new id, so a later init skips the network and
                                        // getProfileId returns it.
                                        profile_id=response.getLong("data");
                                        // The key uses the appid this init registered, even if a later
                                        // init call has stored another one since.
                                        MiaoVisitorCacheUtils.saveLong(MiaoVisitorImpl.this.context, "profileid_"+appid,profile_id);
                                    }
                                }else{
                                    if(callback==null) {
                                        return;
                                    }
                                    callback.onError(httpCode, "服务异常");
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(callback!=null) {
                            // -1 marks failure, e.g. HTTP 200 with inner status 500 and message
                            // "x" leaves profile_id at -1 and reports onError(500, "x"); a server
                            // id of -1 is reported the same way.
                            if(-1==profile_id){
                                callback.onError(stateCode,message);
                            }else{
                                callback.onSuccess(stateCode, profile_id);
                            }
                        }
                    }
                });
            }else{
                if(callback!=null){
                    // A cached id short-circuits registration and is reported with status 200.
                    callback.onSuccess(HttpURLConnection.HTTP_OK,getProfileId());
                }
            }
        }else{
            if(callback!=null){
                // 20025 is the code reported when there is no context.
                callback.onError(20025,"context为null");
            }
        }
    }

    @Override
    public void setPN(String pn) {
        if(context!=null){
            // Silently does nothing when the context is null.
            MiaoVisitorCacheUtils.saveString(context,"pn",pn);
        }
    }

    @Override
    public void setPlatform_id(String platform_id) {
        if(context!=null){
            MiaoVisitorCacheUtils.saveString(context,"platform_id",platform_id);
        }
    }
}
