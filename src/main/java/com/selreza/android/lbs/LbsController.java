/*
 * Turns a device location fix into a located city and passes it to registered listeners.
 * getLocation either answers at once from a city cached within the last hour, or registers the
 * listener and asks LocManager for a fix. onSuccess stores the fix and requests reverse geocoding,
 * and geoHandler parses that reply, sets LocManager.IS_INCHINA, then requests the home city for
 * the same coordinates. When that succeeds, the city and its time are cached and success()
 * notifies every listener; a failed step calls failed() instead.
 */
package com.selreza.android.lbs;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.selreza.android.common.Common;
import com.selreza.android.model.CityLocationRequestModel;
import com.selreza.android.model.HomeCityRequestModel;
import com.selreza.android.request.RequestController;
import com.selreza.android.selreza_sdk.base.common.YWCommon;
import com.selreza.android.selreza_sdk.base.engine.DataRequestTask.DataRequestTask;
import com.selreza.android.selreza_sdk.base.utils.YWLog;
import com.selreza.widget.map.location.LocListener;
import com.selreza.widget.map.location.LocManager;

import java.util.ArrayList;

public class LbsController implements LocListener {
	private static LbsController instance;
	public static final int GEO_LOCATE_SUCC = 1;
	public static final int GEO_LOCATING = 2;
	public static final int GEO_LOCATE_FAIL = 3;
	private int geoStatus;// 定位状态
	private ArrayList<GeoListener> observer = new ArrayList<GeoListener>();
	private HomeCityRequestModel cityModel;
	private LbsController(){}
	private long lastttime;
	
	/**
	 * Creates the single instance on first call and returns that same instance afterwards, so the
	 * fix, cached city and listener list are shared by all callers.
	 */
	public static LbsController getInstance(){
		if (instance == null) {
			instance = new LbsController();
		}
		return instance;
	}
	

	/**
	 * 
	 * @param context
	 * @param l 定位监听
	 * @param fast 一小时内已有结果时直接返回缓存的位置信息
	 */
	public void getLocation(Context context,GeoListener l,boolean fast){
		// The cache window is 3600*1000 = 3,600,000 ms, one hour. A hit answers only the given
		// listener, synchronously, without registering it. location is set here because cityModel
		// is only assigned after onSuccess stored a fix.
		if(fast&&cityModel!=null&&System.currentTimeMillis()-lastttime<3600*1000&&l!=null){
			Common.isLocate = true;
			l.onSuccess(cityModel,location.getLatitude(),location.getLongitude());
		}else{
			geoStatus=GEO_LOCATING;
			// A listener is kept once, even across repeated calls. Until removeGeoListener removes
			// it, each later success or failure reaches all registered listeners.
			if(!observer.contains(l)){
				observer.add(l);
			}
			if(!fast){
				LocManager.getInstance().getLocation(context, this);	
			}else{
				LocManager.getInstance().getLocation(context, this,false, true);
				
			}
		}
	}
	
	/**
	 * 移除定位监听
	 * @param l 定位监听
	 */
	public void removeGeoListener(GeoListener l){
		observer.remove(l);
	}

	/**
	 * Handles the replies to both network steps, told apart by the request model type. For each,
	 * msg.what 2 parses the UTF-8 body, 3 or 4 reports failure, and other codes are ignored.
	 */
	private Handler geoHandler = new Handler() {
		public void handleMessage(Message msg) {
			DataRequestTask task = ((DataRequestTask) msg.obj);
			if (task.getModel() instanceof CityLocationRequestModel) {
				switch (msg.what) {
				case 2:
					CityLocationRequestModel model = (CityLocationRequestModel) task
							.getModel();
					try {
						model.parseJson(new String(task.getResponse(), "UTF-8"),
								task);
						// The geocoding JSON text is used twice: for the China check and as the
						// first argument of the home-city request, which reuses the stored fix's
						// coordinates.
						String s = model.getJsonStr();
						isInChina(s);
						RequestController.requestData(
								new HomeCityRequestModel(s, location
										.getLatitude(), location.getLongitude()),
								RequestController.REQUESTTYPE_HTTP, geoHandler);
					} catch (Exception e) {
						failed();
					}

					break;
				case 3:
				case 4:
					failed();
					break;
				}
			}else if(task.getModel() instanceof HomeCityRequestModel){
				switch (msg.what) {
				case 2:
					if(YWCommon.DEBUG)
					YWLog.d("dd", "RecommendRequestModel -->>getResponse = " + new String(task.getResponse()));
					HomeCityRequestModel model = (HomeCityRequestModel)task.getModel();
					try {
						model.parseJson(new String(task.getResponse(), "UTF-8"), task);
						if(model!=null){
							// Caching the city and the time before success() lets a fast
							// getLocation within the hour skip both requests.
							cityModel = model;
							lastttime=System.currentTimeMillis();
							success();
						}

					} catch (Exception e) {
						e.printStackTrace();
						failed();
					}
					break;
				case 3:
				case 4:

					failed();
					break;
				}
			}
		}
	};
	private Location location;
	private GeoListener listener;
	

	/**
	 * Fills the geocoding URL template, with {$1} replaced by the latitude and {$2} by the
	 * longitude as decimal text. A fix at 31.23, 121.47 puts "31.23" and "121.47" in those slots.
	 * location must already be set, which onSuccess does first.
	 */
	private void getGeoInfo() {
		String url = Common._BasicParams.getGeocoding_url();
		url = url.replace("{$1}", location.getLatitude() + "");
		url = url.replace("{$2}", location.getLongitude() + "");
		RequestController.requestData(new CityLocationRequestModel(url),
				RequestController.REQUESTTYPE_HTTP, geoHandler);
	}

	@Override
	public void onSuccess(double latitude, double longtitude, Location location) {
		this.location = location;
		getGeoInfo();
	}




	@Override
	public void onFail() {
		geoStatus = GEO_LOCATE_FAIL;
		failed();
	}
	
	/**
	 * The flag is true only when the text contains the token "中国" with its quotes. A null reply
	 * sets it false.
	 */
	private void isInChina(String s){
		if(s!=null&&s.contains("\"中国\"")){
			LocManager.IS_INCHINA = true;
		}else{
			LocManager.IS_INCHINA = false;
		}
	}
	/**
	 * Reaches every registered listener, not only the one that started this lookup.
	 */
	private void failed(){
		geoStatus = GEO_LOCATE_FAIL;
		for(GeoListener l:observer){
			l.onFail();
		}
	}
	/**
	 * location and cityModel must both be set; the handler's home-city branch sets them before
	 * calling this.
	 */
	public void success(){
		geoStatus = GEO_LOCATE_SUCC;
		// The fix behind the located city is the app's current position.
		Common.LAT = location.getLatitude();
		Common.LNG = location.getLongitude();
		Common.isLocate = true;
		for(GeoListener l:observer){
			l.onSuccess(cityModel, location.getLatitude(), location.getLongitude());			
		}
	}
	
	public interface GeoListener{
		public void onSuccess(HomeCityRequestModel model, double lat, double lng);
		public void onFail();
	}
}
