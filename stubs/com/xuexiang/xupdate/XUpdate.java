/*
 * Stand-in for XUpdate (not served): newBuild(context).updateUrl(url).updateParser(parser).update()
 * gets the URL off the main thread and parses the answer with the parser; an update is shown in a
 * dialog with its content, whose update button opens the download URL, with a cancel button unless
 * it is forced. No answer or a parse error: nothing is shown.
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class XUpdate {
    private final Context context;
    private String updateUrl;
    private IUpdateParser updateParser;

    private XUpdate(Context context) {
        this.context = context;
    }

    /**
     * Returns this class itself, unlike the library, whose newBuild gives an UpdateManager.Builder
     * and which must be initialised first.
     */
    public static XUpdate newBuild(Context context) {
        return new XUpdate(context);
    }

    public XUpdate updateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
        return this;
    }

    public XUpdate updateParser(IUpdateParser updateParser) {
        this.updateParser = updateParser;
        return this;
    }

    public void update() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = get(updateUrl);
                    IUpdateParseCallback callback = new IUpdateParseCallback() {
                        @Override
                        public void onParseResult(UpdateEntity updateEntity) {
                            show(updateEntity);
                        }
                    };
                    // There is no default parser: without updateParser this throws and the error
                    // is only printed, whereas XUpdate falls back to its own parser.
                    if (updateParser.isAsyncParser()) {
                        updateParser.parseJson(json, callback);
                    } else {
                        callback.onParseResult(updateParser.parseJson(json));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        } finally {
            connection.disconnect();
        }
    }

    private void show(final UpdateEntity entity) {
        if (entity == null || !entity.isHasUpdate()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setTitle("发现新版本 " + entity.getVersionName())
                        .setMessage(entity.getUpdateContent())
                        .setCancelable(!entity.isForce())
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the download URL in a viewer, unlike XUpdate, which
                                // downloads the file itself and shows the progress.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
                            }
                        });
                if (!entity.isForce()) {
                    builder.setNegativeButton("取消", null);
                }
                builder.show();
            }
        });
    }
}
