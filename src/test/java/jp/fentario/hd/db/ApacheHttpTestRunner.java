/*
 * Supplies the class-loader configuration that Robolectric builds for each test method, so that
 * the Apache HTTP client classes come from the test classpath instead of the instrumented sandbox.
 */
package jp.fentario.hd.db;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, but with org.apache.http taken whole from httpclient/httpcore. android-all keeps 22
 * old classes of that package (among them conn.ssl.SSLSocketFactory), which the sandbox would load
 * in place of httpclient's; DefaultHttpClient then fails on every https address. Robolectric reuses a
 * sandbox whose configuration is equal, and packages are not compared, so the class is named too:
 * otherwise a plain test class run before this one lends its sandbox.
 */
public class ApacheHttpTestRunner extends RobolectricTestRunner {

	public ApacheHttpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Building from the default configuration keeps all of its other settings. The package
		// prefix and the single class name are then added on top, and build returns the
		// configuration used for this method's sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
	}
}
