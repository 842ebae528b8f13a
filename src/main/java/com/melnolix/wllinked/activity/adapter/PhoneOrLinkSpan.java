package com.melnolix.wllinked.activity.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.melnolix.wllinked.activity.WebViewActivity;

/**
 * Clickable span that wraps a URLSpan. A URL starting with tel: opens the dialer, and a URL with http opens
 * WebViewActivity with title and url extras.
 */
class PhoneOrLinkSpan extends ClickableSpan {
    final MessageCenterAdapter owner;
    final URLSpan urlSpan;

    PhoneOrLinkSpan(MessageCenterAdapter owner, URLSpan urlSpan) {
        this.owner = owner;
        this.urlSpan = urlSpan;
    }

    public void onClick(View view) {
        if (!TextUtils.isEmpty(this.urlSpan.getURL())) {
            // The tel scheme must start the URL and is checked first; the http match can fall
            // anywhere in the URL. A URL with neither does nothing.
            int telIndex = this.urlSpan.getURL().indexOf("tel:");
            int httpIndex = this.urlSpan.getURL().indexOf("http");
            if (telIndex == 0) {
                // ACTION_DIAL only fills in the number in the dialer. It does not place the call.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(this.urlSpan.getURL()));
                this.owner.context.startActivity(intent);
            } else if (httpIndex >= 0) {
                Intent intent = new Intent(this.owner.context, WebViewActivity.class);
                intent.putExtra("title", "详情");
                intent.putExtra("url", this.urlSpan.getURL());
                this.owner.context.startActivity(intent);
            }
        }
    }
}
