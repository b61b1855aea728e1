// Stand-in for Facebook SDK 3.x Session: logging in (and asking for more permissions) starts the stand-in
// LoginActivity for DEFAULT_AUTHORIZE_ACTIVITY_CODE; its result, handed to onActivityResult, opens the
// session. State changes reach the callbacks on the main thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class Session {
	public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;
	private static Session activeSession;
	private final Context context;
	private final List<StatusCallback> callbacks = new ArrayList<>();
	private SessionState state = SessionState.CREATED;
	private AccessToken token;
	private boolean authorizing;

	Session(Context context) {
		this.context = context.getApplicationContext();
	}

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	// No token is cached here, so a session opens only through the login screen.
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		if (!allowLoginUI) {
			return null;
		}
		Session session = new Session(activity);
		setActiveSession(session);
		session.callbacks.add(callback);
		session.authorize(activity, null);
		return session;
	}

	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken,
			StatusCallback callback) {
		Session session = new Session(context);
		setActiveSession(session);
		session.callbacks.add(callback);
		session.token = accessToken;
		session.setState(SessionState.OPENED, null);
		return session;
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final String getAccessToken() {
		return token == null ? null : token.token;
	}

	public final void requestNewReadPermissions(NewPermissionsRequest request) {
		authorize(request.activity, request.fragment);
	}

	private void authorize(Activity activity, Fragment fragment) {
		Intent intent = new Intent(context, LoginActivity.class);
		authorizing = true;
		if (fragment != null) {
			fragment.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		} else {
			activity.startActivityForResult(intent, DEFAULT_AUTHORIZE_ACTIVITY_CODE);
		}
		if (state == SessionState.CREATED) {
			setState(SessionState.OPENING, null);
		}
	}

	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || !authorizing) {
			return false;
		}
		authorizing = false;
		String newToken = data == null ? null : data.getStringExtra(LoginActivity.TOKEN);
		if (resultCode == Activity.RESULT_OK && newToken != null) {
			token = new AccessToken(newToken);
			setState(isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED, null);
		} else {
			setState(isOpened() ? state : SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException());
		}
		return true;
	}

	public final void closeAndClearTokenInformation() {
		token = null;
		authorizing = false;
		if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
			setState(SessionState.CLOSED, null);
		}
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback c : new ArrayList<>(callbacks)) {
			post(() -> c.call(this, newState, exception));
		}
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final Activity activity;
		final Fragment fragment;

		/**
		 * The permissions list is ignored here, so the login screen gets no permissions. The SDK's
		 * request passes the permissions to the login dialog.
		 */
		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			fragment = null;
		}

		public NewPermissionsRequest(Fragment fragment, List<String> permissions) {
			activity = null;
			this.fragment = fragment;
		}
	}
}
