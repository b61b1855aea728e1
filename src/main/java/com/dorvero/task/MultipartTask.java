/*
 * A background task that sends a POST to a path given as its first argument, through a connection
 * opened by Communicator. The constructor builds an empty multipart entity, and the upload path
 * passes it to postMultipartRequest. There the entity supplies only the Content-Type header, while
 * the body written is a fixed string. The server's response code is read and the connection
 * closed; the task's result is always null.
 */
package com.dorvero.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.dorvero.server.Communicator;
import com.dorvero.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import org.apache.http.HttpVersion;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class MultipartTask extends AsyncTask<String, String, String> {
	private Activity trActivity;
	private String ticketid;
	private String axn;
	File imageFile;
	/**
	 * 45000 ms, that is 45 seconds, for both the socket and connect timeout parameters.
	 */
	private final int TIME_OUT = 45000;

	public MultipartTask(Activity trActivity) {
		this.trActivity = trActivity;

		HttpParams params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT);
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT);
		// A null boundary makes the entity generate its own, and UTF-8 is used for part headers;
		// the same instance is returned by getMultiPartEntity.
		multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));

	}

	@Override
	protected String doInBackground(String... params) {

		// The path is handed unchanged to Communicator.openConnection as a POST.
		String requestPath = params[0];

		Log.d("param", requestPath);

		uploadAttachment(requestPath);

		return null;
	}

	/**
	 * Any exception, including network errors, is printed and dropped, so callers cannot tell
	 * whether the request succeeded.
	 */
	public void uploadAttachment(String requestPath) {
		try {
			postMultipartRequest(requestPath, getMultiPartEntity());

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	public Object handleResponse(JSONObject responseObj) throws IOException {
		Log.d("", "Response came do somthing here ");
		return null;
	}

	private MultipartEntity multipartEntity;

	public MultipartEntity getMultiPartEntity() {
		return multipartEntity;

	}

	// Multipart
	public StringBuilder postMultipartRequest(String requestPath,
			MultipartEntity entity) throws IOException {

		HttpURLConnection con = Communicator.getInstance().openConnection(requestPath, Communicator.POST);
		try {

			// The header value carries the boundary generated by the entity.
			con.setRequestProperty(
					"Content-Type",
					entity.getContentType().getValue());

			if (entity != null) {

				Log.d("entity", "entity not null"
						+ entity.getContentType().getValue());
				ByteArrayOutputStream output = new ByteArrayOutputStream();

				// The writer uses the platform default charset; the ByteArrayOutputStream only
				// mirrors the text so it can be logged.
				OutputStreamWriter outs = new OutputStreamWriter(
						con.getOutputStream());

				try {
					String text = "isaac";
					outs.write(text);
					output.write(text.getBytes(Charset.forName("UTF-8")));
					String outss = new String(output.toByteArray(), "UTF-8");

					Log.d("OP  ", outss);
				} finally {
					// Closing the writer closes the connection's output stream, which ends the
					// request body before the response is requested.
					outs.close();
				}
			}

			long startTime = System.currentTimeMillis();
			
			con.connect();
			// getResponseCode sends the request and blocks until the server replies; the code and
			// the response body are not used.
			con.getResponseCode();
							
			StringBuilder sb = new StringBuilder();
			
			sb.append("done");
			
			Log.d("Req", "Request Path :::: " + requestPath);
			// Elapsed time is measured from just before connect, and integer division truncates
			// it, so 1999 ms logs "1 secs".
			Log.d("Total Processing Time :::: ", (System.currentTimeMillis() - startTime) / 1000 + " secs");			
			return sb;
		} finally {
			// Runs on success and on exception, so the connection is always disconnected.
			closeConnection(con);
		}
	}

	public void closeConnection(HttpURLConnection con) {
		con.disconnect();
	}

}
