package com.melnolix.wllinked.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

/**
 * Handles taps on links in message detail text. A URL with the "tel:" scheme opens the dialer; one
 * containing "http" opens a viewer.
 */
class UrlClickableSpan extends ClickableSpan{
	final MessageDetailAdapter owner;
	final URLSpan span;

	UrlClickableSpan(MessageDetailAdapter mda,URLSpan urlSpan) {
		owner = mda;
		span = urlSpan;
	}
	@Override
	public void onClick(View view) { 
		if(!TextUtils.isEmpty(span.getURL())){
			int result=span.getURL().regionMatches(true, 0, "tel:", 0, 4) ? 0 : -1;
			int result2=span.getURL().indexOf("http");
			// The "tel:" scheme is checked first, so a tel: URL containing "http" dials. A URL matching neither
			// does nothing.
			if(result >= 0){
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(span.getURL()));
				owner.context.startActivity(intent);
			}else if(result2 >= 0){
				try{
					Uri webdress = Uri.parse(span.getURL());
					Intent intent = new Intent(Intent.ACTION_VIEW,webdress);
					owner.context.startActivity(intent);
				}catch (Exception ex){
					Toast mToast = Toast.makeText(owner.context, "无法打开URL链接", Toast.LENGTH_LONG);
					mToast.show();
				}
			}

		}

	}   
}
