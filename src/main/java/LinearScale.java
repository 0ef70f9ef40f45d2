/**
 * Straight-line map through (start_x, start_y) and (end_x, end_y), where mapValue first clamps
 * input to [start_x, end_x]; with (3,0)-(45,300), inputs 1 and 3 give 0 and 45 gives 300.
 */
final class LinearScale
{

  private double slope;
  private double intercept;
  private double minValue;
  private double maxValue;

  public LinearScale(SeekGraph host, double start_x, double start_y, double end_x, double end_y)
    {
      this.minValue = start_x;
      this.maxValue = end_x;
      this.slope = (start_y - end_y)/(start_x - end_x);
      this.intercept = (end_y*start_x - start_y*end_x)/(start_x - end_x);
    }

  public final double mapValue(double value)
    {
      if(value<minValue)
        value = minValue;
      if(value>maxValue)
        value = maxValue;
      return(slope*value + intercept);
    }
  
}
