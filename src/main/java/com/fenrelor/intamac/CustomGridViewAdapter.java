/*
 * Fills grid cells with the title and bitmap of each HomeScreenItem in the list handed to the
 * constructor. getView inflates a cell only when no recycled view is offered and caches its child
 * views in a RecordHolder stored as the view's tag, so recycled cells skip the findViewById
 * lookups.
 */
package com.fenrelor.intamac;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldevia.model.HomeScreenItem;

import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<HomeScreenItem> {
	 	Context context;

	    int layoutResourceId;    
	    ArrayList<HomeScreenItem> data = new ArrayList<HomeScreenItem> ();
	    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<HomeScreenItem> data) {
	        super(context, layoutResourceId, data);
	        this.layoutResourceId = layoutResourceId;
	        this.context = context;
	        this.data = data;
	    }
	   
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        View row = convertView;
	        RecordHolder holder = null;

	        if (row == null) {
	            // The context must be an Activity, because the cast is the only way here to reach
	            // a LayoutInflater.
	            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
	            // Passing parent with attachToRoot false gives the cell the parent's layout params
	            // without adding it; the grid adds it itself.
	            row = inflater.inflate(layoutResourceId, parent, false);

	            holder = new RecordHolder();
	            holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
	            holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
	            holder.rlRow = (RelativeLayout) row.findViewById(R.id.rlMyDevices);
	            row.setTag(holder);
	        } else {
	            holder = (RecordHolder) row.getTag();
	        }

	        // The same list is passed to ArrayAdapter, so the positions the grid asks for stay
	        // within its bounds.
	        HomeScreenItem item = data.get(position);
	        holder.txtTitle.setText(item.getTitle());
	        holder.imageItem.setImageBitmap(item.getImage());
	        return row;

	    }

	    static class RecordHolder {
	        TextView txtTitle;
	        ImageView imageItem;	        
	        RelativeLayout rlRow;
	        
	    }
	}
