package com.ellaza.xyj.app.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric runner that starts the stub server once, on a free loopback port, and points the app's
 * server setting at it before any app class is loaded. The server's classes stay outside the sandbox,
 * so a test sees the very state that the server answers from ({@link #server}).
 */
public class AppTestRunner extends RobolectricTestRunner {
	/**
	 * Port 0 lets the OS choose a free port; being static, the server starts once per JVM.
	 */
	public static final StubServer server = StubServer.start(0);

	static {
		// Set when this class initialises, before any test sandbox loads an app class.
		System.setProperty("app.server.addr", server.baseUrl());
	}

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The stubserver package and this runner stay with the outer class loader, so server and
		// state are one instance and are not loaded again with a second server.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("stubserver").doNotAcquireClass(AppTestRunner.class.getName()).build();
	}
}
