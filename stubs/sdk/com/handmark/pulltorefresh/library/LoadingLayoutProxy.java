// Stand-in for Android-PullToRefresh's loading layout proxy: sets the labels of the start
// (header) indicator, the end (footer) indicator, or both.
package com.handmark.pulltorefresh.library;

public class LoadingLayoutProxy {
	private final PullToRefreshBase.Indicator[] targets;

	LoadingLayoutProxy(PullToRefreshBase.Indicator start, PullToRefreshBase.Indicator end) {
		targets = new PullToRefreshBase.Indicator[] { start, end };
	}

	public void setPullLabel(CharSequence label) {
		setLabel(PullToRefreshBase.Indicator.PULL, label);
	}

	public void setReleaseLabel(CharSequence label) {
		setLabel(PullToRefreshBase.Indicator.RELEASE, label);
	}

	public void setRefreshingLabel(CharSequence label) {
		setLabel(PullToRefreshBase.Indicator.REFRESHING, label);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (PullToRefreshBase.Indicator target : targets) {
			if (target != null) {
				target.setLastUpdated(label);
			}
		}
	}

	private void setLabel(int state, CharSequence label) {
		for (PullToRefreshBase.Indicator target : targets) {
			if (target != null) {
				target.setLabel(state, label);
			}
		}
	}
}
