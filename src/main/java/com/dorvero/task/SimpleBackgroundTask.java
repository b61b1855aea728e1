package com.dorvero.task;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Runs onRun off the main thread, then hands its result to onSuccess on the activity's UI thread,
 * unless the activity has gone or is finishing by then.
 */
public abstract class SimpleBackgroundTask<T> {

	private final WeakReference<Activity> activity;

	public SimpleBackgroundTask(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}

	protected abstract T onRun();

	protected abstract void onSuccess(T result);

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final T result = onRun();
				Activity a = activity.get();
				if (a != null && !a.isFinishing()) {
					a.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onSuccess(result);
						}
					});
				}
			}
		}).start();
	}
}
