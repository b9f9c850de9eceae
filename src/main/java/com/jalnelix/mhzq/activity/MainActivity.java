/*
 * Hosts the shop web page in a ProgressWebView and passes native results back into it. Location
 * events arrive through EventBus, which is registered in onCreate and unregistered in onDestroy,
 * and scan results arrive through onActivityResult. onCreate also starts the app update check.
 */
package com.jalnelix.mhzq.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalnelix.mhzq.R;
import com.jalnelix.mhzq.api.Urls;
import com.jalnelix.mhzq.bean.LocationBean;
import com.jalnelix.mhzq.update.MyUpdateParser;
import com.jalnelix.mhzq.utils.SPUtil;
import com.jalnelix.mhzq.view.ProgressWebView;
import com.xuexiang.xqrcode.ui.CaptureActivity;
import com.xuexiang.xupdate.XUpdate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends Activity {
    private ProgressWebView progressWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressWebView = findViewById(R.id.progress_web_view);
        progressWebView.setActivity(this);
        progressWebView.loadUrl(Urls.WEB_SERVER);
        EventBus.getDefault().register(this);
        XUpdate.newBuild(this).updateUrl(Urls.API_APP_UPDATE).updateParser(new MyUpdateParser(this)).update();
    }

    //定位结果传给网页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocation(LocationBean locationBean) {
        // The coordinates are joined into a script call, so latitude 30.25 and longitude 120.5
        // load javascript:locationResult(30.25,120.5).
        progressWebView.getWebView().loadUrl("javascript:locationResult(" + locationBean.latitude + "," + locationBean.longitude + ")");
    }

    //扫码结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100001 is the request code used when the page starts a scan; any other result is
        // ignored.
        if (requestCode == 100001 && resultCode == RESULT_OK && data != null) {
            // Uri.encode escapes the scanned text, so "shop 8" is sent as shop%208; with no saved
            // token the parameter is empty.
            String code = Uri.encode(data.getStringExtra(CaptureActivity.KEY_RESULT));
            progressWebView.loadUrl(Urls.API_SCAN_PAY + "?code=" + code + "&token=" + SPUtil.getString(this, "token"));
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only when canBack() returns true; while the page has history, the
        // press steps back in the page instead.
        if (progressWebView.canBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
