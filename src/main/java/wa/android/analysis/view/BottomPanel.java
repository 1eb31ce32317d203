/*
 * Builds the bottom bar from layout_bottompanel: a GridView of menu cells from
 * BottomGridViewAdapter plus default, setting and wakeup controls. Every tap becomes one call to
 * BottomClickListener.onBottomClick(type, position), with type 1 for wakeup, 2 for default, 3 for
 * setting and 4 for a grid cell. setOnBottomClickListener must be called before the first tap,
 * because both handlers call the listener without a null check.
 */
package wa.android.analysis.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import wa.android.analysis.R;
import wa.android.analysis.adapter.BottomGridViewAdapter;
import wa.android.common.AppConfig;

public class BottomPanel extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener{
	private GridView gridView = null;
	private BottomGridViewAdapter adapter = null;
	private Context context = null;
	private BottomClickListener listener = null;
	private ImageView defaultButton = null;
	private ImageView settingButton = null;
	private RelativeLayout wakeupLayout = null;
	
	public BottomPanel(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_bottompanel, this, true);
		gridView = (GridView) findViewById(R.id.layout_bottompanel_grid);
		defaultButton = (ImageView) findViewById(R.id.layout_bottompanel_uppanel_default);
		//hide the default button
		defaultButton.setVisibility(View.GONE);
		defaultButton.setOnClickListener(this);
		settingButton = (ImageView) findViewById(R.id.layout_bottompanel_uppanel_setting);
		settingButton.setOnClickListener(this);
		wakeupLayout = (RelativeLayout) findViewById(R.id.layout_bottompanel_wakeup);
		wakeupLayout.setOnClickListener(this);
		
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The default display's width in pixels, which sizes every grid cell in the adapter.
		int screenWidth = manager.getDefaultDisplay().getWidth();
		// Version "0.7" gets the three-cell grid in three columns; any other version gets all five
		// cells in five columns, so one row holds every cell.
		if(AppConfig.getAPP_VERSION().equals("0.7")){
			adapter = new BottomGridViewAdapter(context, screenWidth, true);
			gridView.setAdapter(adapter);
			gridView.setNumColumns(3);
		}
		else{
			adapter = new BottomGridViewAdapter(context, screenWidth, false);
			gridView.setAdapter(adapter);
			gridView.setNumColumns(5);
		}
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setVerticalSpacing(0);
		gridView.setOnItemClickListener(this);
	}
	
	public void setOnBottomClickListener(BottomClickListener l){
		this.listener = l;
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Under version "0.7" taps on positions 1 and 2 return here, so only position 0 is marked
		// and passed on.
		if((AppConfig.getAPP_VERSION().equals("0.7") &&
				position == 1) || AppConfig.getAPP_VERSION().equals("0.7") && position == 2)
			return;
		adapter.setChosen(position);
		listener.onBottomClick(4, position);
	}
	
	/**
	 * type tells which control was tapped; position is the grid cell for type 4 and 0 for the
	 * other types.
	 */
	public interface BottomClickListener{
		public void onBottomClick(int type, int position);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.layout_bottompanel_uppanel_default){
			listener.onBottomClick(2, 0);
		}
		else if(view.getId() == R.id.layout_bottompanel_uppanel_setting){
			listener.onBottomClick(3, 0);
		}
		else if(view.getId() == R.id.layout_bottompanel_wakeup){
			listener.onBottomClick(1, 0);
		}
		
	}
	
}
