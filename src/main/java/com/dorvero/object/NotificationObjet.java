/*
 * Holder for one notification. Fields marked @Expose are the ones read from JSON when Gson honours
 * the annotation. Fields a reply omits stay null, or 0 for time and status.
 */
package com.dorvero.object;

import com.google.gson.annotations.Expose;

/**
 * One notification, from GetUserNotification (Gson) or NotificationJob. status 0 = unread,
 * 1 = read; type "5" is a booking.
 */
public class NotificationObjet {
	@Expose
	long time;
	@Expose
	String notification;
	@Expose
	String notificationid;
	@Expose
	int status;
	@Expose
	String tripid;
	@Expose
	String bookingid;
	@Expose
	String type;
	String date;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNotification() {
		return notification;
	}

	/**
	 * Despite its name, setKey writes the notification text that getNotification returns.
	 */
	public void setKey(String notification) {
		this.notification = notification;
	}

	public String getNotificationid() {
		return notificationid;
	}

	public void setNotificationid(String notificationid) {
		this.notificationid = notificationid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTripid() {
		return tripid;
	}

	public void setTripid(String tripid) {
		this.tripid = tripid;
	}

	/**
	 * bookingid can be set but has no getter here.
	 */
	public void setBookingid(String bookingid) {
		this.bookingid = bookingid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
