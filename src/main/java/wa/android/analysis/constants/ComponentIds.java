package wa.android.analysis.constants;

/**
 * Component identifier used by the data analysis module.
 */
public class ComponentIds {
	//data analysis module
	public static final String WA00011 = "WA00011";
	
}
