/*
 * Checks runtime permissions and reports the outcome through a per-request callback, with the same
 * flow on every Android version. checkPermissions stores the activity and callback under the
 * request code in pendingRequests, then grants at once, asks for a rationale, or requests
 * permissions. The result comes back through onRequestPermissionsResult, which looks up and
 * removes that entry. Below M the system result is emulated by a task posted to the main looper,
 * so the callback still arrives after checkPermissions returns.
 */
package com.evvivo.common.permission.internal;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.evvivo.common.permission.PermissionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * {@linkplain PermissionManagerImpl} is the default {@linkplain PermissionManager} implementation. It harmonises the
 * behaviour of permission requests on different Android versions.
 */
public final class PermissionManagerImpl implements PermissionManager {

	/**
	 * Remembers which activity asked and whom to tell, so later calls that carry only the request
	 * code can answer it.
	 */
	private class PermissionRequest {
		Activity activity;
		PermissionManagerCallback callback;

		PermissionRequest(final Activity activity, final PermissionManagerCallback callback) {
			this.activity = activity;
			this.callback = callback;
		}
	}

	/**
	 * Keyed by request code; a second checkPermissions with the same code replaces the earlier
	 * entry.
	 */
	private Map<Integer, PermissionRequest> pendingRequests = new HashMap<Integer, PermissionRequest>();

	@Override
	public void checkPermissions(
		final Activity activity, final String[] requiredPermissions, final int requestCode, final PermissionManagerCallback callback
	) {

		pendingRequests.put(requestCode, new PermissionRequest(activity, callback));

		final Set<String> missingPermissions = new HashSet<String>();
		for (String permission : requiredPermissions) {
			final int permissionCheckResult = activity.checkPermission(permission, Process.myPid(), Process.myUid());
			if (permissionCheckResult != PackageManager.PERMISSION_GRANTED) {
				missingPermissions.add(permission);
			}
		}
		if (missingPermissions.isEmpty()) {
			callback.permissionsGranted(requestCode);
		} else {
			final Set<String> permissionsToDisplayRationale = new HashSet<String>();
			final Set<String> permissionsToRequest = new HashSet<String>();
			// shouldShowRequestPermissionRationale exists only from M on, so older versions send
			// every missing permission straight to the request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				for (String permission : missingPermissions) {
					if (activity.shouldShowRequestPermissionRationale(permission)) {
						permissionsToDisplayRationale.add(permission);
					} else {
						permissionsToRequest.add(permission);
					}
				}
			} else {
				permissionsToRequest.addAll(missingPermissions);
			}

			// Both callbacks can fire in one call: a rationale for some permissions and a request
			// for the rest.
			if (!permissionsToDisplayRationale.isEmpty()) {
				callback.showPermissionRationale(requestCode, permissionsToDisplayRationale.toArray(new String[permissionsToDisplayRationale.size()]));
			}

			if (!permissionsToRequest.isEmpty()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Asks for all required permissions, not only the missing ones, so the result
					// covers the whole set.
					activity.requestPermissions(requiredPermissions, requestCode);
				} else {
					// On older devices, there is no runtime callback from the OS. Therefore, we need to create the callback here and emulate the same behaviour for all devices.
					final Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
							@Override
							public void run() {
								final int[] grantResults = new int[requiredPermissions.length];
								final PackageManager packageManager = activity.getPackageManager();
								final String packageName = activity.getPackageName();

								for (int i = 0, size = requiredPermissions.length; i < size; i++) {
									// Reads the install-time grant state, giving
									// PERMISSION_GRANTED or PERMISSION_DENIED for each required
									// permission.
									grantResults[i] = packageManager.checkPermission(requiredPermissions[i], packageName);
								}
								onRequestPermissionsResult(requestCode, requiredPermissions, grantResults);
							}
						});
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		for (Iterator<Map.Entry<Integer, PermissionRequest>> it = pendingRequests.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry<Integer, PermissionRequest> entry = it.next();

			if (requestCode == entry.getKey()) {
				final Set<String> deniedPermissions = new HashSet<String>();
				// Example: permissions CAMERA and RECORD_AUDIO with results granted and denied
				// call permissionsDenied with RECORD_AUDIO only.
				for (int i = 0; i < permissions.length; i++) {
					// An empty grantResults array, from a cancelled dialog, denies every permission.
					if (grantResults.length == 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						deniedPermissions.add(permissions[i]);
					}
				}
				if (deniedPermissions.isEmpty()) {
					entry.getValue().callback.permissionsGranted(requestCode);
				} else {
					entry.getValue().callback.permissionsDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
				}
				// Removing through the iterator drops the entry while looping without a
				// ConcurrentModificationException; a result with an unknown code changes nothing.
				it.remove();
			}
		}
	}

	@Override
	public void positiveRationaleResult(final int requestCode, final String[] permissions) {
		// Does nothing below M or for an empty list. Nor once the result for requestCode has
		// arrived: that request asked for all required permissions, these too.
		if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final PermissionRequest permissionRequest = pendingRequests.get(requestCode);
			if (permissionRequest != null) {
				permissionRequest.activity.requestPermissions(permissions, requestCode);
			}
		}
	}
}
