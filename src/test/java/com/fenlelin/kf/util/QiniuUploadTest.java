package com.fenlelin.kf.util;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import com.fenlelin.kf.Await;
import com.fenlelin.kf.tools.InterfaceTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class QiniuUploadTest {

    @After
    public void stop() throws Exception {
        Await.stopServer();
    }

    @Test
    public void imageUploadReachesTheUploadServiceWithATokenFromTheServer() throws Exception {
        AppServer server = AppServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ACache.get(activity).put("user_token", "seedtoken-master");
        File file = new File(activity.getCacheDir(), "Android_1_qiniu_1.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        final String[] key = new String[1];
        new QiniuUtils(activity, QiniuUtils.sourseImage, new InterfaceTools.OnUploadListener() {
            @Override
            public void onSuccess(String k) {
                key[0] = k;
            }
        }).uploadFile(file);
        Await.until(() -> key[0] != null);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.store.files.get(key[0]));
    }
}
