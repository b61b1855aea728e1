/*
 * Fetches a JSON profile from the given URL, takes its image.url field and downloads that picture
 * at size 300. It decodes the picture to a Bitmap and writes it to the PROFILE_IMAGE file. Then,
 * on the main thread, it hands the bitmap, which is null after any failure, to the listener if the
 * activity is still running.
 */
package com.dorvero.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.dorvero.helper.GPlusListener;
import com.dorvero.server.Communicator;
import com.dorvero.util.AndroidUtils;
import com.dorvero.util.LocalConstants;
import com.dorvero.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class GetGooglePlusImage extends AsyncTask<String, Void, Void> {

    private final Context mContext;
    private final GPlusListener listener;
    /**
     * Set in doInBackground and read in onPostExecute; it stays null if any step before decoding
     * fails or the data is not an image.
     */
    Bitmap bitmap;

    public GetGooglePlusImage(Context context, GPlusListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {

            // The first argument is the profile URL; running the task with no argument throws, and
            // the catch below swallows it.
            String url = params[0];
            String rsp = Communicator.getInstance().getApacheRequest(url);

            // A null response skips the download entirely, so the listener later receives null.
            if (rsp != null) {
                String pic = new JSONObject(rsp).getJSONObject("image").getString("url");

                // Request the profile picture at 300px
                URL picURL = new URL(pic);
                String imageUrl = picURL.getProtocol() + "://" + picURL.getHost() + picURL.getPath() + "?sz=300";
                InputStream in = new URL(imageUrl).openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // The file is written only after a successful decode, so a failed fetch leaves any
                // earlier picture in place.
                if (bitmap != null) {
                    AndroidUtils.writeBitmapToFile(bitmap,
                            AndroidUtils.getFileFromStorage(mContext,LocalConstants.PROFILE_IMAGE,false));
                }
            }
        } catch (Exception e) {
            // Every failure ends here with a log line; onPostExecute still runs afterwards.
            Log.d("DorveRo", "Google Plus Image not fetched");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // mContext must be an Activity for this cast; the listener is skipped once the activity is
        // finishing.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            listener.onImageDownloaded(bitmap);
        }
    }
}
