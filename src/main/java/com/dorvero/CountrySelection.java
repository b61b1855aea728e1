/*
 * onCreate registers on the EventBus and queues GetCountry. The CountryEvent reply replaces the
 * country list and fills the ListView with the names in the same order, so a tapped position
 * indexes the matching CountryObject. Until that reply the list has no adapter, so there is
 * nothing to tap.
 */
package com.dorvero;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvero.event.CountryEvent;
import com.dorvero.job.GetCountry;
import com.dorvero.object.CountryObject;
import com.dorvero.util.DorveRoApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Country picker started for a result. The tapped country comes back as the extras "Country"
 * (its name) and "Countrycode" (its code).
 */
public class CountrySelection extends Activity {

	/**
	 * Starts empty and is replaced whole by each CountryEvent; row i of the list view always
	 * stands for countries.get(i).
	 */
	private ArrayList<CountryObject> countries = new ArrayList<CountryObject>();
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_selection);
		setTitle(R.string.select_country);
		list = (ListView) findViewById(R.id.country_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CountryObject country = countries.get(position);
				Intent data = new Intent();
				data.putExtra("Country", country.getCountryname());
				data.putExtra("Countrycode", country.getCountrycode());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// Registering before the job is queued means the reply cannot be posted before this
		// activity subscribes.
		EventBus.getDefault().register(this);
		DorveRoApplication.getInstance().getJobManager().addJobInBackground(new GetCountry());
	}

	public void onEventMainThread(CountryEvent event) {
		countries = event.getCountryCode();
		ArrayList<String> names = new ArrayList<String>();
		// Names are copied in list order, which keeps each row position aligned with its
		// CountryObject.
		for (CountryObject country : countries) {
			names.add(country.getCountryname());
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
