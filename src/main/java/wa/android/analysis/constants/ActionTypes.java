package wa.android.analysis.constants;

/**
 * Action types of the requests that the analysis module sends.
 */
public class ActionTypes {
	//data analysis module
	public static String ANALYSIS_QRY_DAY_ANALYSIS = "qryDayAnalysis";
	
}
