/*
 * Orders sessions by update time, latest first, for the manager's sort.
 */
package app.session;

import com.melnolix.wllinked.model.DMessageSession;

import java.util.Comparator;

class SessionUpdateTimeComparator implements Comparator<DMessageSession>{

	SessionUpdateTimeComparator(MessageSessionManager messageSessionManager) {
		
	}

	/**
	 * Equal times give 0, and an earlier arg0 gives 1 so it sorts after arg1. Any other case,
	 * including a null time, gives -1.
	 */
	public int compare(DMessageSession arg0, DMessageSession arg1) {
		if(arg0.getUpdateTime() != null && arg0.getUpdateTime().equals(
				arg1.getUpdateTime())) {
			return 0;
		} else {
			if(arg0.getUpdateTime() != null && arg1.getUpdateTime() != null &&
					arg0.getUpdateTime().before(
					arg1.getUpdateTime()) ) {
				return 1;
			} else {
				return -1;
			}
		}
	}

}
