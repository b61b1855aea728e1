/*
 * A queued job that sends one ride request to the backend, chosen by a type string, and reports
 * the parsed reply on the EventBus. Types 1 and 3 book a ride and post a BookTripsEvent. Types 2
 * and 5 both call SetupRide but post a RideSetupEvent and a Rideconfirmevent respectively, and
 * type 4 cancels a booking with a RideCancelevent. A static counter makes a job skip its request
 * when a newer BookTripJob of any type has been created.
 */
package com.dorvero.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.dorvero.event.BookTripsEvent;
import com.dorvero.event.RideCancelevent;
import com.dorvero.event.RideSetupEvent;
import com.dorvero.event.Rideconfirmevent;
import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BookTripJob extends Job {

    private static final long serialVersionUID = 7526472295622776147L;
    /**
     * Shared by every BookTripJob in the process; each constructor takes the next value as its id.
     */
    private static final AtomicInteger jobCounter = new AtomicInteger(0);
    private final int id;
    /**
     * Filled from the server reply in onRun. A key missing from the reply leaves its field null in
     * the posted event.
     */
    String message;
    String params;
    String type;
    String status;
    String bookingid;

    public BookTripJob(String type, String params) {


        // High priority only, neither persisted nor grouped.
        super(new Params(Priority.HIGH));
        this.id = jobCounter.incrementAndGet();
        this.params = params;
        this.type = type;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        // Only the most recently created job is sent to the server
        if (id != jobCounter.get()) {
            // For example, if jobs 3 and 4 are both created before job 3 runs, job 3 sees the
            // counter at 4 and returns with no request and no event. The check spans all types, so
            // a cancel created after a booking makes that booking skip.
            Log.d("", "Returned since already a request in process");
            return;
        }

        // A type outside 1 to 5 sends nothing, and switching on a null type throws
        // NullPointerException out of onRun.
        switch (type) {

            // BookRide: a null or empty reply, or any exception, ends this case with no event, so
            // subscribers get no notice of a failure.
            case "1":
                try {
                    String response = Communicator.getInstance().RequestServer("/v2/application/BookRide", params, "POST");
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            // new JSONObject throws on text that is not JSON, and that lands in
                            // the catch below.
                            JSONObject resp = new JSONObject(response);
                            if (resp.has("message")) {
                                message = resp.getString("message");
                                System.out.println("the book ride response message " + message);
                            }
                            if (resp.has("status")) {
                                status = resp.getString("status");
                                System.out.println("the book ride response status " + status);
                            }
                            if (resp.has("bookingid")) {
                                bookingid = resp.getString("bookingid");
                            }
                            EventBus.getDefault().post(new BookTripsEvent(message, status, bookingid));
                            System.out.println("the book ride response is" + resp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // AddTripAndBookRide parses the same fields as type 1, but it posts an error
            // BookTripsEvent on an empty reply or an exception. A null reply still posts nothing.
            case "3":
                try {
                    String response = Communicator.getInstance().RequestServer("/v2/application/AddTripAndBookRide", params, "POST");
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            JSONObject resp = new JSONObject(response);
                            System.out.println("the bookmap response is " + resp);
                            if (resp.has("message")) {
                                message = resp.getString("message");
                                System.out.println("the book ride response message " + message);
                            }
                            if (resp.has("status")) {
                                status = resp.getString("status");
                                System.out.println("the book ride response status " + status);
                            }
                            if (resp.has("bookingid")) {
                                bookingid = resp.getString("bookingid");
                            }
                            EventBus.getDefault().post(new BookTripsEvent(message, status, bookingid));
                            System.out.println("the book ride response is" + resp);
                        } else {
                            // Communicator answers "" for a failed request.
                            EventBus.getDefault().post(new BookTripsEvent("Some problem in server", "error", bookingid));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // bookingid here is either null or the value read before the exception.
                    EventBus.getDefault().post(new BookTripsEvent("Some problem in server", "error", bookingid));
                }
                break;

                // SetupRide, reported as a RideSetupEvent; as in type 1, failures post no event.
                case "2":
                    try {
                        String response = Communicator.getInstance().RequestServer("/v2/application/SetupRide", params, "POST");
                        if (response != null) {
                            if (!response.equalsIgnoreCase("")) {
                                System.out.println("setup response is" + response);
                                JSONObject resp = new JSONObject(response);
                                if (resp.has("message")) {
                                    message = resp.getString("message");
                                    System.out.println("the book ride response message " + message);
                                }
                                if (resp.has("status")) {
                                    status = resp.getString("status");
                                    System.out.println("the book ride response status " + status);
                                }
                                if (resp.has("bookingid")) {
                                    bookingid = resp.getString("bookingid");
                                }
                                EventBus.getDefault().post(new RideSetupEvent(message, status, bookingid));
                                System.out.println("the book ride response is" + resp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Same endpoint and parsing as type 2; only the event class differs, so
                // subscribers can tell a confirmation from a setup.
                case "5":
                    try {
                        String response = Communicator.getInstance().RequestServer("/v2/application/SetupRide", params, "POST");
                        if (response != null) {
                            if (!response.equalsIgnoreCase("")) {
                                System.out.println("setup response is" + response);
                                JSONObject resp = new JSONObject(response);
                                if (resp.has("message")) {
                                    message = resp.getString("message");
                                    System.out.println("the book ride response message " + message);
                                }
                                if (resp.has("status")) {
                                    status = resp.getString("status");
                                    System.out.println("the book ride response status " + status);
                                }
                                if (resp.has("bookingid")) {
                                    bookingid = resp.getString("bookingid");
                                }
                                EventBus.getDefault().post(new Rideconfirmevent(message, status, bookingid));
                                System.out.println("the book ride response is" + resp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // CancelBooking, reported as a RideCancelevent; failures post no event.
                case "4":
                    try {
                        String response = Communicator.getInstance().RequestServer("/v2/application/CancelBooking", params, "POST");
                        if (response != null) {
                            if (!response.equalsIgnoreCase("")) {
                                System.out.println("setup response is" + response);
                                JSONObject resp = new JSONObject(response);
                                if (resp.has("message")) {
                                    message = resp.getString("message");
                                    System.out.println("the book ride response message " + message);
                                }
                                if (resp.has("status")) {
                                    status = resp.getString("status");
                                    System.out.println("the book ride response status " + status);
                                }
                                if (resp.has("bookingid")) {
                                    bookingid = resp.getString("bookingid");
                                }
                                EventBus.getDefault().post(new RideCancelevent(message, status, bookingid));
                                System.out.println("the book ridecancl response is" + resp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }


    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
