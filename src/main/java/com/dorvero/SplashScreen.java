/*
 * Shows the splash layout while it asks the server for the user's upcoming booked trips, then
 * opens HomeActivity with a boolean extra "value". The extra is true only when the upcoming list
 * is non-empty. The Retrofit call is enqueued, so doInBackground returns at once and navigation
 * happens later from the callback. With no PCID, Home opens straight away with false.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.dorvero.object.BookedObject;
import com.dorvero.retro.BookedRideAPI;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;

import retrofit.Call;
import retrofit.Callback;
import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep the default bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.actionbar_bg));
        }

        new PrefetchData().execute();

    }

    private class PrefetchData extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // before making http calls

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            if(Communicator.getPCID()!=null) {
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://www.ridegroup.example")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                BookedRideAPI service = retrofit.create(BookedRideAPI.class);
                Call<BookedObject> call = service.getBookedTrip(Communicator.getPCID(), "upcoming");

                call.enqueue(new Callback<BookedObject>() {
                    @Override
                    public void onResponse(Response<BookedObject> response, Retrofit retrofit) {
                        try {
                            // For example, two upcoming trips give true, while a null or empty
                            // list gives false. "idbooked" is reset to false on both paths.
                            if ((response.body().getUpcoming() != null))
                               if(!response.body().getUpcoming().isEmpty())
                                    call(true);

                                else call(false);

                            else {
                                call(false);
                            }
                            LocalPreferenceManager.INSTANCE.putBoolean("idbooked", false);
                        } catch (NullPointerException e) {
                            // A non-2xx reply has no body; Home still opens, with false.
                            e.printStackTrace();
                            call(false);
                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A network failure still moves on to Home, with false.
                        call(false);
                    }
                });
            }
            else{
                call(false);
            }
            return null;
        }

        /**
         * finish() removes the splash, so Back from Home doesn't return to it.
         */
        void call(boolean value){
            Intent i = new Intent(SplashScreen.this, HomeActivity.class);
            i.putExtra("value",value);
            startActivity(i);
            finish();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }
}
