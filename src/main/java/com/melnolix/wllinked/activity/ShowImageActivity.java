/*
 * Displays one image given by Uri and lets the caller remove it: the right title icon sends the
 * image's index back as deletePos with RESULT_OK, which the starting activity receives only if it
 * launched this screen for a result. The decoded bitmap is held here and recycled on destroy.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melnolix.android.common.utils.DecodeUtils;
import com.melnolix.wllinked.R;

public class ShowImageActivity extends BasicActivity{
	private ImageView imageView;
	private Bitmap bitmap = null;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_show_image_activity);
		
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(R.mipmap.delete_image);
		
		setTimesText(getResources().getString(R.string.order_list_image_show));
	
		
		imageView = (ImageView) findViewById(R.id.show_image);
		Intent intent = getIntent();
		// -1 stands for a missing index and would be returned unchanged as deletePos.
		position = intent.getIntExtra("INDEX", -1);
		Uri imageurl = (Uri) intent.getParcelableExtra("IMAGE_FILE");
        // The 1080 and 1920 arguments are the target dimensions handed to the decode helper.
        bitmap = DecodeUtils.decode(getApplicationContext(), imageurl, 1080, 1920);
		this.imageView.setImageBitmap(bitmap);
	}
	
	public void back(View view){
		finish();
	}
	
	@Override
	public void actionRightLabel(View v) {
		
		
		// Reusing the launching intent returns its original extras, including IMAGE_FILE,
		// alongside deletePos.
		Intent intent = getIntent();
		intent.putExtra("deletePos", position);
		
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	@Override
	protected void onDestroy() {
		// The bitmap can be null if decoding returned nothing; the isRecycled check keeps recycle
		// from running twice.
		if(bitmap !=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
		super.onDestroy();
	}
}
