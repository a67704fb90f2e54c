/*
 * Holds one shared OkHttp client and uses it to ask the upgrade server about a package. init must
 * run before requestUpgradeInfo, because the client stays null until then. The request runs
 * asynchronously, and its outcome always reaches the StringCallback: onResponse with the body on
 * an HTTP success, otherwise onError.
 */
package com.obvitix.upgrade.Tools;

import android.app.Application;

import com.obvitix.ua.okhttp.okhttputils.callback.StringCallback;
import com.vendor.common.UpgradeServerConfig;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets up the SDK's HTTP client and asks the upgrade server whether a package has a newer version:
 * GET &lt;server&gt;/upgrade?pkg=&lt;package&gt;&amp;versioncode=&lt;installed version&gt;.
 */
public class ToolsInitializer {
    /**
     * Shared by all requests. It stays null until init is called.
     */
    private static OkHttpClient client;

    /**
     * Synchronized, so concurrent first calls still create only one client. Later calls keep the
     * existing one.
     */
    public static synchronized void init(Application application) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static void requestUpgradeInfo(String packageName, final StringCallback callback,
                                          int versionCode, UpgradeServerConfig config) {
        // HttpUrl.parse returns null when the configured server is not an absolute http or https
        // URL.
        HttpUrl url = HttpUrl.parse(config.getServerUrl() + "/upgrade");
        if (url == null) {
            // A missing or invalid server is reported through the callback rather than thrown, so
            // callers handle it like any other failure.
            callback.onError(false, null, null, new IOException("no upgrade server set"));
            return;
        }
        // addQueryParameter encodes the values. For example, package com.example.app at version 12
        // gives <server>/upgrade?pkg=com.example.app&versioncode=12.
        final Request request = new Request.Builder().url(url.newBuilder()
                .addQueryParameter("pkg", packageName)
                .addQueryParameter("versioncode", String.valueOf(versionCode)).build()).build();
        // enqueue returns immediately. The callbacks run on OkHttp's dispatcher thread, not the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(false, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory. Only 2xx responses take this
                        // branch.
                        callback.onResponse(false, response.body().string(), request, response);
                    } else {
                        // Non-2xx answers pass the response and a null exception, which lets the
                        // callback distinguish them from transport failures.
                        callback.onError(false, call, response, null);
                    }
                } finally {
                    // Closing in finally frees the connection even if the callback throws.
                    response.close();
                }
            }
        });
    }
}
