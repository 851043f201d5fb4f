package com.obvavia.fawg;

import android.os.AsyncTask;

import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric's runner that lets each test's background tasks end within that test: the app's
 * tasks reach the application through a static, so one left running would work on the next
 * test's application and database.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected Class<? extends TestLifecycle> getTestLifecycleClass() {
		return TasksEndLifecycle.class;
	}

	public static class TasksEndLifecycle extends DefaultTestLifecycle {

		@Override
		public void afterTest(Method method) {
			CountDownLatch queued = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
			ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
			AppDriver.waitUntil(() -> queued.getCount() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 20000);
			AppDriver.settle();
			super.afterTest(method);
		}
	}
}
