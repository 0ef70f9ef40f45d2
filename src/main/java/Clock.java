/**
*
* Implements clock functionality.
*
**/
final class Clock
{
	private boolean countUp;
	private ClockListener listener;
	private int seconds = 0, minutes = 0, hours = 0;
	private boolean notifyEnabled, running = true, resetToSaved = true;
	/**
	 * The saved time is what restoreSaved and the countdown restart go back to. Only setTime
	 * assigns it.
	 */
	private int savedHours,savedMinutes, savedSeconds;

	/**
	*
	* Constructor. The clock starts counting up, with notifications disabled.
	*
	* @param listener The listener that gets notified on changes.
	* @param Time Unused.
	*
	**/
	public Clock (ClockListener listener, String Time)
	{
		countUp = true;
		this.listener = listener;
		notifyEnabled = false;
	}

	/**
	*
	* Sets the clock's time and remembers it as the saved time.
	*
	* @param Hours The clock's hours.
	* @param Mins The clock's minutes.
	* @param Secs The clock's seconds.
	*
	**/
	public final void setTime (int Hours, int Mins, int Secs)
	{
		hours = Hours;
		minutes = Mins;
		seconds = Secs;

		savedHours = hours;
		savedMinutes = minutes;
		savedSeconds = seconds;

		if (notifyEnabled)
		{
			listener.timeChanged (this, formatTime());
		}
	}

	/**
	*
	* Adds increment minutes.
	*
	* @param increment The minutes to add.
	*
	**/
	public final void addMinutes (int increment)
	{
		// There is no carry into hours here. tick only rolls over when minutes equal exactly 60,
		// so minutes pushed past 60 never wrap.
		minutes +=increment;

		if (notifyEnabled)
		{
			listener.timeChanged (this, formatTime());
		}
	}

	/**
	*
	* Enables notification of this clock. The flag is ignored.
	*
	* @param Flag Ignored.
	*
	**/
	public final void enableNotify (boolean Flag)
	{
		// Nothing in this class clears the flag again.
		notifyEnabled = true;
	}

	/**
	*
	* Returns the minutes-seconds representation of the time.
	*
	* @return The formatted string.
	*
	**/
	private String formatTime()
	{
		// Hours are not shown. Only minutes and seconds are formatted.
		return (minutesString()+":"+secondsString());
	}

	/**
	*
	* Returns the minutes.
	*
	* @return The minutes.
	*
	**/
	public final String minutesString()
	{
 		return (padZero (new Integer (minutes).toString()) );
 	}

	/**
	*
	* Returns the Seconds.
	*
	* @return The Seconds.
	*
	**/
	public final String secondsString()
	{
 		return (padZero (new Integer (seconds).toString()) );
 	}

	/**
	*
	* Returns the seconds.
	*
	* @return The seconds.
	*
	**/
	public final int getSeconds()
	{
		return (seconds);
 	}

	public final void start()
	{
		running = true;
	}

	public final void stop()
	{
		running = false;
	}

	public final void restoreSaved()
	{
		hours = savedHours;
		minutes = savedMinutes;
		seconds = savedSeconds;
	}

	public final void disableCountUp (boolean flag)
	{
		countUp = false;
	}

	public final void disableResetToSaved (boolean flag)
	{
		resetToSaved = false;
	}

	/**
	*
	* Counts up or down the clock.
	*
	**/
	 public final void tick()
	 {
		// A stopped clock ignores ticks, but setTime and addMinutes still change it.
		if (!running)
			return;

		if (countUp)
		{
			seconds++;

			if (seconds == 60)
			{
				seconds = 0;
				minutes++;

				if (minutes == 60)
				{
					minutes = 0;
					hours++;

					if (hours == 24)
					{
						hours=0;
					}
				}
			}

			if (notifyEnabled)
			{
				listener.timeChanged (this, formatTime());
			}
		}
		else
		{
			// Counting down borrows: seconds at 0 become 60, and the decrement below leaves 59, so
			// 1:00 ticks to 0:59.
			if (seconds == 0)
			{
				seconds = 60;

				if (minutes == 0)
				{
					minutes = 60;

					// At 0:00:00 the countdown ends. With resetToSaved, timeUp fires before the
					// saved time is restored. Otherwise the clock stops and zeroes first, then
					// timeUp fires.
					if (hours == 0)
					{
						// Time is up: restart from the saved time, or stop at zero.
						if (resetToSaved)
						{
							listener.timeUp (this);
							setTime (savedHours,savedMinutes,savedSeconds);
						}
						else
						{
							running = false;
							setTime (0,0,0);
							listener.timeUp (this);
						}

						return;
					}
					else
						hours--;
				}

				minutes--;
			}

			seconds--;

			if (notifyEnabled)
			{
				listener.timeChanged (this, formatTime());
			}
		}

	}

	/**
	*
	* Pads a one-digit string with 0.
	*
	* @param text The string to pad into a two-digit representation.
	* @return The padded string.
	*
	**/
	private static String padZero (String text)
	{
		// Only one-digit strings are padded, so 5 gives "05" and 12 stays "12".
		if (text.length() == 1)
			return ("0"+text);

		return (text);
	}
}
