// Stand-in for AndroidAutoSize (me.jessyan.autosize): opt-out marker.
package me.jessyan.autosize.internal;

/** Marks an Activity or Fragment whose screen should keep the system density (no auto-size adaptation). */
public interface CancelAdapt {
}
