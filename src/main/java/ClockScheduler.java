import java.util.Vector;

/**
*
* Ticks all registered clocks once per second.
*
**/
public final class ClockScheduler extends Thread 
{
	private Vector clocks;
	private boolean running;
	/**
	 * period is one second in nanoseconds. sleepStep is in milliseconds, as Thread.sleep takes.
	 */
	private long lastTime,elapsed, sleepStep = 30,drift = 0, period = 1000000000L, minDrift = 0, tickTime = 0, maxTick = 0;
	
	/**
	*
	* Constructor.
	*
	* @param exclude Unused.
	*
	**/
	public ClockScheduler (String exclude)
	{
		clocks = new Vector();
		running = true;

		// Warm-up System.nanoTime
		for (int i=0;i<100;i++)
			lastTime = System.nanoTime();
	}

	/**
	*
	* Registers a clock, reusing an empty slot if there is one.
	*
	* @param clock The clock to tick.
	*
	**/
	public final synchronized void register (Clock clock)
	{
		int i=0;

		// The first null slot is reused. Null entries may stay in the vector, and run skips them.
		for (i=0;i<clocks.size();i++)
		{
			if (clocks.elementAt(i)==null)
			{
				clocks.setElementAt (clock,i);
				break;
			}
		}

		if (i == clocks.size())
			clocks.addElement (clock);
	}
	
	public final String statsString()
	{
		// Values are in milliseconds. Reading them resets the minimum drift and the maximum tick
		// time.
		String str = drift/1000000+" "+minDrift/1000000+" "+maxTick/1000000;
		
		minDrift = 0;
		maxTick = 0;
		
		return (str);
	}
	
	public final void resetStats()
	{
		drift = 0;
		minDrift = 0;
		tickTime = 0;
		maxTick = 0;
	}

	/**
	*
	* Implements the main loop.
	*
	**/
	public final void run()
	{
		int i;
		Clock clk;

		lastTime = System.nanoTime();

		while (running)
		{
			// Notify all the clocks.
			for (i=0;i<clocks.size();i++)
			{
				// An exception from one clock is swallowed so the remaining clocks still tick.
				try
				{
					if ((clk = (Clock) clocks.elementAt(i))!=null)
					{
						clk.tick();
					}
				}
				catch (Exception myException)
				{
				}
			}

			tickTime = System.nanoTime()-lastTime;
			
			if (tickTime > maxTick)
				maxTick = tickTime;					

			elapsed = System.nanoTime()-lastTime;

			// Sleep in small steps until the period, corrected by the drift, has passed.
			while (elapsed < period+drift)
			{
				try
				{
					sleep (sleepStep);
				}
				catch (InterruptedException ie)
				{
				}

				elapsed = System.nanoTime()-lastTime;
			}

			lastTime = System.nanoTime();
			// Drift carries overshoot into the next wait. If a loop took 1020 ms, drift becomes
			// -20 ms and the next wait ends at 980 ms, so ticks keep whole-second spacing on
			// average.
			drift = period+drift-elapsed;

			if (drift < minDrift)
				minDrift = drift;
		}
	}
}
