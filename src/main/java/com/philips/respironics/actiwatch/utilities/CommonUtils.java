/*
 * Stateless static helpers shared by screens and services. They cover logging under two fixed
 * tags, toasts, device state checks, values read through AWPreferenceManager, display formatting
 * of numbers and units, serial and address trimming for the server, appending to and deleting
 * files under the app's files directory, slide animations and a rounded-rectangle path. The only
 * shared data are constants.
 */
package com.philips.respironics.actiwatch.utilities;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Path;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.philips.respironics.actiwatch.R;
import com.philips.respironics.actiwatch.awshinelib.AWPreferenceManager;
import com.philips.respironics.actiwatch.database.EncryptionHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Small helpers shared by the screens, the sync service and the server upload.
 */
public class CommonUtils {

    private static final String TAG = "Actiwatch";
    private static final String SCAN_TAG = "ActiwatchScan";

    /**
     * Free space the database needs before a watch sync is started.
     */
    private static final long MIN_FREE_MEMORY_IN_BYTES = 50L * 1024 * 1024;

    /**
     * isDeviceRooted checks these in order, and the first one that exists ends the search.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logDebug(Context context, String message) {
        Log.d(TAG, message);
    }

    public static void logDebugForScan(String message) {
        Log.d(SCAN_TAG, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    public static void setVisibilityToVisibleOrGone(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Bluetooth state only; false on a phone without Bluetooth.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Connectivity state as the system reports it; no request is made.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null; the answer is then false, as it is when there is no
        // active network.
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the app's storage, which holds the database, has room for a sync.
     */
    public static boolean isMemoryAvailable() {
        // Called without a context, so the app's own files directory is reached through the
        // running application.
        return EncryptionHelper.currentApplication().getFilesDir().getUsableSpace() >= MIN_FREE_MEMORY_IN_BYTES;
    }

    /**
     * A build signed with test keys or an su binary on the usual paths counts as rooted.
     */
    public static boolean isDeviceRooted(Context context) {
        // The null check keeps contains from throwing; the test-keys tag alone is enough, without
        // looking at the file system.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Throws NameNotFoundException if the package manager can't find the app's own package, so
     * callers must handle it.
     */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getFirmwareVersion(Context context) {
        return new AWPreferenceManager(context).getPersistentFirmwareVersion();
    }

    /**
     * The subject's time zone from the configuration.
     */
    public static String getTimeZone(Context context) {
        return new AWPreferenceManager(context).getConfigTimeZone();
    }

    /**
     * The serial number as the server knows it: a 32-character watch serial without its first six
     * characters, as the settings screen shows it; any other length is kept whole.
     */
    public static String getProcessedSerialNumber(String serialNumber) {
        // Example: a 32-character serial keeps characters 6 to 31, which is 26 in all. A null
        // serial throws NullPointerException from length().
        if (serialNumber.length() == 32) {
            return serialNumber.substring(6);
        }
        return serialNumber;
    }

    /**
     * Last four hex digits of a MAC address.
     */
    public static String getLastFourDigit(String address) {
        // Example: AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF and then EEFF. Fewer than four digits
        // are returned whole, because the start index is clamped to 0.
        String digits = address.replace(":", "");
        return digits.substring(Math.max(0, digits.length() - 4));
    }

    /**
     * Imperial units in the United States, Liberia and Myanmar; metric elsewhere.
     */
    public static boolean isMetric() {
        String country = Locale.getDefault().getCountry();
        // Compares the default locale's country code. A locale with no country counts as metric.
        return !("US".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    public static double roundOffToSingleDecimal(double value) {
        // BigDecimal.valueOf goes through Double.toString, so rounding uses the printed value:
        // 2.35 becomes 2.4. HALF_UP moves ties away from zero, so 2.25 gives 2.3 and -2.25 gives
        // -2.3.
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String removeZeroFromDouble(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    public static String getHourUnit(Context context, String hours) {
        // The singular is used only for the exact string "1"; "01" or "1.0" take the plural.
        return context.getString("1".equals(hours) ? R.string.HOUR : R.string.HOURS);
    }

    public static String getMinUnit(Context context, String minutes) {
        return context.getString("1".equals(minutes) ? R.string.MINUTE : R.string.MINUTES);
    }

    /**
     * Appends to filesDir/folderName/fileName.
     */
    public static void writeToFile(Context context, String data, String folderName, String fileName) {
        File folder = new File(context.getFilesDir(), folderName);
        // mkdirs also creates missing parent folders. If it fails, the failure surfaces as the
        // IOException logged below.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The true flag opens the file for appending, so each call adds to what is already there.
        // Try-with-resources closes the writer even when write throws, and the error is only
        // logged.
        try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
            writer.write(data);
        } catch (IOException e) {
            logDebug("COULD NOT WRITE " + fileName + " : " + e.getMessage());
        }
    }

    public static void deleteFile(Context context, String folderName, String fileName) {
        File file = new File(new File(context.getFilesDir(), folderName), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public static Animation inFromRightAnimation(long duration) {
        // Starts one parent width to the right (1.0 relative to the parent) and slides to its
        // normal place; the y position stays 0 throughout.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(duration);
        return animation;
    }

    public static Animation outToRightAnimation(long duration) {
        // The reverse slide: from the normal place to one parent width to the right.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Rectangle path whose chosen corners (top-left, top-right, bottom-right, bottom-left) are
     * rounded with radii rx, ry.
     */
    public static Path RoundedRect(float left, float top, float right, float bottom, float rx, float ry,
                                   boolean tl, boolean tr, boolean br, boolean bl) {
        Path path = new Path();
        float width = right - left;
        float height = bottom - top;
        // Radii are clamped between 0 and half the side, so the corners on one side meet at most
        // in the middle; for example, width 100 with rx 80 gives rx 50.
        rx = Math.max(0, Math.min(rx, width / 2));
        ry = Math.max(0, Math.min(ry, height / 2));

        // The path runs counter-clockwise from the right edge just below the top-right corner.
        // Each rQuadTo uses the square corner as its control point; at top-right the control is
        // (right, top) and the end is (right - rx, top). A corner whose flag is false gets offset
        // 0 and stays a sharp right angle.
        path.moveTo(right, top + (tr ? ry : 0));
        if (tr) {
            path.rQuadTo(0, -ry, -rx, -ry);
        }
        path.lineTo(left + (tl ? rx : 0), top);
        if (tl) {
            path.rQuadTo(-rx, 0, -rx, ry);
        }
        path.lineTo(left, bottom - (bl ? ry : 0));
        if (bl) {
            path.rQuadTo(0, ry, rx, ry);
        }
        path.lineTo(right - (br ? rx : 0), bottom);
        if (br) {
            path.rQuadTo(rx, 0, rx, -ry);
        }
        // close draws the last stretch of the right edge back to the start point.
        path.close();
        return path;
    }
}
