/*
 * Shows a dialog for requesting payment from another user. onCreateView reads the name, id and
 * mobile number from the arguments and titles the dialog with the first word of the name.
 * onActivityCreated fills the name and number fields and wires the pay view. A pay click passes
 * the target id to URLConstants.formRequestTransfer and closes the dialog.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.util.DorveRoApplication;
import com.dorvero.util.URLConstants;

public class RequestPayUserDialogRide extends DialogFragment{

	EditText amount;
	TextView user_name;
	TextView mobile_text;
	TextView pay;
	Context mContext;
	Fragment fragment;
	String name ="";
	String fname ="";
	String mobile = "";
	String pcid = "";
	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		Bundle bundle =this.getArguments();
		if(bundle !=null)
		{
			fname =(String)bundle.get("fname");
			pcid =(String)bundle.get("pcid");
			mobile =(String)bundle.get("mobile");
		}
		// As in RateUserDialogRide, "A B" gives "A". Without arguments fname stays "" and the
		// title ends after "from ".
		name = fname.split("\\s+")[0];
		getDialog().setTitle("Request Payment from " +name);
		rootView = inflater.inflate(R.layout.pay_user_dialog, container);
		return rootView ;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		mContext = getActivity();
		setHasOptionsMenu(true);
		super.onActivityCreated(savedInstanceState);
		user_name = (TextView) getView().findViewById(R.id.user_name);
		mobile_text = (TextView) getView().findViewById(R.id.user_number);
		amount = (EditText) getView().findViewById(R.id.pay_value);
		pay = (TextView) getView().findViewById(R.id.pay);
		// The name and number are shown only when both fname and mobile are non-empty. Otherwise
		// the layout's own text stays.
		if(! (fname.equalsIgnoreCase("") || mobile.equalsIgnoreCase("")))
		{
			user_name.setText(fname);
			mobile_text.setText(mobile);
		}
		pay.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				DorveRoApplication.getInstance().getJobManager();
				// pcid is whatever the arguments carried, or "" when none were given.
				URLConstants.formRequestTransfer(pcid);
				getDialog().dismiss();
			}
		});
		}
}
