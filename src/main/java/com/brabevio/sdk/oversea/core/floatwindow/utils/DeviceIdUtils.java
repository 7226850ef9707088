/*
 * Produces a device identifier string. getImei looks for a stored value, falls back to the
 * platform device id and then to a random one, strips the result and saves it to both the
 * preference store and a file on external storage. generateId builds the random fallback from 16
 * bytes of time and random data, laid out by toBytes.
 */
package com.brabevio.sdk.oversea.core.floatwindow.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brabevio.sdk.oversea.core.common.SPKeyConstants;
import com.brabevio.sdk.oversea.core.core.SdkCoreController;
import com.brabevio.sdk.oversea.core.utils.DeviceUtils;
import com.brabevio.sdk.oversea.core.utils.LogUtils;

import java.util.Random;

public class DeviceIdUtils {
	
	/**
	 * 由秒级时间戳、纳秒时间和两个随机数拼成16字节后编码
	 */
	public static String generateId(){
		int timestamp = (int) (System.currentTimeMillis() / 1000);
		// Only the low 32 bits of the nanosecond counter are kept.
		int machineId = (int) System.nanoTime();
		int nType =new Random().nextInt();
		int appId =new Random().nextInt();
		
		byte[] tStamp = toBytes(timestamp);
		byte[] mId = toBytes(machineId);
		byte[] typeV = toBytes(nType);
		byte[] appV = toBytes(appId);
		
		byte[] uuid = new byte[16];
		System.arraycopy(tStamp, 0, uuid, 0, 4);
		System.arraycopy(mId, 0, uuid, 4, 4);
		System.arraycopy(typeV, 0, uuid, 8, 4);
		System.arraycopy(appV, 0, uuid, 12, 4);
		
		return ByteEncoder.encode(uuid);
	}
	
	/**
	 *
	 * @param context
	 * @param useCache 为true时直接返回DeviceUtils.getDeviceId()
	 */
	public static String getImei(Context context,boolean useCache){
		// With useCache set, nothing is read from or written to storage.
		String imei="";
		if(useCache){
			imei=DeviceUtils.getDeviceId();
		}else{
			ImeiCache imeiCache = new ImeiCache(context);
			String imeiCacheTmp = "";
			// Lookup order is config store, then the _Imei file, then the platform id, then a
			// generated id. Each step runs only if the previous one gave null or empty.
			if(SdkCoreController.getInstance().configStore!=null){
				imeiCacheTmp = SdkCoreController.getInstance().configStore.getString(SPKeyConstants.TR_DEVICE_ID);
			}
			if (TextUtils.isEmpty(imeiCacheTmp)) {
				imeiCacheTmp = imeiCache.readImeiFile();
			}
			if (TextUtils.isEmpty(imeiCacheTmp)) {
				try {
					imeiCacheTmp = DeviceUtils.getDeviceId();
				} catch (Exception e) {
					// The isEmpty check below catches this null and falls through to generateId.
					imeiCacheTmp = null;
					e.printStackTrace();
				}
			}
			if (TextUtils.isEmpty(imeiCacheTmp)) {
				imeiCacheTmp = DeviceIdUtils.generateId();
			}
			// Removes every character other than letters, digits and underscore, so "ab-12:cd"
			// becomes "ab12cd". The stripped value is what gets stored in both places.
			imei = imeiCacheTmp.replaceAll("[^\\w]", "");
			if(SdkCoreController.getInstance().configStore!=null){
				SdkCoreController.getInstance().configStore.putString(SPKeyConstants.TR_DEVICE_ID, imei);
			}
			imeiCache.saveImeiFile(imei);

			LogUtils.d("imei -->"+ imei);
		}
		return imei;
	}
	
	/**
	 * 按大端序拆分为4字节
	 */
	public static byte[] toBytes(int value){
		byte[] result = new byte[4];
		
		// The byte cast keeps the low 8 bits and the arithmetic shift keeps the sign, so negative
		// values split correctly too. For example, 258 gives {0,0,1,2} and -1 gives four 0xFF
		// bytes.
		result[3] = (byte) (value % 256);
		value >>= 8;
		result[2] = (byte) (value % 256);
		value >>= 8;
		result[1] = (byte) (value % 256);
		value >>= 8;
		result[0] = (byte) (value % 256);
		
		return  result;
	}
}
