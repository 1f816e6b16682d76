package com.torbeno.android.hotshop.device.info;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 设备信息: model, memory, storage and the phone's cell, read from the platform.
 */
public final class DeviceInfo {

    /** Kept from the last getTelephonyManager call, for the cell lookups. */
    private static TelephonyManager telephonyManager;

    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * @return total RAM in MB from /proc/meminfo, or 0 when it cannot be read
     */
    public static int getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // For a line like "MemTotal:  3857812 kB", this leaves "3857812".
                    String kb = line.substring("MemTotal:".length()).replace("kB", "").trim();
                    // kB to MB by integer division, which truncates: 3857812 / 1024 = 3767.
                    return (int) (Long.parseLong(kb) / 1024);
                }
            }
        } catch (Exception e) {
            // not readable here
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Reached when no MemTotal line exists or on any read or parse failure.
        return 0;
    }

    /**
     * @return size of the data partition in MB, or 0 when it cannot be read
     */
    public static int getTotalStorage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // The multiplication is done in long to avoid int overflow. For example, 1000000
            // blocks * 4096 bytes / 1048576 = 3906 MB.
            return (int) (stat.getBlockCountLong() * stat.getBlockSizeLong() / (1024L * 1024L));
        } catch (Exception e) {
            return 0;
        }
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        // Stored for getCellLac and getCellCid. Until this method has been called once, both
        // return -1.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    /**
     * @return the GSM location area code, or -1 when unknown (no GSM cell or no permission)
     */
    public static int getCellLac() {
        GsmCellLocation location = getGsmCellLocation();
        return location != null ? location.getLac() : -1;
    }

    /**
     * @return the GSM cell id, or -1 when unknown (no GSM cell or no permission)
     */
    public static int getCellCid() {
        GsmCellLocation location = getGsmCellLocation();
        return location != null ? location.getCid() : -1;
    }

    private static GsmCellLocation getGsmCellLocation() {
        try {
            // Only a GSM location is used. Any other kind of cell location gives null, and so -1.
            if (telephonyManager != null && telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                return (GsmCellLocation) telephonyManager.getCellLocation();
            }
        } catch (Exception e) {
            // no location permission
        }
        return null;
    }
}
