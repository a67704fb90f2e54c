/*
 * Reads an ad configuration JSON file from a fixed path under external storage and returns string
 * values from it by key, falling back to a value the caller supplies. Each lookup rereads and
 * reparses the file, so edits take effect on the next call. readFileToString is also a public
 * static helper that returns the file's UTF-8 text or null.
 */
package com.melvizo.store.core.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Ad配置显示控制类
 */

public class AdConfigController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AdConfigController instance;

    /**
     * Appended to the external storage root path, so the file sits under AdBase/Config there.
     */
    private static final String CONFIG_PATH = File.separator + "AdBase/Config/xender_play_config.json";

    private JSONObject config = null;

    public static AdConfigController getInstance() {
        if (instance == null) {
            instance = new AdConfigController();
        }
        return instance;
    }

    private void loadConfig() {
        String resource = readFileToString(Environment.getExternalStorageDirectory().getPath() + CONFIG_PATH);
        try {
            // A missing or empty file leaves config null, so getConfigValue returns the default.
            if (TextUtils.isEmpty(resource)) {
                config = null;
            } else {
                // Malformed JSON throws here; the catch below leaves config at whatever value it
                // held before.
                config = new JSONObject(resource);
            }

            Log.d("AdConfigController", "jsonObject:" + config.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getConfigValue(String key, String defaultValue) {
        loadConfig();
        if (config != null) {
            // A missing key makes getString throw, which is caught so the default is returned.
            try {
                Log.d("AdConfigController", "getAdPlaceId:" + config.getString(key));
                return config.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String readFileToString(String path) {
        String ret = null;
        File file = new File(path);

        // Returns null when the file does not exist or reading fails.
        if (file.exists()) {

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            InputStream inputStream = null;
            try {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }

                ret = output.toString("UTF-8");

                // Returning from inside try still runs the finally block, which closes both
                // streams.
                return ret;
            } catch (Exception e) {
                Log.e("AdConfigController", e.getMessage());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    output.close();
                } catch (IOException e) {
                    Log.e("AdConfigController", e.getMessage());
                }
            }
        }
        return ret;
    }
}
