/*
 * Stores and reads an identifier as plain-text files in an sdk_cache folder under the external
 * storage root, only while storage reports mounted. Both file names come from the manufacturer:
 * the bare name (saveImei, readDeviceImei) and the name plus "_Imei" (saveImeiFile, readImeiFile,
 * which DeviceIdUtils.getImei uses). getOrCreateImei reads the first file; if that is empty it
 * takes the value from the config preferences or DeviceIdUtils.getImei and writes it back to that
 * file.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SPKeyConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ImeiCache {
    private Context context;
    private final String folderName = "sdk_cache";

    public ImeiCache(Context context) {
        this.context = context;
    }

    /**
     * flag is the file name inside the app folder, and the file is created empty if missing. An
     * empty flag or any exception yields a File with an empty path, which readFile rejects through
     * canRead.
     */
    private File getFile(String flag) {
        File file;
        if (!TextUtils.isEmpty(flag)) {
            try {
                String fileFullName = getAppDir() + flag;

                file = new File(fileFullName);
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
                file = new File("");
            }
        } else {
            file = new File("");
        }
        return file;
    }

    private String getDeviceName() {
        String manu = Build.MANUFACTURER;
        // A missing manufacturer falls back to "Device", giving the file names "Device" and
        // "Device_Imei".
        return TextUtils.isEmpty(manu) ? "Device" : manu;
    }

    private String getImeiFileName() {
        return getDeviceName() + "_Imei";
    }

    private String getExternalDir() {
        File sdRoot = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
        try {
            if (!sdRoot.exists() || sdRoot.isDirectory()) {
                sdRoot.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdRoot.getAbsolutePath();
    }

    private String getAppDir() {
        // mkdir creates only the last level, so this relies on getExternalDir having made the
        // root.
        File efile = new File(getExternalDir() + File.separator + this.folderName);
        if (!efile.exists()) {
            efile.mkdir();
        }
        // The trailing separator lets getFile append the file name directly, giving
        // root/sdk_cache/<name>.
        return getExternalDir() + File.separator + this.folderName + File.separator;
    }

    public String getOrCreateImei() {
        String imei = readDeviceImei();
        if (TextUtils.isEmpty(imei)) {
            // getImeiFromConfig may call DeviceIdUtils.getImei, which also writes the _Imei file.
            // getImei never calls back into this method, so there is no loop.
            imei = getImeiFromConfig();
            saveImei(imei);
        }

        return imei;
    }

    public void saveImei(String imeiValue) {
        writeToFile(getDeviceName(), imeiValue);
    }

    public void writeToFile(String flag, String imei) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // Passing false opens the file in overwrite mode, so it holds only the latest
                // value.
                FileWriter writer = new FileWriter(getFile(flag).getAbsolutePath(), false);
                writer.write(imei);
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public String getImeiFromConfig() {
        // Reads the same key that DeviceIdUtils.getImei writes, from the TR_SDK_CONFIG preferences
        // file. The empty-string default makes an absent key and an empty value behave alike.
        String imei = new ConfigPrefs(context, SPKeyConstants.TR_SDK_CONFIG).getStringWithDefault
                (SPKeyConstants.TR_DEVICE_ID, "");

        if (TextUtils.isEmpty(imei)) {
            imei = DeviceIdUtils.getImei(context, false);
        }
        return imei;
    }

    public void saveImeiFile(String imeiValue) {
        writeToFile(getImeiFileName(), imeiValue);
    }

    public String readDeviceImei() {
        return readFile(getDeviceName());
    }

    public String readFile(String flag) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getFile creates the file if it is missing, so a first read leaves an empty file
            // behind and returns null.
            File file = getFile(flag);
            if (!file.canRead()) {
                return null;
            }
            BufferedReader reader = null;
            String content = "";
            try {
                reader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined with no separator, so "ab" and "cd" on two lines read back
                    // as "abcd". If an exception occurs mid-read, whatever was read so far is
                    // kept.
                    content = content + line;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                    }
                }
            }

            // Empty content and a missing value both come back as null.
            if (content.equals("")) {
                return null;
            }

            return content;
        }
        return null;
    }

    public String readImeiFile() {
        return readFile(getImeiFileName());
    }
}
