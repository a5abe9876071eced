/*
 * Opens a map location in an installed map app. It finds the activities that handle a geo: URI,
 * builds one explicit intent per app, and gives two kinds of package their own app-specific URIs.
 * It then either opens a chooser directly or first shows a dialog that offers a web map. The
 * dialog appears when no app matched, or when the location is outside China and no matched package
 * contains the substring tested before hasGoogle is set.
 */
package com.selreza.android.selreza_sdk.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OpenMapUtils {
	
	public static void openMapApp(final Activity context, String nameStr, final double lat, final double lng, final boolean isInChina) {
		String encodedStr = null;
		try {
			// UTF-8 is always supported, so this catch is not expected to run.
			encodedStr = URLEncoder.encode(nameStr, "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		// Example: lat 31.2, lng 121.5 and name "A B" give geo:31.2,121.5?q=A+B.
		String req_str = "geo:"+lat+","+lng+"?q="+encodedStr;
		Uri uri = Uri.parse(req_str);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
		final ArrayList<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent targetedShareIntent;
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(mapIntent, 0);

		boolean hasGoogle = false;
		if (list != null && list.size() > 0) {
			for (ResolveInfo resolveInfo : list) {
				String packageName = resolveInfo.activityInfo.packageName;
				String aname = resolveInfo.activityInfo.name;
				
				//不显示点评支持的地图列表
				if (packageName.contains("dianping")) {
					continue;
				}

				targetedShareIntent = new Intent(Intent.ACTION_VIEW);
				if (packageName.contains("google")) {
					hasGoogle = true;
				}
				if (packageName.contains("com.baidu")) {
					// This branch replaces the plain intent with one parsed from an intent: URI
					// that carries the coordinates tagged gcj02 and the unencoded name.
					Intent cnInt = null;
					try {
						String cnReqStr = "intent://map/marker?location="+lat+","+lng+"&title="+nameStr
								+"&coord_type=gcj02&src=selreza&zoom=18#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
						cnInt = Intent.getIntent(cnReqStr);
					} catch (URISyntaxException e) {
					}
					targetedShareIntent = cnInt;
				} else if (packageName.contains("autonavi")) {
					targetedShareIntent.setData(Uri.parse("androidamap://viewMap?sourceApplication=selreza&poiname=" + encodedStr + "&lat=" + lat + "&lon=" + lng + "&dev=0&zoom=18"));
				} else {
					targetedShareIntent.setData(uri);
				}
				targetedShareIntent.setPackage(packageName);
				// Both package and class are set so each intent opens exactly the activity that
				// resolved.
				targetedShareIntent.setClassName(packageName, aname);
				if (targetedShareIntent != null) {
					targetedShareIntents.add(targetedShareIntent);
				}
			}
		}
		final String finalEncodedStr = encodedStr;
		// && binds tighter than ||, so this means "(no match for the hasGoogle test and outside
		// China) or no apps". Example: in China with two apps, the chooser opens without a dialog.
		if (!hasGoogle && !isInChina || targetedShareIntents.size() == 0) {
			String messageStr = "您当前未安装谷歌地图，可能无法正确导航国外地点，是否选择打开谷歌地图网页？";
			// Both conditions together pick the message that says no navigation app may be
			// installed.
			if (targetedShareIntents.size() == 0 && isInChina) 
				messageStr = "您当前可能未安装导航应用,是否打开谷歌地图网页？";
			AlertDialog.Builder	builder = new AlertDialog.Builder(context)
			.setTitle("导航方式选择")
			.setMessage(messageStr)
			.setPositiveButton("打开网页", new DialogInterface.OnClickListener(){

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					double transLat = lat;
					double transLng = lng;
					// The web map is queried by coordinates, with the encoded name in parentheses.
					Uri mapUri = Uri.parse("http://ditu.google.cn/maps?q="+transLat+","+transLng+"+("+finalEncodedStr+")");
					Intent loc = new Intent(Intent.ACTION_VIEW, mapUri);
					context.startActivity(loc);
				}
}).setNegativeButton("继续导航", new DialogInterface.OnClickListener() {

	@Override
	@Instrumented
	public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
		if (targetedShareIntents.size() > 0) {
			String  chooserTitle = "使用导航应用";
			// The first intent becomes the chooser's main target and the rest go in
			// EXTRA_INITIAL_INTENTS, so every matched app is offered.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), chooserTitle);
			if (targetedShareIntents.size() > 0) {
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
			}
			try {
				context.startActivity(chooserIntent);
			}catch (Exception e) {
			}
		} else {
			Toast toast = Toast.makeText(context, "未安装地图应用！", Toast.LENGTH_SHORT);
			// The instanceof test holds for any non-null toast, so display goes through
			// VdsAgent.showToast.
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			}else {
				toast.show();
			}
		}
	}
});
			
			// The same holds for the builder, so the dialog is shown through
			// VdsAgent.showAlertDialogBuilder.
			if (builder instanceof AlertDialog.Builder) {
				VdsAgent.showAlertDialogBuilder(builder);
			} else {
				builder.show();
			}
			
		} else if (targetedShareIntents.size() > 0) {
			String  chooserTitle = "使用导航应用";
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), chooserTitle);
			chooserIntent.setAction(android.content.Intent.ACTION_CHOOSER);
			if (targetedShareIntents.size() > 0) {
				// The intents are copied into an Intent array for EXTRA_INITIAL_INTENTS.
				Intent[] exInt = new Intent[targetedShareIntents.size()];
				for (int i = 0; i < exInt.length; i++) {
					exInt[i] = targetedShareIntents.get(i);
				}
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, exInt);
			}
			try {
				context.startActivity(chooserIntent);
			}catch (Exception e) {
			}
		} else {
			Toast toast = Toast.makeText(context, "未安装地图应用！", Toast.LENGTH_SHORT);
			if (toast instanceof Toast) {
				VdsAgent.showToast(toast);
			}else {
				toast.show();
			}
		}
	}
}
