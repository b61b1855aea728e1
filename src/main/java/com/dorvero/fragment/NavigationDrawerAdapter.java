/*
 * Feeds a RecyclerView with drawer rows, each a title and an icon inflated from nav_drawer_row. At
 * construction the adapter reads the "login" preference once. When it is false, rows come from the
 * mTitles array with headerIcons; when it is true, they come from the titles list with the icons
 * list, matched by position. The row at the static selected_item index is drawn in #00796B and
 * every other row in black.
 */
package com.dorvero.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvero.R;
import com.dorvero.model.NavDrawerItem;
import com.dorvero.util.LocalPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {


    List<NavDrawerItem> data= Collections.emptyList();
    ArrayList<String> title = new ArrayList<String>();
    ArrayList<Integer> icons = new ArrayList<Integer>();
    private LayoutInflater inflater;
    private Context context;
	String mTitles[];
	int headerIcons[];
    /**
     * Static, so a change made through any adapter applies to all of them; it is read only at bind
     * time, so a change shows once rows are rebound.
     */
    public static int selected_item=0;
	ArrayList<String> items;
	ArrayList images;
	private boolean isLogin;

    public NavigationDrawerAdapter(Context context, ArrayList<String> titles, ArrayList<Integer> icons,String[] mTitles, int[] headerIcons) {
        this.context=context;
        inflater= LayoutInflater.from(context);
		this.mTitles=mTitles;
		this.headerIcons=headerIcons;
		this.title=titles;
		this.icons=icons;
		addintolist(titles,mTitles);
    }

	/**
	 * The "login" flag chooses the source: mTitles when false, titles when true. The value is kept
	 * so that onBindViewHolder chooses the matching icon source.
	 */
	public void addintolist(ArrayList<String> titles, String[] mTitles) {
		// Rebuilt on each call, so items holds only the source chosen by this call.
		items = new ArrayList<String>();
		System.out.println("the islogin is "+LocalPreferenceManager.INSTANCE.getBoolean("login", false)+","+LocalPreferenceManager.INSTANCE.getBoolean("login", true));
		isLogin = LocalPreferenceManager.INSTANCE.getBoolean("login", false);
		if(!isLogin) {

			System.out.println("the islogin is 1");
			for (int i = 0; i < mTitles.length; i++) {
				items.add(mTitles[i]);
			}
		}else{
			System.out.println("the islogin is 2");
			// The bound comes from the title field, which the constructor sets to this same titles
			// list before calling here.
			for (int i = 0; i < title.size(); i++) {
				items.add(titles.get(i));
			}
		}
	}

	@Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
		System.out.println("the drawer position is adapter"+position);
    	if(position==selected_item){
			holder.title.setTextColor(Color.parseColor("#00796B"));
		}else{
			holder.title.setTextColor(Color.parseColor("#000000"));
		}
		if (!isLogin){
			holder.title.setText(items.get(position));
			// Icons are read at the title's position, so headerIcons needs at least as many
			// entries as mTitles, and icons as many as titles, or binding throws.
			holder.image.setImageResource(headerIcons[position]);
			holder.title.setTag(position);
		}else{
			holder.title.setText(items.get(position));
			holder.image.setImageResource(icons.get(position));

		}
    }

    @Override
    public int getItemCount() {
        // The count follows items, so the number of rows depends on the source chosen by
        // addintolist.
        return items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        public MyViewHolder(View itemView) {
            super(itemView);
            title= (TextView) itemView.findViewById(R.id.parent_name);
            image= (ImageView) itemView.findViewById(R.id.title_image);

        }


    }
}
