/*
 * Shows a full-screen wheel picker over a company list passed in the launching Intent, and returns
 * the picked company's name and id as the activity result. setupWheel copies the list into two
 * parallel arrays, names and ids, which share the same index. The wheel displays the names. The
 * confirm handler reads the wheel's current position and uses it to index both arrays. The
 * background and cancel handlers only close the screen, and every close goes through finish, which
 * applies the bottom slide animation.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.WheelInfo;
import com.melnolix.wllinked.widget.wheel.OnWheelChangedListener;
import com.melnolix.wllinked.widget.wheel.WheelView;
import com.melnolix.wllinked.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ElectronCompanyWheelActivity extends BasicActivity implements
		OnWheelChangedListener {
	private WheelView wheelView;
	protected String[] houseNames;
	protected String[] houseIds;
	private List<WheelInfo> wheelInfos;
	private int selectedIndex;
	public static String EXTRA_WHEEL_LIST = "QUERY_WHEEL_LIST_KEY";
	public static String EXTRA_WHEEL_TYPE = "QUERY_WHEEL_TYPE_KEY";
	private String wheelType = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_choose_company_activity);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);//设置dialog占满屏幕
		getWindow().setWindowAnimations(R.style.AnimBottom);
	

		setupWheel();

	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so this transition replaces the default one on every close
		// path, including the cancel and background handlers.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	private void setupWheel() {
		String houseID = "";
		// When the caller sent no list, both arrays stay null, and chooseHouseFinish checks for
		// that before indexing.
		wheelInfos = (List<WheelInfo>) getIntent().getSerializableExtra(
				EXTRA_WHEEL_LIST);
		wheelType = getIntent().getStringExtra(EXTRA_WHEEL_TYPE);
		int currentHouseIndex = 0;
		if (wheelInfos != null) {
			houseNames = new String[wheelInfos.size()];
			houseIds = new String[wheelInfos.size()];
			// Fills houseIds and houseNames at the same index, so a wheel position maps to its
			// matching id. currentHouseIndex ends as the last position whose id equals houseID, or
			// 0 if none matches.
			for (int i = 0; i < wheelInfos.size(); i++) {
				houseIds[i] = wheelInfos.get(i).getWlCompanyId();
				houseNames[i] = wheelInfos.get(i).getWlCompanyName();
				if (wheelInfos.get(i).getWlCompanyId().equals(houseID)) {
					currentHouseIndex = i;
				}
			}
		}
		wheelView = (WheelView) findViewById(R.id.setting_choosehouse_wheel);
		wheelView.addChangingListener(this);
		wheelView.setViewAdapter(new ArrayWheelAdapter<>(context,
				houseNames));
		wheelView.setVisibleItems(5);
		wheelView.setCurrentItem(currentHouseIndex);
	}

	public void wheelBgClick(View v) {
		finish();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelView) {

		}
	}

	public void chooseHouseFinish(View v) {
		selectedIndex = wheelView.getCurrentItem();
		// Guards the array reads below. With no list, or a position outside 0 to length minus one,
		// the screen closes without setting any result.
		if (houseNames == null || selectedIndex < 0 || selectedIndex >= houseNames.length) {
			finish();
			return;
		}

		// Reuses the launching Intent as the result, so the caller gets back the extras it sent,
		// plus chooseHouse, chooseID and the echoed wheel type.
		Intent intent = getIntent();
		intent.putExtra("chooseHouse", houseNames[selectedIndex]);
		intent.putExtra("chooseID", houseIds[selectedIndex]);
		intent.putExtra(EXTRA_WHEEL_TYPE, wheelType);
		setResult(Activity.RESULT_OK, intent);

		finish();

	}

	public void chooseHouseCancel(View v) {
		finish();
	}

	@Override
	protected void onSuccessResponse(int tag, String responseText) {

			Intent intent = getIntent();
			intent.putExtra("chooseHouse", houseNames[selectedIndex]);
			intent.putExtra(EXTRA_WHEEL_TYPE, wheelType);
			setResult(Activity.RESULT_OK, intent);

			finish();
	}

	@Override
	protected void onMessageResponse(int tag, String text) {
	}
}
