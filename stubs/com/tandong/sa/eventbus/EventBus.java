package com.tandong.sa.eventbus;

/**
 * Stand-in for the com.tandong.sa library's EventBus, written from the app's calls; hands on to
 * greenrobot EventBus 2.4.0 (subscribers by method name onEventMainThread, run on the main thread).
 */
public class EventBus extends de.greenrobot.event.EventBus {

	private static final EventBus defaultInstance = new EventBus();

	public static EventBus getDefault() {
		return defaultInstance;
	}
}
