package com.dorvero.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvero.event.ErrorEvents;
import com.dorvero.event.LogoutEvent;
import com.dorvero.event.NoInternetError;
import com.dorvero.event.TimeOutEvent;
import com.dorvero.util.LocalPreferenceManager;
import com.dorvero.util.Log;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

/**
 * Communication interface to the server.
 */
public class Communicator {
    public static String auth_key = null;
    private static String pcid;

    /**
     * The responses from server.
     */
    public String response = "";

    /**
     * Constructor.
     */
    public Communicator() {
        response = "";
    }

    /**
     * Return the instance of the Communicator.
     *
     * @return Communicator
     */
    public static Communicator getInstance() {
        return new Communicator();
    }

    /**
     * Requesting the server to the given methos.
     * Types of methods are
     * {@link Communicator#POST}.
     * {@link Communicator#GET}.
     *
     * @param requestPath the path specifying details like the server, launch page, etc.
     * @param params      the params that are sent as post method or get method
     * @param restMethod  the type of method used for transfer of data to server
     * @return responseObject the response from server
     */
    public String RequestServer(String requestPath, String params, String restMethod) {

        if (!isDeviceOnline()) {
            Log.d("", "No ineternet on added");
            EventBus.getDefault().post(new NoInternetError());
            Context context = DorveRoApplication.getInstance().getApplicationContext();
            return "";
        }

        Log.d("Raw server request :: ", requestPath + "?" + params);

        if (restMethod.equals(POST) || restMethod.equals(GET))
            response = postRequest(requestPath, params);
        else if (restMethod.equals(GET))
            response = getRequest(requestPath, params);
        else
            Log.d("", "UnKnown Rest API Method.. Use GET,POST,PUT");

        Log.d("Raw server response :: ", requestPath + " " + response.length() + " chars");
        return response;

    }

    /**
     *
     * @param requestPath
     *            the path specifying details like the server, launch page, etc.
     * @param params
     *            the params string written to the request body.
     *
     * @return the response body from server, or an empty string on failure.
     */
    private final String postRequest(String requestPath, String params) {
        if (!isDeviceOnline()) {
            Log.d("", "No ineternet on added");
            EventBus.getDefault().post(new NoInternetError());
            return "";
        }
        Log.d("", "No ineternet still trying execute this");

        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        try {
            con = openConnection(requestPath, POST);
            if (params != null) {
                PrintWriter out = new PrintWriter(con.getOutputStream());
                out.print(params);
                out.close();
            }
            con.connect();
            InputStream is = con.getInputStream();

            if (con.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                EventBus.getDefault().post(new NoInternetError());
                return "";
            }

            Log.d("Params", params);

            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            String line;

            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (ConnectTimeoutException e) {
            Log.e("CONN TIMEOUT", e.toString());
            EventBus.getDefault().post(new TimeOutEvent());
        } catch (SocketTimeoutException e) {
            Log.e("SOCK TIMEOUT", e.toString());
            EventBus.getDefault().post(new TimeOutEvent());
        } catch (IOException e) {
            Log.d("Unable to connect to server :: ", "Error: " + e);
            EventBus.getDefault().post(new ErrorEvents(
                    "Some problem in server"));
        } finally {
            closeConnection(con);
        }

        return new String(sb);
    }

    /**
     * Returns the response for @params GET method.
     * {@link Communicator#openConnection(String, String)}.
     * and the response is returned as a string.
     *
     * @param requestPath the path specifying details like the server, launch page, etc.
     * @param params      the params string that is appended to server
     * @return responseObject the response from server
     */
    private final String getRequest(String requestPath, String params) {
        if (!isDeviceOnline()) {
            Log.d("", "No ineternet on added");
            EventBus.getDefault().post(new NoInternetError());
            return "";
        }

        HttpURLConnection con = null;
        StringBuilder sb = new StringBuilder();
        try {
            con = openConnection(requestPath + "?" + params, GET);
            if (con.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                EventBus.getDefault().post(new LogoutEvent());
                return "";
            }

            InputStream is = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,
                    "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (ConnectTimeoutException e) {
            Log.e("CONN TIMEOUT", e.toString());
            EventBus.getDefault().post(new TimeOutEvent());
        } catch (SocketTimeoutException e) {
            Log.e("SOCK TIMEOUT", e.toString());
            EventBus.getDefault().post(new TimeOutEvent());
        } catch (IOException e) {
            Log.d("Unable to connect to server :: ", "Error: " + e);
            EventBus.getDefault().post(new ErrorEvents(
                    "Some problem in server"));
        } finally {
            closeConnection(con);
        }
        return new String(sb);
    }

    /**
     * Opens one connection per request to server.
     *
     * @param requestPath the path specifying details like the server, launch page, etc.
     * @param method      this is the header type.
     *                    {@link Communicator#POST}.
     *                    {@link Communicator#GET}.
     *                    "PUT".
     * @return HttpURLConnection the connection object to server
     * @throws IOException the exception when there is no connection to the server
     */
    public HttpURLConnection openConnection(String requestPath, String method)
            throws IOException {
        URL url = new URL("http://www.rideshare-api.example" + requestPath);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(60 * 1000);
        con.setReadTimeout(60 * 1000);
        con.setRequestMethod(method);
        con.setDoOutput(method.equals(POST) || method.equals("PUT"));
        con.setRequestProperty("Accept", "application/json");
        con.setRequestProperty("User-Agent", "Android");
        if (auth_key != null) {
        }
        return con;
    }

    /**
     * Sets the unique id generated by server for specific user.
     *
     * @param pcid the id of the user generated by server
     */
    public static void setPcid(String pcid) {

        Communicator.pcid = pcid;
    }

    public static String getPCID() {

        if (pcid == null) {
            pcid = LocalPreferenceManager.INSTANCE.getString("key_pcid", null);
            System.out.println("the pcid is-"+pcid+"-");
            if (pcid == null || pcid.equalsIgnoreCase("null")) {
                return null;
            }
            return pcid;
        } else {
            return pcid;
        }
    }

    public static final String GET = "GET";
    public static final String POST = "POST";

    private void closeConnection(HttpURLConnection con) {
        if (con != null) {
            con.disconnect();
        }
    }

    public String postApacheRequest(String url,
                                    List<NameValuePair> nameValuePairs) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 100 * 1000);
        HttpPost httppost = new HttpPost("http://www.rideshare-api.example" + url);
        try {
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            InputStream cont = response.getEntity().getContent();
            if (cont != null) {
                return "";
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getApacheRequest(String url) {
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet method = new HttpGet(url);

            HttpParams params = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
            HttpConnectionParams.setSoTimeout(params, 15 * 1000);
            HttpResponse response = httpclient.execute(method);
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));

            String line = "";
            StringBuilder b = new StringBuilder();
            if ((line = rd.readLine()) != null) {
                b.append(line);
            } else {
                return null;
            }
            while ((line = rd.readLine()) != null) {
                b.append(line);
            }
            rd.close();
            return b.toString();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean downloadandWriteImage(String imageURL,
                                                String fileName) {
        try {
            URL url = new URL(imageURL);
            File file = new File(fileName);
            URLConnection ucon = url.openConnection();
            ucon.setConnectTimeout(15 * 1000);
            ucon.setReadTimeout(15 * 1000);
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.close();
            return true;
        } catch (IOException e) {
            Log.d("ImageManager", "Error: " + e);
        } catch (Exception e) {
            Log.d("ImageManager", "Error: " + e);
        }
        return false;

    }

    /**
     * Check to verify if the device is online on not
     *
     * @return boolean the state true if yes else false
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) DorveRoApplication
                .getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
            return true;
        return false;
    }
}
