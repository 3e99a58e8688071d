package com.android.alog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashSet;
import java.util.Set;

/** Shared steps of the library's tests: the service runs the starts the code asks for. */
public abstract class AlogTestSupport {
	protected final Application app = RuntimeEnvironment.getApplication();
	protected ServiceController<ServiceStateManagement> service;

	/** Hands every service start the code asked for to the service, as the system does. */
	protected void runServiceStarts() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(ServiceStateManagement.class).create();
			}
			service.withIntent(intent).startCommand(0, 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The live threads of one class (a started collection waits for a location, so it stays alive). */
	protected static Set<Thread> liveThreads(Class<? extends Thread> type) {
		Set<Thread> threads = new HashSet<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (type.isInstance(thread) && thread.isAlive()) {
				threads.add(thread);
			}
		}
		return threads;
	}
}
