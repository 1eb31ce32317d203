package wa.android.common.network;

/**
 * Told on the main thread how a request ended.
 */
public interface RequestListener {
	void onRequested(WARequestVO vo);

	/**
	 * @param code the HTTP status, or a negative code when the server can't be reached
	 */
	void onRequestFailed(int code);
}
