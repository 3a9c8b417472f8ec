/*
 * Keeps SaveRecord objects in the "base64" SharedPreferences file under keys "object" plus the
 * slot index, as Java serialization encoded to Base64 text. getInstance must run before loadObject
 * or saveObject, because it sets the static application context both of them read. load and save
 * are synchronized on the single shared instance.
 */
package com.velrirex.xinnian.egame.farmTD3.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import org.apache.commons.codec.binary.Base64;

import com.velrirex.xinnian.egame.farmTD3.SaveRecord;

public final class SharedPrefsObjectStore {

	private static Context appContext;
	private String tag = "JallatroSaveObeject";

	private static SharedPrefsObjectStore instance = null;

	private SharedPrefsObjectStore() {
		super();
	}

	/**
	 * Every call replaces the shared application context, taken from the Activity passed last.
	 */
	public static SharedPrefsObjectStore getInstance(Activity ac) {
		if(ac == null) {
			NullPointerException e = new NullPointerException(
					"JallatroSaveObeject getinstance(Activity context)中context不能为空");
		}
		// A null Activity sets the context to null, so a later load or save fails when it fetches
		// preferences.
		appContext = ac == null ? null : ac.getApplicationContext();
		if(instance == null) {
			instance = new SharedPrefsObjectStore();
		}
		return instance;
	}

	/**
	 * An empty slot reads as "", which decodes to no bytes. The ObjectInputStream constructor then
	 * hits end of stream, the IOException is caught, and null is returned; a class that cannot be
	 * resolved also yields null.
	 */
	public synchronized SaveRecord loadObject(int oindex) {
		SharedPreferences settings = appContext.getSharedPreferences("base64", 0);
		String Productbase64 = settings.getString("object" + oindex, "");

		byte[] base64Bytes = null;
		base64Bytes = Base64.decodeBase64(Productbase64.getBytes());

		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		SaveRecord reGard = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			try {
				reGard = (SaveRecord)ois.readObject();
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}

		} catch(StreamCorruptedException e1) {
			e1.printStackTrace();
		} catch(IOException e1) {
			e1.printStackTrace();
		}

		return reGard;
	}

	/**
	 * commit writes synchronously and replaces the slot. If serialization fails, for example a
	 * non-serializable field raising NotSerializableException, only a log line is written and the
	 * slot keeps its old value.
	 */
	public synchronized void saveObject(SaveRecord savgard, int oindex) {
		SharedPreferences settings = appContext.getSharedPreferences("base64", 0);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(savgard);
			byte[] buf = baos.toByteArray();
			String Product_Base64 = new String(Base64.encodeBase64(buf));

			SharedPreferences.Editor shareloc = settings.edit();
			shareloc.putString("object" + oindex, Product_Base64);
			shareloc.commit();
		} catch(IOException e) {
			Log.e(tag, "------类XiaoaoSaveObeject存储异常-----");
		}
	}

}
