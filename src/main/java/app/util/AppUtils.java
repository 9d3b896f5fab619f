/*
 * Static helpers for checking connectivity and installed packages, building store and browser
 * intents, launching intents without letting exceptions escape, reading a stream into text, and
 * producing hex digests. The three decoded string fields are shared by every intent builder: the
 * URI prefixes start each URI, and marketPackage picks which resolved activity gets pinned as the
 * explicit target. Hashing goes through a single MessageDigest created in the static initializer,
 * so every method that touches it is synchronized on the class.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import codec.StringDecoder;

import com.ixvavia.feelingstar.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

@SuppressWarnings("unused")
public class AppUtils {

	/**
	 * Package name checked by isMarketInstalled and matched against resolved activities so the
	 * build*Intent methods can route to that app.
	 */
	private static String marketPackage = StringDecoder.decode(new byte[] {}, "");
	/**
	 * Public prefix placed before the query string that buildMarketIntentChecked and
	 * buildMarketIntentWithChannel assemble.
	 */
	public static String marketUrlPrefix = StringDecoder.decode(new byte[] {}, "");
	private static String browserUrlPrefix = StringDecoder.decode(new byte[] {}, "");

	/**
	 * 是否有网络
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean isNetworkAvailable(Context context) {
		// Returns false with no manager, no active network, or an active network that is not
		// available. On Lollipop and later, only a connected non-VPN network counts, so a device
		// whose only connected network is a VPN gets false. On older versions, any connected entry
		// counts.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, ""));
		if (connectivityManager == null)
			return false;

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null)
			return false;

		if (!networkInfo.isAvailable())
			return false;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Network[] networks = connectivityManager.getAllNetworks();
			for (Network network : networks) {
				NetworkInfo info = connectivityManager.getNetworkInfo(network);
				if (info != null && info.getType() != ConnectivityManager.TYPE_VPN && info.getState().equals(NetworkInfo.State.CONNECTED)) {
					return true;
				}
			}
		} else {
			NetworkInfo[] netWorkInfos = connectivityManager.getAllNetworkInfo();
			if (netWorkInfos == null)
				return false;

			for (NetworkInfo netWorkInfo : netWorkInfos) {
				if (netWorkInfo.isConnected())
					return true;
			}
		}
		return false;
	}

	/**
	 * 判断当前是否有网络
	 */
	public static boolean isNetworkConnected(Context context) {
		// Unlike isNetworkAvailable, there is no active-network or VPN filtering here. Below
		// Lollipop, only the WIFI and MOBILE types are inspected; from Lollipop on, any connected
		// network returns true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(StringDecoder.decode(new byte[] {}, ""));

			if (connectivity != null) {
				NetworkInfo netWorkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (netWorkInfo != null && netWorkInfo.isConnected()) {
					return true;
				}
				if (mobNetInfo != null && mobNetInfo.isConnected()) {
					return true;
				}
				if (netWorkInfo == null || mobNetInfo == null) {
					return false;
				}
				if (netWorkInfo.isConnected() && mobNetInfo.isConnected()) {
					return true;
				} else if (netWorkInfo.isConnected() && !mobNetInfo.isConnected()) {
					return true;
				}
				else if (!netWorkInfo.isConnected() && mobNetInfo.isConnected()) {
					return true;
				}
				else
					return false;
			} else {
				return false;
			}
		} else {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(StringDecoder.decode(new byte[] {}, ""));
			if (cm != null) {
				Network[] networks = cm.getAllNetworks();
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < networks.length; i++) {
					NetworkInfo ni = cm.getNetworkInfo(networks[i]);
					if (ni != null && ni.isConnected()) {
						return true;
					}
				}
				return false;
			} else
				return false;
		}

	}

	/**
	 * 判断Market是否可用
	 * 
	 * @return true/false，true为可用
	 */
	public static boolean isMarketInstalled(Context context) {
		return isPackageInstalled(context, marketPackage);
	}

	/**
	 * 判断软件是否安装
	 * 
	 * @param packageName
	 *            包名
	 * @return true/false，true为已安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (context == null || TextUtils.isEmpty(packageName))
			return false;
		// Flag 0 asks for no extra package data, because only whether the lookup throws matters.
		int flag = 0;
		try {
			context.getPackageManager().getPackageInfo(packageName, flag);
			return true;
		} catch (PackageManager.NameNotFoundException e1) {
			return false;
		}
	}

	public static Context createContextForPackage(Context context, String pkgName) {

		Context resultContext = null;

		try {
			// Yields null instead of throwing when the package is missing or resources cannot be
			// found, so callers must null-check.
			resultContext = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (NullPointerException npe) {
			resultContext = null;
		} catch (PackageManager.NameNotFoundException e) {
			resultContext = null;
		} catch (Resources.NotFoundException nfe) {
			resultContext = null;
		}

		return resultContext;
	}

	public static long getFirstInstallTime(Context context, String packageName){
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			// Milliseconds since the epoch; 0 is returned when the package is not installed.
			return packageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Start an intent safely. Any exception thrown is caught and ignored.
	 * 
	 * @param intent
	 *            Intent to start
	 */
	public static void startIntentSafely(Context context, Intent intent) {
		// Any launch failure, such as no matching activity, is swallowed, so the caller cannot
		// tell whether anything started.
		if (intent == null) {
			return;
		}
		try {
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
		if (intent == null) {
			return;
		}
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (Exception e) {
		}
	}

	public static Intent buildMarketIntent(Context context, String targetPackage) {
		return buildMarketIntentChecked(context, targetPackage, true);
	}

	public static Intent buildBrowserIntent(Context context, String url, boolean checkNetwork) {
		// Returns null when a network check is requested and fails; startIntentSafely then
		// silently does nothing.
		if (checkNetwork && !AppUtils.isNetworkAvailable(context))
			return null;

		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(browserUrlPrefix + url));
		// NEW_TASK lets the intent start from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);

		// If an activity from marketPackage resolves the intent, the first such match is set as
		// the explicit component. Otherwise the intent stays implicit and the system chooses.
		List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo rInfo : matches) {
			if (TextUtils.equals(rInfo.activityInfo.applicationInfo.packageName, marketPackage)) {
				intent.setComponent(new ComponentName(rInfo.activityInfo.applicationInfo.packageName,
						rInfo.activityInfo.name));
				break;
			}
		}

		return intent;
	}

	public static Intent buildMarketIntentChecked(Context context, String targetPackage, boolean checkNetwork) {
		if (checkNetwork && !AppUtils.isNetworkAvailable(context))
			return null;

		// Derives a tag from this app's own package name: the first four characters are dropped
		// when it is longer than four, then dots become underscores. For example, "com.x.y"
		// becomes "x.y" and then "x_y".
		String packageName = context.getPackageName();
		if (packageName.length() > 4) {
			packageName = packageName.substring(4, packageName.length());
		}
		packageName = packageName.replace('.', '_');

		String strUrl = null;
		// With an empty target, or one equal to this app, the query is just this app's package
		// name, with no tag or invite code. Otherwise it is the target plus a decoded separator
		// plus the tag, and then another separator plus App.INVITE_CODE when that is non-empty.
		if (!TextUtils.isEmpty(targetPackage) && !TextUtils.equals(targetPackage, context.getPackageName())) {
			strUrl = targetPackage + StringDecoder.decode(new byte[] {}, "") + packageName;
			String inviteCode = App.INVITE_CODE;
			if (!TextUtils.isEmpty(inviteCode)) {
				strUrl = strUrl + StringDecoder.decode(new byte[] {}, "") + inviteCode;
			}
		} else {
			strUrl = context.getPackageName();
		}
		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(marketUrlPrefix + strUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

		for (ResolveInfo rInfo : matches) {
			if (TextUtils.equals(rInfo.activityInfo.applicationInfo.packageName, marketPackage)) {
				intent.setComponent(new ComponentName(rInfo.activityInfo.applicationInfo.packageName,
						rInfo.activityInfo.name));
				break;
			}
		}

		return intent;
	}

	public static Intent buildMarketIntentWithChannel(Context context, String targetPackage, String channel, boolean checkNetwork) {
		if (checkNetwork && !AppUtils.isNetworkAvailable(context))
			return null;
		String strUrl = null;
		if (!TextUtils.isEmpty(targetPackage) && !TextUtils.equals(targetPackage, context.getPackageName())) {
			// Same shape as buildMarketIntentChecked, but the caller's channel replaces the
			// derived tag and no invite code is added. The channel is concatenated as is, so a
			// null becomes the text "null".
			strUrl = targetPackage + StringDecoder.decode(new byte[] {}, "") +channel;
		} else {
			strUrl = context.getPackageName();
		}
		Intent intent = new Intent(StringDecoder.decode(new byte[] {}, ""), Uri.parse(marketUrlPrefix + strUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);

		for (ResolveInfo rInfo : matches) {
			if (TextUtils.equals(rInfo.activityInfo.applicationInfo.packageName, marketPackage)) {
				intent.setComponent(new ComponentName(rInfo.activityInfo.applicationInfo.packageName,
						rInfo.activityInfo.name));
				break;
			}
		}

		return intent;
	}

	/**
	 * read inputstream to string, or null when reading fails
	 */
	public static String readStreamToString(InputStream is) {
		// Reads 1024-character chunks using the platform default charset. An IOException during
		// reading returns null; the readers, and through them the stream, are closed either way,
		// and close errors are ignored.
		int bytesRead = 0;
		InputStreamReader inputReader = new InputStreamReader(is);
		BufferedReader bufReader = new BufferedReader(inputReader);
		int len = 1024;
		char[] bytes = new char[len];
		StringBuilder result = new StringBuilder("");
		try {
			while ((bytesRead = bufReader.read(bytes)) > 0) {
				result.append(bytes, 0, bytesRead);
			}
		} catch (IOException e) {
			return null;
		} finally {
			try {
				bufReader.close();
				inputReader.close();
			} catch (IOException e) {
			}
		}
		return result.toString();
	}

	/**
	 * Lowercase digits, so every hex string produced here is lowercase.
	 */
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
			'f' };

	/**
	 * Created once with a decoded algorithm name; it stays null if that algorithm is unavailable.
	 */
	protected static MessageDigest messageDigest = null;

	static {
		try {
			messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[] {}, ""));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * compute digest as hex string
	 */
	public static String hashString(String string) {
		// getBytes uses the platform default charset, so the same text can hash differently under
		// another default.
		return digestBytes(string.getBytes());
	}

	/**
	 * compare digest
	 */
	public static boolean hashMatches(String checkHash, String desHash) {
		// Hashes only the first argument and compares it case-sensitively with the second as
		// given, so an uppercase expected hash never matches.
		return hashString(checkHash).equals(desHash);
	}

	/**
	 * Synchronized because messageDigest is shared. digest() both finishes and resets it, and on a
	 * read error reset() discards the partial input before rethrowing.
	 */
	public static synchronized String hashFile(File file) throws java.io.IOException {
		InputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int numRead = 0;
		try {
			while ((numRead = fis.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, numRead);
			}
		} catch (IOException e) {
			messageDigest.reset();
			throw e;
		} finally {
			fis.close();
		}
		return toHexString(messageDigest.digest());
	}

	public static synchronized String digestBytes(byte[] bytes) {
		// Update and digest happen inside one synchronized call, so bytes from another thread
		// cannot mix into this result.
		messageDigest.update(bytes);

		return toHexString(messageDigest.digest());
	}

	private static String toHexString(byte b[]) {
		return bytesToHex(b, 0, b.length);
	}

	private static String bytesToHex(byte bytes[], int start, int end) {
		// Callers always pass start 0 and end equal to the array length, so each byte is visited
		// once; two characters per byte sets the capacity.
		StringBuffer sb = new StringBuffer(2 * end);

		for (int i = start; i < start + end; i++) {
			appendHexByte(bytes[i], sb);
		}

		return sb.toString();
	}

	private static void appendHexByte(byte b, StringBuffer buf) {
		// Each byte becomes two digits, high nibble first. For (byte)0xA5, (b & 0xf0) >> 4 is 0xA,
		// giving 'a', and b & 0xf is 5, giving "a5". Masking before the shift keeps sign extension
		// of negative bytes out of the index.
		char c0 = hexDigits[(b & 0xf0) >> 4];
		char c1 = hexDigits[b & 0xf];

		buf.append(c0);
		buf.append(c1);
	}
}
