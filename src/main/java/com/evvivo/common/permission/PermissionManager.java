package com.evvivo.common.permission;

import android.app.Activity;

/**
 * Checks and requests runtime permissions. The Activity forwards its onRequestPermissionsResult
 * here.
 */
public interface PermissionManager {

	void checkPermissions(Activity activity, String[] requiredPermissions, int requestCode, PermissionManagerCallback callback);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * Called once the user has accepted a rationale; requests the given permissions.
	 */
	void positiveRationaleResult(int requestCode, String[] permissions);

	interface PermissionManagerCallback {

		void permissionsGranted(int requestCode);

		void permissionsDenied(String[] deniedPermissions);

		void showPermissionRationale(int requestCode, String[] permissions);
	}
}
