// Stand-in for Crashlytics (no registry here serves it): a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
