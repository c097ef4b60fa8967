/*
 * Gathers device and SIM details into the shared DefaultValues fields and works out two device ids
 * that stay the same across runs. collectDeviceInfo is the main entry point. It resolves both ids,
 * reads telephony data, the phone number, the serial, memory and network type, and then marks the
 * context ready. Each id is taken first from preferences, then from a file in the phone-info cache
 * directory, and only then from a chain of hardware sources that ends in an MD5 of random letters.
 * A newly derived id is written back to both stores. MAC lookup, permission checks and the JSON
 * builder are public and take their own Context.
 */
package com.ralrizo.video.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.DefaultValues;
import com.ralrizo.video.base.ui.recycleview.helper.Network;
import com.ralrizo.video.base.ui.recycleview.helper.StringUtils;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.android.AndroidCompat;
import com.ralrizo.video.base.utils.hash.Md5Helper;
import com.ralrizo.video.base.utils.logging.Logger;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.base.utils.rx.RxExecutors;
import com.ralrizo.video.base.utils.text.TextChecks;
import com.ralrizo.video.storage.CacheDirs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class DeviceUtils {

	/**
	 * Removes a leading "+86" only when the stored number is exactly 14 characters. For example,
	 * "+86" followed by 11 digits becomes the 11 digits. Any other length or prefix is left
	 * unchanged.
	 */
	public static void normalizePhoneNumber() {
		String phoneNumber = DefaultValues.phoneNumber;
		if (!StringUtils.isEmpty(phoneNumber) && phoneNumber.length() == 14
				&& phoneNumber.startsWith("+86")) {
			DefaultValues.phoneNumber = phoneNumber.substring(3);
		}
	}

	/**
	 * Tries three serial sources in order and moves on only while the result is empty.
	 * Build.SERIAL is tried only when AndroidCompat allows it. Next comes the hidden
	 * SystemProperties.get("ro.serialno"), reached by reflection because it is not public API.
	 * Last comes the Serial line of /proc/cpuinfo. Every failure is swallowed, so the result may
	 * be null or empty.
	 */
	private static String getSerialNumber() {
		String serial = null;
		try {
			if (AndroidCompat.canReadSerial) {
				try {
					serial = getBuildSerial();
				} catch (Exception e) {
				}
			}

			if (StringUtils.isEmpty(serial)) {
				try {
					@SuppressWarnings("rawtypes")
					Class c = Class.forName("android.os.SystemProperties");
					@SuppressWarnings("unchecked")
					Method get = c.getMethod("get", String.class);
					serial = (String) get.invoke(c, "ro.serialno");
				} catch (Exception e) {
				}
			}

			if (StringUtils.isEmpty(serial)) {
				serial = readCpuSerial();
			}
		} catch (Exception e) {
		}

		return serial;
	}

	private static String getBuildSerial() {
		return Build.SERIAL;
	}

	/**
	 * Runs cat on /proc/cpuinfo and scans at most 99 lines (i runs from 1 to 99) for the first one
	 * containing "Serial". It returns the trimmed text after that line's first colon. If no such
	 * line appears before end of stream, or an IOException occurs, the fixed sixteen-character
	 * default is returned. A Serial line with nothing after the colon yields "".
	 */
	private static String readCpuSerial() {
		String str = "", strCPU = "", cpuAddress = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") > -1) {
						strCPU = str.substring(str.indexOf(":") + 1,
								str.length());
						cpuAddress = strCPU.trim();
						break;
					}
				} else {
					break;
				}
			}
		} catch (IOException e) {
		}
		return cpuAddress;
	}

	/**
	 * Asks the platform AudioManager of the app context whether a wired headset is plugged in.
	 */
	public static boolean isWiredHeadsetOn2() {
		AudioManager mAudioManager = (AudioManager) AppUtils.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.isWiredHeadsetOn();
	}

	@SuppressLint("MissingPermission")
	public static void collectDeviceInfo(boolean isTtk) {
		// Every later step needs the application context, so when it is null the method does
		// nothing and leaves all DefaultValues fields untouched.
		if (AppUtils.getContext().getApplicationContext() != null) {
			TelephonyManager tm = (TelephonyManager) AppUtils.getContext()
					.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			try {
				// The main id must be resolved first, because the ttk id falls back to it when
				// resolveTtkDeviceId yields an empty string.
				DefaultValues.deviceId = resolveDeviceId(isTtk);
				String ttkDeviceId = resolveTtkDeviceId(isTtk);
				if (TextUtils.isEmpty(ttkDeviceId)) {
					DefaultValues.ttkDeviceId = DefaultValues.deviceId;
				} else {
					DefaultValues.ttkDeviceId = ttkDeviceId;
				}

				String imei = tm.getImei();
				String imsi = tm.getSubscriberId();
				String simSerialNo = tm.getSimSerialNumber();
				String operName = Network.getOperatorName(AppUtils.getContext()
						.getApplicationContext());
				String countryCode = tm.getNetworkCountryIso();
				String ntyCode = "";
				String mcc = "";
				String simCountryCode = tm.getNetworkOperator();
				// The network operator string is split here. When it is longer than three
				// characters, its first three go into ntyCode, and getSimCountryIso is read into
				// mcc only when it has at least five. Example: "12345" gives ntyCode "123" and a
				// read for mcc. "1234" gives "123" and leaves mcc empty, so the fixed "unknown"
				// label is stored.
				if (!TextUtils.isEmpty(simCountryCode)
						&& simCountryCode.length() > 3) {
					ntyCode = simCountryCode.substring(0, 3);
					if (simCountryCode.length() >= 5) {
						mcc = tm.getSimCountryIso();
					}
				}
				// Null telephony values become "", while empty operator and country values get
				// fixed label strings, so later readers of DefaultValues never see null here.
				DefaultValues.imei = imei == null ? "" : imei;
				DefaultValues.imsi = imsi == null ? "" : imsi;
				DefaultValues.simSerialNumber = simSerialNo == null ? ""
						: simSerialNo;
				DefaultValues.manufacturer = android.os.Build.MANUFACTURER;
				DefaultValues.operatorName = TextUtils.isEmpty(operName) ? "未知运营商"
						: operName;
				DefaultValues.countryCode = TextUtils.isEmpty(countryCode) ? "未知CountryCode"
						: countryCode;
				DefaultValues.mobileCountryCode = TextUtils.isEmpty(ntyCode) ? "未知mobilCountryCode"
						: ntyCode;
				DefaultValues.mobileNetworkCode = TextUtils.isEmpty(mcc) ? "未知mobilNetCode"
						: mcc;
				DefaultValues.cpuSerial = readCpuSerial();
				DefaultValues.totalMemory = getTotalMemory();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// Re-checked after the try block because an exception may have struck before or during
			// id assignment, leaving an unusable or stale id.
			if (isIllegalDeviceId(DefaultValues.deviceId)) {
				DefaultValues.deviceId = resolveDeviceId(isTtk);
			}
			if (isIllegalDeviceId(DefaultValues.ttkDeviceId)) {
				DefaultValues.ttkDeviceId = resolveTtkDeviceId(isTtk);
			}

			// The line number is read only when a SIM is present. It is passed through
			// stripCountryCode and then normalizePhoneNumber, and a null result is turned into ""
			// so the field is never null afterwards.
			if (TelephonyManager.SIM_STATE_ABSENT != tm.getSimState()) {
				try {
					DefaultValues.phoneNumber = tm.getLine1Number();
					Logger.info("get phone line1:>>"
							+ DefaultValues.phoneNumber);
					DefaultValues.phoneNumber = stripCountryCode(DefaultValues.phoneNumber);
				} catch (Throwable e) {
				}

				if (DefaultValues.phoneNumber == null) {
					DefaultValues.phoneNumber = "";
				}
			} else {
				DefaultValues.phoneNumber = "";
			}
			normalizePhoneNumber();

			// Manufacturer and model are joined with no separator.
			DefaultValues.deviceModelInfo = android.os.Build.MANUFACTURER
					+ android.os.Build.MODEL;
			DefaultValues.serialNumber = getSerialNumber();
			DefaultValues.networkType = Network
					.getNetworkType(AppUtils.getContext()
							.getApplicationContext());
			// markContextReady already sets the flag itself, so this assignment stores the same
			// value it returns.
			DefaultValues.contextReady = markContextReady();
		}
	}

	/**
	 * Recomputes only when the current id is unusable, and always in the non-ttk mode, so a valid
	 * cached id is kept and the ttk cache file is not written.
	 */
	public static void refreshDeviceId() {
		if (isIllegalDeviceId(DefaultValues.deviceId)) {
			DefaultValues.deviceId = resolveDeviceId(false);
		}
	}

	private static boolean markContextReady() {
		if (AppUtils.getContext().getApplicationContext() != null) {
			DefaultValues.contextReady = true;
			return true;
		}
		return false;
	}

	/**
	 * A cached id is reused when usable. Otherwise a telephony-based id is derived and saved to
	 * both preferences and phone.cache, which makes even the random fallback stable for later
	 * runs. In ttk mode the resulting id is also written to phone_ttk.cache.
	 */
	private static String resolveDeviceId(boolean isTtk) {
		String deviceId = loadCachedDeviceId();
		if (isIllegalDeviceId(deviceId)) {
			deviceId = getTelephonyDeviceId();
			PreferenceUtils.putValue("phone_devi", deviceId);
			writeCacheFile(deviceId, "phone.cache");
		}
		if (isTtk && !TextUtils.isEmpty(deviceId)) {
			writeCacheFile(deviceId, "phone_ttk.cache");
		}
		return deviceId;
	}

	/**
	 * In ttk mode a fresh fallback id is always derived and saved, overriding any cache. Otherwise
	 * the cached ttk id is used, and a new one is derived and saved only when the cache is
	 * unusable.
	 */
	private static String resolveTtkDeviceId(boolean isTtk) {
		String ttkDeviceId;
		if (isTtk) {
			ttkDeviceId = getFallbackDeviceId();
			PreferenceUtils.putValue("phone_ttk_devi", ttkDeviceId);
			writeCacheFile(ttkDeviceId, "phone_ttk.cache");
		} else {
			ttkDeviceId = loadCachedTtkDeviceId();
			if (isIllegalDeviceId(ttkDeviceId)) {
				ttkDeviceId = getFallbackDeviceId();
				PreferenceUtils.putValue("phone_ttk_devi", ttkDeviceId);
				writeCacheFile(ttkDeviceId, "phone_ttk.cache");
			}
		}
		return ttkDeviceId;
	}

	@SuppressLint("MissingPermission")
	private static String getTelephonyDeviceId() {
		TelephonyManager tm = null;
		String devi = "";
		try {
			tm = (TelephonyManager) AppUtils.getContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			if (tm != null) {
				devi = tm.getDeviceId();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (isIllegalDeviceId(devi)) {
			devi = android.os.Build.SERIAL;
		}

		if (isIllegalDeviceId(devi)) {
			StringBuilder sb = new StringBuilder();
			if (tm != null) {
				try {
					sb.append(tm.getDeviceId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				sb.append(android.os.Build.SERIAL);
				String androidId = Secure.getString(AppUtils.getContext()
						.getApplicationContext().getContentResolver(),
						Secure.ANDROID_ID);

				// A null ANDROID_ID is replaced by a space so the concatenation still proceeds.
				// The many Build fields make the combined string rarely unusable, so it is almost
				// always hashed.
				sb.append(androidId == null ? " " : androidId)
						.append(android.os.Build.BOARD)
						.append(android.os.Build.BRAND)
						.append(android.os.Build.CPU_ABI)
						.append(android.os.Build.DEVICE)
						.append(android.os.Build.DISPLAY)
						.append(android.os.Build.HOST)
						.append(android.os.Build.ID)
						.append(android.os.Build.MANUFACTURER)
						.append(android.os.Build.MODEL)
						.append(android.os.Build.PRODUCT)
						.append(android.os.Build.TAGS)
						.append(android.os.Build.TYPE)
						.append(android.os.Build.USER)
						.append(android.os.Build.FINGERPRINT)
						.append(getWifiMacAddress());

				String macAdd = sb.toString();
				if (!isIllegalDeviceId(macAdd)) {
					devi = Md5Helper.md5String(macAdd);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isIllegalDeviceId(devi)) {
			devi = Md5Helper.md5String(randomLetters(16));
		}
		return devi;
	}

	@SuppressLint("MissingPermission")
	private static String getFallbackDeviceId() {
		String devi = "";
		TelephonyManager tm = null;
		// Each telephony lookup is guarded on its own; a failure to get the manager skips them all.
		try {
			tm = (TelephonyManager) AppUtils.getContext().getSystemService(
					Context.TELEPHONY_SERVICE);

			if (tm != null) {
				try {
					devi = tm.getDeviceId();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			try {
				// If tm is null, this call throws and is caught here, so the chain moves on.
				// Catching Throwable also absorbs NoSuchMethodError where getImei is not present
				// on the platform.
				if (isIllegalDeviceId(devi)) {
					devi = tm.getImei();
				}
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (isIllegalDeviceId(devi)) {
					devi = tm.getSimSerialNumber();
				}
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (isIllegalDeviceId(devi)) {
					devi = tm.getSubscriberId();
				}
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Throwable e) {
				e.printStackTrace();
			}

			if (isIllegalDeviceId(devi)) {
				devi = getWifiMacAddress();
			}

			if (isIllegalDeviceId(devi)) {
				devi = android.os.Build.SERIAL;
			}
		} catch (NoSuchMethodError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Reached when every direct source failed, including when the telephony manager could not
		// be obtained at all.
		if (isIllegalDeviceId(devi)) {
			StringBuilder sb = new StringBuilder();
			if (tm != null) {
				try {
					sb.append(tm.getDeviceId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				sb.append(android.os.Build.SERIAL);
				String androidId = Secure.getString(AppUtils.getContext()
						.getApplicationContext().getContentResolver(),
						Secure.ANDROID_ID);

				sb.append(androidId == null ? " " : androidId)
						.append(android.os.Build.BOARD)
						.append(android.os.Build.BRAND)
						.append(android.os.Build.CPU_ABI)
						.append(android.os.Build.DEVICE)
						.append(android.os.Build.DISPLAY)
						.append(android.os.Build.HOST)
						.append(android.os.Build.ID)
						.append(android.os.Build.MANUFACTURER)
						.append(android.os.Build.MODEL)
						.append(android.os.Build.PRODUCT)
						.append(android.os.Build.TAGS)
						.append(android.os.Build.TYPE)
						.append(android.os.Build.USER)
						.append(android.os.Build.FINGERPRINT)
						.append(getWifiMacAddress());

				String macAdd = sb.toString();
				if (!isIllegalDeviceId(macAdd)) {
					devi = Md5Helper.md5String(macAdd);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (isIllegalDeviceId(devi)) {
			devi = Md5Helper.md5String(randomLetters(16));
		}
		return devi;
	}

	// Empty, all-zero and blacklisted ids count as unusable.
	private static boolean isIllegalDeviceId(String devi) {
		if (TextUtils.isEmpty(devi) || StringUtils.isEmpty(devi)) {
			return true;
		}

		try {
			// A fully numeric id that parses to zero is rejected. Non-numeric ids, and numbers too
			// large for a long, throw NumberFormatException and go on to the blacklist check.
			long l = Long.parseLong(devi);
			if (l == 0) {
				return true;
			}
		} catch (NumberFormatException e) {
		}

		// The blacklist comes from the app's illegal_devi string-array resource and is matched
		// ignoring case.
		String[] illegalDevices = AppUtils.getResources().getStringArray(
				R.array.illegal_devi);
		for (String illegal : illegalDevices) {
			if (devi.equalsIgnoreCase(illegal)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Preferences are read first. When the stored value is unusable, the cache file is read, and a
	 * usable file value is copied back into preferences so later calls skip the file. The result
	 * may still be unusable or null, so callers re-check it.
	 */
	private static String loadCachedDeviceId() {
		String devi = PreferenceUtils.getString("phone_devi", "");
		if (isIllegalDeviceId(devi)) {
			devi = readCacheFile("phone.cache");
			if (!isIllegalDeviceId(devi)) {
				PreferenceUtils.putValue("phone_devi", devi);
			}
		}
		return devi;
	}

	private static String loadCachedTtkDeviceId() {
		String devi = PreferenceUtils.getString("phone_ttk_devi", "");
		if (isIllegalDeviceId(devi)) {
			devi = readCacheFile("phone_ttk.cache");
			if (!isIllegalDeviceId(devi)) {
				PreferenceUtils.putValue("phone_ttk_devi", devi);
			}
		}
		return devi;
	}

	/**
	 * The write is queued on the RxExecutors.Io executor, so it finishes after this method
	 * returns. A read made straight afterwards may not see it. The name is appended directly to
	 * the directory string, and any existing file is deleted before rewriting.
	 */
	private static void writeCacheFile(final String devi, final String name) {
		RxExecutors.Io.submit(new Runnable() {
			@Override
			public void run() {
				try {
					File file = new File(CacheDirs.getPhoneInfoDir()
							.concat(name));
					if (!file.getParentFile().exists()) {
						file.getParentFile().mkdirs();
					}
					if (file.exists()) {
						file.delete();
					}

					FileOutputStream fos = new FileOutputStream(file);

					Writer out = new OutputStreamWriter(fos, "UTF-8");
					out.write(devi);
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reads the whole file as UTF-8, one character at a time. Any failure, including a missing
	 * file, returns null, which isIllegalDeviceId treats as unusable.
	 */
	private static String readCacheFile(String name) {
		StringBuilder sb = new StringBuilder();
		try {
			FileInputStream fis = new FileInputStream(new File(CacheDirs
					.getPhoneInfoDir().concat(name)));
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			Reader in = new BufferedReader(isr);
			int ch;
			while ((ch = in.read()) > -1) {
				sb.append((char) ch);
			}
			in.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Each character is drawn uniformly from the 26 lowercase letters: Math.random() times 26,
	 * truncated, gives an index from 0 to 25.
	 */
	private static String randomLetters(int len) {
		StringBuilder sb = new StringBuilder();
		String secret = "abcdefghijklmnopqrstuvwxyz";
		int size = secret.length();
		for (int i = 0; i < len; i++) {
			sb.append(secret.charAt((int) (Math.random() * size)));
		}
		return sb.toString();
	}


	/**
	 * The first source's MAC is returned lowercased with colons removed, for example "0a:1b"
	 * becomes "0a1b". The WifiInfo fallback returns its MAC lowercased but with the colons kept.
	 * All exceptions are swallowed and null may be returned.
	 */
	private static String getWifiMacAddress() {
		String mac = null;
		try {
			mac = getMacAddress2(AppUtils.getContext());
			if (!TextUtils.isEmpty(mac)) {
				mac = mac.replace(":", "").toLowerCase(Locale.getDefault());
				return mac;
			}
		} catch (Exception e) {
		}

		try {
			WifiManager wifi = (WifiManager) AppUtils.getContext()
					.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = null;
			if (wifi != null) {
				info = wifi.getConnectionInfo();
				if (info != null) {
					String mad = info.getMacAddress();
					if (mad != null) {
						mac = mad.toLowerCase(Locale.getDefault());
						return mac;
					}
				}
			}

			if (!TextUtils.isEmpty(mac)) {
				mac = mac.replace(":", "").toLowerCase(Locale.getDefault());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac;
	}

	/**
	 * Takes the first line of /proc/meminfo from "MemTotal:" onward, strips every non-digit and
	 * multiplies by 1024L so the product is a long. Example: "MemTotal: 3000 kB" gives 3000 * 1024
	 * = 3072000. An IOException leaves the result at 0.
	 */
	private static long getTotalMemory() {
		long totalSize = 0;

		String dir = "/proc/meminfo";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr, 2048);
			String memoryLine = br.readLine();
			String subMemoryLine = memoryLine.substring(memoryLine
					.indexOf("MemTotal:"));
			br.close();
			totalSize = Integer.parseInt(subMemoryLine.replaceAll("\\D+", "")) * 1024L;

		} catch (IOException e) {
			e.printStackTrace();
			Logger.debug("getTotalMemorySize: --" + totalSize, new Object[0]);
		}
		return totalSize;
	}

	/**
	 * Null or empty input becomes "". Numbers of 11 or more characters lose every "+86" and then
	 * every "+", and if still longer than 11 keep only the last 10 characters. Example:
	 * "0012345678901" (13 characters, no plus) becomes "2345678901". Shorter numbers are returned
	 * unchanged.
	 */
	private static String stripCountryCode(String _phoneNumber) {
		String phoneNumber = _phoneNumber;
		if (TextChecks.isEmpty(phoneNumber)) {
			phoneNumber = "";
		} else if (phoneNumber.length() >= 11) {
			phoneNumber = phoneNumber.replace("+86", "");
			phoneNumber = phoneNumber.replace("+", "");
			if (phoneNumber.length() > 11) {
				phoneNumber = phoneNumber.substring(phoneNumber.length() - 10);
			}
		}
		return phoneNumber;
	}
	
	/**
	 * Builds a JSON string with "mac" and "device_id". The id is the telephony device id when
	 * READ_PHONE_STATE is granted, else the MAC, else ANDROID_ID. The chosen id is also stored in
	 * DefaultValues.androidId even when it is not the ANDROID_ID. Any exception makes the method
	 * return null.
	 */
	public static String collectDeviceJson(Context context){
		String deviceJsonStr = null;
		
		try {
			JSONObject deviceJson = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			
			String imei = null;
			boolean permission = hasPermission(context, android.Manifest.permission.READ_PHONE_STATE); 
			if(permission)
				imei = tm.getDeviceId();
			
			String mac = getMacAddress2(context);
			// With org.json, putting a null value removes the key, so a missing MAC simply leaves
			// "mac" out of the object.
			deviceJson.put("mac", mac);
			
			if(TextUtils.isEmpty(imei)){
				imei = mac;
			}
			if(TextUtils.isEmpty(imei)){
				imei = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			}
				
			deviceJson.put("device_id", imei);
			
			DefaultValues.macAddress = mac;
			DefaultValues.androidId = imei;
			deviceJsonStr = deviceJson.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return deviceJsonStr;
	}
	
	/**
	 * Returns "" for a null context. Below API 23 it reads WifiInfo directly. On API 23 and later
	 * it enumerates network interfaces first and falls back to WifiInfo only when that yields
	 * nothing.
	 */
	public static String getMacAddress2 (Context context) {
		if (context == null) {
			return "";
		}
		if (android.os.Build.VERSION.SDK_INT < 23) {
			return readWifiMac(context);
		} else {
			String mac = getNetworkInterfaceMac();
			if (TextUtils.isEmpty(mac)) {
				mac = readWifiMac(context);
			}
			return mac;
		}
	}

	@TargetApi(9)
	private static String getNetworkInterfaceMac() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface nif = en.nextElement();
				if ("wlan0".equals(nif.getName()) || "eth0".equals(nif.getName())) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null || macBytes.length == 0) {
						return null;
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(String.format("%02X:", b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					String mac = res1.toString().toLowerCase(Locale.getDefault());
					return mac;
				}
			}

		} catch (Throwable t) {
		}
		return null;
	}
	
	/**
	 * Without ACCESS_WIFI_STATE, or on any failure, it returns "". Otherwise it returns whatever
	 * WifiInfo reports, which can be null.
	 */
	private static String readWifiMac(Context context){
		if (context == null) {
			return "";
		}
		String mac = "";
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			boolean permission = hasPermission(context, android.Manifest.permission.ACCESS_WIFI_STATE);
			if (permission) {
				return wifiManager.getConnectionInfo().getMacAddress();
			} else {
				return "";
			}
		} catch (Throwable t) {
			return "";
		}
	}
	
	/**
	 * A null context counts as not granted. On API 23 and later the integer result is compared
	 * with 0, the value of PERMISSION_GRANTED, and any reflection failure counts as denied. Older
	 * versions ask the PackageManager about this package.
	 */
	public static boolean hasPermission(Context context, String permission) {
		if (context == null) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			boolean granted = true;
			try {
				// Resolved by reflection so checkSelfPermission is only looked up on API 23+.
				Method method = Class.forName("android.content.Context").getMethod("checkSelfPermission", new Class[] { String.class });
				Object[] args = new Object[1];
				args[0] = permission;
				granted = Integer.valueOf(((Integer) method.invoke(context, args)).intValue()) == Integer.valueOf(0);
			} catch (Throwable e) {
				granted = false;
			}
			return granted;
		} else {
			return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		}
	}
}
