/*
 * Locates storage roots in three ways: whether primary external storage is mounted, the root paths
 * of mounted volumes derived from the app's per-volume external cache dirs, and a secondary
 * fat-formatted mount point read from /proc/mounts. The path lookups return null rather than an
 * empty result when nothing qualifies.
 */
package com.alvolix.hamlet.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * 检测是否有sd卡
     * @return
     */
    public static boolean hasSdcard(){
        // Only MEDIA_MOUNTED counts, so storage mounted read-only gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 返回sd卡路径
     * @param context
     * @param includePrimaryExternalStorage
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static List<String> getSdCardPaths(Context context, final boolean includePrimaryExternalStorage) {
        // There is one entry per storage volume, the first being primary external storage; an
        // entry can be null for a volume that is unavailable.
        final File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        if (externalCacheDirs==null || externalCacheDirs.length==0) {
            return null;
        }
        // A single volume is kept only when it is mounted. If the caller excluded primary storage,
        // it must also not be emulated, in which case it is treated as a real removable card.
        if (externalCacheDirs.length==1) {
            if (externalCacheDirs[0]==null) {
                return null;
            }

            final String storageState = EnvironmentCompat.getStorageState(externalCacheDirs[0]);
            if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
                return null;
            }
            if (!includePrimaryExternalStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    Environment.isExternalStorageEmulated()) {
                return null;
            }
        }
        List<String> result = new ArrayList<String>();
        // A lone non-emulated volume is added even when includePrimaryExternalStorage is false.
        if (includePrimaryExternalStorage || externalCacheDirs.length==1) {
            result.add(getRootOfInnerSdCardFolder(externalCacheDirs[0]));
        }
        // Secondary volumes start at index 1 and are added only when mounted; for example, dirs
        // [primary, card] with the flag false yield just the card's root.
        for (int i = 1; i < externalCacheDirs.length; ++i) {
            final File file = externalCacheDirs[i];
            if (file==null) {
                continue;
            }
            final String storageState = EnvironmentCompat.getStorageState(file);
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                result.add(getRootOfInnerSdCardFolder(externalCacheDirs[i]));
            }
        }

        // Callers get null, never an empty list.
        if (result.isEmpty()) {
            result = null;
        }
        return result;
    }
    /**
     * Climbs from the cache dir while the parent reports the same total space, which stops at the
     * volume's mount root. For example, /storage/sdcard1/Android/data/pkg/cache climbs to
     * /storage/sdcard1 when /storage reports a different size. Returns null for a null file.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getRootOfInnerSdCardFolder(File file) {
        if (file==null) {
            return null;
        }
        final long totalSpace = file.getTotalSpace();
        while (true) {
            final File parentFile = file.getParentFile();
            if (parentFile==null || parentFile.getTotalSpace()!=totalSpace) {
                break;
            }
            file = parentFile;
        }
        return file.getAbsolutePath();
    }
    /**
     * Scans /proc/mounts for the first line that mentions "fat" but neither "secure" nor "asec",
     * and returns its second field, the mount point, unless that equals the primary external
     * storage path. For example, "/dev/block/x /storage/sdcard1 vfat rw 0 0" gives
     * "/storage/sdcard1". Returns null when nothing matches or reading fails.
     */
    public static String getExternalStorage(){
        String exts = Environment.getExternalStorageDirectory().getPath();
        String flstr = null;
        try {
            FileReader fr = new FileReader(new File("/proc/mounts"));
            BufferedReader br = new BufferedReader(fr);
            String line = null;
            while((line = br.readLine()) != null){
                if (!line.contains("secure") && !line.contains("asec")) {
                    if(line.contains("fat")){
                        // Splits on single whitespace characters, so field 1 is the mount point in
                        // the space-separated mounts format.
                        String [] pars = line.split("\\s");
                        if (pars.length >= 2) {
                            if (!pars[1].equals(exts)){
                                flstr = pars[1];
                                break;
                            }
                        }
                    }
                }
            }

            fr.close();
            br.close();
            return flstr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
