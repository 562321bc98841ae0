/*
 * Detects shakes from the accelerometer and reports them to a ShakeListener. Each accepted reading
 * becomes a SensorSample, and each pair of consecutive samples becomes a SensorDelta in a history
 * that holds only the last 500 ms. At most once per 100 ms, the variance of the delta magnitudes
 * is compared with a threshold. A hit calls onShake and then ignores readings for a set time; run,
 * posted to a main-looper Handler, clears that block. start registers the listener and stop
 * unregisters it.
 */
package cn.ralravex.locker.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShakeDetector
  implements SensorEventListener, Runnable
{
  private boolean eventsSuppressed = false;
  private Context appContext;
  private SensorManager sensorManager;
  private Handler handler;
  private ShakeListener listener;
  /**
   * Oldest first; each delta starts at the sample where the previous one ended.
   */
  private LinkedList<SensorDelta> history = new LinkedList();

  private long lastCheckTime;
  private long lastShakeTime;
  private SensorSample lastSample;
  /**
   * The first axis counts fully and the other two count at a tenth, so movement along the first
   * axis dominates the magnitude.
   */
  static final float[] AXIS_WEIGHTS = { 1.0F, 0.1F, 0.1F };

  public ShakeDetector(Context context, ShakeListener listener)
  {
    this.appContext = context.getApplicationContext();
    this.sensorManager = ((SensorManager)this.appContext.getSystemService(Context.SENSOR_SERVICE));
    this.handler = new Handler(this.appContext.getMainLooper());
    this.listener = listener;
  }

  /**
   * Removes deltas from the front while their starting sample is older than 500 ms. Deltas are
   * kept in time order, so the first recent one ends the loop. A delta added across a pause is
   * removed at once, because its starting sample is old.
   */
  private void trimHistory()
  {
    long cutoff = System.currentTimeMillis() - 500L;
    if (this.lastSample != null) {
      if (this.lastSample.timestamp < cutoff) {
        this.lastSample = null;
      }
    }
    if (this.history.isEmpty()) {
      return;
    }
    SensorDelta delta = this.history.getFirst();
    SensorSample sample = delta.from;
    while (sample.timestamp < cutoff) {
      this.history.removeFirst();
      if (this.history.isEmpty()) {
        return;
      }
      delta = (SensorDelta)this.history.getFirst();
      sample = delta.from;
    }
  }

  private double computeVariance(List<Double> numbers) {
    double variance = 0.0D;
    int n = numbers.size();
    if (n > 1) {
      double mean = computeMean(numbers);
      double sumVariance = 0.0D;
      for (Iterator iterator = numbers.iterator(); iterator.hasNext(); ) { double item = ((Double)iterator.next()).doubleValue();
        sumVariance += (item - mean) * (item - mean);
      }
      // This is the sample variance, divided by n - 1. For magnitudes 1, 3 and 5 the mean is 3,
      // the squared deviations sum to 8, and the variance is 4.
      variance = sumVariance / (n - 1);
    }
    return variance;
  }

  private double computeMean(List<Double> numbers) {
    double mean = 0.0D;
    int n = numbers.size();
    if (n != 0) {
      double totalSum = 0.0D;
      for (Iterator iterator = numbers.iterator(); iterator.hasNext(); ) { double item = ((Double)iterator.next()).doubleValue();
        totalSum += item;
      }
      mean = totalSum / n;
    }
    return mean;
  }

  private double computeMagnitudeVariance() {
    List magnitudes = new ArrayList();
    for (SensorDelta delta : this.history) {
      magnitudes.add(Double.valueOf(delta.magnitude));
    }
    return computeVariance(magnitudes);
  }

  private void notifyShake() {
    this.listener.onShake();
  }

  private boolean isShaking() {
    boolean shaking = false;
    int n = this.history.size();
    if (n >= 2) {
      double variance = computeMagnitudeVariance();
      // Fewer than two deltas never count as a shake. Two to four deltas need a variance above 15;
      // five or more need a variance above 10.
      boolean fewSamplesShaking = (n < 5) && (variance > 15.0D);
      shaking = fewSamplesShaking | ((n >= 5) && (variance > 10.0D));
    }
    return shaking;
  }

  public void onSample(float[] data) {
    if ((data == null) || (data.length < 3)) {
      return;
    }
    SensorSample sample = new SensorSample(this, data);
    // The very first reading has no predecessor, so it only becomes lastSample.
    if (this.lastSample != null) {
      this.history.add(new SensorDelta(this, this.lastSample, sample));
    }
    this.lastSample = sample;
    trimHistory();
    long now = System.currentTimeMillis();
    // lastCheckTime moves only when a check runs, so checks are at least 100 ms apart. It starts
    // at 0, so the first reading is checked.
    if (now - this.lastCheckTime < 100L) {
      return;
    }
    if (isShaking()) {
      this.lastShakeTime = now;
      // Readings are blocked before the listener is called, so the same motion is not reported
      // again during the next second.
      suppressEvents(1000L);
      notifyShake();
    }
    this.lastCheckTime = now;
  }

  private void suppressEvents(long delayMillis) {
    this.eventsSuppressed = true;
    this.handler.postDelayed(this, delayMillis);
  }

  public void run() {
    this.eventsSuppressed = false;
  }

  public void start() {
    if (this.sensorManager == null) {
      return;
    }
    Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);

    long now = System.currentTimeMillis();
    // Readings right after registering are ignored for 500 ms, or for one second if the last shake
    // was under a second ago.
    if (now - this.lastShakeTime <= 1000L)
      suppressEvents(1000L);
    else
      suppressEvents(500L);
  }

  public void stop()
  {
    if (this.sensorManager == null) {
      return;
    }
    this.sensorManager.unregisterListener(this);
  }

  public void onSensorChanged(SensorEvent event) {
    // Readings that arrive while blocked are dropped, not queued.
    if (!this.eventsSuppressed)
      onSample(event.values);
  }

  public void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }
}
