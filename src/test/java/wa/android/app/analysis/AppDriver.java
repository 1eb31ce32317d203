package wa.android.app.analysis;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import dataserver.SalesServer;
import wa.android.analysis.activity.GeneralChartActivity;
import wa.android.common.activity.LoginActivity;
import wa.android.constants.CommonServers;

/**
 * Starts the app as a user does: the server replacement on the test's rows, the setting pointed
 * at it, the launcher, then the chart screen that the launcher opens.
 */
public class AppDriver {

	/**
	 * One sales row; each id is "id-" and the name, so that ids and names differ.
	 */
	public static String row(int daysAgo, String productLine, String brand, String channel, String organisation, String customer, String count, String money) {
		StringBuilder row = new StringBuilder().append(daysAgo);
		for (String name : new String[] { productLine, brand, channel, organisation, customer }) {
			row.append(",id-").append(name).append(',').append(name);
		}
		return row.append(',').append(count).append(',').append(money).toString();
	}

	public static SalesServer serve(File data) throws IOException {
		SalesServer server = new SalesServer(0, data);
		CommonServers.setServerAddress(RuntimeEnvironment.getApplication(), "http://localhost:" + server.getPort());
		return server;
	}

	public static SalesServer serve(String... rows) throws IOException {
		return serve(data(rows));
	}

	public static File data(String... rows) throws IOException {
		File data = File.createTempFile("sales", ".csv");
		data.deleteOnExit();
		Files.write(data.toPath(), Arrays.asList(rows), StandardCharsets.UTF_8);
		return data;
	}

	/**
	 * Runs the launcher until it has opened the next screen, and returns that screen's intent.
	 */
	public static Intent launch() {
		return opened(Robolectric.buildActivity(LoginActivity.class).setup().get());
	}

	/**
	 * Waits until the launcher has opened its next screen, and returns that screen's intent.
	 */
	public static Intent opened(final LoginActivity launcher) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(launcher).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(launcher).getNextStartedActivity();
	}

	public static GeneralChartActivity start() {
		GeneralChartActivity activity = Robolectric.buildActivity(GeneralChartActivity.class, launch()).setup().visible().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!done.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				Thread.sleep(5);
				idle();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		idle();
	}

	/**
	 * Waits until the chart screen's loading dialog is gone, that is, its request was answered.
	 */
	public static void answered() {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Dialog dialog : ShadowDialog.getShownDialogs()) {
					if (dialog instanceof ProgressDialog && dialog.isShowing()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/**
	 * The shown TextView under root whose text contains part, or null.
	 */
	public static TextView findText(View root, String part) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(part)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) root).getChildAt(i), part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
