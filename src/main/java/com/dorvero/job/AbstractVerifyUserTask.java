/*
 * Runs Google sign-in for the Login screen in two chained background tasks. This task shows
 * Login's shared progress dialog and gets an access token from the subclass through fetchToken,
 * then calls Google's userinfo endpoint with it: a 200 reply starts GoogleRegister, a 401
 * invalidates the token, and any other code or exception goes to onError. GoogleRegister posts the
 * email to the app backend and keeps the first reply line in Login.resultstring. Its onPostExecute
 * parses that into Login's static result, pcid and message, saves login flags, and then opens
 * HomeActivity, shows ProfileIncompleteDialog or shows an error dialog.
 */
package com.dorvero.job;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.dorvero.BasicDetailsWithPhone;
import com.dorvero.HomeActivity;
import com.dorvero.Login;
import com.dorvero.server.Communicator;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Subclasses supply only fetchToken, and they must sit in this package because the constructor is
 * package-private.
 */
public abstract class AbstractVerifyUserTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "TokenInfoTask";
    private static final String NAME_KEY = "given_name";
    /**
     * The Login screen shows messages, takes part in token invalidation, hosts the dialogs and
     * starts the next activity; GoogleRegister reaches it through the outer instance.
     */
    protected Login mActivity;

    protected String mScope;
    protected String mEmail;

    /**
     * mScope is only stored here for subclasses; mEmail is the value checkInServer sends to the
     * backend as gmailid.
     */
    AbstractVerifyUserTask(Login activity, String email, String scope) {
        this.mActivity = activity;
        this.mScope = scope;
        this.mEmail = email;
    }

    @Override
    protected void onPreExecute() {
        // Login.pDialog is a static dialog owned by Login and must exist before execute. It is
        // closed by the null-token path, by onError, or at the end of
        // GoogleRegister.onPostExecute.
        Login.pDialog.setMessage("Please wait...");
        Login.pDialog.show();
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Both caught failure kinds become onError messages, and the Void result is always null.
        try {
            fetchNameFromProfileServer();
        } catch (IOException ex) {
            onError("Following Error occured, please try again. " + ex.getMessage(), ex);
        } catch (JSONException e) {
            onError("Bad response: " + e.getMessage(), e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

    }

    protected void onError(String msg, Exception e) {
        // e is null when the failure is an HTTP status or a missing backend reply rather than an
        // exception, so only real exceptions are logged.
        if (e != null) {
            Log.e(TAG, "Exception: ", e);
        }
        mActivity.show(msg);
        Login.pDialog.dismiss();
    }

    /**
     * Returns an authentication token, or null if none could be obtained.
     */
    protected abstract String fetchToken() throws IOException;


    /**
     * Requests the user's profile from the Google user info server with an access token and,
     * on success, registers the user with the backend.
     * //@throws IOException if communication with user info server failed.
     * //@throws JSONException if the response from the server could not be parsed.
     */
    private void fetchNameFromProfileServer() throws IOException, JSONException {
        String token = fetchToken();
        // A null token ends the flow quietly: the dialog closes and no message is shown.
        if (token == null) {
            Login.pDialog.dismiss();
            return;
        }
        // The token travels as a query parameter, and getResponseCode below is what actually sends
        // the request.
        URL url = new URL("https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + token);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        int sc = con.getResponseCode();
        if (sc == HttpURLConnection.HTTP_OK) {
            InputStream is = con.getInputStream();
            BufferedReader buf = null;
            try {
                // The body is read line by line with the line breaks dropped. Read errors are only
                // printed and do not stop registration.
                buf = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String tmp = null;
                while ((tmp = buf.readLine()) != null) {
                    sb.append(tmp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (buf != null) buf.close();
            }
            // Registration with the backend starts only after a 200 reply. checkInServer returns
            // at once because the request itself runs in GoogleRegister.
            checkInServer();
            is.close();

        } else if (sc == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // A 401 means Google rejected the token; invalidating it clears it from the auth cache
            // so the next fetchToken gets a fresh one.
            GoogleAuthUtil.invalidateToken(mActivity, token);
            onError("Server auth error, please try again.", null);
            Log.i(TAG, "Server auth error: " + readResponse(con.getErrorStream()));
        } else {
            // For example, a 500 reply shows "Server returned the following error code: 500".
            onError("Server returned the following error code: " + sc, null);
        }
    }

    /**
     * Reads 2048 bytes at a time until read returns -1, then decodes the whole buffer as UTF-8
     * once. A multi-byte character split across two chunks therefore still decodes correctly.
     */
    private static String readResponse(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] data = new byte[2048];
        int len = 0;
        while ((len = is.read(data, 0, data.length)) >= 0) {
            bos.write(data, 0, len);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    /*
        Extracts "given_name" field from the JSON response
     */
    private String getFirstName(String jsonResponse) throws JSONException {
        // getString throws JSONException when the key is absent, and the constructor throws when
        // the text is not a JSON object; getGender follows the same rules.
        JSONObject profileInformation = new JSONObject(jsonResponse);
        return profileInformation.getString(NAME_KEY);
    }

    /*
    Extracts "gender" field from the JSON response
 */
    private String getGender(String jsonResponse) throws JSONException {
        JSONObject profileInformation = new JSONObject(jsonResponse);
        return profileInformation.getString("gender");
    }

    private void hideLoading(boolean canAnimate) {
    }


    private void checkInServer() {
        int corePoolSize = 60;
        int maximumPoolSize = 80;
        int keepAliveTime = 10;
        try {

            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(maximumPoolSize);
            threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue);

            String url = "http://www.app-backend.example/v2/application/LoginGoogleUser?gmailid="
                    + URLEncoder.encode(String.valueOf(mEmail), "UTF-8");
            Log.d("DbUpdatetask", "complete trip url " + url);
            GoogleRegister task = new GoogleRegister();
            task.setUrl(url);
            // From API 11 on, plain execute runs AsyncTasks one after another. Naming the shared
            // thread pool lets registration run alongside other tasks.
            if (Build.VERSION.SDK_INT >= 11) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static Executor threadPoolExecutor = null;

    /**
     * It is an inner class, not a static one, so it can use mActivity and onError of the task that
     * started it.
     */
    public class GoogleRegister extends AsyncTask<Context, Void, Void> {
        private Context context;
        /**
         * Must be set through setUrl before execute; while it is null, doInBackground sends
         * nothing.
         */
        private String url = null;
        private int urltype = 0;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlType(int urltype) {
            this.urltype = urltype;
        }


        @Override
        protected void onPreExecute() {

            Log.d("complete", "insdie  pre");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Context... contexts) {
            Log.d("DriverFragment", "Inside GoogleRegister " + url);
            if (url != null) {
                InputStream instream = null;
                // Cleared first so that any failure below leaves null, sending onPostExecute to
                // its error branch instead of reusing an earlier reply.
                Login.resultstring = null;
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
                    HttpClient httpclient = new DefaultHttpClient(httpParams);
                    // The POST has no body; the email is carried in the URL's query string, and
                    // only a 10-second connect timeout is set.
                    HttpPost httppost = new HttpPost(url);
                    HttpResponse response = httpclient.execute(httppost);
                    final HttpEntity entity = response.getEntity();
                    // Without an entity the result stays null, and the finally block still runs
                    // with instream null.
                    if (entity == null) {

                        return null;
                    }

                    instream = entity.getContent();

                    // The backend's JSON must fit on that first line, or the parsing in
                    // onPostExecute fails.
                    Login.resultstring = convertStreamToString(instream);
                    Log.d("GoogleRegister", "result " + Login.resultstring);


                } catch (Exception e) {
                    // Network and timeout errors are only printed and leave Login.resultstring
                    // null.
                    e.printStackTrace();


                } finally {
                    if (instream != null) {
                        try {
                            instream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }


            return null;
        }

        // Reads only the first line of the response
        private String convertStreamToString(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            Log.d("DbUpdateTask ", "do in background instream " + reader.toString());
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                line = reader.readLine();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return line;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread, and everything below depends on the reply that doInBackground
            // stored.
            if (Login.resultstring != null) {
                JSONTokener tokener = new JSONTokener(Login.resultstring);
                try {
                    final JSONObject c = new JSONObject(tokener);
                    try {
                        // Two reply shapes are read: one with pcid carries result and pcid, and
                        // one with message carries result and message. For example,
                        // {"result":"error","message":"..."} takes the second branch.
                        if (c.has("pcid")) {
                            Login.result = c.getString("result");
                            Login.pcid = c.getString("pcid");
                        } else if (c.has("message")) {
                            Login.result = c.getString("result");
                            Login.message = c.getString("message");
                        }
                        Log.d("LoginemailgoogleActivity", "result " + Login.result + "pcid" + Login.pcid);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // On success the pcid is saved to preferences and passed to Communicator
                    // before the next screen is chosen.
                    if (Login.result.equals("success")) {
                        LocalPreferenceManager.INSTANCE.putString("key_pcid", Login.pcid);
                        Communicator.setPcid(Login.pcid);
                        // A success reply without a status saves the pcid but neither navigates
                        // nor shows a dialog.
                        if (c.has("status")) {
                            // The status is matched ignoring case. This branch marks the user
                            // logged in with profile_updated false and lets the dialog lead on,
                            // while any other status marks the profile complete and opens
                            // HomeActivity.
                            if (c.getString("status").equalsIgnoreCase("profile incomplete")) {
                                LocalPreferenceManager.INSTANCE.putBoolean("logged_in", true);
                                LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
                                LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", false);
                                LocalPreferenceManager.INSTANCE.putBoolean("isEmail", true);
                                ProfileIncompleteDialog prodia = new ProfileIncompleteDialog();
                                prodia.show(mActivity.getSupportFragmentManager(), "prodialog");
                            } else {
                                LocalPreferenceManager.INSTANCE.putBoolean("logged_in", true);
                                LocalPreferenceManager.INSTANCE.putBoolean("email_confirmed", true);
                                LocalPreferenceManager.INSTANCE.putBoolean("profile_updated", true);
                                Intent i = new Intent(mActivity, HomeActivity.class);
                                // setFlags replaces the flags added just above, so the final set
                                // is NEW_TASK, CLEAR_TOP and CLEAR_TASK, which empties the back
                                // stack before HomeActivity starts.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                mActivity.startActivity(i);
                                mActivity.finish();
                            }
                        }
                    } else if (Login.result.equals("error")) {

                        // The rejected email is cleared, and the server message is shown both as a
                        // toast and in a dialog.
                        Login.mEmail = null;
                        Toast.makeText(mActivity, Login.message, Toast.LENGTH_LONG).show();
                        Login.ShowDialog errorDialog = new Login.ShowDialog();
                        Login.mDialogTitle = "Signin error!";
                        Login.mDialogMessage = Login.message;

                        errorDialog.show(mActivity.getSupportFragmentManager(), "dialog");


                    }
                } catch (Exception ex) {
                    // Reached when the reply cannot be parsed, when status has no string value, or
                    // when Login.result is null; the user then gets a generic toast.
                    ex.printStackTrace();
                    Toast.makeText(mActivity, "Following Error occured, please try again.", Toast.LENGTH_LONG).show();
                }

                // The dialog is closed on every path where a reply arrived; the no-reply path
                // closes it through onError.
                if (Login.pDialog.isShowing()) {
                    Login.pDialog.dismiss();
                }

                Log.d("GetNameTask", "Inside GoogleRegister onPostExecute urltype " + urltype);
                super.onPostExecute(result);

                if (Login.pDialog.isShowing()) {
                    Login.pDialog.dismiss();
                }
            } else {
                // With no reply at all, onError shows a generic message and closes the dialog.
                Log.d("Signup", "Null");
                onError("Following Error occured, please try again.", null);
            }

        }

    }

    /**
     * Static, as a DialogFragment must be for the framework to recreate it without an outer
     * instance.
     */
    public static class ProfileIncompleteDialog extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Profile Incomplete");

            builder.setMessage("Your profile is incomplete.Please complete the profile to continue");

            // The only button sits in the negative slot. Tapping it opens BasicDetailsWithPhone
            // with profileincompete set, in a new task that replaces the old one.
            builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dismiss();

                    Intent landingPage = new Intent(getActivity(), BasicDetailsWithPhone.class);
                    landingPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    landingPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    landingPage.putExtra("profileincompete", true);
                    startActivity(landingPage);
                }
            });
            // builder.show creates and shows the dialog, and that is what makes the message view
            // exist for findViewById below.
            AlertDialog dialog = builder.show();
            TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            return dialog;
        }
    }
}
