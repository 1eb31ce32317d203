/*
 * Date picker dialog whose selection cannot go past yesterday: the constructor computes that limit
 * once, and each date change is pulled back to it field by field.
 */
package wa.android.analysis.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class RangedDatePickerDialog extends DatePickerDialog {
	private Calendar max = Calendar.getInstance();
	
	@SuppressWarnings("deprecation")
	public RangedDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		if(max.get(Calendar.DAY_OF_YEAR) > 0){
			// On 1 January this sets day 0, which the lenient default Calendar resolves to 31
			// December of the year before.
			max.set(Calendar.DAY_OF_YEAR, max.get(Calendar.DAY_OF_YEAR) - 1);
		}
		else{
			max.set(Calendar.YEAR, max.get(Calendar.YEAR) - 1);
			max.set(Calendar.MONTH, 12);
			max.set(Calendar.DAY_OF_MONTH, 31);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDateChanged(DatePicker view, int year, int month,int day) {
		if(year > max.get(Calendar.YEAR))
			this.updateDate(max.get(Calendar.YEAR), month, day);
		else if(year == max.get(Calendar.YEAR)){
			// Months are 0-based, as in Calendar. With a limit of 14 March, picking 2 April resets
			// the month to March and keeps day 2, while picking 20 March resets the day to 14.
			if(month > max.get(Calendar.MONTH)){
				this.updateDate(year, max.get(Calendar.MONTH), day);
			}
			else if(month == max.get(Calendar.MONTH)){
				if(day > max.get(Calendar.DAY_OF_MONTH)){
					this.updateDate(year, month, max.get(Calendar.DAY_OF_MONTH));
				}
			}
		}
		
	}

}
