package com.dorvero.util;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;

import java.util.HashMap;

/**
 * The application: holds the shared JobManager and the analytics trackers.
 */
public class DorveRoApplication extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static DorveRoApplication instance;
	private JobManager jobManager;
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	public static DorveRoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		jobManager = new JobManager(this, new Configuration.Builder(this)
				.minConsumerCount(1)
				.maxConsumerCount(3)
				.loadFactor(3)
				.consumerKeepAlive(120)
				.build());
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID"));
		}
		return trackers.get(trackerId);
	}
}
