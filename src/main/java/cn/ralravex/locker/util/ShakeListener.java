/*
 * Receives the onShake call that ShakeDetector makes for each detected shake.
 */
package cn.ralravex.locker.util;

public abstract interface ShakeListener
{
  public abstract void onShake();
}
