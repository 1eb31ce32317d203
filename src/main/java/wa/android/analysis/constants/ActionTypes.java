package wa.android.analysis.constants;

/**
 * The field is not final, so its value can be reassigned at runtime.
 */
public class ActionTypes {
	//data analysis module
	public static String ANALYSIS_QRY_DAY_ANALYSIS = "qryDayAnalysis";
	
}
