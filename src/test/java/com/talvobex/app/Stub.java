/*
 * Every test calls start first: it restores the data file, and it starts the Python server only
 * when no proxy port is set yet. waitFor lets tests wait on results that the app's background
 * threads post to Robolectric's main looper.
 */
package com.talvobex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/**
 * Starts the API stand-in (stubs/server.py) once for the test JVM, on a copy of its data file, and
 * points the app's fixed host at it through the JVM's HTTP proxy settings.
 */
public class Stub {

	public static final Path DATA = Paths.get("target/stub-data.json");

	public static synchronized void start() throws Exception {
		// Runs even when the server is already up, so each test begins on the shipped data.
		reset();
		if (System.getProperty("http.proxyPort") != null) return;
		Process server = new ProcessBuilder("python3", "stubs/server.py", "0", DATA.toString())
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Blocks until the server prints its first line, which is taken as its port.
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
	}

	/** Puts the stub's data file back as shipped. */
	public static void reset() throws Exception {
		Files.copy(Paths.get("stubs/data.json"), DATA, StandardCopyOption.REPLACE_EXISTING);
	}

	/** Runs the main looper until the condition holds, as the app's load threads answer. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			// Idling first runs whatever background threads have posted before the condition is
			// read; 500 tries with 20 ms sleeps make up the 10 s in the message.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		fail("condition not met in 10 s");
	}
}
