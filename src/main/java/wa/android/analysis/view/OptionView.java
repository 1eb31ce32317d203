/*
 * Inflates layout_option_item and fills its image and label from a type code. The image is set as
 * a background drawable and the label from a string resource. A type outside 0 to 4 leaves the
 * inflated layout unchanged.
 */
package wa.android.analysis.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.analysis.R;
import wa.android.common.AppConfig;

public class OptionView extends RelativeLayout {

	//type: 0 product line, 1 brand, 2 sales channel, 3 sales organization, 4 customer
	public OptionView(Context context, int type) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.layout_option_item, this, true);
		
		// Both views come from the layout just inflated, so the inflate call must run first.
		ImageView optImage = (ImageView) findViewById(R.id.layout_option_image);
		TextView optText = (TextView) findViewById(R.id.layout_option_text);
		if(type == 0){
			optImage.setBackgroundResource(R.drawable.product_e);
			optText.setText(R.string.Productline);
		}
		else if(type == 1){
			// Under version "0.7" the brand and channel options hide both views with INVISIBLE, so
			// the option keeps its size but shows nothing.
			if(AppConfig.getAPP_VERSION().equals("0.7")){
				optImage.setVisibility(View.INVISIBLE);
				optText.setVisibility(View.INVISIBLE);
			}
			else{
				optImage.setBackgroundResource(R.drawable.brand_e);
				optText.setText(R.string.Brand);
			}
			
		}
		else if(type == 2){
			if(AppConfig.getAPP_VERSION().equals("0.7")){
				optImage.setVisibility(View.INVISIBLE);
				optText.setVisibility(View.INVISIBLE);
			}
			else{
				optImage.setBackgroundResource(R.drawable.channel_e);
				optText.setText(R.string.Saleschannels);
			}
		}
		else if(type == 3){
			optImage.setBackgroundResource(R.drawable.organization_e);
			optText.setText(R.string.SalesOrganization);
		}
		else if(type == 4){
			optImage.setBackgroundResource(R.drawable.customer_e);
			optText.setText(R.string.customer);
		}
	}

}
