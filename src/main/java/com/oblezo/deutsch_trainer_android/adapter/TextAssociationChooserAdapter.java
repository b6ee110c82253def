/*
 * Renders each BLPair as a text row and marks it with a checked icon when the
 * TextAssociationGameController reports it as assigned, so the list shows which texts are already
 * used. The controller is asked on every getView call, so the rows follow its current state
 * whenever the list is redrawn.
 */
package com.oblezo.deutsch_trainer_android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oblezo.deutsch_trainer_android.R;
import com.oblezo.deutsch_trainer_android.controller.TextAssociationGameController;
import com.oblezo.deutsch_trainer_android.model.BLPair;
import com.oblezo.deutsch_trainer_android.utils.ScreenUtil;

import java.util.List;

public class TextAssociationChooserAdapter extends ArrayAdapter{
	
	private List<BLPair> items;
	private TextAssociationGameController controller;
	
	public TextAssociationChooserAdapter(Context context, int resource,
			List<BLPair> items, TextAssociationGameController controller){
		super(context,resource,items);
		this.items = items;
		this.controller = controller;
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
		
		// The recycled row is reused when one is given; otherwise the row layout is inflated
		// without attaching it to the parent, as ArrayAdapter expects.
		if(v == null){
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.text_association_item_row, parent, false);
		}
		
		BLPair currentPair = items.get(position);
		TextView txtView = ((TextView)v.findViewById(R.id.textView_rowText));
		txtView.setText(currentPair.getText());
		if (controller.isAssigned(currentPair)) {
			 txtView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_checked), null, null, null);
             txtView.setCompoundDrawablePadding((int)ScreenUtil.convertDpToPixel(5f, getContext()));
		}
		else {
			// A recycled row can still carry the icon from an earlier assigned pair, so this
			// branch clears it and resets the typeface.
			txtView.setTypeface(null, Typeface.NORMAL);
			txtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// sometimes the first element falsely gets the checked style,
		// so it is corrected with some additional code
		if (position == 0)
			fixZeroElementMarkedBug(v);
		
		return v;
	}
	
	/**
	 * Sets the text of the first item on the given row again. When that item is not assigned, any
	 * compound drawable is removed; an assigned first item keeps its icon and only gets the normal
	 * typeface.
	 */
	private void fixZeroElementMarkedBug(View v){
		BLPair currentPair = items.get(0);
		TextView txtView = ((TextView)v.findViewById(R.id.textView_rowText));
		txtView.setText(currentPair.getText());
		if (!controller.isAssigned(currentPair)) {
			 txtView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		}
		else
			txtView.setTypeface(null, Typeface.NORMAL);
	}
}
