/*
 * Tracks whether the whole-hour count since the Unix epoch has moved on from the last stamped
 * hour. The constructor stores hour 0, so isExpired answers true on first use. After stamp, it
 * answers false until the count changes.
 */
package dee.mob.android.translate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class ExpiryChecker {

	private HourStamp stamp = new HourStamp();

	public ExpiryChecker() {
		stamp = new HourStamp(0,0);
	}

	public boolean isExpired() {
			return stamp.getHours() != hoursSinceEpoch();
	}

	/**
	 * Stores the current hour, so isExpired answers false until the next hour begins.
	 */
	public void stamp() {
		long hours = hoursSinceEpoch();
		stamp = new HourStamp(hours, hours);
	}

	/**
	 * Subtracts the parsed GMT epoch instant from now and divides by 3,600,000 using long
	 * division, so 90,000,000 ms gives 25. A parse failure is logged and yields 0.
	 */
	public final long hoursSinceEpoch() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return 
					(long)Math.floor((
							new Date().getTime() - formatter.parse("1970/01/01 00:00").getTime()) / (60 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
	
	protected final static class HourStamp {
		public long getHours() {
			return hours;
		}
		
		private long hours;
		private long checkedHours;
		
		HourStamp() {
		}
		
		HourStamp(long Hours, long CheckedHours) {
			this.hours = Hours;
			this.checkedHours = CheckedHours;
		}
		
		@Override
		public HourStamp clone() {
			HourStamp result = new HourStamp();
			result.hours = this.hours;
			result.checkedHours = this.checkedHours;
			return result;
		}
	}
}
