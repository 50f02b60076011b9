/*
 * Bridges permission checks and requests from the script side to Android runtime permissions and
 * reports the outcome back as JSON. permissionsHelperCall uses reflection to dispatch to a public
 * static method named in the command. checkPermissions and requestPermission turn a short key such
 * as "location" or "Push" into manifest permission names through getPermissionsWithStr, and
 * requestPermissions hands those names to the system. onRequestPermissionsResult takes the
 * system's answer and, depending on the key stored in cur_Permission, reports COMPLETED through
 * customerCallBack, opens settings or shows a dialog. cur_Permission, isForce and isAlertShowing
 * are static state shared by the request, the result and the dialog buttons, so only one request
 * is tracked at a time.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import co.aviagames.bingobliss.R;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionsHelper {
	/**
	 * Prefix for the package URI that points the app-details settings screen at this app.
	 */
	private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
	public static final int PERMISSIONS_GRANTED = 0; // 权限授权
	public static final int PERMISSIONS_DENIED = 1; // 权限拒绝
	/**
	 * Passed to the system with every request; onRequestPermissionsResult counts a result as
	 * success only when its request code matches this value.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
	private static String TAG = "PermissionsHelper";
	/**
	 * Set when the Push dialog is shown on Android 13+, so a second denial while it is up does not
	 * open another one. The Quit and Cancel buttons clear it, and so does the Settings button in
	 * the Push case.
	 */
	private static boolean isAlertShowing = false;
	/**
	 * Whether the current request is mandatory. It picks the dialog text and decides whether the
	 * negative button quits the activity or reports FAILED. Written by requestPermissions.
	 */
	private static boolean isForce;
	private static String[] aviaPermissions =
			{"android.permission.MOUNT_UNMOUNT_FILESYSTEMS",
					"android.permission.SEND_SMS",
					"android.permission.READ_SMS",
					"android.permission.WRITE_SMS",
					"android.permission.INTERNET",
					"android.permission.ACCESS_NETWORK_STATE",
					"android.permission.ACCESS_WIFI_STATE",
					"android.permission.READ_PHONE_STATE",
					"android.permission.VIBRATE",
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE",
					"android.permission.WAKE_LOCK",
					"android.permission.DISABLE_KEYGUARD",
					"android.permission.BATTERY_STATS",
					"android.permission.BROADCAST_STICKY",
					"android.permission.RECORD_AUDIO",
					"android.permission.ACCESS_FINE_LOCATION",
					"android.permission.GET_TASKS",
					"android.permission.READ_LOGS",
					"android.permission.WRITE_SETTINGS",
					"android.permission.MODIFY_AUDIO_SETTINGS",
					"android.permission.CAMERA",
					"android.permission.SYSTEM_ALERT_WINDOW",
					"android.permission.SYSTEM_OVERLAY_WINDOW",
					"android.permission.CHANGE_WIFI_STATE",
					"android.permission.MANAGE_ACCOUNTS",
					"android.permission.GET_ACCOUNTS",
					"android.permission.GET_PACKAGE_SIZE",
					"android.permission.CALL_PHONE",
					"android.permission.READ_CONTACTS",
					"android.permission.ACCESS_COARSE_LOCATION",
					"android.permission.RECEIVE_BOOT_COMPLETED",
					"android.permission.ACCESS_MOCK_LOCATION",
					"android.permission.RECEIVE_SMS"};

	/**
	 * Short key of the last request, such as "location" or "Push". The result handler and the
	 * dialog's Settings button read it to choose the follow-up. It is only overwritten when a
	 * request carries a Permission key, and it is reset below Android 13 after a refused Push
	 * request.
	 */
	public static String cur_Permission = "";

	/**
	 * permissionsCmd names a public static method of this class. If permissionsCmdParam is
	 * present, that nested object is passed as the single JSONObject argument; otherwise the
	 * no-argument overload is looked up. Example:
	 * {"permissionsCmd":"checkPermissions","permissionsCmdParam":{"Permission":"CAMERA"}} calls
	 * checkPermissions with {"Permission":"CAMERA"} and returns "true" or "false".
	 */
	public static String permissionsHelperCall(AppActivity appActivity, JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("permissionsCmd")) {
			String cmd = jsonObject.getString("permissionsCmd");
			Log.d(TAG, "method: "+cmd);
			Method dMethod;
			try {
				String jsonReturn = "";
				if (jsonObject.has("permissionsCmdParam")) {
					jsonObject = jsonObject.getJSONObject("permissionsCmdParam");
					dMethod = PermissionsHelper.class.getMethod(cmd, new Class[]{JSONObject.class});
					if (dMethod != null) {
						// The receiver is null, so the target must be static. The returned value
						// is turned into the string with toString.
						jsonReturn = dMethod.invoke(null, jsonObject).toString();
					}
				}else{
					dMethod = PermissionsHelper.class.getMethod(cmd);
					if (dMethod != null) {
						jsonReturn = dMethod.invoke(null).toString();
					}
				}
				return jsonReturn;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		// Reached when permissionsCmd is absent or any reflection step failed: an unknown name, no
		// matching signature, or an exception thrown inside the target.
		return "";
	}

	/**
	 * Returns "true" or "false" as text. Below Android 6.0 everything counts as granted. "Push"
	 * checks the app's notification switch instead of a permission, and "EXTERNAL_STORAGE" always
	 * reports true. Any other key is expanded by getPermissionsWithStr, and every resulting
	 * permission must be granted.
	 */
	public static String checkPermissions(JSONObject jsonObject) throws JSONException {
		String permission = "";
		String returnVal = "true";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
			return "" + returnVal;
		}
		if (jsonObject.has("Permission")) {
			permission = jsonObject.getString("Permission");
		}
		if (permission.equals("Push")) {
			return "" + areNotificationsEnabled();
		} else if (permission.equals("EXTERNAL_STORAGE")) {
			return "" + returnVal;
		}
		return "" + hasPermissions(getPermissionsWithStr(permission));
	}

	/**
	 * Reads the system notification switch for this app, so the answer is meaningful on versions
	 * that have no POST_NOTIFICATIONS permission.
	 */
	public static boolean areNotificationsEnabled(){
		return NotificationManagerCompat.from(Cocos2dxActivity.getContext()).areNotificationsEnabled();
	}

	/**
	 * Reports the install-unknown-apps outcome under the name request_install_packages. RESULT_OK
	 * means COMPLETED. Otherwise, on Android 8.0+ the current canRequestPackageInstalls state is
	 * re-read, so an allowed install is still reported as COMPLETED whatever result code came
	 * back. Below 8.0 the outcome is FAILED.
	 */
	public static void installPermissionStatus(int resultCode) {
		String[] permissions = new String[]{"request_install_packages"};
		if (resultCode == Activity.RESULT_OK) {
			customerCallBack(permissions, "COMPLETED");
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				if (Cocos2dxActivity.getContext().getPackageManager().canRequestPackageInstalls()) {
					customerCallBack(permissions, "COMPLETED");
				} else {
					customerCallBack(permissions, "FAILED");
				}
			} else {
				customerCallBack(permissions, "FAILED");
		}
	}
	}

	/**
	 * On Android 8.0+, REQUEST_INSTALL_PACKAGES is special app access rather than a runtime
	 * permission, so it is answered by canRequestPackageInstalls. Every other name goes through
	 * checkSelfPermission.
	 */
	public static boolean hasPermission(String permission) {
		if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return Cocos2dxActivity.getContext().getPackageManager().canRequestPackageInstalls();
		}
		return ContextCompat.checkSelfPermission(Cocos2dxActivity.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True only if every name is granted. It stops at the first missing one, and an empty array
	 * yields true.
	 */
	public static boolean hasPermissions(String... permissions) {
		for (String permission : permissions) {
			if (!hasPermission(permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts a request for the key in Permission and always returns the empty string. The outcome
	 * arrives later as requestPermissionsCallBack. isForce defaults to false when absent.
	 */
	public static String requestPermission(JSONObject jsonObject) throws JSONException {
		String permission = "";
		if (jsonObject.has("Permission")) {
			permission = jsonObject.getString("Permission");
			cur_Permission = permission;
		}
		boolean isForce = false;
		if (jsonObject.has("isForce")) {
			isForce = jsonObject.getBoolean("isForce");
		}
		if (permission.equals("Push") && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)) { // 13 以下直接去系统设置页面
			startAppSettings(); // 13 以下 ,直接自动打开系统设置的地址。
			// No requestPermissionsCallBack is sent on this path.
			return "";
		}
		requestPermissions(getPermissionsWithStr(permission), isForce);
		return "";
	}

	/**
	 * Opens the per-app notification settings screen by its action string and passes this package
	 * in the extra that screen reads.
	 */
	private static void gotoNotificationSettings() {
		Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("android.provider.extra.APP_PACKAGE", Cocos2dxActivity.getContext().getPackageName());
		safedk_Context_startActivity(Cocos2dxActivity.getContext(), intent);
	}


	/**
	 * Stores isForce for a later dialog, then asks the system using PERMISSION_REQUEST_CODE; the
	 * answer comes back through onRequestPermissionsResult. Below 6.0 permissions are granted at
	 * install, so COMPLETED is reported at once.
	 */
	public static void requestPermissions(String[] permissions, Boolean isForce) {
		PermissionsHelper.isForce = isForce;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ActivityCompat.requestPermissions(
					Cocos2dxHelper.getActivity(),
					permissions,
					PERMISSION_REQUEST_CODE
			);
		} else {
			customerCallBack(permissions, "COMPLETED");
		}
	}



	private final static String CHECK_OP_NO_THROW = "checkOpNoThrow";
	private final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";


	/**
	 * Success needs the matching request code and no DENIED entry; an empty grantResults array
	 * also counts as granted. Otherwise cur_Permission decides what happens. "location" opens app
	 * settings with no callback. "Push" reports COMPLETED if notifications are enabled anyway;
	 * otherwise it shows the dialog once on Android 13+ or just clears the key below 13. Any other
	 * key shows the dialog.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
			customerCallBack(permissions, "COMPLETED");
		} else {
			if(PermissionsHelper.cur_Permission.equals("location")){
				startAppSettings();
			}else if(PermissionsHelper.cur_Permission.equals("Push")){
				if(areNotificationsEnabled()){
					customerCallBack(new String[]{"Push"}, "COMPLETED");
				}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){ //13 及以上
					if (isAlertShowing) {
						isAlertShowing = true;
					} else {
						isAlertShowing = true;
						showMissingPermissionDialog(permissions);
					}
				}else {
					// Below Android 13 a refused Push request sends no callback and shows no
					// dialog.
					cur_Permission = "";
				}
			}else{
				showMissingPermissionDialog(permissions);
			}
		}
	}

	/**
	 * Only PERMISSION_DENIED entries fail the check, so an empty array returns true.
	 */
	private static boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * With isForce the negative button is Quit and finishes the Cocos2dx activity; otherwise it is
	 * Cancel and reports FAILED for the same names. The Settings button routes by cur_Permission:
	 * Push on Android 13+ opens notification settings, REQUEST_INSTALL_PACKAGES opens the
	 * unknown-sources screen for a result, and anything else opens app details. The Settings
	 * button itself sends no callback.
	 */
	private static void showMissingPermissionDialog(final String[] permissions) {
		AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxActivity.getContext(), R.style.MyAlertDialogStyle);
		builder.setTitle(R.string.Help);
		if (isForce) {
			builder.setMessage(R.string.permission_dialog_content);
		} else {
			builder.setMessage(R.string.permission_dialog_content_1);
		}
		if (isForce) {
			builder.setNegativeButton(R.string.Quit, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isAlertShowing = false;
					Cocos2dxHelper.getActivity().finish();
				}
			});
		} else {
			builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isAlertShowing = false;
					customerCallBack(permissions, "FAILED");
				}
			});
		}
		builder.setPositiveButton(R.string.Settings, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (PermissionsHelper.cur_Permission.equals("Push") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//用户拒绝授权时，把用户拉入系统通知设置页面。
					isAlertShowing = false;
					gotoNotificationSettings();
				}else if (PermissionsHelper.cur_Permission.equals("REQUEST_INSTALL_PACKAGES")) {
					// req install permisson
					Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
					intent.setData(Uri.parse("package:" + Cocos2dxActivity.getContext().getPackageName()));
					// Started for a result with request code 274, so the result returns to the
					// activity's onActivityResult.
					safedk_Activity_startActivityForResult(Cocos2dxHelper.getActivity(), intent, 274);

				} else {
					startAppSettings();
				}
			}
		});
		// Because the dialog is not cancelable, back presses and outside taps cannot dismiss it,
		// and every exit goes through a button handler.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Wraps startActivityForResult: it logs the call and runs SafeDK ad-click detection on the
	 * intent first, and ignores a null intent.
	 */
	public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) return;
		BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Keys are compared case-sensitively. "location" gives fine and coarse location. "MEDIA" gives
	 * READ_MEDIA_IMAGES on Android 13+ and write plus read external storage below that. Unknown
	 * keys pass through as a full name, so "android.permission.RECORD_AUDIO" becomes a one-element
	 * array holding that name.
	 */
	public static String[] getPermissionsWithStr(String permission) {
		String[] permissions;
		if (permission.equals("location")) {
			permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
		} else if (permission.equals("CAMERA")) {
			permissions = new String[]{Manifest.permission.CAMERA};
		} else if (permission.equals("MEDIA")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // 13 以上
				permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
			} else {
				permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			}
		}else if (permission.equals("Push")) {
			permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
		} else if (permission.equals("REQUEST_INSTALL_PACKAGES")) {
			permissions = new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};

		} else {
			permissions = new String[]{permission};
		}
		return permissions;
	}

	/**
	 * Opens this app's details page in system settings, where the user can switch permissions by
	 * hand.
	 */
	private static void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + Cocos2dxActivity.getContext().getPackageName()));
		safedk_Context_startActivity(Cocos2dxActivity.getContext(), intent);
	}

	/**
	 * Same wrapper as above for startActivity, with logging, ad-click detection and a null-intent
	 * guard.
	 */
	public static void safedk_Context_startActivity(Context context, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) return;
		BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
		context.startActivity(intent);
	}

	/**
	 * Sends {"permissions":[...],"status":...} to the script side as requestPermissionsCallBack,
	 * for example {"permissions":["Push"],"status":"COMPLETED"}. A null array becomes an empty
	 * list, and a JSON error is only logged.
	 */
	private static void customerCallBack(String[] permissions, String status) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			if (permissions != null) {
				for (String permission : permissions) {
					jsonArray.put(permission);
				}
			}
			jsonObject.put("permissions", jsonArray);
			jsonObject.put("status", status);
			BridgeJS.getInstance(null).customerCallBack("requestPermissionsCallBack", jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void jumpPermissionPage() {
		switch (Build.MANUFACTURER.toLowerCase()) {
			case "samsung":
				break;
			case "huawei":
				break;
			case "meizu":
		break;
			case "xiaomi":
				break;
			case "oppo":
				break;
			case "lg":
				break;
			case "letv":
				break;
			case "sony":
				break;
			case "360":
				break;
			case "qiku":
				break;
			default:
				startAppSettings();
				break;
		}
	}
}
