// Stand-in for Google Analytics, which no registry serves: hands out trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
  private static final GoogleAnalytics Instance = new GoogleAnalytics();

  public static GoogleAnalytics getInstance(Context context)
  {
    return Instance;
  }

  public Tracker newTracker(String trackingId)
  {
    return new Tracker(trackingId);
  }
}
