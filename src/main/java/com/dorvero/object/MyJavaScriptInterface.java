/*
 * Bridge object handed to a WebView page so its JavaScript can read and write trip state (source,
 * destination, via, route flags, route numbers, a lat/long string) and notify the app. The Java
 * side pushes calls back into the page by loading javascript: URLs that invoke showAddress,
 * plotPoints or showSrcDstAlert. setWebView must run before displayMaps or drawTrackMap, because
 * both use the WebView without a null check. displayMaps(String, Handler) stores a Handler that a
 * later showRoutes call from the page signals. Every string spliced into those URLs passes through
 * escapeJsString first.
 */
package com.dorvero.object;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorvero.util.Log;

public class MyJavaScriptInterface {
	Context mContext;
	private WebView webview;
	private View mainview;
	private String source;
	private String destination;
	/**
	 * Starts as "" rather than null, so getVia and isVia return an empty string until the page or
	 * the app sets it.
	 */
	private String via = "";
	private String routenumbers;
	private String latlong = null;
	private int activity;
	/**
	 * Set only by displayMaps(String, Handler); until then showRoutes has nothing to notify.
	 */
	private Handler handler = null;

	private boolean route0 = false;
	private boolean route1 = false;
	private boolean route2 = false;

	public MyJavaScriptInterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public String getSource() {
		return source;
	}

	@JavascriptInterface
	public void setSource(String source) {
		this.source = source;
	}

	@JavascriptInterface
	public String getDestination() {
		return destination;
	}

	@JavascriptInterface
	public void setDestination(String destination) {
		this.destination = destination;
	}

	@JavascriptInterface
	public String getVia() {
		return via;
	}

	@JavascriptInterface
	public WebView getWebView() {
		return webview;
	}

	@JavascriptInterface
	public void setWebView(WebView webView) {
		this.webview = webView;
	}

	@JavascriptInterface
	public String getRoutes() {
		return routenumbers;
	}

	@JavascriptInterface
	public boolean isRoute0() {
		return route0;
	}

	@JavascriptInterface
	public void setRoute0(boolean route0) {
		this.route0 = route0;
		Log.d("JavaScriptInterface ", "set Route 0");
	}

	@JavascriptInterface
	public boolean isRoute1() {
		return route1;
	}

	@JavascriptInterface
	public void setRoute1(boolean route1) {
		this.route1 = route1;
		Log.d("JavaScriptInterface ", "set Route 1");
	}

	@JavascriptInterface
	public boolean isRoute2() {
		return route2;
	}

	@JavascriptInterface
	public void setRoute2(boolean route2) {
		this.route2 = route2;
		Log.d("JavaScriptInterface ", "set Route 2");
	}

	@JavascriptInterface
	public int getActivity() {
		return activity;
	}

	@JavascriptInterface
	public void setActivity(int activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void showHTML(String html) {
		Log.d("MyJavaScriptInteface ", "html " + html);
	}

	@JavascriptInterface
	public void setVia(String via) {
		Log.d("JavaScriptInterface for via1 is ", "" + via);
		this.via = via;

	}

	@JavascriptInterface
	public String isVia() {
		return via;
	}

	@JavascriptInterface
	public void displayMaps() {
		Log.d("JavaScriptInterface ", "source " + source + " destination "
				+ destination);
		// Calls the page's showAddress with seven quoted arguments: four empty strings, "0", then
		// source and destination. A null field arrives as the text "null" because of how
		// escapeJsString treats null.
		webview.loadUrl("javascript:showAddress(" + "\"\"," + "\"\""
				+ ",\"\",\"\"," + "\"0\",\"" + escapeJsString(source) + "\",\""
				+ escapeJsString(destination) + "\")");
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == ' ' || c == ','
					|| c == '.' || c == '-' || c == '_') {
				sb.append(c);
			} else {
				// A char is at most 0xFFFF, so four hex digits always suffice. A character outside
				// the basic plane arrives as two surrogate chars and is written as two escapes,
				// which JavaScript reads back as the same character.
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	@JavascriptInterface
	public void displayMaps(String via, Handler h) {
		this.handler = h;
		Log.d("JavaScriptInterface routeindex ", "source " + source
				+ " destination " + destination + "via" + via);
		// Same call as displayMaps(), except that via fills the fifth argument, where the other
		// form passes "0", and via is also appended as an eighth argument.
		webview.loadUrl("javascript:showAddress(" + "\"\"," + "\"\""
				+ ",\"\",\"\"," + "\"" + escapeJsString(via) + "\",\""
				+ escapeJsString(source) + "\",\""
				+ escapeJsString(destination) + "\",\"" + escapeJsString(via)
				+ "\")");

	}

	@JavascriptInterface
	public void showRoutes() {
		Log.d("JavaScriptInterface ", "showroutes from map.html ");
		// With no earlier displayMaps(String, Handler) call there is no Handler, and a call from
		// the page is ignored.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}

	}

	@JavascriptInterface
	public void printValues(String slat, String slong, String flat,
			String flong, String value, String src, String dest) {
		Log.d("Myjavascripinterface ", " values " + slat + " " + slong + " "
				+ flat + " " + flong + " " + value + " " + src + " " + dest);
	}

	@JavascriptInterface
	public void showAddress(String source, String destination, int activityId) {

	}

	@JavascriptInterface
	public void setRouteNumbers(String routenos) {
		Log.d("MyJavaScriptinterface", "routenos " + routenos);
		this.routenumbers = routenos;

	}

	@JavascriptInterface
	public String getLatLongValues() {
		return latlong;
	}

	@JavascriptInterface
	public void setLatLongValues(String value) {
		this.latlong = value;
		Log.d("JavaScriptInterface ", "latlong values set done " + value);
		boolean error = false;
		// A value that is null or contains the text "undefined", for example "12.97,undefined",
		// counts as a failed lookup. In that case the page is asked to show its source/destination
		// alert and the method returns early.
		if (value == null || value.contains("undefined")) {
			error = true;
		}
		if (error) {
			showSrcDstErrorPopup();
			dismissProgressDialog();
			return;
		}
		if (activity == 2) {
		}
		dismissProgressDialog();
	}

	@JavascriptInterface
	private void showSrcDstErrorPopup() {
		if (webview != null) {
			// Bridge calls run on the bridge thread; the WebView takes calls only on its own.
			webview.post(new Runnable() {
				@Override
				public void run() {
					webview.loadUrl("javascript:showSrcDstAlert()");
				}
			});
		}
	}

	@JavascriptInterface
	public void showSrcDstAlert() {
		Log.d("MyJavaScriptInterface", "Error in srcdst values " + latlong);
	}

	@JavascriptInterface
	public void dismissProgressDialog() {
	}

	@JavascriptInterface
	public void setSrcDstErrorPopUp() {
		Log.d("JavaScriptInterface ", "Wrong SrcDst " + latlong);
		if (activity == 2 || activity != 1) {

		}
	}

	@JavascriptInterface
	public void drawTrackMap(String latlongvalues) {
		// A null argument is ignored; otherwise the string is escaped and handed to the page's
		// plotPoints.
		if (latlongvalues != null) {
			Log.d("JavaScriptInterface ", "latlong " + latlongvalues);
			webview.loadUrl("javascript:plotPoints(" + "\""
					+ escapeJsString(latlongvalues) + "\")");
			Log.d("JavaScriptInterface ", "getLatValues " + latlongvalues);

		}
	}

	@JavascriptInterface
	public void plotPoints(String plotpoints) {
		Log.d("JavaScriptInterface ", "plotPoints " + plotpoints);
	}

	@JavascriptInterface
	public void test() {
		Log.d("JavaScriptInterface ", "test method ");
	}

}
