package com.melnolix.wllinked.activity.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Bundle;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.activity.BasicActivity;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.OrderList;

import java.util.List;

/**
 * Base for fragments that receive network results. Every callback is a no-op, so subclasses
 * override only the ones they need.
 */
@TargetApi(11)
public class BaseHttpFragment extends Fragment {
	
    protected String url;
    
    public String getUrl() {
        return url;
    }
	/**
     * 请求回调字符串方法
     * @param tag
     * @param result
     */
    public void onStringLoaded(int tag, String result) {}
    
    /**
     * 请求回调错误方法
     * @param tag
     * @param error
     */
    public void onErrorLoaded(int tag, ErrorResponseBean error) {}
    
    /**
     * 请求出现本地错误
     * @param tag
     */
    public void onLocalError(int tag) {};
    
    /**
     * 返回查询结果
     * @param result
     */
    public void onQueryReceived(String result) {};
    
    /**
     * 获取到托运单信息
     * @param result
     */
    public void onOrderInfoLoaded(OrderInfoList result) {};

    /**
     * 获取到托运单信息
     * @param result
     */
    public void onOrderInfoListLoaded(OrderInfoList result, List<OrderList> otherChargelist) {};

    
    public void onOrderListLoaded(List<OrderList> result, String url) {};
    
    /**
     * Null until onCreate runs. A subclass that replaces it must do so after super.onCreate, which
     * assigns the default.
     */
    public BaseBusiness.OnHttpLoadListener httpLoadListener;
	private BaseBusiness.OnHttpLoadListener defaultListener = new FragmentHttpLoadListener(this);
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使Fragment保持引用，避免被回收，重新创建Fragment时不再重新调用onCreate方法
        setRetainInstance(true);
        // A retained fragment skips onCreate when recreated, so it keeps this same listener across
        // configuration changes.
        httpLoadListener = defaultListener;
	}

	/**
	 * A retained fragment outlives its activity: this is the one it is attached to now, in place of
	 * current, the one it was built with. A fragment built without one (null) stays without.
	 */
	protected BasicActivity attachedActivity(BasicActivity current) {
		return current != null && getActivity() instanceof BasicActivity ? (BasicActivity) getActivity() : current;
	}

}
