// Stand-in for Facebook SDK 3.x LoginActivity (declared in the app's manifest): logs in the user of the
// settings file at once, answering a new access token, or cancels when the file can't be read.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class LoginActivity extends Activity {
	static final String TOKEN = "access_token";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Request.me();
			setResult(RESULT_OK, new Intent().putExtra(TOKEN, UUID.randomUUID().toString().replace("-", "")));
		} catch (IOException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
