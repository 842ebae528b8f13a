/*
 * Reads and writes location records through a ContentResolver rather than opening the database
 * directly. Reads send raw SQL to the querySql URI, saves send a replace statement to the
 * executeSql URI, and deletes and updates run as ContentProviderOperation batches against the
 * table URI. One shared instance holds the resolver taken from the first context passed in. Rows
 * become DriverPosition or UpLoadPosition objects through converters that parse text columns into
 * numbers. Each query returns newest locationTime first and returns an empty or partial list on
 * error, and the upload count in upCount splits rows at the threshold 3.
 */
package app.lbs.location;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import app.lbs.database.LocationDbHelper;
import app.lbs.database.provider.LocationTable;
import app.lbs.database.provider.ProviderUris;

import com.melnolix.locationlib.gps.DTempLocation;
import com.melnolix.locationlib.gps.DriverPosition;
import com.melnolix.locationlib.gps.UpLoadPosition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自己的位置信息操作逻辑类
 * 
 */
public class LocationInfoLogic {

	/**
	 * Stamps the current time, to the second, into startPositionTime of every DriverPosition built
	 * from a row.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static LocationInfoLogic instance;

	private ContentResolver resolver;

	/**
	 * Only the resolver is kept, not the context itself.
	 */
	private LocationInfoLogic(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls ignore
	 * their context argument.
	 */
	public synchronized static LocationInfoLogic getInstance(Context context) {

		if (instance == null)
			instance = new LocationInfoLogic(context);
		return instance;
	}

	//将cursor转UpLoadPosition
	private UpLoadPosition toUpLoadPosition(Cursor cursor) {

		// Numeric columns are stored as text and parsed here, so a NULL or unparsable value throws
		// and ends the calling query's loop. accuracy, heading, speed and altitudeAccuracy go
		// through Integer.parseInt, so a stored value such as 3.5 would throw.
		UpLoadPosition locationInfo = new UpLoadPosition();
		/**机构 key*/
		locationInfo.setOrgKey(cursor.getString(cursor.getColumnIndex("orgKey")));
		/**设备ID*/
		locationInfo.setDeviceId(cursor.getString(cursor.getColumnIndex("deivceId")));
		/**设备类型*/
		locationInfo.setDeviceType(cursor.getString(cursor.getColumnIndex("deivceType")));
		/**纬度*/
		locationInfo.setLatitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude"))));
		/**经度*/
		locationInfo.setLongitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude"))));
		/**LocationTime 定位时间*/
		locationInfo.setLocationTime(cursor.getString(cursor.getColumnIndex("locationTime")));
		/**status 开关状态*/
		locationInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
		/**type 定位类型*/
		locationInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
		/**upCount 上报次数*/
		locationInfo.setUpCount(cursor.getString(cursor.getColumnIndex("upCount")));

		// 定位状态的标示
		locationInfo.setLocStatus(cursor.getString(cursor.getColumnIndex("locStatus")));
		// 定位时的备注信息
		locationInfo.setRemarks(cursor.getString(cursor.getColumnIndex("remarks")));
		// 区县信息
		locationInfo.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
		// 街道序号
		locationInfo.setStreetNum(cursor.getString(cursor.getColumnIndex("streetNum")));
		// 省份信息
		locationInfo.setProvince(cursor.getString(cursor.getColumnIndex("province")));
		// 城市信息
		locationInfo.setCity(cursor.getString(cursor.getColumnIndex("city")));
		// 街道信息
		locationInfo.setStreet(cursor.getString(cursor.getColumnIndex("street")));
		// 兴趣点名称
		locationInfo.setPoiName(cursor.getString(cursor.getColumnIndex("poiName")));
		// 地址描述
		locationInfo.setAddresses(cursor.getString(cursor.getColumnIndex("addresses")));
		// 定位精度
		locationInfo.setAccuracy(Integer.parseInt(cursor.getString(cursor.getColumnIndex("accuracy"))));
		// 海拔高度信息
		locationInfo.setAltitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("altitude"))));
		// 设备当前朝向信息
		locationInfo.setHeading(Integer.parseInt(cursor.getString(cursor.getColumnIndex("heading"))));
		// 设备当前速度
		locationInfo.setSpeed(Integer.parseInt(cursor.getString(cursor.getColumnIndex("speed"))));
		// 海拔高度信息的精度
		locationInfo.setAltitudeAccuracy(Integer.parseInt(cursor.getString(cursor.getColumnIndex("altitudeAccuracy"))));
		// 定位时间戳
		locationInfo.setTimestamp(Double.valueOf(cursor.getString(cursor.getColumnIndex("timestamp"))));

		return locationInfo;
	}

	//将cursor 转 DriverPosition
	private DriverPosition toDriverPosition(Cursor cursor) {

		// Only seven columns are read; the address, status and precision columns are not carried
		// into a DriverPosition.
		DriverPosition locationInfo = new DriverPosition();
		locationInfo.setDeviceId(cursor.getString(cursor.getColumnIndex("deivceId")));
		locationInfo.setLatitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("latitude"))));
		locationInfo.setLongitude(Double.valueOf(cursor.getString(cursor.getColumnIndex("longitude"))));
		locationInfo.setLocationTime(cursor.getString(cursor.getColumnIndex("locationTime")));
		// This value comes from the clock, not from the row, so it records when the row was
		// loaded.
		locationInfo.setStartPositionTime(dateFormat.format(new Date()));
		locationInfo.setType(cursor.getString(cursor.getColumnIndex("type")));
		locationInfo.setUpCount(cursor.getString(cursor.getColumnIndex("upCount")));
		return locationInfo;
	}

	/**将DriverPosition 转 ContentValues*/
	private ContentValues toContentValues(DriverPosition positionInfo) {
		// Only these columns are written by an update; every other column keeps its stored value.
		ContentValues cv = new ContentValues();
		cv.put("deivceId", positionInfo.getDeviceId());
		cv.put("latitude", positionInfo.getLatitude());
		cv.put("longitude", positionInfo.getLongitude());
		cv.put("locationTime", positionInfo.getLocationTime());
		cv.put("type", positionInfo.getType());
		// Worked example: a stored upCount of "2" is written back as 3. A NULL upCount makes
		// parseInt throw, and updatePositions does not catch that exception.
		int upCount = Integer.parseInt(positionInfo.getUpCount());
		cv.put("upCount", upCount + 1);
		return cv;
	}

	/*
	 * 获取所有已经开启定位但上报次数未超过上限的经纬度数据 userid 设备ID
	 */
	public List<DriverPosition> getPositionsBelowUploadLimit(String userid) {
		List<DriverPosition> locationInfolist = new ArrayList<DriverPosition>();
		Cursor cursor = null;
		// The SQL selects this device's rows whose status equals DTempLocation.OPEN and whose
		// upCount compares at or below "3". Rows come newest locationTime first, compared without
		// case, and limit 0,20 caps the batch at 20 rows.
		try {

			// 使用sql语句查询数据
			String sql = "select * from lbs_location_info where deivceId=? and status"
					+ " =? and upCount <= ? order by locationTime collate nocase desc limit 0,20";
			// 创建查询的uri字符串
			Uri uri = ProviderUris.querySqlUri;

			// 执行查询
			cursor = resolver.query(uri, null, sql, new String[] { userid, DTempLocation.OPEN, "3" }, null);
			
			// A null cursor leaves the list empty.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// If a row fails to convert, the rows already added are still returned.
					DriverPosition info = toDriverPosition(cursor);
					locationInfolist.add(info);
				}
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so callers cannot tell a failure from an empty table.
			LocationDbHelper.logException(e);
		} finally {
			// Closed in finally, so the cursor is released on both the success path and the error
			// path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return locationInfolist;

	}

	/*
	 * 获取所有已经开启定位但上报次数已经超过上限的经纬度数据 userid 设备ID
	 */
	public List<DriverPosition> getPositionsOverUploadLimit(String userid) {
		List<DriverPosition> locationInfolist = new ArrayList<DriverPosition>();
		Cursor cursor = null;
		// The query is the same as in getPositionsBelowUploadLimit except that it uses upCount >
		// "3", so the two methods split OPEN rows at the same threshold.
		try {

			// 使用sql语句查询数据
			String sql = "select * from lbs_location_info where deivceId=? and status"
					+ " =? and upCount > ? order by locationTime collate nocase desc limit 0,20";
				// 创建查询的uri字符串
				Uri uri = ProviderUris.querySqlUri;

				// 执行查询
				cursor = resolver.query(uri, null, sql, new String[] { userid, DTempLocation.OPEN, "3" }, null);

			if(cursor !=null)
			{
				while (cursor.moveToNext()) {
					DriverPosition info = toDriverPosition(cursor);
					locationInfolist.add(info);
				}
			}
		} catch (Exception e) {
			LocationDbHelper.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return locationInfolist;
	}

	/*
	 * 根据userid获取最新一条已经开启定位的经纬度数据 userid 设备ID
	 */
	public List<UpLoadPosition> getLatestPosition(String userid) {
		List<UpLoadPosition> locationInfolist = new ArrayList<UpLoadPosition>();
		Cursor cursor = null;
		// limit 0,1 means the returned list holds at most one element, the newest OPEN row for
		// this device.
		try {

			String sql = "select * from lbs_location_info where deivceId=? and status"
					+ " =? order by locationTime collate nocase desc limit 0,1";
			// 创建查询的uri字符串
			Uri uri = ProviderUris.querySqlUri;
			// 执行查询
			cursor = resolver.query(uri, null, sql, new String[] { userid, DTempLocation.OPEN }, null);

			if(cursor !=null)
			{
				while (cursor.moveToNext()) {
					// Uses the full converter, so every column must parse; a row left with NULLs
					// after a schema upgrade throws here and the list comes back empty.
					UpLoadPosition info = toUpLoadPosition(cursor);
					locationInfolist.add(info);
				}
			}
		} catch (Exception e) {
			LocationDbHelper.logException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return locationInfolist;
	}

	/*
	 * 保存一条定位数据，已存在相同定位时间的记录则替换
	 */
	public long saveLocation(UpLoadPosition driverPosition) {

		// The method returns 0 on success and also for null input; it returns -1 only when an
		// exception is thrown, and no row id is reported.
		long result = 0;
		try {

			if (driverPosition != null) {
				// The replace statement travels as the selection string of a query call, and the
				// returned cursor is discarded. Because locationTime is the primary key, a row
				// with the same time is replaced. The 24 placeholders bind in table column order,
				// and status is always written as DTempLocation.OPEN whatever the input holds.
				Uri uri = ProviderUris.executeSqlUri;
				// replace into 表名 values(值)，注意与update的区别
				resolver.query(uri,null,"replace into lbs_location_info  values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new String[]{driverPosition.getLocationTime(),driverPosition.getOrgKey(),
						driverPosition.getDeviceId(),driverPosition.getDeviceType(),driverPosition.getLatitude()+ "",driverPosition.getLongitude()+ "",DTempLocation.OPEN,
						driverPosition.getType(),driverPosition.getUpCount(),driverPosition.getRemarks(),driverPosition.getDistrict(),driverPosition.getStreetNum(),
						driverPosition.getProvince(),driverPosition.getCity(),driverPosition.getStreet(),driverPosition.getPoiName(),driverPosition.getAddresses(),
						driverPosition.getAccuracy()+ "",driverPosition.getAltitude()+ "",driverPosition.getHeading()+ "",driverPosition.getSpeed()+ "",
						driverPosition.getAltitudeAccuracy()+ "",driverPosition.getTimestamp()+ "",driverPosition.getLocStatus()	
				},null);

			} else {
				Log.i("LocationInfoLogic", "insertOrUpdateLocationInfo fail, driverPosition is null...");
			}
		} catch (Exception e) {

			// The caller can detect only this failure value; the error itself is only printed.
			result = -1;
			e.printStackTrace();
		}

		return result;

	}

	/**批量删除定位数据*/
	public long deletePositions(List<DriverPosition> data) {

		// The method returns -1 for an empty list and for a failed batch; otherwise it returns the
		// number of operation results, which is one per position, not the count of rows deleted.
		long result = -1;

		// Device id and locationTime together pick out each row to delete.
		String selection = "deivceId" + " =? and " + "locationTime" + " =?";

		// An empty list returns -1 without calling the provider.
		if (data.size() > 0) {
			Uri uri = LocationTable.locationInfoUri;
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation operation = null;
			for (int i = 0; i < data.size(); i++) {
				DriverPosition positionInfo = data.get(i);
				// One delete operation is built per position, and the operations run in list
				// order.
				operation = ContentProviderOperation.newDelete(uri).withSelection(selection, new String[] { (positionInfo.getDeviceId()), positionInfo.getLocationTime() }).build();
				operationList.add(operation);
			}
			try {
				// A failure is logged and leaves result at -1.
				ContentProviderResult[] resultArray = resolver.applyBatch(ProviderUris.authority, operationList);
				result = resultArray.length;
			} catch (Exception e) {
				LocationDbHelper.logException(e);
			}
		}
		return result;
	}

	/**批量删除定位数据*/
	public long deleteUploadPositions(List<UpLoadPosition> data) {

		// This follows the same return rules as deletePositions, applied to UpLoadPosition items.
		long result = -1;

		// The extra space in the selection makes no difference to the SQL.
		String selection = "deivceId" + " =? and  " + "locationTime" + " =?";

		if (data.size() > 0) {
			Uri uri = LocationTable.locationInfoUri;
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation operation = null;
			for (int i = 0; i < data.size(); i++) {
				UpLoadPosition positionInfo = data.get(i);
				operation = ContentProviderOperation.newDelete(uri).withSelection(selection, new String[] { (positionInfo.getDeviceId()), positionInfo.getLocationTime() }).build();
				operationList.add(operation);
			}
			try {
				ContentProviderResult[] resultArray = resolver.applyBatch(ProviderUris.authority, operationList);
				result = resultArray.length;
			} catch (Exception e) {
				LocationDbHelper.logException(e);
			}
		}
		return result;
	}

	/*
	 * 批量更新本地数据，上报次数加一
	 */
	public long updatePositions(List<DriverPosition> data) {
		// This follows the same return rules as the delete methods: -1 for empty input or a failed
		// batch, otherwise one count per operation.
		long result = -1;
		String selection = "deivceId" + " =? and " + "locationTime" + " =?";

		if (data.size() > 0) {
			Uri uri = LocationTable.locationInfoUri;
			ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation operation = null;
			for (int i = 0; i < data.size(); i++) {
				DriverPosition info = data.get(i);
				// Each call raises a row's upCount by one. Worked example: a row at 3 becomes 4
				// and moves from the below-limit list to the over-limit list.
				ContentValues values = toContentValues(info);
				// The row is matched on device id and locationTime, and the values rewrite those
				// same two columns unchanged.
				operation = ContentProviderOperation.newUpdate(uri).withSelection(selection, new String[] { info.getDeviceId(), info.getLocationTime() }).withValues(values).build();
				operationList.add(operation);
			}
			try {
				// Only RemoteException and OperationApplicationException are caught here; any
				// other exception from the batch propagates to the caller.
				ContentProviderResult[] resultArray = resolver.applyBatch(ProviderUris.authority, operationList);
				result = resultArray.length;
			} catch (RemoteException e) {
				LocationDbHelper.logException(e);
			} catch (OperationApplicationException e) {
				LocationDbHelper.logException(e);
			}
		}
		return result;
	}

}
