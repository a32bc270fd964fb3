/*
 * Lets the tests share classes across Robolectric sandboxes, by telling the instrumenting class
 * loader to leave two packages to the ordinary class path.
 */
package jp.co.draderel.jbcs22;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with httpclient's org.apache.http classes taken from the class path
 * instead of the older ones inside android-all, and one stand-in server shared by every test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Packages that are not acquired load once from the parent loader, so their classes and
        // static state are the same in every test method instead of being reloaded per sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .doNotAcquirePackage("standin")
                .build();
    }
}
