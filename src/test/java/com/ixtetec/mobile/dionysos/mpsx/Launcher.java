package com.ixtetec.mobile.dionysos.mpsx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The README's start command: starts the app on a phone played by Robolectric (see Phone), then
 * runs the user's commands from the file named by -Drun, printing the screen after each one.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Phone phone = new Phone();
		System.out.println(phone.run("show"));
		// Without -Drun, only the start screen is printed.
		String run = System.getProperty("run", "");
		if (run.isEmpty()) return;
		for (String line : Files.readAllLines(Paths.get(run), StandardCharsets.UTF_8)) {
			// Blank lines and lines starting with # are skipped, so a run file can hold comments.
			if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
			System.out.println("> " + line.trim());
			try {
				// A bad command prints its message in parentheses and the run goes on. Any other
				// exception ends the run.
				System.out.println(phone.run(line));
			} catch (IllegalArgumentException e) {
				System.out.println("(" + e.getMessage() + ")");
			}
		}
	}
}
