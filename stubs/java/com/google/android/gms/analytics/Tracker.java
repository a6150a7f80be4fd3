// Stand-in for Google Analytics' tracker: logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker
{
  private final String trackingId;
  private boolean advertisingIdCollection;

  Tracker(String trackingId)
  {
    this.trackingId = trackingId;
  }

  public void enableAdvertisingIdCollection(boolean enabled)
  {
    advertisingIdCollection = enabled;
  }

  public void send(Map<String, String> params)
  {
    Log.i("Analytics", trackingId + " (advertising id " + advertisingIdCollection + "): " + params);
  }
}
