/*
 * Maps each raw response string onto callbacks of the BaseHttpFragment it was built with, passing
 * method through as the tag. JSON whose type is "1" hands its message to onStringLoaded; other
 * outcomes end in onErrorLoaded.
 */
package com.melnolix.wllinked.activity.fragment;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import org.json.JSONObject;

class FragmentHttpLoadListener implements BaseBusiness.OnHttpLoadListener {
	
	final BaseHttpFragment fragment;
	
	FragmentHttpLoadListener(BaseHttpFragment f) {
		fragment = f;
	}

	@Override
	public void onObjLoaded(int method, String url, String json) {
		if (json != null && !json.equals("")) {
			// The sentinel string triggers onLocalError first and then onErrorLoaded.
			if (json.equals("LocalConnectError")) {
				fragment.onLocalError(method);
				ErrorResponseBean erb = new ErrorResponseBean();
                erb.setMsg("网络或服务器异常！");
                fragment.onErrorLoaded(method, erb);
			} else {
				try {
					JSONObject result = new JSONObject(json);
					// Either key is enough. A missing key reads as "", so {"message":"x"} becomes
					// an error with code "" and message "x".
					if (result.has("type")||result.has("message")) {
						String message = result.optString("message");
						String type = result.optString("type");
						// type 为 "1" 表示请求成功
						if (type.equals("1")) {
							fragment.onStringLoaded(method, message);
						} else {
							ErrorResponseBean erb = new ErrorResponseBean();
							erb.setCode(type);
							erb.setMsg(message);
							fragment.onErrorLoaded(method, erb);
						}
                    } else {
                        // Valid JSON with neither key reports a null error bean, so handlers must
                        // accept null.
                        fragment.onErrorLoaded(method, null);
                    }
				} catch (Exception e) {
					e.printStackTrace();
                	ErrorResponseBean erb = new ErrorResponseBean();
				    erb.setCode("error");
				    erb.setMsg("服务器异常");
			        fragment.onErrorLoaded(method, erb);
				}
				
			}
        } else {
        	ErrorResponseBean erb = new ErrorResponseBean();
         	erb.setMsg("网络或服务器异常！");
         	fragment.onErrorLoaded(method, erb);
        }
	}

}
