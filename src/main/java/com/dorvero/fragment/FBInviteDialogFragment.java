/*
 * A dialog titled for Facebook invitations that embeds an InviteFBList inside its flContent frame
 * as a child fragment. A new list is created and swapped in each time the view is built.
 */
package com.dorvero.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvero.R;

public class FBInviteDialogFragment extends DialogFragment {
	 View rootView;
	 Fragment fragment ;
	 FrameLayout linearLayout;
	 
	
	
	 @Override
	  public void onActivityCreated(Bundle arg0) {
	    super.onActivityCreated(arg0);
	   
	  }
	 
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			getDialog().setTitle("Invite Facebook Friends");
			rootView = inflater.inflate(
					R.layout.invite_dialog, container);

		
			fragment = new InviteFBList();
			// The list goes through this dialog's child fragment manager and is placed in flContent inside
			// this dialog's view. The transaction is recorded on the back stack.
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			 linearLayout = (FrameLayout) rootView
					.findViewById(R.id.flContent);
			fragmentTransaction.replace(linearLayout.getId(),fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
			// commit() is asynchronous, so this flag is set before the transaction actually
			// attaches the list.
			fragment.setRetainInstance(false);
			
			return rootView;
		}

}
