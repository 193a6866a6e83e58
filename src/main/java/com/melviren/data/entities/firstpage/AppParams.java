/*
 * Binds eleven application settings from XML: splash, banner, transition and overlay timing, plus
 * two URL formats. Every element is required, so a single missing element makes deserialization
 * fail.
 */
package com.melviren.data.entities.firstpage;

import org.simpleframework.xml.Element;

public class AppParams{

	/**
	 * All values are kept as raw strings; the intervals, timers and indexes must be parsed
	 * wherever they are read, and no unit is fixed here.
	 */
	@Element(name = "MinimumSplashInterval")
	public String minimumSplashInterval;
	@Element(name = "MinimumBannerInterval")
	public String minimumBannerInterval;
	@Element(name = "SplashTimer")
	public String splashTimer;
	@Element(name = "TransitionTimer")
	public String transitionTimer;
	@Element(name = "BannerRefreshRate")
	public String bannerRefreshRate;
	@Element(name = "FirstTransitionIndex")
	public String firstTransitionIndex;
	@Element(name = "TransitionIntervalDelta")
	public String transitionIntervalDelta;
	@Element(name = "TransitionIntervalMax")
	public String transitionIntervalMax;
	@Element(name = "MinimumOverlayInterval")
	public String minimumOverlayInterval;
	/**
	 * Both URL formats are returned exactly as stored; no placeholder in them is filled in by this
	 * class.
	 */
	@Element(name = "VideoCounterURLFormat")
	public String videoCounterURLFormat;
	@Element(name = "ArticleURLFormat")
	public String articleURLFormat;
		
	/**
	 * Getters return the public fields unchanged.
	 */
	public String getMinimumSplashInterval() {
		return minimumSplashInterval;
	}
	public String getMinimumBannerInterval() {
		return minimumBannerInterval;
	}
	public String getSplashTimer() {
		return splashTimer;
	}
	public String getTransitionTimer() {
		return transitionTimer;
	}
	public String getBannerRefreshRate() {
		return bannerRefreshRate;
	}
	public String getFirstTransitionIndex() {
		return firstTransitionIndex;
	}
	public String getTransitionIntervalDelta() {
		return transitionIntervalDelta;
	}
	public String getTransitionIntervalMax() {
		return transitionIntervalMax;
	}
	public String getMinimumOverlayInterval() {
		return minimumOverlayInterval;
	}
	public String getVideoCounterURLFormat() {
		return videoCounterURLFormat;
	}
	public String getArticleURLFormat() {
		return articleURLFormat;
	}

}
