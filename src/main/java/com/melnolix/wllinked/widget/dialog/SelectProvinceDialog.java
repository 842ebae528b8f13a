package com.melnolix.wllinked.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.widget.wheel.OnWheelChangedListener;
import com.melnolix.wllinked.widget.wheel.WheelView;
import com.melnolix.wllinked.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * 省市选择对话框：左边选省，右边选该省的城市。构造时即显示。
 * 省市数据来自MelnolixWLDriverApplication.mAppProvinceDatas / mAppCitisDatasMap。
 */
public class SelectProvinceDialog extends Dialog implements OnWheelChangedListener {

	private final WheelView provinceWheel;
	private final WheelView cityWheel;
	private String[] provinces;
	private String[] cities;

	public SelectProvinceDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_select_province_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		provinceWheel = (WheelView) findViewById(R.id.select_province_wheel);
		cityWheel = (WheelView) findViewById(R.id.select_city_wheel);
		provinces = MelnolixWLDriverApplication.mAppProvinceDatas;
		if (provinces == null) {
			provinces = new String[0];
		}
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(context, provinces));
		provinceWheel.addChangingListener(this);
		cityWheel.setVisibleItems(5);
		provinceWheel.setVisibleItems(5);
		updateCities();
		show();
	}

	private void updateCities() {
		cities = null;
		int index = provinceWheel.getCurrentItem();
		if (index < provinces.length && MelnolixWLDriverApplication.mAppCitisDatasMap != null) {
			cities = MelnolixWLDriverApplication.mAppCitisDatasMap.get(provinces[index]);
		}
		if (cities == null) {
			cities = new String[0];
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), cities));
		cityWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		}
	}

	public SelectProvinceDialog setConfirmButton(View.OnClickListener listener) {
		findViewById(R.id.select_province_confirm_btn).setOnClickListener(listener);
		return this;
	}

	/**
	 * 选中的省和市，以逗号隔开，如"江苏,南京"；该省没有城市时市为空
	 */
	public String getProvinceAndCity() {
		String province = provinces.length == 0 ? "" : provinces[provinceWheel.getCurrentItem()];
		String city = cities.length == 0 ? "" : cities[cityWheel.getCurrentItem()];
		return province + "," + city;
	}
}
