/*
 * Adds a query for the previous day's analysis to the shared login request, then opens the
 * module's main activity once login succeeds. appendRequestVO registers the action under component
 * WA00011, and onLoginSuccessfully reads the response back from that same component id.
 */
package wa.android.analysis;

import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import wa.android.analysis.constants.ActionTypes;
import wa.android.analysis.constants.ComponentIds;
import wa.android.common.Module;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;

public class AnalysisModule extends Module{

	public AnalysisModule(String moduleName, Class clazz) {
		super(moduleName, clazz);
	}
	@Override
	public void appendRequestVO(WARequestVO warequestvo) {
		WAReqActionVO reqactionvo=WAReqActionVO.createCommonActionVO(ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS);
		Calendar cal=Calendar.getInstance();
		// Calendar is lenient by default, so on the first of a month day 0 rolls back to the last
		// day of the previous month, for example March 1 becomes February 28 or 29.
		cal.set(Calendar.DATE, cal.get(Calendar.DATE)-1);
		// Calendar months are zero-based, hence the +1, and the parts are not zero-padded, so
		// March 5 yields "2024-3-5".
		String dateString=String.valueOf(cal.get(Calendar.YEAR))+"-"
		+String.valueOf(cal.get(Calendar.MONTH)+1)+"-"
		+String.valueOf(cal.get(Calendar.DATE));
		reqactionvo.addPar("qrydate", dateString);
		reqactionvo.addPar("productlineid", "");
		reqactionvo.addPar("brandid", "");
		reqactionvo.addPar("channeltypeid", "");
		reqactionvo.addPar("saleorgid", "");
		reqactionvo.addPar("customerid", "");
		reqactionvo.addPar("grouptype", "1");
		warequestvo.addWAActionVO(ComponentIds.WA00011, reqactionvo);
	}
	@Override
	public void onLoginSuccessfully(WARequestVO warequestvo, Context context) {
		WAResActionVO waresactionvo = warequestvo.getReqActionVO(ComponentIds.WA00011, 0).resActionVO;
		Intent intent = new Intent(context, getMainClazz());
		// Only a flag of 0 unpacks the first return value of the first response as nested maps for
		// the activity; any other flag sends just noData set to true.
		if(waresactionvo.flag == 0){
			@SuppressWarnings("unchecked")
			HashMap<String, HashMap<String, List<HashMap<String, String>>>> data = (HashMap<String, HashMap<String, List<HashMap<String, String>>>>) waresactionvo.responseList.get(0).returnValue.get(0);
			intent.putExtra("noData", false);
			intent.putExtra("resData", data);		
		}else {
			intent.putExtra("noData",true);
		}
		context.startActivity(intent);
	}




}
