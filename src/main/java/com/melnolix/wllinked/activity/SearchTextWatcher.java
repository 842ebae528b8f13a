package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Clearing the search text brings the search history back in place of the result list.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchListActivity activity;

	SearchTextWatcher(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(s)) {
			activity.searchContentLayout.setVisibility(View.VISIBLE);
			activity.listContentLayout.setVisibility(View.GONE);
		}
	}
}
