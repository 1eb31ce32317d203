/*
 * Shows the stored server address in one editable line and writes the trimmed text back when Save
 * is pressed, then closes.
 */
package wa.android.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.constants.CommonServers;

/**
 * Keeps the address of the WA server that requests go to.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
	private EditText addressText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(this);
		label.setText("服务器地址");
		layout.addView(label);
		addressText = new EditText(this);
		addressText.setSingleLine();
		// Starts from the stored address, or CommonServers' default when none was saved yet.
		addressText.setText(CommonServers.getServerAddress(this));
		layout.addView(addressText);
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(this);
		layout.addView(save);
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		// commit writes synchronously before finish, so LoginActivity's onResume, which runs on
		// return, already sends its request to the new address.
		CommonServers.setServerAddress(this, addressText.getText().toString().trim());
		finish();
	}
}
