/*
 * Gathers device and app details once at construction and sends them, with the stored advertising
 * id, in one Retrofit call per sendIdxData. getInstance keeps the first instance, so the first
 * context passed fixes every value, and the response or failure is only logged.
 */
package com.melviren.utils.adutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.melviren.data.entities.idx.IdxResponse;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.utils.L;
import com.melviren.utils.PrefsManager;
import com.melviren.utils.ScreenSizeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * IdxHelper sends IDX data together with the advertising id.
 */
public class IdxHelper
{
	private static final String TAG = "IdxHelper";
	private static IdxHelper instance;
	public static final String PUBLISHER_ID = "885";
	public static final String ENVIROMENT_ID = "2";
	public static final String BASE_URL = "http://loadus.exelator.com/load/";
	/**
	 * Advertising id read from the ADVERTISING_ID preference and upper-cased once; later changes
	 * to the preference are not seen by this instance.
	 */
	private  String xl8id;
	private final String screenSize;
	private final String deviceOs;
	private final String deviceModel;
	private String versionName;
	/**
	 * Formatted once in the constructor, so every send from the same instance reports the time the
	 * instance was built.
	 */
	private final String logTimestamp;

	public IdxHelper(Context applicationContext)
	{
		screenSize = ScreenSizeUtil.getDeviceTypeForIdx(applicationContext);
		deviceOs = "android/" + Build.VERSION.RELEASE;
		deviceModel = Build.MANUFACTURER + "_" + Build.MODEL;
		versionName = getVersionName(applicationContext);
		logTimestamp = getTimeStamp();
		// Requires the preference to return a non-null string, since toUpperCase is called on it.
		xl8id = PrefsManager.getInstance().getStringSharedPreferences("ADVERTISING_ID").toUpperCase();
	}

	/**
	 * Later calls ignore their context and return the first instance; the public constructor can
	 * still create separate ones.
	 */
	public static IdxHelper getInstance(Context applicationContext)
	{
		if(instance == null)
		{
			instance = new IdxHelper(applicationContext);
		}
		return instance;
	}


	/**
	 * Returns an empty string when the package lookup throws NameNotFoundException.
	 */
	private String getVersionName(Context context)
	{
		try
		{
			PackageInfo pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Sends the IDX data in the background; the result is only logged, not reported to the caller.
	 *
	 */
	public void sendIdxData( String gid)
	{
		// gid is the only per-call value; every other argument comes from the cached fields, the
		// constants, fixed literals or Build.BRAND, in the order callToIdx declares.
		Call<IdxResponse> idxResponseCall = RetrofitHandler.getInstance().callToIdx(PUBLISHER_ID, ENVIROMENT_ID, "1",
				" ", " ", logTimestamp, xl8id, "aaid", screenSize,
				Build.BRAND, deviceOs, deviceModel, gid, versionName);
		idxResponseCall.enqueue(new Callback<IdxResponse>()
		{
            @Override
            public void onResponse(@NonNull Call<IdxResponse> call, @NonNull Response<IdxResponse> response)
            {
                L.f("IdxHelper", "response : " + response.message());
            }

            @Override
            public void onFailure(@NonNull Call<IdxResponse> call, @NonNull Throwable t)
            {
                // On failure, the request URL is logged together with the error message.
                L.f("IdxHelper", "url: " + call.request().url().toString());
                L.f("IdxHelper", "failure: "+ t.getMessage());
            }
        });
	}

	private String getTimeStamp()
	{
		Calendar calendar = Calendar.getInstance();
		// Day-month-year with 24-hour time, in the device's default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
		return simpleDateFormat.format(calendar.getTime());
	}
}
