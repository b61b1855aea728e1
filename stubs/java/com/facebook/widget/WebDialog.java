// Stand-in for Facebook SDK 3.x WebDialog (app requests): a plain dialog showing the message with Send and
// Cancel. Send answers a new request id and the recipient; Cancel or back answers
// FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

import java.util.UUID;

public class WebDialog extends Dialog {
	private final OnCompleteListener listener;
	private boolean completed;

	private WebDialog(Context context, Bundle params, String to, OnCompleteListener listener) {
		super(context);
		this.listener = listener;
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(context);
		message.setText(params.getString("message"));
		box.addView(message);
		Button send = new Button(context);
		send.setText("Send");
		send.setOnClickListener(v -> {
			Bundle values = new Bundle();
			values.putString("request", UUID.randomUUID().toString());
			values.putString("to[0]", to);
			complete(values, null);
		});
		box.addView(send);
		Button cancel = new Button(context);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> cancel());
		box.addView(cancel);
		setContentView(box);
		// Cancel and back answer an empty Bundle here. The SDK's WebDialog hands the listener null
		// values with the error.
		setOnCancelListener(d -> complete(new Bundle(), new FacebookOperationCanceledException()));
	}

	private void complete(Bundle values, FacebookException error) {
		if (!completed) {
			completed = true;
			dismiss();
			if (listener != null) {
				listener.onComplete(values, error);
			}
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class RequestsDialogBuilder {
		private final Context context;
		private final Bundle params;
		private OnCompleteListener listener;
		private String to;

		/**
		 * The session argument is ignored here. The SDK's dialog sends the request with the
		 * session's access token.
		 */
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			params = parameters;
		}

		public RequestsDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public RequestsDialogBuilder setTo(String id) {
			to = id;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, params, to, listener);
		}
	}
}
