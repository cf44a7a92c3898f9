// Stand-in for the analytics SDK's progression status, which can't be had here.
package com.analytics.events;

public enum ProgressionStatus {
	Start, Fail, Complete
}
