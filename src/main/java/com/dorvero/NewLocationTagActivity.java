/*
 * Shows a location field and a tag field. Choosing the add_location menu item reads both as text
 * and queues a LocationActionsJob with type 2 to the AddLocationTag path, using params built from
 * them.
 */
package com.dorvero;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.dorvero.job.LocationActionsJob;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

public class NewLocationTagActivity extends ActionBarActivity {

	TextView locationView,tagView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_location);
		locationView = (TextView) findViewById(R.id.location);
		tagView = (TextView) findViewById(R.id.tag);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.new_location, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so no menu item reaches the default handling. The screen
		// stays open and the fields keep their text after the job is queued.
		switch(item.getItemId()){
		case R.id.add_location : 
			String tag = tagView.getText().toString();
			String loc = locationView.getText().toString();
			JobManager jobManager = DorveRoApplication.getInstance().getJobManager();
        	String params = URLConstants.formCreateLocationParams(tag, loc);
        	 jobManager.addJobInBackground(new LocationActionsJob("/v2/application/AddLocationTag",params,2));
             break;
		}
		return true;
	}
}
