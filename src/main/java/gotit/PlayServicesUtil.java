/*
 * Reads package data for a named package through the manager returned by
 * ManagerLocator.getManager. getMetaDataVersion builds on getPackageInfo, which turns a missing
 * package into null. isSystemPackage checks the system flag and treats a missing package as not
 * system.
 */
package gotit;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PlayServicesUtil {
	public static int getMetaDataVersion(Context context, String packageName) {
		PackageInfo packageInfo;
		ApplicationInfo applicationInfo;
		if ((packageInfo = getPackageInfo(context, packageName)) != null && (applicationInfo = packageInfo.applicationInfo) != null) {
			Bundle metaData = applicationInfo.metaData;
			// Returns -1 when the package, its application info, its metadata or the
			// com.google.android.gms.version key is missing.
			return metaData == null ? -1 : metaData.getInt("com.google.android.gms.version", -1);
		} else {
			return -1;
		}
	}

	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			PackageInfo packageInfo = ManagerLocator.getManager(context).getPackageInfo(packageName, 128);
			return packageInfo;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isSystemPackage(Context pContext, String pPackageName) {
		"com.google.android.gms".equals(pPackageName);
		try {
			ApplicationInfo info = ManagerLocator.getManager(pContext).getApplicationInfo(pPackageName, 0);
			// Tests the FLAG_SYSTEM bit of the application's flags.
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return false;
	}

	public static boolean isEnabled() {
		return false;
	}
}
