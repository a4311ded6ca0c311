/*
 * Tests PermissionManagerImpl under Robolectric. checkPermissions either requests missing
 * permissions from the activity, which ShadowActivity lets the test read back, or reports a
 * rationale. Results fed to onRequestPermissionsResult or positiveRationaleResult then become
 * callbacks. The callback writes each call as a string into heard, so the order across all three
 * callbacks is compared as one list.
 */
package com.evvivo.common.permission.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.evvivo.common.permission.PermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerImplTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final PermissionManager manager = new PermissionManagerImpl();
	private final List<String> heard = new ArrayList<>();
	private final PermissionManager.PermissionManagerCallback callback = new PermissionManager.PermissionManagerCallback() {
		@Override public void permissionsGranted(int requestCode) { heard.add("granted " + requestCode); }
		@Override public void permissionsDenied(String[] deniedPermissions) { heard.add("denied " + Arrays.toString(deniedPermissions)); }
		@Override public void showPermissionRationale(int requestCode, String[] permissions) { heard.add("rationale " + Arrays.toString(permissions)); }
	};
	/**
	 * Order matters here, because assertArrayEquals compares the requested array position by
	 * position.
	 */
	private final String[] both = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

	@Test
	public void missingPermissionsAreRequestedAndTheResultReported() {
		manager.checkPermissions(activity, both, 3, callback);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(3, request.requestCode);
		assertArrayEquals(both, request.requestedPermissions);

		// Code 4 was never requested, so this result is expected to be ignored, and nothing for it
		// appears in heard.
		manager.onRequestPermissionsResult(4, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// Only the denied RECORD_AUDIO is expected in permissionsDenied, not the granted CAMERA.
		manager.onRequestPermissionsResult(3, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// A second result for code 3 is expected to be ignored as well: no granted 3 is heard.
		manager.onRequestPermissionsResult(3, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		// A cancelled dialog reports no results.
		manager.checkPermissions(activity, new String[] {Manifest.permission.CAMERA}, 8, callback);
		// An empty results array is expected to report every asked permission, here CAMERA, as
		// denied.
		manager.onRequestPermissionsResult(8, new String[] {Manifest.permission.CAMERA}, new int[0]);

		// Robolectric reports permissions as denied until they are granted on the application's
		// shadow. With both granted, code 5 is expected to be answered at once with granted 5.
		shadowOf(activity.getApplication()).grantPermissions(both);
		manager.checkPermissions(activity, both, 5, callback);
		assertEquals(List.of("denied [android.permission.RECORD_AUDIO]", "denied [android.permission.CAMERA]", "granted 5"), heard);
	}

	@Test
	public void aRationaleComesFirstAndItsAcceptanceRequests() {
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
		manager.checkPermissions(activity, new String[] {Manifest.permission.CAMERA}, 6, callback);
		assertEquals(List.of("rationale [android.permission.CAMERA]"), heard);
		// While a rationale is shown nothing is requested; the request waits for
		// positiveRationaleResult.
		assertEquals(null, shadowOf(activity).getLastRequestedPermission());

		manager.positiveRationaleResult(6, new String[] {Manifest.permission.CAMERA});
		assertEquals(6, shadowOf(activity).getLastRequestedPermission().requestCode);
		manager.onRequestPermissionsResult(6, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(List.of("rationale [android.permission.CAMERA]", "granted 6"), heard);

		// With a rationale and a request at once, the request asks for both; its result comes first.
		manager.checkPermissions(activity, both, 7, callback);
		manager.onRequestPermissionsResult(7, both, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
		manager.positiveRationaleResult(7, new String[] {Manifest.permission.CAMERA});
		// After the rationale is accepted, the last request still lists both permissions, not just
		// CAMERA.
		assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		assertEquals(List.of("rationale [android.permission.CAMERA]", "granted 6", "rationale [android.permission.CAMERA]", "granted 7"), heard);
	}
}
