/*
 * Base for the app tests. Each test runs the launcher flow for real: SplashActivity loads the
 * config over HTTP from a DataServer and starts MainActivity, and the test waits on the main
 * looper until the list has rows. The server is created on the first test and kept in a static
 * field for the rest of the JVM, so files it serves stay changed unless a test puts them back. The
 * helpers find the menu and list views and poll conditions with a time limit.
 */
package com.elvitor.minemap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lib.common.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.DataServer;

/**
 * Runs the app from its launcher against the stand-in server, which serves the folder given as
 * -Ddata, else a fresh copy of stubs/data.
 */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	// android-all's few org.apache.http classes would join httpclient's, and its SSLSocketFactory
	// can't serve httpclient's https scheme: all of org.apache.http comes from httpclient
	public static class Runner extends RobolectricTestRunner {

		public Runner(Class<?> Test) throws InitializationError {
			super(Test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod Method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(Method)).doNotAcquirePackage("org.apache.http").build();
		}
	}

	static DataServer Server;

	@Before
	public void StartServer() throws Exception {
		// Kept across tests, so a test that rewrites a served file must restore it, as SplashTest
		// does.
		if (Server == null) {
			String Data = System.getProperty("data");
			Server = new DataServer(Data != null ? new File(Data) : CopyData());
		}
		// Picasso's singleton would outlive the test's application
		Field Singleton = Picasso.class.getDeclaredField("singleton");
		// Clearing the private static field makes the next call to Picasso.with build a new
		// instance for this test's context.
		Singleton.setAccessible(true);
		Singleton.set(null, null);
	}

	static File CopyData() throws Exception {
		// Copies file by file, creating the parent folders first, so tests that rewrite files
		// never change stubs/data itself.
		Path From = new File("stubs/data").toPath(), To = Files.createTempDirectory("data");
		try (Stream<Path> Paths = Files.walk(From)) {
			// The cast turns the stream into an Iterable so that a for loop can go over it, and
			// try-with-resources closes the directory walk.
			for (Path path : (Iterable<Path>) Paths::iterator)
				if (!Files.isDirectory(path))
					Files.copy(path, Files.createDirectories(To.resolve(From.relativize(path)).getParent()).resolve(path.getFileName()), StandardCopyOption.REPLACE_EXISTING);
		}
		return To.toFile();
	}

	/**
	 * Each pass runs the main looper's tasks due in the next 50 ms of looper time, then sleeps 10
	 * ms of real time so the server and HTTP threads can move on. It fails with "timed out" once
	 * 15 s of real time have passed.
	 */
	static void Wait(BooleanSupplier Done) throws InterruptedException {
		long Deadline = System.currentTimeMillis() + 15000;
		while (!Done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < Deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	static Intent NextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// The splash loads the config and starts MainActivity
	static Intent StartSplash() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A one-element array lets the lambda keep the intent it found.
		Intent[] Next = new Intent[1];
		Wait(() -> (Next[0] = NextStarted()) != null);
		return Next[0];
	}

	/**
	 * Kept so that a test can recreate the activity, as DetailTest does.
	 */
	static ActivityController<MainActivity> Main;

	static MainActivity StartMain() throws Exception {
		// The splash's own intent is passed on, so MainActivity starts with whatever the splash
		// put into it.
		Main = Robolectric.buildActivity(MainActivity.class, StartSplash()).setup();
		WaitRows(Main.get());
		return Main.get();
	}

	static ListView Menu(MainActivity main) {
		return (ListView) main.findViewById(R.id.list_slidermenu);
	}

	// The first base of the hall: a campaign may stand at 0
	static int FirstBase() {
		return ((CocBase) Utils.ObjectList.get(0)).IsAds ? 1 : 0;
	}

	static ListView List(MainActivity main) {
		return (ListView) main.findViewById(R.id.list_view);
	}

	static void WaitRows(MainActivity main) throws Exception {
		// The list view and its adapter may not exist yet while the fragment is being set up, so
		// both are checked before the count.
		Wait(() -> List(main) != null && List(main).getAdapter() != null && List(main).getCount() > 0);
	}
}
