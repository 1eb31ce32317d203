/*
 * Builds the menu cells of a bottom grid once, in the constructor, and hands the same views back
 * to the GridView on every request. generateViews creates product, brand, channel, organization
 * and customer cells in that order. When the nc57 flag is set it creates only product,
 * organization and customer. Each cell goes into viewList and its icon into imageList at the same
 * index. setChosen then swaps icons between their normal and selected images, first mapping a
 * three-cell position onto the five-cell numbering.
 */
package wa.android.analysis.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.analysis.R;
import wa.android.common.AppConfig;

public class BottomGridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Width in pixels passed in by the caller; every size in generateViews is a fraction of it.
	 */
	private float screenWidth = 0;
	/**
	 * Cells in grid order; getCount and getView read from it, so a grid position indexes this list
	 * directly.
	 */
	private List<RelativeLayout> viewList = null;
	/**
	 * Icon of each cell, added in the same order as viewList, so index i is the icon of cell i;
	 * setChosen relies on that pairing.
	 */
	private List<ImageView> imageList = null;
	private int chosenLocation = 0;
	/**
	 * When true the brand and channel cells are not built, leaving product, organization and
	 * customer at positions 0, 1 and 2.
	 */
	private boolean isNC57 = false;
	
	/**
	 * Builds the full five-cell grid, since isNC57 keeps its false default.
	 */
	public BottomGridViewAdapter(Context context, int width){
		this.context = context;
		screenWidth = width;
		viewList = new ArrayList<RelativeLayout>();
		imageList = new ArrayList<ImageView>();
		generateViews();
	}
	
	public BottomGridViewAdapter(Context context, int width, boolean nc57){
		this.context = context;
		screenWidth = width;
		viewList = new ArrayList<RelativeLayout>();
		imageList = new ArrayList<ImageView>();
		// Must be set before generateViews runs, because that method reads it to decide whether to
		// build the brand and channel cells.
		isNC57 = nc57;
		generateViews();
	}
	
	/**
	 * Each cell is a RelativeLayout screenWidth/5 wide and screenWidth*0.1452 tall, with the icon
	 * pinned to the top centre and a white single-line label pushed down by a top margin of
	 * screenWidth*0.097. With a width of 720 that gives a 144 by 104 cell, a 69 pixel margin and a
	 * 20 pixel label, since each cast drops the fraction.
	 */
	private void generateViews(){
		//Product line view
		RelativeLayout proLayout = new RelativeLayout(context);	
		proLayout.setLayoutParams(new AbsListView.LayoutParams((int)(screenWidth/5), (int)(screenWidth*0.1452)));
		ImageView proImage = new ImageView(context);
		proImage.setImageResource(R.drawable.menu_product_n);
		imageList.add(proImage);
		LayoutParams proImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		proImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		proImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		proLayout.addView(proImage, proImageParams);
		TextView proText = new TextView(context);
		proText.setText(context.getResources().getString(R.string.Productline));
		proText.setTextColor(Color.WHITE);
		proText.setSingleLine();
		// The size is in raw pixels rather than scaled units, so the label keeps the same ratio to
		// the cell width on any screen.
		proText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/36));
		LayoutParams proTeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		proTeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		proTeParams.setMargins(0, (int)(screenWidth*0.097), 0, 0);
		proLayout.addView(proText, proTeParams);
		viewList.add(proLayout);	
		
		//Brand view
		if(!isNC57){
			RelativeLayout brandLayout = new RelativeLayout(context);	
			brandLayout.setLayoutParams(new AbsListView.LayoutParams((int)(screenWidth/5), (int)(screenWidth*0.1452)));
			ImageView brandImage = new ImageView(context);
			brandImage.setImageResource(R.drawable.menu_brand_n);
			// Under version "0.7" the brand icon and its label are made invisible rather than left
			// out, so the cell still takes its slot in the five-column grid.
			if(AppConfig.getAPP_VERSION().equals("0.7"))
				brandImage.setVisibility(View.INVISIBLE);
			// Added even when invisible, so imageList indices keep matching viewList positions.
			imageList.add(brandImage);
			LayoutParams brandImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			brandImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			brandImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			brandLayout.addView(brandImage, brandImageParams);
			TextView brandText = new TextView(context);
			brandText.setText(context.getResources().getString(R.string.Brand));
			brandText.setTextColor(Color.WHITE);
			brandText.setSingleLine();
			brandText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/36));
			if(AppConfig.getAPP_VERSION().equals("0.7"))
				brandText.setVisibility(View.INVISIBLE);
			LayoutParams brandTeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			brandTeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			brandTeParams.setMargins(0, (int)(screenWidth*0.097), 0, 0);
			brandLayout.addView(brandText, brandTeParams);
			viewList.add(brandLayout);
				
				
			//Channel view
			RelativeLayout channelLayout = new RelativeLayout(context);	
			channelLayout.setLayoutParams(new AbsListView.LayoutParams((int)(screenWidth/5), (int)(screenWidth*0.1452)));
			ImageView channelImage = new ImageView(context);
			channelImage.setImageResource(R.drawable.menu_channel_n);
			if(AppConfig.getAPP_VERSION().equals("0.7"))
				channelImage.setVisibility(View.INVISIBLE);
			imageList.add(channelImage);
			LayoutParams channelImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			channelImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			channelImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			channelLayout.addView(channelImage, channelImageParams);
			TextView channelText = new TextView(context);
			channelText.setText(context.getResources().getString(R.string.Saleschannels));
			channelText.setTextColor(Color.WHITE);
			channelText.setSingleLine();
			channelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/36));
			LayoutParams channelTeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			channelTeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			channelTeParams.setMargins(0, (int)(screenWidth*0.097), 0, 0);
			if(AppConfig.getAPP_VERSION().equals("0.7"))
				channelText.setVisibility(View.INVISIBLE);
			channelLayout.addView(channelText, channelTeParams);
			viewList.add(channelLayout);	
		}
			
		//Org view
		RelativeLayout orgLayout = new RelativeLayout(context);	
		orgLayout.setLayoutParams(new AbsListView.LayoutParams((int)(screenWidth/5), (int)(screenWidth*0.1452)));
		ImageView orgImage = new ImageView(context);
		orgImage.setImageResource(R.drawable.menu_organization_n);
		imageList.add(orgImage);
		LayoutParams orgImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orgImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		orgImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		orgLayout.addView(orgImage, orgImageParams);
		TextView orgText = new TextView(context);
		orgText.setText(context.getResources().getString(R.string.SalesOrganization));
		orgText.setTextColor(Color.WHITE);
		orgText.setSingleLine();
		orgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/36));
		LayoutParams orgTeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		orgTeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		orgTeParams.setMargins(0, (int)(screenWidth*0.097), 0, 0);
		orgLayout.addView(orgText, orgTeParams);
		viewList.add(orgLayout);	
			
			
		//Customer view
		RelativeLayout custLayout = new RelativeLayout(context);	
		custLayout.setLayoutParams(new AbsListView.LayoutParams((int)(screenWidth/5), (int)(screenWidth*0.1452)));
		ImageView custImage = new ImageView(context);
		custImage.setImageResource(R.drawable.menu_customer_n);
		imageList.add(custImage);
		LayoutParams custImageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		custImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		custImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		custLayout.addView(custImage, custImageParams);
		TextView custText = new TextView(context);
		custText.setText(context.getResources().getString(R.string.customer));
		custText.setTextColor(Color.WHITE);
		custText.setSingleLine();
		custText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(screenWidth/36));
		LayoutParams custTeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		custTeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		custTeParams.setMargins(0, (int)(screenWidth*0.097), 0, 0);
		custLayout.addView(custText, custTeParams);
		viewList.add(custLayout);	
	}

	@Override
	public int getCount() {
		// Three with nc57, five otherwise.
		return viewList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item objects back the cells, and every id is 0; click handlers work from the position
		// alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the prebuilt view for the position and ignores convertView, so each position
		// always shows the same view object and icon changes made by setChosen stay on screen.
		return viewList.get(position);
	}
	
	/**
	 * Resets every icon to its normal (_n) image, then switches only the one at position to its _e
	 * image. Any other position leaves all icons normal. With nc57 the cells 1 and 2 are the
	 * organization and customer, which are 3 and 4 of the full grid.
	 */
	public void setChosen(int position){
		// gap is the number of cells left out before organization, so 3 - gap and 4 - gap are
		// where organization and customer sit in imageList.
		int gap = isNC57 ? 2 : 0;
		// With nc57 a tapped position 1 becomes 3 and position 2 becomes 4, so the switch below
		// picks organization and customer; position 0 stays product.
		if(isNC57 && position > 0)
			position += gap;
		imageList.get(0).setImageResource(R.drawable.menu_product_n);
		// Brand and channel icons exist only without nc57; with it, indices 1 and 2 belong to
		// organization and customer.
		if(!isNC57){
			imageList.get(1).setImageResource(R.drawable.menu_brand_n);
			imageList.get(2).setImageResource(R.drawable.menu_channel_n);
		}
		imageList.get(3 - gap).setImageResource(R.drawable.menu_organization_n);
		imageList.get(4 - gap).setImageResource(R.drawable.menu_customer_n);
		// Example: with nc57 and position 2, position becomes 4 and gap is 2, so imageList index
		// 2, the customer icon, switches to its _e image.
		switch(position){
		case 0:
			imageList.get(0).setImageResource(R.drawable.menu_product_e);
			break;
		case 1:
			imageList.get(1).setImageResource(R.drawable.menu_brand_e);
			break;
		case 2:
			imageList.get(2).setImageResource(R.drawable.menu_channel_e);
			break;
		case 3:
			imageList.get(3 - gap).setImageResource(R.drawable.menu_organization_e);
			break;
		case 4:
			imageList.get(4 - gap).setImageResource(R.drawable.menu_customer_e);
			break;
		}
		
	}
}
