/*
 * Shows a launch picture and always moves on to MainActivity after two seconds. A background
 * thread fetches the advert record and takes the first picture URL. It shows that picture only if
 * Glide already has it cached; otherwise it starts a download for the next launch. The timer runs
 * on its own, so a slow or failed fetch never delays the switch.
 */
package com.jalnelix.mhzq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalnelix.mhzq.R;
import com.jalnelix.mhzq.api.Urls;
import com.jalnelix.mhzq.bean.SplashBean;
import com.jalnelix.mhzq.utils.GlideHelp;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

/**
 * 启动页
 */

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final ImageView ivSplash = findViewById(R.id.iv_splash);
        new Thread() {
            @Override
            public void run() {
                // The \\A delimiter makes next() return the whole response body as one string.
                try (Scanner scanner = new Scanner(new URL(Urls.API_SPLASH_IMAGE).openStream(), "UTF-8")) {
                    SplashBean splashBean = new Gson().fromJson(scanner.useDelimiter("\\A").next(), SplashBean.class);
                    String pic = splashBean.data.get(0).pic;
                    final File file = GlideHelp.getCache(SplashActivity.this, pic);
                    if (file == null) {
                        // 下载到缓存，下次启动显示
                        Glide.with(SplashActivity.this).downloadOnly().load(pic).submit();
                        return;
                    }
                    // Views may only be touched on the main thread, so decoding and setting the
                    // image are posted there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ivSplash.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a 404, bad JSON or an empty data list, is only logged,
                    // and no picture is shown.
                    e.printStackTrace();
                }
            }
        }.start();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
