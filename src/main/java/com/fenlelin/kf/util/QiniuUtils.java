/*
 * Uploads an image or voice file to Qiniu storage, first getting an upload token from the app
 * server when none is cached. uploadFile shows a loading message and reads the token cached under
 * the per-type key. With a token it uploads at once; without one it posts MobileGetQiniuUpToken
 * through NetUtils, caches the returned token and then uploads. uploadQiniu builds the Qiniu x:
 * parameters and reports the stored key to the OnUploadListener on status 200. groupId and seconds
 * are read only by voice uploads and send 0 if never set.
 */
package com.fenlelin.kf.util;

import android.app.Activity;

import com.android.loading_view.SimpleHUD;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.fenlelin.kf.tools.InterfaceTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：上传到七牛.
 */
public class QiniuUtils {

    /** The upload service's zone: the system property "kf.upload" (host:port) sends uploads to that server. */
    public static Zone zone() {
        String host = System.getProperty("kf.upload");
        // With the property unset, AutoZone picks the zone; otherwise the single given host is
        // used as a fixed zone.
        return host == null ? AutoZone.autoZone : new FixedZone(new String[]{host});
    }

    public static UploadManager newUploadManager() {
        return new UploadManager(new Configuration.Builder().zone(zone()).build());
    }

    /**
     * Type codes for the constructor; any value other than sourseImage takes the voice branch in
     * both the constructor and uploadQiniu.
     */
    public static int sourseImage=1,sourseVoice=2;

    private Activity activity;
    private InterfaceTools.OnUploadListener listener;
    private String tokenCacheKey,mimeType;
    private int sourseType;
    private long groupId;

    public void setSeconds(float seconds) {
        // The float is truncated toward zero, so 3.9 seconds is sent as 3.
        this.seconds = (int) seconds;
    }

    private int seconds;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }


    /**
     * 描述：上传到七牛.初始化
     * data：sourseType: 1=图片,2=语音
     */
    public QiniuUtils(Activity activity,int sourseType,InterfaceTools.OnUploadListener listener) {
        this.activity=activity;
        this.sourseType=sourseType;
        this.listener = listener;
        // The type picks both the token cache key and the MIME type, so image and voice tokens are
        // cached apart.
        if (sourseType==sourseImage){
            tokenCacheKey="qiniuImageToken";
            mimeType="image/png";
        }else {
            tokenCacheKey="qiniuVoiceToken";
            mimeType="amr";
        }
    }

    /**
     * 描述：上传文件，本地没有上传令牌时先向服务器获取
     */
    public void uploadFile(File fileUri) {
        SimpleHUD.showLoadingMessage(activity, "Loading...", true);
        final File file = fileUri;

        String qiniuToken=ACache.get(activity).getAsString(tokenCacheKey);
        if (qiniuToken==null){
            try {
                JSONObject object=new JSONObject();
                // The token request sends type 1 whichever upload type is in use.
                object.put("type",1);
                NetUtils.getInstance().HttpPost("MobileGetQiniuUpToken", object, false, activity,
                        new NetUtils.HttpPostListener() {
                            @Override
                            public void onStar() {
                            }
                            @Override
                            public void onSuccess(JSONObject result) {
                                try {
                                    if (Tools.isSuccess(result)){  //成功
                                        // returnCode holds a JSON string that is parsed again to
                                        // reach uploadToken; a malformed one lands in the catch
                                        // below, which shows a toast and closes the loading
                                        // message.
                                        String newToken=new JSONObject(result.optString("returnCode")).optString("uploadToken");
                                        // The new token is cached under the per-type key with a
                                        // lifetime argument of 7200, so later uploads of the same
                                        // type can reuse it.
                                        ACache.get(activity).put(tokenCacheKey,newToken,7200);
                                        uploadQiniu(newToken, file);
                                    } else {                       //失败，或报错
                                        ToastUtils.toast(result.optString("errorMsg"), activity);
                                        SimpleHUD.dismiss();
                                    }
                                } catch (Exception e) {
                                    ToastUtils.toast("上传失败，请重试!", activity);
                                    SimpleHUD.dismiss();
                                }
                            }
                            // On a NetUtils error the loading message is only closed; NetUtils has
                            // already shown any toast, and the upload listener is not called.
                            @Override
                            public void onError() {
                                //关闭dialog
                                SimpleHUD.dismiss();
                            }
                        });
            } catch (Exception e) {
            }
        } else {
            uploadQiniu(qiniuToken, file);
        }
    }
    /**
     * 描述：uploadQiniu
     */
    private void uploadQiniu(String token,final File file){
        try {
            UploadManager uploadManager = newUploadManager();
            String filePath = file.getAbsolutePath();
            // The object key is the bare file name, so two files with the same name map to the
            // same key.
            String key = file.getName();

            Map<String, String> params = new HashMap<String, String>();
            if (sourseType==sourseImage){
                // For images the upload token itself travels as custom parameter x:p2, with x:p1
                // empty.
                params.put("x:p1", "");
                params.put("x:p2", token);
            }else {
                // One timestamp feeds both x:appTimestamp and x:timestamp, so the two match;
                // x:contentType is fixed at 3.
                long time=System.currentTimeMillis();
                params.put("x:targetId", groupId+"");
                params.put("x:contentType", "3");
                params.put("x:seconds", seconds+"");
                params.put("x:appTimestamp", time+"");
                params.put("x:timestamp", time+"");
                params.put("x:senderId", Tools.getUserId(activity)+"");
                String userToken=ACache.get(activity).getAsString("user_token");
                params.put("x:token", userToken);
            }

            // CRC checking is off, and no progress or cancel handler is given.
            UploadOptions uploadOptions = new UploadOptions(params, mimeType, false, null, null);  //mimeType:"image/png"  "amr"

            uploadManager.put(filePath, key, token,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            //res包含hash、key等信息，具体字段取决于上传策略的设置
                            if(info.statusCode==200){
                                if (listener!=null){
                                    listener.onSuccess(key);
                                }
                                SimpleHUD.dismiss();
                            }else{
                                // a network failure is answered on the upload service's own thread
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toast("上传失败，请重试!", activity);
                                        SimpleHUD.dismiss();
                                    }
                                });
                            }
                        }
                    }, uploadOptions);
        } catch (Exception e) {
        }
    }
}
