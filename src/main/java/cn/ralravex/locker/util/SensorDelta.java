/*
 * The weighted change between two accelerometer samples, computed once at construction as the
 * square root of the per-axis squared differences times ShakeDetector.AXIS_WEIGHTS.
 */
package cn.ralravex.locker.util;

class SensorDelta
{
  final ShakeDetector owner;
  SensorSample from;
  SensorSample to;
  float magnitude;

  public SensorDelta(ShakeDetector owner, SensorSample from, SensorSample to)
  {
    this.owner = owner;
    this.from = from;
    this.to = to;
    float sum = 0.0F;
    for (int i = 0; i < 3; i++) {
      sum += (this.from.values[i] - this.to.values[i]) * (this.from.values[i] - this.to.values[i]) * ShakeDetector.AXIS_WEIGHTS[i];
    }
    this.magnitude = ((float)Math.sqrt(sum));
  }
}
