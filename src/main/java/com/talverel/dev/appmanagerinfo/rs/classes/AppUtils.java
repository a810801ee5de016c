/*
 * Links app entries to the backup folder. backupExistChecker flags BackupModel items whose
 * expected APK is present, and loadBackupAPK builds a RestoreModel for each APK found there. Both
 * methods resolve the folder through getBackupDirectory, so the existence check finds a backup
 * only when its file name follows the name_version.apk pattern exactly.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the backup folder, Documents/AppManagerInfo/AppBackup in public external storage, where
 * BackupAppsActivity saves each APK as <name>_<version>.apk.
 */
public class AppUtils {

    private static File getBackupDirectory() {
        // The folder is not created here. When it is missing, the exists() checks return false and
        // listFiles returns null.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "AppManagerInfo" + File.separator + "AppBackup" + File.separator);
    }

    /**
     * Marks each app whose backup file, named as the backup task names it, is already saved.
     */
    public static List<BackupModel> backupExistChecker(List<BackupModel> list) {
        File dir = getBackupDirectory();
        for (BackupModel model : list) {
            // For example, label Notes with version 1.2 gives Notes_1.2.apk. The models are
            // updated in place, and the same list is returned.
            String apk_fname = model.getApp_name() + "_" + model.getVersion_name() + ".apk";
            model.setExist(new File(dir, apk_fname).exists());
        }
        return list;
    }

    /**
     * Lists the .apk files in the backup folder, with label and icon read from each archive (the
     * file name and the default icon when the archive can't be read). Empty when there are none.
     */
    public static List<RestoreModel> loadBackupAPK(Context context) {
        List<RestoreModel> apk_list = new ArrayList<>();
        File[] files = getBackupDirectory().listFiles();
        // listFiles returns null when the folder is missing or cannot be listed, which gives an
        // empty result.
        if (files == null) {
            return apk_list;
        }
        PackageManager package_manager = context.getPackageManager();
        for (File file : files) {
            // The extension check ignores case, so APP.APK is also listed. Subfolders are skipped.
            if (!file.isFile() || !file.getName().toLowerCase().endsWith(".apk")) {
                continue;
            }
            String name = file.getName();
            Drawable icon = package_manager.getDefaultActivityIcon();
            // Flags 0 asks only for basic package info. A damaged or non-APK file gives null and
            // keeps the fallbacks.
            PackageInfo info = package_manager.getPackageArchiveInfo(file.getAbsolutePath(), 0);
            if (info != null && info.applicationInfo != null) {
                // The archive's own resources give the label and icon once its paths are set.
                info.applicationInfo.sourceDir = file.getAbsolutePath();
                info.applicationInfo.publicSourceDir = file.getAbsolutePath();
                name = info.applicationInfo.loadLabel(package_manager).toString();
                icon = info.applicationInfo.loadIcon(package_manager);
            }
            apk_list.add(new RestoreModel(file, name, icon));
        }
        return apk_list;
    }
}
