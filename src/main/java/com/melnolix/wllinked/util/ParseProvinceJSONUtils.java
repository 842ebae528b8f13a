/*
 * Builds the province and city data behind the wheel pickers from one JSON object and publishes it
 * on the application class. provinceList is read into models and a name array, and cityList into
 * models carrying each city's provinceid. Each province then collects, in input order, the names
 * of cities whose provinceid equals its id. Both static fields are assigned only after the whole
 * parse succeeds, so a failure leaves them unchanged.
 */
package com.melnolix.wllinked.util;

import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.widget.wheel.WheelCityModel;
import com.melnolix.wllinked.widget.wheel.WheelProvinceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseProvinceJSONUtils {

    /**
     * Returns nothing; results reach callers only through the two static fields. A missing key or
     * wrong type throws into the catch, which prints the trace.
     */
    public static void getDMessageSessionList(String mjStr) {
        List<WheelProvinceModel> mAllProvinceList = new ArrayList<>();
        List<WheelCityModel> mAllCityList = new ArrayList<>();
        Map<String, String[]> mCitisDatasMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(mjStr);
            String provinceStr = "provinceList";
            JSONArray provinceArray = jsonObject.getJSONArray(provinceStr);
            String[] mProvinceDatas = new String[provinceArray.length()];
            for (int i = 0; i < provinceArray.length(); i++) {
                WheelProvinceModel provinceModel = new WheelProvinceModel();
                JSONObject jsonP = provinceArray.getJSONObject(i);
                int id = jsonP.getInt("id");
                String name = jsonP.getString("name");
                provinceModel.setId(id);
                provinceModel.setName(name);
                mAllProvinceList.add(provinceModel);
                mProvinceDatas[i] = name;
            }
            String cityStr = "cityList";
            JSONArray cityArray = jsonObject.getJSONArray(cityStr);
            for (int i = 0; i < cityArray.length(); i++) {
                WheelCityModel cityAllModel = new WheelCityModel();
                JSONObject jsonC = cityArray.getJSONObject(i);
                int provinceid = jsonC.getInt("provinceid");
                String name = jsonC.getString("name");
                cityAllModel.setProvinceid(provinceid);
                cityAllModel.setName(name);
                mAllCityList.add(cityAllModel);
            }
            // Each province scans every city; for example province id 3 with cities at provinceid
            // 3, 5, 3 gets the first and third names, and a province with no cities maps to an
            // empty array.
            for (int i = 0; i < mAllProvinceList.size(); i++) {
                int provinceId = mAllProvinceList.get(i).getId();
                String provinceName = mAllProvinceList.get(i).getName();
                List<WheelCityModel> mCityList = new ArrayList<>();
                for (int j = 0; j < mAllCityList.size(); j++) {
                    WheelCityModel cityModel = new WheelCityModel();
                    if (provinceId == mAllCityList.get(j).getProvinceid()) {
                        int provinceid = mAllCityList.get(j).getProvinceid();
                        String name = mAllCityList.get(j).getName();
                        cityModel.setProvinceid(provinceid);
                        cityModel.setName(name);
                        mCityList.add(cityModel);
                    }
                }
                String[] mCityDatas = new String[mCityList.size()];
                for (int k = 0; k < mCityList.size(); k++) {
                    mCityDatas[k] = mCityList.get(k).getName();
                }
                // Provinces sharing a name share one key, so the later one's cities replace the
                // earlier one's.
                mCitisDatasMap.put(provinceName, mCityDatas);
            }
            // mAppProvinceDatas keeps the input order of provinces, and its names are the keys
            // into mAppCitisDatasMap.
            MelnolixWLDriverApplication.mAppCitisDatasMap = mCitisDatasMap;
            MelnolixWLDriverApplication.mAppProvinceDatas = mProvinceDatas;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
