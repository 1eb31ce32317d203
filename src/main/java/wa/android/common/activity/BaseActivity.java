package wa.android.common.activity;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;

/**
 * Base of the app's screens, which send their requests to the WA server through it.
 */
public class BaseActivity extends Activity {

	/**
	 * Sends one action under componentId.
	 */
	public void request(String url, String componentId, WAReqActionVO action, RequestListener listener) {
		WARequestVO vo = new WARequestVO();
		vo.addWAActionVO(componentId, action);
		request(url, vo, listener);
	}

	/**
	 * Posts the request as JSON on a background thread, fills each action's answer, and tells
	 * the listener on the main thread.
	 */
	public void request(final String url, final WARequestVO vo, final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				int code;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(30000);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = connection.getOutputStream();
					out.write(vo.toJSON().getBytes("UTF-8"));
					out.close();
					code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						vo.readJSON(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					code = -1;
				}
				final int result = code;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result == HttpURLConnection.HTTP_OK) {
							listener.onRequested(vo);
						} else {
							listener.onRequestFailed(result);
						}
					}
				});
			}
		}.start();
	}
}
