/*
 * Activity that only runs the base activity's setup and then shows the activity_homepage layout;
 * it keeps no state of its own.
 */
package wa.android.analysis.activity;

import android.os.Bundle;

import wa.android.analysis.R;
import wa.android.common.activity.BaseActivity;

public class HomePageActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
	}
}
