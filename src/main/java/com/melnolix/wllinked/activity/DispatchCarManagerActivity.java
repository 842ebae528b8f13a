/*
 * Hosts DispatchCarManagerListFragment in the content_layout container. The fragment gets no
 * header view, has auto refresh on and refresh-on-create off. The search box opens
 * SearchListActivity with type 5. The success and error callbacks here have empty bodies.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.R;

@SuppressLint("InflateParams")
public class DispatchCarManagerActivity extends BasicActivity {

    private DispatchCarManagerListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_receipt_order_list_activity);
        initViews();
    }

    private void initViews() {

        setTimesText(getResources().getString(R.string.mainlinked_facheguanl));
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        getLayoutInflater().inflate(R.layout.layout_receipt_orderlist_top_search_sub, null);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The arguments are: no header view, autoRefresh true and refreshOnCreate false. So the
        // fragment's initView calls autoRefresh when a user id is stored.
        listFragment = new DispatchCarManagerListFragment(DispatchCarManagerActivity.this,
                null, true, false);
        ft.replace(R.id.content_layout, listFragment);
        ft.commit();
    }

    public void exceptionSearchEditClick(View v) {
        Intent intent = new Intent(context, SearchListActivity.class);
        // Type 5 selects the search list mode that SearchListActivity reads from this extra.
        intent.putExtra("SEARCH_LIST_TYPE_KEY", 5);
        startActivity(intent);
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {

    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponseBean) {

    }
}
