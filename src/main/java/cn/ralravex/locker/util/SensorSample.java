/*
 * Copies the first three values of a sensor reading and stamps them with the current wall-clock
 * milliseconds.
 */
package cn.ralravex.locker.util;

class SensorSample
{
  final ShakeDetector owner;
  float[] values;
  long timestamp;

  public SensorSample(ShakeDetector owner, float[] data)
  {
    this.owner = owner;

    this.values = new float[3];
    this.timestamp = System.currentTimeMillis();

    for (int i = 0; i < 3; i++)
      this.values[i] = data[i];
  }
}
