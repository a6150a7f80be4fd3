/*
 * Keeps one analytics Tracker per TrackerName, created on the first getTracker call and reused
 * afterwards. Because getTracker is synchronized, two threads calling it cannot both create a
 * tracker for the same name.
 */
package com.fendefen;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application de l'appli : garde un tracker par TrackerName, créé au premier appel.
 */
public class Variables extends Application
{
  public enum TrackerName
  {
    GLOBAL_TRACKER
  }

  HashMap<TrackerName, Tracker> List_Tracker = new HashMap<TrackerName, Tracker>();

  public synchronized Tracker getTracker(TrackerName trackerId)
  {
    if (!List_Tracker.containsKey(trackerId))
    {
      // The enum constant's name is the tracker id, e.g. "GLOBAL_TRACKER".
      List_Tracker.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
    }
    return List_Tracker.get(trackerId);
  }
}
