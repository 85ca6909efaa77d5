/*
 * Lets the user write a title and body text and attach pictures chosen through
 * SelectPictureActivity, shown as thumbnails in a grid. The grid always ends with an extra "add"
 * cell; tapping it opens the picker, and the paths it returns are merged into allSelectedPicture
 * before the grid is rebuilt. Each thumbnail's delete button removes its path and rebuilds the
 * grid. The start button sends the title and content to a server address through HttpTask, and the
 * response callbacks are empty.
 */
package com.example.foxconniqdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.config.ServerUrls;
import com.app.state.ScreenMetrics;
import com.net.HttpTask;
import com.example.foxconniqdemo.edit.SelectPictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Edit_Activity extends Activity{
	/**
	 * Picture file paths chosen so far, in the order added; the grid draws from this list, and the
	 * picker receives it so it knows what is already chosen.
	 */
	private ArrayList<String> allSelectedPicture =new ArrayList<String>();
    /**
     * Replaced by the list in each successful picker result; only read while merging into
     * allSelectedPicture.
     */
    private ArrayList<String> selectedPicture =new ArrayList<String>();
    private final static int REQUEST_PICK = 0;
    private TextView cancel,title,start;
    private EditText edit_title,edit_content;
    private GridView gridview;
    private GridAdapter gridAdapter;
    private Context context;
	
public class GridItemHolder{
    	public ImageView  imageView;
    	public Button deleteButton;
    }
/**
 * The picker only opens while fewer than MAX_NUM pictures are chosen, so a tap when the list is
 * full does nothing.
 */
private void selectClick(){
    	
    	Intent intent =new Intent();
		intent.setClass(Edit_Activity.this, SelectPictureActivity.class);

		Bundle bundle = new Bundle();
		bundle.putStringArrayList("allSelectedPicture", allSelectedPicture);
		intent.putExtras(bundle);
		if(allSelectedPicture.size()<SelectPictureActivity.MAX_NUM)
			startActivityForResult(intent, REQUEST_PICK);
    }

protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
	// Any result other than RESULT_OK is ignored. New paths are merged without duplicates: with
	// [a, b] already chosen and [b, c] returned, the list becomes [a, b, c]. Setting the adapter
	// again makes the grid rebuild every cell.
	if(resultCode ==RESULT_OK){
		selectedPicture = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");			
		for(String str : selectedPicture){
			if(!allSelectedPicture.contains(str)){
				allSelectedPicture.add(str);
				gridview.setAdapter(gridAdapter);
			}
		}
		
	}

}



@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.edit_test);
	
	cancel =(TextView) findViewById(R.id.edit_cancel);
	title = (TextView) findViewById(R.id.edit_title);
	start =(TextView) findViewById(R.id.edit_start);
	edit_title = (EditText) findViewById(R.id.editview_title);
	edit_content =(EditText) findViewById(R.id.editview_content);
	gridview= (GridView) findViewById(R.id.edit_gridView);
	// Must be assigned before GridAdapter is built on the next lines, because its constructor and
	// getView read this field.
	context = this.getBaseContext();
	cancel.setTextSize(ScreenMetrics.getHeightUnit35());
	title.setTextSize(ScreenMetrics.getHeightUnit35());
	start.setTextSize(ScreenMetrics.getHeightUnit35());
	gridAdapter = new GridAdapter();
	gridview.setAdapter(gridAdapter);
	
	start.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String url = ServerUrls.courseProjectThirdUrl;
			// Title and content are joined with no separator, so "Hi" and "there" are sent as
			// "Hithere".
			String par = edit_title.getText().toString()+edit_content.getText().toString();
			HttpTask http = new HttpTask(par,new HttpTask.ResponseCallback() {

				@Override
				public void onStart() {
					
					
				}

				@Override
				public void onResult(String data) {
					
					
				}
			});
			http.execute(url);
			
		}
	});

}
    class GridAdapter extends BaseAdapter{
    	public LayoutInflater inflater;
		public GridAdapter(){
			inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			// one extra cell for the "add picture" button
			return allSelectedPicture.size()+1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * The cell at index allSelectedPicture.size() is the add button; every lower index shows a
		 * chosen picture. Recycled views keep their holder in the tag.
		 */
		public View getView(final int position, View convertView,ViewGroup parent) {
			final GridItemHolder holder;
			if(convertView ==null){
				holder = new GridItemHolder();
				convertView = inflater.inflate(R.layout.childgrid_item,null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.child_iv);
				holder.deleteButton = (Button) convertView.findViewById(R.id.child_delete);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				convertView.setTag(holder);
			}else{
				holder = (GridItemHolder) convertView.getTag();
			}
            if (position == allSelectedPicture.size() ) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),  R.drawable.icon_addpic);
				holder.imageView.setImageBitmap(bitmap);
				holder.deleteButton.setVisibility(View.GONE);
				
				holder.imageView.setOnClickListener(new View.OnClickListener() {
						
						
						public void onClick(View v) {
						selectClick();
						}
				});
				// With the list full, the add cell sits at index MAX_NUM and its image is hidden,
				// so no more pictures can be requested from the grid.
				if (position == SelectPictureActivity.MAX_NUM) {
					holder.imageView.setVisibility(View.GONE);
				}
				
			} else {
				
				// A recycled view may have been the add cell, hidden or still holding the picker
				// listener, so visibility and the click listener are reset here.
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setOnClickListener(null);
				holder.deleteButton.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://"+allSelectedPicture.get(position), holder.imageView);

				holder.deleteButton.setOnClickListener(new View.OnClickListener() {

					
					public void onClick(View v) {
						// The index captured at bind time is removed. Re-setting the adapter then
						// rebinds every cell with shifted positions, so the captured indices match
						// the list again.
						allSelectedPicture.remove(position);
						gridview.setAdapter(gridAdapter);
					}
				});
			}
			return convertView;
		}
    	
    }
    
}
