// Stand-in for the GrowingIO analytics agent com.growingio.android.sdk.agent.VdsAgent.
// The instrumented code calls showToast/showDialog/... in place of the plain show() calls, so these
// make that call; the click and page hooks record nothing (no analytics here).
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.Toast;

public class VdsAgent {

	public static void showToast(Toast toast) {
		toast.show();
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static void showAlertDialogBuilder(AlertDialog.Builder builder) {
		builder.show();
	}

	public static void showAtLocation(PopupWindow popup, View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, gravity, x, y);
	}

	public static void setWebChromeClient(WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}

	public static void onClick(Object listener, View v) {
	}

	public static void onClick(Object listener, DialogInterface dialog, int which) {
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void onGroupClick(Object listener, ExpandableListView parent, View v, int groupPosition, long id) {
	}

	public static void onChildClick(Object listener, ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
	}

	public static void handleClickResult(Boolean handled) {
	}

	public static void onOptionsItemSelected(Object listener, MenuItem item) {
	}

	public static void onFragmentResume(Fragment fragment) {
	}

	public static void onFragmentPause(Fragment fragment) {
	}

	public static void onFragmentHiddenChanged(Fragment fragment, boolean hidden) {
	}

	public static void setFragmentUserVisibleHint(Fragment fragment, boolean isVisibleToUser) {
	}
}
