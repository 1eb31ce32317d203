package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import wa.android.common.App;
import wa.android.common.Module;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WARequestVO;
import wa.android.constants.CommonServers;

/**
 * The launcher. It shows the welcome image and sends one request that every module fills; the
 * request itself is the log-in. The main module opens its screen with the answer. When the server
 * can't be reached it says so and opens the settings; coming back here sends the request again.
 */
public class LoginActivity extends BaseActivity implements RequestListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView welcome = new ImageView(this);
		welcome.setImageResource(((App) getApplication()).getConfig().getWelcomeResId());
		setContentView(welcome);
	}

	@Override
	protected void onResume() {
		super.onResume();
		WARequestVO vo = new WARequestVO();
		for (Module module : ((App) getApplication()).getModuleList()) {
			module.appendRequestVO(vo);
		}
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, vo, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		((App) getApplication()).getConfig().getMainModule().onLoginSuccessfully(vo, this);
		finish();
	}

	@Override
	public void onRequestFailed(int code) {
		Toast.makeText(this, "无法连接服务器(" + code + ")，请检查服务器地址", Toast.LENGTH_LONG).show();
		startActivity(new Intent(this, SettingActivity.class));
	}
}
