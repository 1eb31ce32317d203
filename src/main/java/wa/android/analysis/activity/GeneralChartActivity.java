/*
 * Shows one day's sales split by one of five dimensions as a pie, bar or line chart or a
 * three-column list, with drill-down, moves between sibling items, day changes and five
 * independent tabs. For each tab, analysisList holds a path of AnalysisItem steps and dataSequence
 * holds a stack of item lists of the same depth; the top list is the one drawn. A reload pops both
 * tops (a drill-down pops nothing), leaves the pending step in nextId, nextType, titleNameString
 * and showType, and calls sendAnalysisRequest. onRequested or onRequestFailed then pushes one
 * level and one step built from those fields and posts message 1, which redraws through showChart.
 * Back and chart-kind changes redraw from the cached levels.
 */
package wa.android.analysis.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import garvalor.mobile.platform.charts.ChartControl;
import garvalor.mobile.platform.charts.ChartView;
import garvalor.mobile.platform.charts.ChartView.OnDidSeriesPointHitedListener;
import garvalor.mobile.platform.charts.XYPlot;
import garvalor.mobile.platform.charts.series.Series;
import garvalor.mobile.platform.charts.series.SeriesPoint;
import garvalor.mobile.platform.charts.series.SeriesPointLabelOptions;
import garvalor.mobile.platform.charts.series.SeriesViewType;
import garvalor.mobile.platform.superlist.SuperListColumn;
import garvalor.mobile.platform.superlist.SuperListColumn.UFBIAlignment;
import garvalor.mobile.platform.superlist.SuperListColumn.UFBIDataType;
import garvalor.mobile.platform.superlist.SuperListFormattedCell;
import garvalor.mobile.platform.superlist.SuperListListener;
import garvalor.mobile.platform.superlist.SuperlistView;

import wa.android.analysis.R;
import wa.android.analysis.constants.ActionTypes;
import wa.android.analysis.constants.ComponentIds;
import wa.android.analysis.data.ChartItem;
import wa.android.analysis.view.BottomPanel;
import wa.android.analysis.view.BottomPanel.BottomClickListener;
import wa.android.analysis.view.OptionView;
import wa.android.analysis.view.RangedDatePickerDialog;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.SettingActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;

/**
 * Registers itself as the listener for its own animations, clicks, chart point hits, the bottom
 * panel, the list view, network replies and touches, so each callback below tells its sources
 * apart by instance or by view id.
 */
public class GeneralChartActivity extends BaseActivity implements AnimationListener, OnClickListener, OnDidSeriesPointHitedListener,
		BottomClickListener, SuperListListener, RequestListener, OnTouchListener {

	/**
	 * Built only in handler message 0, after the first layout pass has given absHeight; the bottom
	 * slide animations and onBottomClick use it from then on.
	 */
	private BottomPanel bottomPanel;
	private RelativeLayout chartPanel, messagePanel;
	private LinearLayout chartLayout;
	/**
	 * Margins for the chart inside chartLayout. Each non-list redraw in showChart replaces this
	 * object, so the values set in initData apply only to the first pie drawn by initView.
	 */
	private LinearLayout.LayoutParams chartLayoutParams;
	private RelativeLayout datePanel;
	private RelativeLayout sideSwitchPanel;
	private Button backward, forward, back, lastday, nextday, sendSMS, sendEmail;
	private Handler handler;
	private AbsoluteLayout absoluteLayout;
	/**
	 * Replaced by a new chart view on every chart redraw; the old one is dropped when
	 * chartLayout.removeAllViews runs.
	 */
	private ChartView chartView;
	private ChartControl chartControl;

	private TextView title, date, path, amount;

	private RelativeLayout.LayoutParams dateLayoutParams;
	private RelativeLayout.LayoutParams amountLayoutParams;
	private RelativeLayout.LayoutParams viewsubLayoutParams;

	/**
	 * Lets the pre-draw listener measure the absolute layout and post message 0 once; later draw
	 * passes only return true.
	 */
	private boolean hasMeasured = false;

	private ImageView switchArrow, pieIcon, lineIcon, listIcon, histogramIcon;
	private String titleNameString;
	/**
	 * Name of the item last tapped in the chart or list, or of the first list row; message 4 looks
	 * it up by name among the top level's items.
	 */
	private String tempSeriesHitString;

	/**
	 * Measured height of absoluteLayout in pixels, from which the bottom panel's y position is
	 * computed; it stays zero until the first pre-draw.
	 */
	private int absHeight;

	/**
	 * All four animations are built once in initData and report to onAnimationEnd, which compares
	 * the finished instance against these fields to know which slide ended.
	 */
	private Animation sideShowAnimation, sideHideAnimation, bottomShowAnimation, bottomHideAnimation;

	/**
	 * pulldown is the handle dragged to open messagePanel, subOptions is the overlay that holds
	 * the drill-down icons, and viewSub is the button that opens that overlay.
	 */
	private ImageView pulldown;
	private RelativeLayout subOptions;
	private ImageView viewSub;
	private int chartType = 0;
	/**
	 * One title per tab, saved from the title label when leaving a tab and put back when the tab
	 * is redrawn from cache.
	 */
	private List<String> titleList;

	/**
	 * Last screenshot of the window, filled by getScreenShot just before sendEmail or sendSMS
	 * writes it to a file.
	 */
	private Bitmap bitmap;

	/**
	 * One step of a tab's drill-down path. Above the root, step i records the item picked from
	 * level i-1 and the dimension by which level i is grouped.
	 */
	class AnalysisItem {
		/**
		 * Item id sent as a filter by later requests; empty for a tab's root step.
		 */
		public String id;
		/**
		 * Dimension 0 to 4, in the order of showPath's labels; it goes out as grouptype after
		 * adding one.
		 */
		public Integer type;
		/**
		 * Chart kind 0 to 3 last shown at this step, restored by back and by tab switches.
		 */
		public Integer showType;
		/**
		 * Label of the item this step drilled into, used as the screen title and inside the path
		 * text.
		 */
		public String name;
	}

	/**
	 * Index 0 to 4 of the current tab; it picks the entry used in analysisList, dataSequence,
	 * calendar and titleList.
	 */
	private int analysisType = 0;

	/**
	 * True when the current tab's top level has no items or its request failed. It starts from the
	 * intent extra, which defaults to true when the extra is absent.
	 */
	private boolean noData;

	private static final int DATE_PICKER_ID = 999999;
	/**
	 * One date per tab, each starting at yesterday. It is the date back restores and the date a
	 * tab shows when reopened; drill-downs and tab switches copy the label's day into it.
	 */
	private Calendar[] calendar;
	/**
	 * Date text that the next redraw puts into the date label.
	 */
	private String dateString;
	private int currentType = 0;
	private int currentShowType;

	/**
	 * Per tab, a stack of levels, each the item list from one response; the top level is drawn. It
	 * grows and shrinks together with the same tab's analysisList, so the top of either stack
	 * refers to the same step.
	 */
	private List<List<List<ChartItem>>> dataSequence;

	private int animationStage = 0;

	/**
	 * Set to 0 by sendRequest and to 1 by sendParallelRequest; message 1 reads it to choose
	 * between the dimension's default chart and the kind shown before.
	 */
	private int actionType = 0; // 0 : can have children, 1: no children, parallel

	/**
	 * Per tab, the path from the root step to the shown level. Tab 0 gets its root step in
	 * initData, the other tabs when their first response arrives.
	 */
	private List<List<AnalysisItem>> analysisList = new ArrayList<List<AnalysisItem>>();

	/**
	 * Display width in pixels, the scale for almost every size, margin and slide distance in this
	 * class.
	 */
	private float screenWidth;

	/**
	 * List built only for chart kind 3; each showChart call removes it from chartPanel.
	 */
	private SuperlistView superListview;

	private ProgressDialog progressDialog;

	/**
	 * Both flags change only in onAnimationEnd, so a toggle pressed while a slide is still running
	 * sees the old state.
	 */
	private boolean sideIsShow = false;
	private boolean bottomIsShow = false;

	/**
	 * True once the message panel has been pulled fully open to PULL_DOWN_HEADER pixels.
	 */
	private boolean isPullDown = false;
	/**
	 * Replaced in initData by 0.263 of the screen width: 189 pixels on a 720-pixel-wide screen,
	 * which is both the open height of the message panel and the longest drag it follows.
	 */
	private int PULL_DOWN_HEADER = 190;
	/**
	 * True when the top level has items whose values add up to zero or less. The pie is then
	 * replaced by a mask image, while bar, line and list still draw.
	 */
	private boolean empty = false;

	/**
	 * Yesterday, the latest day that can be viewed; the next-day button is hidden once the shown
	 * day reaches it.
	 */
	private Calendar LIMIT;
	/**
	 * nextId, nextType and showType describe the step that a pending request will push;
	 * onRequested and onRequestFailed copy them into the new AnalysisItem.
	 */
	private String nextId;
	private int nextType;
	private int showType;

	/**
	 * One-shot flag, set when the last free dimension is drilled into; the next showChart hides
	 * the drill-down button and clears the flag.
	 */
	private boolean hideViewSub = false;

	/**
	 * The same LayoutParams object that messagePanel uses; code changes its height and passes it
	 * back through setLayoutParams to resize the panel.
	 */
	private ViewGroup.LayoutParams pulldownLayoutParams;

	private ImageView noDataImage;
	/**
	 * Raw screen y of the last ACTION_DOWN; drag distances are measured from it.
	 */
	private float rawY;

	private static final int PULL_UP_HEADER = 18;

	/**
	 * initData runs first because it builds the handler, the layout params and the data that
	 * initView reads. The no-title feature has to be requested before setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_generalchart);
		initView();
	}

	/**
	 * Reads the display width and the intent, then sets up everything that needs no views: per-tab
	 * dates, layout params, the per-tab stacks, the four slides, the first data level, the handler
	 * and tab 0's root step. The data level and the root step together give tab 0 a depth of one
	 * in both stacks.
	 */
	private void initData() {
		WindowManager wManager = getWindowManager();
		screenWidth = wManager.getDefaultDisplay().getWidth();
		PULL_DOWN_HEADER = (int) (screenWidth * 0.263);
		// 初始化日期控件数据
		calendar = new Calendar[5];
		// Calendar is lenient, so setting the day of month to one less than 1 rolls back to the
		// last day of the previous month; every tab therefore starts on yesterday.
		for (int i = 0; i < 5; i++) {
			Calendar now = Calendar.getInstance();
			now.set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH) - 1);
			calendar[i] = now;
		}
		LIMIT = Calendar.getInstance();
		LIMIT.set(Calendar.DAY_OF_MONTH, LIMIT.get(Calendar.DAY_OF_MONTH) - 1);

		// 初始化控件布局参数
		dateLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Top margin of the date panel is 0.03472 of the width, 24 pixels on a 720-pixel screen.
		dateLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dateLayoutParams.setMargins(0, (int) (screenWidth * 0.03472), 0, 0);
		amountLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		amountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Screens wider than 700 pixels get a larger gap below the amount label: 0.2083 of 720 is
		// 149 pixels, against 0.1583 of 480, which is 75.
		if (screenWidth > 700) {
			amountLayoutParams.setMargins(0, 0, 0, (int) (screenWidth * 0.2083));
		} else {
			amountLayoutParams.setMargins(0, 0, 0, (int) (screenWidth * 0.1583));
		}

		// Anchors the drill-down button to the bottom right, using the same bottom gap rule as the
		// amount label.
		viewsubLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		viewsubLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		viewsubLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (screenWidth > 700) {
			viewsubLayoutParams.setMargins(0, 0, (int) (screenWidth * 0.0583), (int) (screenWidth * 0.2083));
		} else {
			viewsubLayoutParams.setMargins(0, 0, (int) (screenWidth * 0.0583), (int) (screenWidth * 0.1583));
		}

		// Margins for the first pie; on a 720-pixel screen they come to 90 left, 69 top, 29 right
		// and 90 bottom.
		chartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		chartLayoutParams.setMargins((int) (screenWidth * 0.125), (int) (screenWidth * 0.0972), (int) (screenWidth * 0.0416), (int) (screenWidth * 0.125));

		// 初始化数据二维数组
		for (int i = 0; i < 5; i++) {
			// Five empty paths, one per tab; index 0 receives the root step at the end of this
			// method.
			List<AnalysisItem> steps = new ArrayList<AnalysisItem>();
			analysisList.add(steps);
		}
		dataSequence = new ArrayList<List<List<ChartItem>>>();
		for (int i = 0; i < 5; i++) {
			// Five empty data stacks; only tab 0 gets a level in this method, and the others stay
			// empty until their first request returns.
			List<List<ChartItem>> levels = new ArrayList<List<ChartItem>>();
			dataSequence.add(levels);
		}

		// Slides right by 0.1 of the width, 72 pixels on a 720-pixel screen. fillAfter holds the
		// moved drawing until onAnimationEnd gives the views real layout params, because a view
		// animation moves only the drawing and not the touch area.
		sideShowAnimation = new TranslateAnimation(0, (int) (screenWidth * 0.1), 0, 0);
		sideShowAnimation.setDuration(200);
		sideShowAnimation.setFillBefore(false);
		sideShowAnimation.setFillAfter(true);
		sideShowAnimation.setAnimationListener(this);

		// Slides the same distance back to the left; fillAfter holds the offset until
		// onAnimationEnd resets the layout params.
		sideHideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(int) (screenWidth * 0.1), Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
				0);
		sideHideAnimation.setDuration(200);
		sideHideAnimation.setFillBefore(false);
		sideHideAnimation.setFillAfter(true);
		sideHideAnimation.setAnimationListener(this);

		// Lifts the bottom panel by 0.1528 of the width, 110 pixels on a 720-pixel screen; the
		// hide slide below drops it by the same amount.
		bottomShowAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(int) (screenWidth * 0.1528));
		bottomShowAnimation.setDuration(200);
		bottomShowAnimation.setFillBefore(false);
		bottomShowAnimation.setFillAfter(true);
		bottomShowAnimation.setAnimationListener(this);

		bottomHideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, (int) (screenWidth * 0.1528));
		bottomHideAnimation.setDuration(200);
		bottomHideAnimation.setFillBefore(false);
		bottomHideAnimation.setFillAfter(true);
		bottomHideAnimation.setAnimationListener(this);

		// Without the extra, the screen starts in the no-data state and pushes an empty first
		// level.
		noData = getIntent().getBooleanExtra("noData", true);
		if (!noData) {
			// The extra is a map whose "saledatalist" entry holds a map whose "saledata" entry
			// lists one string map per item, with keys amount, money, itemname and itemid;
			// onRequested reads replies of the same shape. A missing entry at either map level
			// throws here.
			@SuppressWarnings("unchecked")
			HashMap<String, HashMap<String, List<HashMap<String, String>>>> dataMap = (HashMap<String, HashMap<String, List<HashMap<String, String>>>>) getIntent().getSerializableExtra(
					"resData");
			List<ChartItem> items = new ArrayList<ChartItem>();
			List<HashMap<String, String>> saleData = dataMap.get("saledatalist").get("saledata");
			float total = 0;

			for (HashMap<String, String> map : saleData) {
				ChartItem item = new ChartItem();
				item.amount = map.get("amount");
				item.value = map.get("money");
				String itemName = map.get("itemname");
				// Names longer than ten characters are cut to ten. Chart keys, list rows and the
				// name lookup in message 4 all use the cut name.
				if (itemName.length() > 10) {
					item.name = itemName.substring(0, 10);
				} else {
					item.name = itemName;
				}

				item.itemid = map.get("itemid");
				item.deNULL();
				items.add(item);

				// A null or non-numeric value throws while parsing and is only logged, so that
				// item adds nothing to the total but stays in the list.
				try {
					total = total + Float.valueOf(item.value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// A day without sales shows the no-data image, as onRequested does for an empty list.
			noData = items.isEmpty();

			// Items whose value does not parse add nothing to the total. A total of effectively
			// zero marks a level with items as empty so the pie mask is shown.
			if (!noData && total < 0.00001) {
				empty = true;
			}
			// The level is pushed even when all its values are zero, so tab 0 has a level to pair
			// with its root step.
			dataSequence.get(0).add(items);
		} else {
			// An empty level still pairs with tab 0's root step, so later top-of-stack lookups
			// find something.
			dataSequence.get(0).add(new ArrayList<ChartItem>());
		}

		// Runs the UI work posted by the layout, share, response and hit paths: 0 places the
		// bottom panel, 1 redraws after a response, 2 and 3 capture the screen and share it, and 4
		// shows the amount of the hit item.
		handler = new Handler() {

			@SuppressWarnings("unused")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					bottomPanel = new BottomPanel(GeneralChartActivity.this);
					bottomPanel.setOnBottomClickListener(GeneralChartActivity.this);
					// Places the panel one panel height above the bottom of the absolute layout:
					// with absHeight 1200 and width 720, its y is 1200 - 110 = 1090.
					AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, absHeight - (int) (screenWidth * 0.1528));
					absoluteLayout.addView(bottomPanel, params);
					break;
				// Posted only by onRequested and onRequestFailed, after the new level and step are
				// on both stacks.
				case 1:
					showPath(); // 显示分析路径
					showTitleButton(); // 根据情况显示前进，后退，返回按钮
					showOrHideNextDay();
					if (noData) { // 没有数据的情况
						// Clears the chart and the list but leaves the other panels in place.
						// showChart is not called, so the new step keeps the showType captured
						// with the request.
						chartLayout.removeAllViews();
						chartPanel.removeView(superListview);

						amount.setVisibility(View.GONE);
						date.setText(dateString);
						title.setText(titleNameString);
						hideViewSub = false;
						viewSub.setVisibility(View.GONE);
						noDataImage.setBackgroundResource(R.drawable.no_data);
						noDataImage.setVisibility(View.VISIBLE);
					} else {
						noDataImage.setVisibility(View.GONE);
						chartLayout.removeAllViews();
						chartPanel.removeView(superListview);
						date.setText(dateString);
						amount.setVisibility(View.GONE);
						title.setText(titleNameString);

						// The top step's dimension picks the default kind after a drill-down or
						// first load: dimensions 1 and 4 open as a bar chart and the rest as a
						// pie. Sibling and day moves keep the kind shown before.
						if (analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type != 1 && analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type != 4) {
							if (actionType == 0) {
								showChart(0); // 展示饼状图
							} else {
								showChart(showType); // 展示上一次的图
							}
						} else {
							if (actionType == 0) {
								showChart(1); // 展示柱状图
							} else {
								showChart(showType); // 展示上一次的图
							}
						}

					}

					break;
				// For both share messages the screenshot is taken first, so the bitmap exists when
				// the send method writes it to a file.
				case 2:
					getScreenShot();
					sendEmail();

					break;
				case 3:
					getScreenShot();
					sendSMS();
					break;

				case 4: // 显示选中项的销售金额
					// Searches the current tab's top level by the cut name. A match becomes the
					// target of a later drill-down through nextId and titleNameString, and its
					// money value is shown in the amount label.
					List<ChartItem> items = dataSequence.get(analysisType).get(dataSequence.get(analysisType).size() - 1);
					for (ChartItem item : items) {
						if (tempSeriesHitString.equals(item.name)) {
							nextId = item.itemid;
							titleNameString = item.name;
							// Two decimals and no grouping: 1234.5 prints as 1234.50 and 0.5 as
							// 0.50.
							DecimalFormat fnum = new DecimalFormat("##0.00");
							amount.setText(item.name + getResources().getString(R.string.SalesAmount) + fnum.format(Float.parseFloat(item.value)));
							amount.setVisibility(View.VISIBLE);
						}
					}
					break;
				}

			}

		};

		// Root step of tab 0, with no id filter and dimension 0; it pairs with the level pushed
		// above.
		AnalysisItem rootItem = new AnalysisItem();
		rootItem.id = "";
		rootItem.type = 0;
		rootItem.showType = 0;
		rootItem.name = getResources().getString(R.string.Productline);
		analysisList.get(0).add(rootItem);

		// Five blank titles, so titleList.set works for any tab index.
		titleList = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			titleList.add("");
		}
	}

	/**
	 * Finds the views and wires their listeners. When the first level has items and a non-zero
	 * total, it draws that level as a pie; otherwise it shows the mask or the no-data image. It
	 * reads data, layout params and sizes made by initData, so it runs after it.
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// 初始化进度对话框
		progressDialog = new ProgressDialog(this);
		// The dialog cannot be cancelled, so it stays up until onRequested or onRequestFailed
		// dismisses it.
		progressDialog.setTitle(null);
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// 获得实例
		noDataImage = (ImageView) findViewById(R.id.activity_generalchart_nodata);
		datePanel = (RelativeLayout) findViewById(R.id.activity_generalchart_datepanel);
		title = (TextView) findViewById(R.id.activity_generalchart_title_name);
		title.setText(getResources().getString(R.string.Productline));
		date = (TextView) findViewById(R.id.activity_generalchart_date);
		date.setOnClickListener(this);
		// The first label comes from calendar[0], which is yesterday.
		dateString = getDateString();
		date.setText(dateString);
		lastday = (Button) findViewById(R.id.activity_generalchart_lastday);
		lastday.setOnClickListener(this);
		nextday = (Button) findViewById(R.id.activity_generalchart_nextday);
		nextday.setOnClickListener(this);
		// Hidden at start because the first day shown is already LIMIT.
		nextday.setVisibility(View.INVISIBLE);
		sendEmail = (Button) findViewById(R.id.activity_generalchart_email);
		sendEmail.setOnClickListener(this);
		sendSMS = (Button) findViewById(R.id.activity_generalchart_sms);
		sendSMS.setOnClickListener(this);
		pulldown = (ImageView) findViewById(R.id.activity_generalchart_pulldownbutton);
		pulldown.setOnTouchListener(this);
		RelativeLayout titlelayout = (RelativeLayout) findViewById(R.id.activity_generalchart_title);
		titlelayout.setOnTouchListener(this);
		subOptions = (RelativeLayout) findViewById(R.id.activity_generalchart_suboptions);
		subOptions.setOnClickListener(this);
		absoluteLayout = (AbsoluteLayout) findViewById(R.id.activity_generalchart_absolutelayout);
		// The height of the absolute layout is known only after measuring, so the bottom panel is
		// added from the first pre-draw callback and not here.
		ViewTreeObserver vto = absoluteLayout.getViewTreeObserver();
		vto.addOnPreDrawListener(new OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// The body runs once; returning true lets every draw pass go ahead.
				if (!hasMeasured) {
					absHeight = absoluteLayout.getMeasuredHeight();
					hasMeasured = true;
					handler.sendEmptyMessage(0);
				}
				return true;
			}
		});
		sideSwitchPanel = (RelativeLayout) findViewById(R.id.activity_generalchart_switch_heh);
		chartPanel = (RelativeLayout) findViewById(R.id.activity_generalchart_chartpanel);
		messagePanel = (RelativeLayout) findViewById(R.id.activity_generalchart_messagepanel);
		chartLayout = (LinearLayout) findViewById(R.id.activity_generalchart_chartview);
		messagePanel.setOnTouchListener(this);
		path = (TextView) findViewById(R.id.activity_generalchart_path);
		// The amount label is made in code and added to chartPanel by each redraw. Its text size
		// is 0.04167 of the width in pixels, 30 on a 720-pixel screen.
		amount = new TextView(this);
		amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (screenWidth * 0.04167));
		amount.setTextColor(Color.WHITE);
		amount.setSingleLine();
		amount.setEllipsize(TruncateAt.END);

		// Kept as the shared params object whose height the touch and share code changes.
		pulldownLayoutParams = messagePanel.getLayoutParams();
		histogramIcon = (ImageView) findViewById(R.id.layout_chartswitch_histogram_image);
		histogramIcon.setOnClickListener(this);
		lineIcon = (ImageView) findViewById(R.id.layout_chartswitch_line_image);
		lineIcon.setOnClickListener(this);
		listIcon = (ImageView) findViewById(R.id.layout_chartswitch_list_image);
		listIcon.setOnClickListener(this);
		pieIcon = (ImageView) findViewById(R.id.layout_chartswitch_pie_image);
		pieIcon.setOnClickListener(this);
		// chartType starts at 0, so the pie icon is marked as selected.
		switch (chartType) {
		case 0:
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_click);
			break;
		case 1:
			histogramIcon.setBackgroundResource(R.drawable.reportform_sliding_histogram_click);
			break;
		case 2:
			listIcon.setBackgroundResource(R.drawable.reportform_sliding_list_click);
			break;
		case 3:
			lineIcon.setBackgroundResource(R.drawable.reportform_sliding_line_click);
			break;
		default:
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_click);
			break;
		}

		switchArrow = (ImageView) findViewById(R.id.layout_charswitch_activite);
		switchArrow.setOnClickListener(this);
		viewSub = (ImageView) findViewById(R.id.activity_generalchart_viewsub);
		viewSub.setOnClickListener(this);
		viewSub.setLayoutParams(viewsubLayoutParams);
		back = (Button) findViewById(R.id.activity_generalchart_back);
		back.setOnClickListener(this);
		forward = (Button) findViewById(R.id.activity_generalchart_forward);
		forward.setOnClickListener(this);
		backward = (Button) findViewById(R.id.activity_generalchart_backward);
		backward.setOnClickListener(this);

		// Draws the first pie only for a level that has items and a non-zero total.
		if (!noData && !empty) {
			chartView = new ChartView(this);

			chartControl = chartView.getChart();
			chartControl.setHitTestEnabled(true);
			chartView.setOnDidSeriesPointHitedListener(this);
			Series series = new Series(dateString, SeriesViewType.Pie);
			series.setShowInLegend(true);
			SeriesPointLabelOptions options = (SeriesPointLabelOptions) series.getPointLabelOptions();
			options.setPattern("{A} : {V}%");

			int level = dataSequence.get(analysisType).size() - 1;
			// Values that do not parse are skipped here, while showChart plots them as zero.
			for (int i = 0; i < dataSequence.get(analysisType).get(level).size(); i++) {
				try {
					double value = Double.parseDouble(dataSequence.get(analysisType).get(level).get(i).value);
					String key = dataSequence.get(analysisType).get(level).get(i).name;
					series.getPoints().add(new SeriesPoint(key, new double[] { value }));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			showType = 0;

			chartControl.getDataSeries().add(series);
			chartControl.getLegend().setTextVisible(false);
			chartControl.getLegend().setMarkerVisible(false);
			chartView.didSeriesPointHited(series.getPoints().get(0));

			// RelativeLayout draws children in the order they are added, so the date panel, amount
			// label, message panel and pull-down handle are added after the chart to stay on top
			// of it.
			chartPanel.removeView(datePanel);
			chartLayout.addView(chartView, chartLayoutParams);
			chartPanel.addView(datePanel, dateLayoutParams);
			chartPanel.addView(amount, amountLayoutParams);

			RelativeLayout.LayoutParams messagePanelParams = (LayoutParams) messagePanel.getLayoutParams();
			chartPanel.removeView(messagePanel);
			chartPanel.addView(messagePanel, messagePanelParams);

			RelativeLayout.LayoutParams pulldownParams = (LayoutParams) pulldown.getLayoutParams();
			chartPanel.removeView(pulldown);
			chartPanel.addView(pulldown, pulldownParams);

		} else {
			// A zero total shows the pie mask and no data shows the no-data image; in both cases
			// the drill-down button is hidden.
			if (empty) {
				noDataImage.setBackgroundResource(R.drawable.pie_mask);
			} else {
				noDataImage.setBackgroundResource(R.drawable.no_data);
			}
			noDataImage.setVisibility(View.VISIBLE);
			viewSub.setVisibility(View.GONE);
		}
		showPath();
	}

	/**
	 * Builds the path text for the current tab. The first step adds only its dimension label; each
	 * later step adds the picked item's name in brackets, a slash and its own dimension. For a
	 * root of dimension 0 and a step of dimension 1 named A, the text ends with the product-line
	 * label, (A)/ and the brand label.
	 */
	private void showPath() {
		String text = getResources().getString(R.string.CurrentLocation) + ":";
		int i = 0;
		for (AnalysisItem step : analysisList.get(analysisType)) {
			String type = "";
			// A type outside 0 to 4 adds an empty label.
			switch (step.type) {
			case 0:
				type = getResources().getString(R.string.Productline);
				break;
			case 1:
				type = getResources().getString(R.string.Brand);
				break;
			case 2:
				type = getResources().getString(R.string.Saleschannels);
				break;
			case 3:
				type = getResources().getString(R.string.SalesOrganization);
				break;
			case 4:
				type = getResources().getString(R.string.customer);
				break;
			}
			if (i == 0) {
				text = text + type;
			} else {
				text = text + "(" + step.name + ")/" + type;
			}
			i++;
		}
		path.setText(text);
	}

	/**
	 * Redraws the current tab's top level as kind type: 0 pie, 1 bar, 2 line, 3 list. It updates
	 * the side-panel icons and decides whether the drill-down button shows. It then either shows
	 * the no-data or mask image, or rebuilds chartPanel and adds the date panel, amount label,
	 * drill-down button, message panel and pull-down handle after the chart or list so they draw
	 * on top.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void showChart(int type) {
		// Kept in showType so the step pushed by the next request records this kind.
		showType = type;

		// Stores the chart kind on the top path step, so back and dimension switches can redraw it.
		analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType = type;

		Series series;
		switch (type) {
		case 0: // 饼状图
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_click);
			histogramIcon.setBackgroundResource(R.drawable.reportform_sliding_histogram_unclick);
			listIcon.setBackgroundResource(R.drawable.reportform_sliding_list_unclick);
			lineIcon.setBackgroundResource(R.drawable.reportform_sliding_line_unclick);
			break;
		case 1: // 柱状图
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_unclick);
			histogramIcon.setBackgroundResource(R.drawable.reportform_sliding_histogram_click);
			listIcon.setBackgroundResource(R.drawable.reportform_sliding_list_unclick);
			lineIcon.setBackgroundResource(R.drawable.reportform_sliding_line_unclick);
			break;
		case 2: // 线性图
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_unclick);
			histogramIcon.setBackgroundResource(R.drawable.reportform_sliding_histogram_unclick);
			listIcon.setBackgroundResource(R.drawable.reportform_sliding_list_unclick);
			lineIcon.setBackgroundResource(R.drawable.reportform_sliding_line_click);
			break;
		case 3: // 列表
			pieIcon.setBackgroundResource(R.drawable.reportform_sliding_circle_unclick);
			histogramIcon.setBackgroundResource(R.drawable.reportform_sliding_histogram_unclick);
			listIcon.setBackgroundResource(R.drawable.reportform_sliding_list_click);
			lineIcon.setBackgroundResource(R.drawable.reportform_sliding_line_unclick);
			break;
		}

		// The button shows while the path has fewer than five steps, since drill-downs offer only
		// dimensions not yet on the path. A five-step path or the one-shot flag hides it, and the
		// flag is cleared here.
		if (!hideViewSub && analysisList.get(analysisType).size() != 5) {
			viewSub.setVisibility(View.VISIBLE);
		} else {
			viewSub.setVisibility(View.INVISIBLE);
			hideViewSub = false;
		}

		if (noData) { // 没有数据的情况
			noDataImage.setBackgroundResource(R.drawable.no_data);
			noDataImage.setVisibility(View.VISIBLE);
			chartLayout.removeAllViews();
			chartPanel.removeView(superListview);
			amount.setVisibility(View.GONE);
			viewSub.setVisibility(View.GONE);
		} else if (empty && type == 0) {
			noDataImage.setBackgroundResource(R.drawable.pie_mask);
			noDataImage.setVisibility(View.VISIBLE);
			chartLayout.removeAllViews();
			chartPanel.removeView(superListview);
			amount.setVisibility(View.GONE);
			viewSub.setVisibility(View.GONE);
		} else {
			noDataImage.setVisibility(View.GONE);
			chartLayout.removeAllViews();
			// Removes every child of chartPanel, including the date panel, message panel and
			// pull-down handle, so each branch below has to add them back.
			chartPanel.removeAllViews();

			chartPanel.setPadding((int) (screenWidth * 0.07), 0, 0, 0);

			if (type == 3) { // 创建列表
				List<SuperListColumn> columns = new ArrayList<SuperListColumn>();

				List<List<String>> data = new ArrayList<List<String>>();

				String columnTitle = null;
				// The first column is headed by the dimension of the top step.
				int temptype = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
				switch (temptype) {
				case 0:
					columnTitle = getResources().getString(R.string.Productline);
					break;
				case 1:
					columnTitle = getResources().getString(R.string.Brand);
					break;
				case 2:
					columnTitle = getResources().getString(R.string.Saleschannels);
					break;
				case 3:
					columnTitle = getResources().getString(R.string.SalesOrganization);
					break;
				case 4:
					columnTitle = getResources().getString(R.string.customer);
					break;
				}

				// Column widths are fractions of the screen width: 300, 200 and 200 pixels on a
				// 720-pixel screen.
				columns.add(new SuperListColumn(columnTitle, UFBIDataType.TYPE_STRING, UFBIAlignment.ALIGN_CENTER, (int) (screenWidth * 0.4167)));
				columns.add(new SuperListColumn(getResources().getString(R.string.SalesCount), UFBIDataType.TYPE_STRING, UFBIAlignment.ALIGN_CENTER, (int) (screenWidth * 0.2778)));
				columns.add(new SuperListColumn(getResources().getString(R.string.SalesAmount), UFBIDataType.TYPE_STRING, UFBIAlignment.ALIGN_CENTER, (int) (screenWidth * 0.2778)));

				int level = dataSequence.get(analysisType).size() - 1;
				for (int i = 0; i < dataSequence.get(analysisType).get(level).size(); i++) {
					List<String> row = new ArrayList<String>();
					row.add(dataSequence.get(analysisType).get(level).get(i).name);
					DecimalFormat fnum = new DecimalFormat("##0.00");
					row.add(fnum.format(Float.parseFloat(dataSequence.get(analysisType).get(level).get(i).amount)));
					row.add(fnum.format(Float.parseFloat(dataSequence.get(analysisType).get(level).get(i).value)));
					data.add(row);
				}
				superListview = new SuperlistView(this);
				superListview.setData(columns, data);
				superListview.setListener(this);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				params.setMargins(0, (int) (screenWidth * 0.0972), 0, (int) (screenWidth * 0.2672));

				chartPanel.addView(superListview, params);

				// The first row's name is taken as the hit item, so the amount label and the
				// default drill-down target start at the first row.
				tempSeriesHitString = (String) ((List<?>) superListview.getData().get(0)).get(0);
				handler.sendEmptyMessage(4);

				chartPanel.addView(datePanel, dateLayoutParams);
				chartPanel.addView(amount, amountLayoutParams);
				chartPanel.addView(viewSub, viewsubLayoutParams);

				RelativeLayout.LayoutParams messagePanelParams = (LayoutParams) messagePanel.getLayoutParams();
				chartPanel.removeView(messagePanel);
				chartPanel.addView(messagePanel, messagePanelParams);

				RelativeLayout.LayoutParams pulldownParams = (LayoutParams) pulldown.getLayoutParams();
				chartPanel.removeView(pulldown);
				chartPanel.addView(pulldown, pulldownParams);

			} else { // 创建另外几种图
				chartView = new ChartView(this);

				chartControl = chartView.getChart();
				chartControl.setHitTestEnabled(true);
				chartView.setOnDidSeriesPointHitedListener(this);

				// A fresh params object with a smaller left margin than the first pie: 39 pixels
				// instead of 90 on a 720-pixel screen.
				chartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				chartLayoutParams.setMargins((int) (screenWidth * 0.055), (int) (screenWidth * 0.0972), (int) (screenWidth * 0.0416), (int) (screenWidth * 0.125));

				switch (type) {
				case 0: // 创建饼状图
					series = new Series(dateString, SeriesViewType.Pie);
					break;
				case 1: // 创建柱状图
					series = new Series(dateString, SeriesViewType.Bar);
					break;
				case 2: // 创建线性图
					series = new Series(dateString, SeriesViewType.Line);
					break;
				default: // 创建饼状图
					series = new Series(dateString, SeriesViewType.Pie);
					break;
				}

				series.setShowInLegend(true);
				SeriesPointLabelOptions options = (SeriesPointLabelOptions) series.getPointLabelOptions();
				options.setPattern("{A} : {V}%");

				String key; // series key
				double value;

				int level = dataSequence.get(analysisType).size() - 1;
				for (int i = 0; i < dataSequence.get(analysisType).get(level).size(); i++) {
					key = dataSequence.get(analysisType).get(level).get(i).name;
					// A value that does not parse becomes a zero point, so every item keeps
					// exactly one point in the series.
					try {
						value = Double.parseDouble(dataSequence.get(analysisType).get(level).get(i).value);
						series.getPoints().add(new SeriesPoint(key, new double[] { value }));
					} catch (Exception e) {
						series.getPoints().add(new SeriesPoint(key, new double[] { 0d }));
					}

				}

				chartControl.getDataSeries().add(series);
				chartControl.getLegend().setTextVisible(false);
				chartControl.getLegend().setMarkerVisible(false);
				chartView.didSeriesPointHited(series.getPoints().get(0));
				// Bar and line charts drop the side margins, pad top and bottom, and turn on
				// scrolling. The plot is cast to XYPlot only for these two kinds.
				if (type == 1 || type == 2) {
					chartLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					chartView.setPadding(0, (int) (screenWidth * 0.0972), 0, (int) (screenWidth * 0.2626));
					chartLayoutParams.setMargins(0, (int) (screenWidth * 0.0972), 0, (int) (screenWidth * 0.2626));
					XYPlot plot = (XYPlot) chartControl.getPlot();
					plot.setEnableScrolling(true);
				}

				chartPanel.removeView(datePanel);
				chartLayout.addView(chartView, chartLayoutParams);
				// chartLayout was detached by removeAllViews above and is added back to fill the
				// panel.
				chartPanel.addView(chartLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				date.setText(dateString);

				chartPanel.addView(datePanel, dateLayoutParams);
				chartPanel.addView(amount, amountLayoutParams);
				chartPanel.addView(viewSub, viewsubLayoutParams);

				RelativeLayout.LayoutParams messagePanelParams = (LayoutParams) messagePanel.getLayoutParams();
				chartPanel.removeView(messagePanel);
				chartPanel.addView(messagePanel, messagePanelParams);

				RelativeLayout.LayoutParams pulldownParams = (LayoutParams) pulldown.getLayoutParams();
				chartPanel.removeView(pulldown);
				chartPanel.addView(pulldown, pulldownParams);
			}
		}

	}

	/**
	 * 发送查询请求
	 * 
	 * @param id
	 *            要查询的id
	 * @param type
	 *            查询的类型
	 */
	private void sendRequest(String id, int type) {
		// Used for drill-downs and first loads, so message 1 will pick the default kind for the
		// new dimension. sendAnalysisRequest builds the query from the fields nextId and nextType,
		// so callers set those first.
		actionType = 0;

		sendAnalysisRequest(id, type);
	}

	/**
	 * Used for sibling and day moves. Callers pop the top level and step first, and message 1
	 * keeps the kind shown before.
	 */
	private void sendParallelRequest(String id, int type) {
		actionType = 1;

		sendAnalysisRequest(id, type);

	}

	/**
	 * Sends one day query for the current tab. It pushes a temporary step made from nextId and
	 * nextType, turns the whole path into the five filter ids, removes that step and sends. The
	 * response pushes the real step, so the path stays unchanged while the request runs.
	 */
	private void sendAnalysisRequest(String id, int type) {
		progressDialog.show(); // 开启进度对话框
		WAReqActionVO reqAction = WAReqActionVO.createCommonActionVO(ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS); // 创建请求参数
		// Callers have already put the wanted day into the label.
		reqAction.addPar("qrydate", (String) date.getText()); // 获得用户选定的日期
		String str1 = "", str2 = "", str3 = "", str4 = "", str5 = "";

		AnalysisItem pendingStep = new AnalysisItem();
		pendingStep.id = nextId;
		pendingStep.type = nextType;
		pendingStep.showType = showType;

		analysisList.get(analysisType).add(pendingStep);

		// A one-step path here means the tab's path was empty before the push, which happens on a
		// tab's first request. The filter for the tab's own dimension then gets nextId, which
		// those callers set to empty.
		if (analysisList.get(analysisType).size() == 1) {
			switch (nextType) {
			case 0: // 详细到产品线
				str1 = nextId;
				break;
			case 1: // 详细到品牌
				str2 = nextId;
				break;
			case 2: // 详细到渠道类型
				str3 = nextId;
				break;
			case 3: // 详细到销售组织
				str4 = nextId;
				break;
			case 4: // 详细到客户
				str5 = nextId;
				break;
			}
		} else {
			// Each step's id filters by the dimension of the step below it, because that id was
			// picked from the level grouped by that dimension. For a dimension-0 root plus a
			// pending step with id P and dimension 1, productlineid is P and the query groups by
			// brand.
			for (int i = 1; i < analysisList.get(analysisType).size(); i++) {
				switch (analysisList.get(analysisType).get(i - 1).type) {
				case 0: // 详细到产品线
					str1 = analysisList.get(analysisType).get(i).id;
					break;
				case 1: // 详细到品牌
					str2 = analysisList.get(analysisType).get(i).id;
					break;
				case 2: // 详细到渠道类型
					str3 = analysisList.get(analysisType).get(i).id;
					break;
				case 3: // 详细到销售组织
					str4 = analysisList.get(analysisType).get(i).id;
					break;
				case 4: // 详细到客户
					str5 = analysisList.get(analysisType).get(i).id;
					break;
				}
			}
		}

		// remove(Object) finds the step by identity, because AnalysisItem defines no equals.
		analysisList.get(analysisType).remove(pendingStep);

		reqAction.addPar("productlineid", str1);
		reqAction.addPar("brandid", str2);
		reqAction.addPar("channeltypeid", str3);
		reqAction.addPar("saleorgid", str4);
		reqAction.addPar("customerid", str5);
		// Dimensions 0 to 4 are sent as group types 1 to 5.
		reqAction.addPar("grouptype", String.valueOf(nextType + 1));

		// The reply comes back through onRequested or onRequestFailed on this activity.
		request(CommonServers.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA, ComponentIds.WA00011, reqAction, this);
	}

	/**
	 * Turns the end pose of each slide into real layout params and clears the animation, so the
	 * views stay where they were drawn and take touches there. The shown and hidden flags are set
	 * here.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		AbsoluteLayout.LayoutParams params;
		if (animation == sideShowAnimation) {
			sideSwitchPanel.clearAnimation();
			// The side panel, 132 pixels wide on a 720-pixel screen, now sits at x 0, and the
			// chart panel starts at x 72.
			params = new AbsoluteLayout.LayoutParams((int) (screenWidth * 0.1847), LayoutParams.MATCH_PARENT, 0, 0);
			sideSwitchPanel.setLayoutParams(params);
			chartPanel.clearAnimation();
			params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, (int) (screenWidth * 0.1), 0);
			chartPanel.setLayoutParams(params);
			switchArrow.setBackgroundResource(R.drawable.reportform_sliding_push);
			sideIsShow = true;
		} else if (animation == sideHideAnimation) {

			// Back to the hidden pose: on a 720-pixel screen the side panel sits at x -72 and the
			// chart panel at x 0.
			params = new AbsoluteLayout.LayoutParams((int) (screenWidth * 0.1847), LayoutParams.MATCH_PARENT, -(int) (screenWidth * 0.1), 0);
			sideSwitchPanel.setLayoutParams(params);
			params = new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0);
			chartPanel.setLayoutParams(params);
			switchArrow.setBackgroundResource(R.drawable.reportform_sliding_pop);
			sideIsShow = false;
			chartPanel.clearAnimation();
			sideSwitchPanel.clearAnimation();
		} else if (animation == bottomHideAnimation) {
			bottomPanel.clearAnimation();
			bottomPanel.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, absHeight - (int) (screenWidth * 0.1528)));
			bottomIsShow = false;
		} else if (animation == bottomShowAnimation) {
			bottomPanel.clearAnimation();
			// Raised by one more panel height. The int cast applies before doubling, so with
			// absHeight 1200 and width 720 the y is 1200 - 220 = 980.
			bottomPanel.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, absHeight - (int) (screenWidth * 0.1528) * 2));
			bottomIsShow = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Both views run the same animation object, so they move together by the same offset.
	 */
	private void sideShow() {
		sideSwitchPanel.startAnimation(sideShowAnimation);
		chartPanel.startAnimation(sideShowAnimation);
	}

	private void sideHide() {
		sideSwitchPanel.startAnimation(sideHideAnimation);
		chartPanel.startAnimation(sideHideAnimation);
	}

	/**
	 * Saves the screenshot and hands it through ACTION_SEND to an app that accepts images.
	 */
	private void sendSMS() {
		Uri uri = null;
		// Writes the bitmap as PNG to TEMP.png in the public pictures folder, replacing the
		// previous file. If writing fails, the error is only logged, uri stays null, and the send
		// intent still starts without a stream.
		try {
			// 获取图片保存路径
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			// 创建一个file，用来存储生成的图片
			File file = new File(path, "TEMP.png");

			// 初始化输出流
			FileOutputStream out = new FileOutputStream(file);
			// 压缩图片，并且保存到输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			// 关闭输出流
			out.close();

			// 获取图片路径
			uri = Uri.fromFile(file);

		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.putExtra(Intent.EXTRA_TEXT, "");
		intent.setType("image/*");
		startActivity(intent);
	}

	/**
	 * Writes the same file as sendSMS and sends it with the message/rfc822 type; subject and body
	 * go in under the plain keys subject and body.
	 */
	private void sendEmail() {
		Uri uri = null;
		try {
			// 获取图片保存路径
			File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

			// 创建一个file，用来存储生成的图片
			File file = new File(path, "TEMP.png");

			// 初始化输出流
			FileOutputStream out = new FileOutputStream(file);
			// 压缩图片，并且保存到输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			// 关闭输出流
			out.close();

			// 获取图片路径
			uri = Uri.fromFile(file);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("subject", ""); // 标题
		intent.putExtra("body", "android123 - email sender"); // 内容
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("message/rfc822"); // 类型
		startActivity(intent);

	}

	/**
	 * Returns the item after location, wrapping from the last to the first: in a three-item list,
	 * location 2 gives item 0. Callers pass a position found by findIdInList.
	 */
	private ChartItem findNext(List<ChartItem> list, int location) {
		if (location == list.size() - 1) {
			return list.get(0);
		} else {
			return list.get(location + 1);
		}
	}

	/**
	 * Returns the item before location, wrapping from the first to the last: in a three-item list,
	 * location 0 gives item 2.
	 */
	private ChartItem findBefore(List<ChartItem> list, int location) {
		if (location == 0) {
			return list.get(list.size() - 1);
		} else {
			return list.get(location - 1);
		}
	}

	/**
	 * Position of the first item whose itemid equals id, or -1 when none does.
	 */
	private int findIdInList(List<ChartItem> list, String id) {
		int i = 0;
		for (ChartItem item : list) {
			if (id.equals(item.itemid)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * The back button shows once the tab has more than one level. The sibling buttons depend on
	 * where the current step's id sits in the parent level. At index 0 only backward, which moves
	 * to the next index, shows; at the last index only forward, which moves to the previous index,
	 * shows. With parent [A, B, C] and B shown, both show.
	 */
	private void showTitleButton() {// 决定前进，后退，返回按钮的显示与否
		boolean show = true;
		if (dataSequence.get(analysisType).size() == 1) {
			show = false;
		}

		if (show) {
			back.setVisibility(View.VISIBLE);
			int size = dataSequence.get(analysisType).size();
			String currentId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
			int position = findIdInList(dataSequence.get(analysisType).get(size - 2), currentId);
			// An id missing from the parent gives -1 and falls to the last branch, which shows
			// both buttons; their click handlers do nothing for -1.
			if (position == 0) {
				showTitleButton(false, true);
			} else if (position == dataSequence.get(analysisType).get(size - 2).size() - 1) {
				showTitleButton(true, false);
			} else {
				showTitleButton(true, true);
			}

			// Checked last so that a one-item parent hides both buttons whatever was chosen above.
			if (dataSequence.get(analysisType).get(size - 2).size() == 1) {
				showTitleButton(false, false);
			}
		} else {
			back.setVisibility(View.INVISIBLE);
			showTitleButton(false, false);
		}
	}

	/**
	 * The first flag drives forward and the second drives backward.
	 */
	private void showTitleButton(boolean nextShow, boolean lastShow) {
		if (nextShow) {
			forward.setVisibility(View.VISIBLE);
		} else {
			forward.setVisibility(View.INVISIBLE);
		}

		if (lastShow) {
			backward.setVisibility(View.VISIBLE);
		} else {
			backward.setVisibility(View.INVISIBLE);
		}
	}

	private OptionView generateOptionIcon(int type) {
		return new OptionView(this, type);
	}

	/**
	 * Dispatches taps by view id. Chart-kind taps redraw the cached level; drill-down, sibling and
	 * day taps change the stacks and send a request; back works from the cache.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View argv) {
		int id = argv.getId();
		if (id == R.id.layout_charswitch_activite) {
			if (!sideIsShow) {
				sideShow();
			} else {
				sideHide();
			}
		} else if (id == R.id.layout_chartswitch_pie_image) {
			// Redraws the cached top level in the chosen kind, then slides the icon panel away;
			// the other three kind icons do the same with their own index.
			showChart(0);
			sideHide();
		} else if (id == R.id.layout_chartswitch_histogram_image) {
			showChart(1);
			sideHide();
		} else if (id == R.id.layout_chartswitch_line_image) {
			showChart(2);
			sideHide();
		} else if (id == R.id.layout_chartswitch_list_image) {
			showChart(3);
			sideHide();
		} else if (id == R.id.activity_generalchart_viewsub) {
			// Offers the dimensions not yet on the path. Path sizes 1, 2 and 3 leave four, three
			// and two choices; size 4 leaves one, which is requested at once without a menu. A
			// choice drills into the item in nextId, the one last hit.
			subOptions.removeAllViews(); // 清空
			List<Integer> options = new ArrayList<Integer>();

			switch (analysisList.get(analysisType).size()) {
			case 1:
				// Starts from all five dimensions before removing those on the path.
				for (int i = 0; i < 5; i++) {
					options.add(i);
				}
				for (AnalysisItem step : analysisList.get(analysisType)) {
					// step.type is an Integer, so this calls remove(Object) and drops that
					// dimension by value. If it were unboxed to int, it would remove by index and
					// drop the wrong option. The same holds in the other menu sizes below.
					options.remove(step.type);
				}

				// The four icons sit at the top, left, bottom and right of the overlay; screens at
				// least 720 pixels wide use larger offsets.
				OptionView imageView = generateOptionIcon(options.get(0));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (screenWidth >= 720.0f) {
					params.setMargins(0, (int) (screenWidth * 0.33194), 0, 0);
				} else {
					params.setMargins(0, (int) (screenWidth * 0.26194), 0, 0);
				}
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stores the shown day as the date back will restore for this tab, then
						// drills into nextId along this icon's dimension; every icon handler in
						// this menu does the same with its own index.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(0);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView, params);

				imageView = generateOptionIcon(options.get(1));
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (screenWidth >= 720.0f) {
					params.setMargins((int) (screenWidth * 0.085), (int) (screenWidth * 0.7036), 0, 0);
				} else {
					params.setMargins((int) (screenWidth * 0.085), (int) (screenWidth * 0.5936), 0, 0);
				}

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(1);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView, params);

				imageView = generateOptionIcon(options.get(2));
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (screenWidth >= 720.0f) {
					params.setMargins(0, 0, 0, (int) (screenWidth * 0.4214));
				} else {
					params.setMargins(0, 0, 0, (int) (screenWidth * 0.3514));
				}

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(2);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView, params);

				imageView = generateOptionIcon(options.get(3));
				params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				if (screenWidth >= 720.0f) {
					params.setMargins(0, (int) (screenWidth * 0.7036), (int) (screenWidth * 0.085), 0);
				} else {
					params.setMargins(0, (int) (screenWidth * 0.5936), (int) (screenWidth * 0.085), 0);
				}

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(3);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView, params);
				subOptions.setVisibility(View.VISIBLE);
				break;
			case 2:

				for (int i = 0; i < 5; i++) {
					options.add(i);
				}
				for (AnalysisItem step : analysisList.get(analysisType)) {
					options.remove(step.type);
				}

				// Three icons: one at the top, one at the bottom left and one at the bottom right.
				OptionView imageView1 = generateOptionIcon(options.get(0));
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (screenWidth >= 720.0f) {
					params1.setMargins(0, (int) (screenWidth * 0.33194), 0, 0);
				} else {
					params1.setMargins(0, (int) (screenWidth * 0.26194), 0, 0);
				}
				imageView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(0);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});

				subOptions.addView(imageView1, params1);

				imageView1 = generateOptionIcon(options.get(1));
				params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (screenWidth >= 720.0f) {
					params1.setMargins((int) (screenWidth * 0.1006), 0, 0, (int) (screenWidth * 0.625));
				} else {
					params1.setMargins((int) (screenWidth * 0.0806), 0, 0, (int) (screenWidth * 0.6));
				}
				imageView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(1);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView1, params1);

				imageView1 = generateOptionIcon(options.get(2));
				params1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (screenWidth >= 720.0f) {
					params1.setMargins(0, 0, (int) (screenWidth * 0.1006), (int) (screenWidth * 0.625));
				} else {
					params1.setMargins(0, 0, (int) (screenWidth * 0.0806), (int) (screenWidth * 0.6));
				}

				imageView1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(2);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView1, params1);

				subOptions.setVisibility(View.VISIBLE);

				break;
			case 3:
				for (int i = 0; i < 5; i++) {
					options.add(i);
				}
				for (AnalysisItem step : analysisList.get(analysisType)) {
					options.remove(step.type);
				}
				options.remove(Integer.valueOf(analysisType)); // 排除当前分析维度

				// Two icons: one at the top and one at the bottom.
				OptionView imageView2 = generateOptionIcon(options.get(0));
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				if (screenWidth >= 720.0f) {
					params2.setMargins(0, (int) (screenWidth * 0.33194), 0, 0);
				} else {
					params2.setMargins(0, (int) (screenWidth * 0.26194), 0, 0);
				}
				imageView2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(0);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});
				subOptions.addView(imageView2, params2);

				imageView2 = generateOptionIcon(options.get(1));
				params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				if (screenWidth >= 720.0f) {
					params2.setMargins(0, 0, 0, (int) (screenWidth * 0.42));
				} else {
					params2.setMargins(0, 0, 0, (int) (screenWidth * 0.3514));
				}

				imageView2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						Date datetmp = null;
						try {
							datetmp = sdf.parse((String) date.getText());
						} catch (ParseException e) {
							e.printStackTrace();
						}
						Calendar cal = Calendar.getInstance();
						cal.setTime(datetmp);
						calendar[analysisType] = cal;

						nextType = options.get(1);
						sendRequest(nextId, nextType);
						actionType = 0;
						subOptions.setVisibility(View.GONE);
					}
				});

				subOptions.addView(imageView2, params2);
				subOptions.setVisibility(View.VISIBLE);
				break;
			case 4:
				for (int i = 0; i < 5; i++) {
					options.add(i);
				}
				for (AnalysisItem step : analysisList.get(analysisType)) {
					options.remove(step.type);
				}
				// Only one dimension is left, so it is requested directly. The flag hides the
				// button on the next redraw, when the path will hold all five steps.
				nextType = options.get(0);
				sendRequest(nextId, nextType);
				actionType = 0;
				viewSub.setVisibility(View.INVISIBLE);
				hideViewSub = true;
				subOptions.setVisibility(View.GONE);
				break;
			}
		} else if (id == R.id.activity_generalchart_back) {
			// Goes up one level without a request. It pops the top level and step, titles the
			// screen with the parent step's name, restores the tab's saved date, and redraws the
			// parent level in the kind it last used.
			if (analysisList.get(analysisType).size() > 1) { // 可以后退
				noData = false;
				empty = false;
				title.setText(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 2).name);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				dateString = simpleDateFormat.format(calendar[analysisType].getTime());
				dataSequence.get(analysisType).remove(dataSequence.get(analysisType).size() - 1);
				// Read before the pop, while the parent step is still one below the top.
				int tempType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 2).showType;
				analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
				showChart(tempType); // 展示上一级保存的图
				showPath(); // 显示分析路径
				showTitleButton(); // 根据情况显示前进，后退，返回按钮
				showOrHideNextDay();
				date.setText(dateString);
				subOptions.setVisibility(View.GONE);
			}
		} else if (id == R.id.activity_generalchart_backward) { // 后退

			// Replaces the shown level with the next sibling in the parent level: with parent [A,
			// B, C] and B shown, it requests C with the same dimension. The tops are popped first
			// because the response pushes new ones.
			int size = dataSequence.get(analysisType).size();
			if (dataSequence.get(analysisType).size() > 1) {
				String currentId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
				int currentType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
				int position = findIdInList(dataSequence.get(analysisType).get(size - 2), currentId);
				if (position != -1) {
					nextId = findNext(dataSequence.get(analysisType).get(size - 2), position).itemid;
					titleNameString = findNext(dataSequence.get(analysisType).get(size - 2), position).name;
					nextType = currentType;
					dataSequence.get(analysisType).remove(size - 1);
					analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
					sendParallelRequest(nextId, nextType);
				}
			}
		} else if (id == R.id.activity_generalchart_forward) { // 前进
			// Mirror of backward: it moves to the previous sibling, so with parent [A, B, C] and B
			// shown it requests A.
			int size = dataSequence.get(analysisType).size();
			if (dataSequence.get(analysisType).size() > 1) {
				String currentId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
				int currentType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
				int position = findIdInList(dataSequence.get(analysisType).get(size - 2), currentId);
				if (position != -1) {
					nextId = findBefore(dataSequence.get(analysisType).get(size - 2), position).itemid;
					titleNameString = findBefore(dataSequence.get(analysisType).get(size - 2), position).name;
					nextType = currentType;
					dataSequence.get(analysisType).remove(size - 1);
					analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
					sendParallelRequest(nextId, nextType);
				}
			}
		} else if (id == R.id.activity_generalchart_suboptions) {
			// Tapping the overlay itself closes the menu.
			subOptions.setVisibility(View.GONE);
		} else if (id == R.id.activity_generalchart_lastday) { // 前一天
			// Moves the shown level one day back. The label gets the new day, which the request
			// reads. Both tops are popped, the same id and dimension are requested again, and the
			// current title carries over to the new step.
			dateString = getlastday((String) date.getText());
			titleNameString = title.getText().toString();
			nextId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
			nextType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
			dataSequence.get(analysisType).remove(dataSequence.get(analysisType).size() - 1);
			analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
			sendParallelRequest(nextId, nextType);
		} else if (id == R.id.activity_generalchart_nextday) {
			// Same as the previous-day branch, one day forward.
			dateString = getafterday((String) date.getText());
			titleNameString = title.getText().toString();
			nextId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
			nextType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
			dataSequence.get(analysisType).remove(dataSequence.get(analysisType).size() - 1);
			analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
			sendParallelRequest(nextId, nextType);
		} else if (id == R.id.activity_generalchart_sms) {// 发送短信
			// Collapses the message panel and then posts the share, so the screenshot is taken in
			// a later message and not inside this click.
			pulldownLayoutParams.height = 0;
			messagePanel.setLayoutParams(pulldownLayoutParams);
			handler.sendEmptyMessage(3);
		} else if (id == R.id.activity_generalchart_email) {// 发送邮件
			pulldownLayoutParams.height = 0;
			messagePanel.setLayoutParams(pulldownLayoutParams);
			handler.sendEmptyMessage(2);
		} else if (id == R.id.activity_generalchart_date) {
			// Opens the managed date dialog: onCreateDialog builds it on first use, and
			// onPrepareDialog sets it to the current tab's calendar before each showing.
			showDialog(DATE_PICKER_ID);
		}
	}

	/**
	 * Hides the next-day button when the label's day of year has reached LIMIT's in the same year;
	 * a label in any other year shows it.
	 */
	@SuppressLint("SimpleDateFormat")
	private void showOrHideNextDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date datetmp = null;
		try {
			datetmp = sdf.parse((String) date.getText());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(datetmp);

		if (cal.get(Calendar.DAY_OF_YEAR) >= LIMIT.get(Calendar.DAY_OF_YEAR) && LIMIT.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
			nextday.setVisibility(View.INVISIBLE);
		} else {
			nextday.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Parses the label's yyyy-MM-dd text, steps one day back, writes the zero-padded result to the
	 * label and returns it. Lenient Calendar turns day of year 0 into the last day of the previous
	 * year. The button shows when the new day of year is below LIMIT's, without comparing years:
	 * from day 60 with LIMIT on day 100, the result is day 59 and it shows.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getlastday(String text) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date datetmp = null;
		try {
			datetmp = sdf.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(datetmp);
		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 1);

		if (cal.get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
			nextday.setVisibility(View.VISIBLE);
		}

		String yymmdd = sdf.format(cal.getTime());

		date.setText(yymmdd);
		return yymmdd;
	}

	/**
	 * Steps one day forward and hides the next-day button when the new day of year equals LIMIT's:
	 * from day 99 with LIMIT on day 100, the result is day 100 and it hides.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getafterday(String text) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date datetmp = null;
		try {
			datetmp = sdf.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(datetmp);
		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 1);

		if (cal.get(Calendar.DAY_OF_YEAR) == LIMIT.get(Calendar.DAY_OF_YEAR)) {
			nextday.setVisibility(View.INVISIBLE);
		}

		String yymmdd = sdf.format(cal.getTime());

		date.setText(yymmdd);
		return yymmdd;
	}

	/**
	 * Builds the date dialog on first use, starting at the current tab's calendar; any other id
	 * gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case DATE_PICKER_ID:
			int year = calendar[analysisType].get(Calendar.YEAR);
			int month = calendar[analysisType].get(Calendar.MONTH);
			int day = calendar[analysisType].get(Calendar.DAY_OF_MONTH);

			RangedDatePickerDialog dialog = new RangedDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				// on date set
				@Override
				public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
					// The three fields are set before any get, so Calendar recomputes once with
					// the final year, month and day. Like the day buttons, the picked day is only
					// shown and requested: calendar[analysisType] keeps the date that back restores.
					Calendar parentDate = (Calendar) calendar[analysisType].clone();
					calendar[analysisType].set(Calendar.MONTH, selectedMonth);
					calendar[analysisType].set(Calendar.YEAR, selectedYear);
					calendar[analysisType].set(Calendar.DAY_OF_MONTH, selectedDay);

					// The next-day button shows for any earlier year, or for an earlier day of
					// year when the year is not earlier.
					if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
						nextday.setVisibility(View.VISIBLE);
					} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
						nextday.setVisibility(View.VISIBLE);
					} else {
						nextday.setVisibility(View.INVISIBLE);
					}

					// getDateString reads calendar[analysisType], which holds the picked day only
					// until parentDate is put back below.
					date.setText(getDateString());
					dateString = getDateString();
					calendar[analysisType] = parentDate;
					titleNameString = title.getText().toString();
					// The tab must have a level to pop. The tops are then popped and the same id
					// and dimension are requested again for the picked day, as the day buttons do.
					if (analysisList.size() > 0 && dataSequence.get(analysisType).size() > 0) {
						nextId = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).id;
						nextType = analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).type;
						dataSequence.get(analysisType).remove(dataSequence.get(analysisType).size() - 1);
						analysisList.get(analysisType).remove(analysisList.get(analysisType).size() - 1);
						sendParallelRequest(nextId, nextType);
					}

				}
			}, year, month, day);
			return dialog;

		}
		return null;
	}

	/**
	 * 设置日期
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((RangedDatePickerDialog) dialog).updateDate(calendar[analysisType].get(Calendar.YEAR), calendar[analysisType].get(Calendar.MONTH), calendar[analysisType].get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * The point's argument is the item name used as its key when the series was built; message 4
	 * matches it against the top level.
	 */
	@Override
	public void onDidSeriesPointHited(ChartView chart, SeriesPoint point) {
		tempSeriesHitString = point.getArgument();
		handler.sendEmptyMessage(4);
	}

	/**
	 * Type 1 toggles the quick bar by sliding it, type 3 opens the settings screen, and type 4
	 * switches to the tab at position; other types do nothing.
	 */
	@Override
	public void onBottomClick(int type, int position) {
		Intent intent;
		switch (type) {
		case 1: // 快捷栏点击事件
			// bottomIsShow changes only when the slide ends.
			if (bottomIsShow) {
				bottomPanel.startAnimation(bottomHideAnimation);
			} else {
				bottomPanel.startAnimation(bottomShowAnimation);
			}

			break;
		case 3: // 导向设置界面
			intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		case 4: // 切换分析维度
			subOptions.setVisibility(View.GONE);
			// Each tab switch first saves the old tab's title and the label's day into titleList
			// and calendar, then sets analysisType and works from the new tab's saved day. Tab 0
			// got its first level in initData, so this branch redraws from the cache without a
			// request.
			if (position == 0) {
				// noData follows whether the cached top level has items.
				if (dataSequence.get(0).get(dataSequence.get(0).size() - 1).size() == 0) {
					noData = true;
				} else {
					noData = false;
				}

				titleList.set(analysisType, title.getText().toString());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date datetmp = null;
				try {
					datetmp = sdf.parse((String) date.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(datetmp);
				calendar[analysisType] = cal;

				analysisType = 0;

				// Next-day visibility for the new tab's day: shown for an earlier year, or for an
				// earlier day of year otherwise. The later tab branches use the same rule.
				if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else {
					nextday.setVisibility(View.INVISIBLE);
				}

				dateString = getDateString();
				showPath(); // 显示分析路径
				title.setText(titleList.get(0));
				showChart(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType); // 展示保存的图
				date.setText(getDateString());
				showTitleButton(); // 根据情况显示前进，后退，返回按钮
			} else if (position == 1) {
				titleList.set(analysisType, title.getText().toString());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date datetmp = null;
				try {
					datetmp = sdf.parse((String) date.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(datetmp);
				calendar[analysisType] = cal;

				analysisType = 1;

				if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else {
					nextday.setVisibility(View.INVISIBLE);
				}

				dateString = getDateString();
				date.setText(getDateString());
				// A tab with no levels has never loaded, so its root is requested with no id and
				// with its own dimension; the response pushes the tab's first level and root step.
				// Otherwise the cached top level is redrawn in the kind it last used.
				if (dataSequence.get(1).size() == 0) { // 第一次查询
					titleNameString = getResources().getString(R.string.Brand);
					nextId = "";
					nextType = analysisType;
					showType = 1;
					sendRequest("", analysisType);
				} else {
					if (dataSequence.get(1).get(dataSequence.get(1).size() - 1).size() == 0) {
						noData = true;
					} else {
						noData = false;
					}
					showPath(); // 显示分析路径
					title.setText(titleList.get(1));
					showChart(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType); // 展示保存的图
					showTitleButton(); // 根据情况显示前进，后退，返回按钮
				}

			} else if (position == 2) {
				titleList.set(analysisType, title.getText().toString());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date datetmp = null;
				try {
					datetmp = sdf.parse((String) date.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(datetmp);
				calendar[analysisType] = cal;

				analysisType = 2;

				if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else {
					nextday.setVisibility(View.INVISIBLE);
				}

				dateString = getDateString();
				date.setText(getDateString());
				if (dataSequence.get(2).size() == 0) {
					titleNameString = getResources().getString(R.string.Saleschannels);
					nextId = "";
					nextType = analysisType;
					showType = 0;
					sendRequest("", analysisType);
				} else {
					if (dataSequence.get(2).get(dataSequence.get(2).size() - 1).size() == 0) {
						noData = true;
					} else {
						noData = false;
					}
					showPath(); // 显示分析路径
					title.setText(titleList.get(2));
					showChart(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType); // 展示保存的图
					showTitleButton(); // 根据情况显示前进，后退，返回按钮
				}

			} else if (position == 3) {
				titleList.set(analysisType, title.getText().toString());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date datetmp = null;
				try {
					datetmp = sdf.parse((String) date.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(datetmp);
				calendar[analysisType] = cal;

				analysisType = 3;

				if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else {
					nextday.setVisibility(View.INVISIBLE);
				}

				dateString = getDateString();
				date.setText(getDateString());
				// Same first-load rule as the brand and channel tabs; showType keeps whatever
				// value it already had.
				if (dataSequence.get(3).size() == 0) {
					titleNameString = getResources().getString(R.string.SalesOrganization);
					nextId = "";
					nextType = analysisType;
					sendRequest("", analysisType);
				} else {
					if (dataSequence.get(3).get(dataSequence.get(3).size() - 1).size() == 0) {
						noData = true;
					} else {
						noData = false;
					}
					showPath(); // 显示分析路径
					title.setText(titleList.get(3));
					showChart(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType); // 展示保存的图
					showTitleButton(); // 根据情况显示前进，后退，返回按钮
				}

			} else if (position == 4) {
				showType = 1;
				titleList.set(analysisType, title.getText().toString());

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date datetmp = null;
				try {
					datetmp = sdf.parse((String) date.getText());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar cal = Calendar.getInstance();
				cal.setTime(datetmp);
				calendar[analysisType] = cal;

				analysisType = 4;

				if (calendar[analysisType].get(Calendar.YEAR) < LIMIT.get(Calendar.YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else if (calendar[analysisType].get(Calendar.DAY_OF_YEAR) < LIMIT.get(Calendar.DAY_OF_YEAR)) {
					nextday.setVisibility(View.VISIBLE);
				} else {
					nextday.setVisibility(View.INVISIBLE);
				}

				dateString = getDateString();
				date.setText(getDateString());
				if (dataSequence.get(4).size() == 0) {
					titleNameString = getResources().getString(R.string.customer);
					nextId = "";
					nextType = analysisType;
					sendRequest("", analysisType);
				} else {
					if (dataSequence.get(4).get(dataSequence.get(4).size() - 1).size() == 0) {
						noData = true;
					} else {
						noData = false;
					}
					showPath(); // 显示分析路径
					title.setText(titleList.get(4));
					showChart(analysisList.get(analysisType).get(analysisList.get(analysisType).size() - 1).showType); // 展示保存的图
					showTitleButton(); // 根据情况显示前进，后退，返回按钮
				}
			}
			break;
		}
	}

	// 解析返回的数据，List 里面一个元素是一个ChartItem
	@Override
	public void onRequested(WARequestVO vo) {
		// An answer that can't be read is taken as a failed request. Nothing is pushed before the
		// parse is done, so onRequestFailed pushes the one empty level and path step.
		try {
			// On flag 0 the reply has the same map shape as the launch intent; any other flag
			// pushes an empty level. Either way the level is pushed first, then a step built from
			// the pending nextType, nextId, titleNameString and showType, and message 1 redraws.
			progressDialog.dismiss(); // 关闭进度对话框
			empty = false;
			// Reads the reply to the first action sent under this component id.
			WAResActionVO actionVO = vo.getReqActionVO(ComponentIds.WA00011, 0).resActionVO;
			if (actionVO.flag == 0) {
				@SuppressWarnings("unchecked")
				HashMap<String, HashMap<String, List<HashMap<String, String>>>> dataMap = (HashMap<String, HashMap<String, List<HashMap<String, String>>>>) actionVO.responseList.get(0).returnValue
						.get(0);
				List<ChartItem> list = new ArrayList<ChartItem>();
				List<HashMap<String, String>> saleData = dataMap.get("saledatalist").get("saledata");
				float total = 0;
				for (HashMap<String, String> map : saleData) {
					ChartItem item = new ChartItem();
					item.amount = map.get("amount");
					item.value = map.get("money");
					String itemName = map.get("itemname");
					if (itemName.length() > 10) {
						item.name = itemName.substring(0, 10);
					} else {
						item.name = itemName;
					}
					item.itemid = map.get("itemid");
					item.deNULL();
					list.add(item);

					try {
						total = total + Float.valueOf(item.value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (list.size() == 0) {
					dataSequence.get(analysisType).add(list);
					noData = true;
				} else {
					// A level with items but a zero total is marked empty: values 0 and 0.00 add
					// to 0, and the pie then shows the mask.
					if (total < 0.0000001) {
						empty = true;
					}
					dataSequence.get(analysisType).add(list);
					noData = false;
				}
				AnalysisItem step = new AnalysisItem();
				step.type = nextType;
				step.id = nextId;
				step.name = titleNameString;
				step.showType = showType;
				currentType = nextType;
				analysisList.get(analysisType).add(step);
				handler.sendEmptyMessage(1);
			} else {
				noData = true;
				dataSequence.get(analysisType).add(new ArrayList<ChartItem>());

				AnalysisItem step = new AnalysisItem();
				step.type = nextType;
				step.id = nextId;
				step.name = titleNameString;
				step.showType = showType;
				currentType = nextType;
				analysisList.get(analysisType).add(step);

				handler.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			onRequestFailed(-1);
		}

	}

	/**
	 * The code is not read; onRequested passes -1 when a reply cannot be parsed.
	 */
	@Override
	public void onRequestFailed(int code) {
		empty = false;
		progressDialog.dismiss();

		noData = true;
		// A failure still pushes an empty level and a path step. The caller has already popped the
		// top, or sendAnalysisRequest removed its temporary step, so this keeps both stacks the same
		// depth.
		dataSequence.get(analysisType).add(new ArrayList<ChartItem>());

		// Built from the same pending fields as in onRequested, so a failed request leaves a step
		// with the name and kind that were requested.
		AnalysisItem step = new AnalysisItem();
		step.type = nextType;
		step.id = nextId;
		step.name = titleNameString;
		step.showType = showType;
		currentType = nextType;
		analysisList.get(analysisType).add(step);

		handler.sendEmptyMessage(1);
	}

	/**
	 * Formats the tab's calendar as year-month-day without zero padding, adding one to the
	 * zero-based month: month field 2 and day 5 give -3-5 after the year. The yyyy-MM-dd parser
	 * used elsewhere still reads this form.
	 */
	private String getDateString() {
		return String.valueOf(calendar[analysisType].get(Calendar.YEAR)) + "-" + String.valueOf(calendar[analysisType].get(Calendar.MONTH) + 1) + "-"
				+ String.valueOf(calendar[analysisType].get(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void formatCell(int row, int column, SuperListFormattedCell cell) {

	}

	/**
	 * Passes the tapped cell's text to message 4, which compares it with item names, so taps in
	 * the name column are the ones that match an item.
	 */
	@Override
	public void onClickAtCell(int row, int column) {
		tempSeriesHitString = (String) ((List<?>) superListview.getData().get(row)).get(column);
		handler.sendEmptyMessage(4);
	}

	@Override
	public void sortSuperList(SuperlistView superList, int column, SuperListColumn.UFBISortOrder order) {

	}

	/**
	 * Draws the window's decor view into a new ARGB_8888 bitmap of the same size, replacing the
	 * previous bitmap.
	 */
	private void getScreenShot() {
		View view = getWindow().getDecorView();

		bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
	}

	/**
	 * Handles three touch areas: the pull-down handle, the open message panel and the title bar. A
	 * drag sets messagePanel's height from the vertical distance since ACTION_DOWN. ACTION_UP
	 * either snaps the panel open to PULL_DOWN_HEADER or closes it to 0 and hides it. Events not
	 * returned early give false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.activity_generalchart_pulldownbutton) { // 下拉区
			// Consuming ACTION_DOWN makes the later MOVE and UP events of the same gesture come to
			// this listener.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				rawY = event.getRawY();
				messagePanel.setVisibility(View.VISIBLE);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float deltaY = event.getRawY() - rawY;
				// While closed, the panel follows a downward drag up to PULL_DOWN_HEADER. While
				// open, an upward drag shrinks it from full height: with 189 pixels and a 50-pixel
				// drag up, the height becomes 139.
				if (!isPullDown) { // 判断下拉的值
					if (deltaY > 0 && deltaY < PULL_DOWN_HEADER) {
						pulldownLayoutParams.height = (int) deltaY;
						messagePanel.setLayoutParams(pulldownLayoutParams);
					}
				} else if (deltaY < 0) {
					pulldownLayoutParams.height = (int) (PULL_DOWN_HEADER + deltaY);
					messagePanel.setLayoutParams(pulldownLayoutParams);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Release toggles the panel whatever the drag distance: a closed panel opens
				// fully, and an open one closes and is hidden.
				if (!isPullDown) {
					isPullDown = true;
					pulldownLayoutParams.height = PULL_DOWN_HEADER;
					messagePanel.setLayoutParams(pulldownLayoutParams);
				} else {
					isPullDown = false;
					pulldownLayoutParams.height = 0;
					messagePanel.setLayoutParams(pulldownLayoutParams);
					messagePanel.setVisibility(View.INVISIBLE);
				}
			}
		} else if (id == R.id.activity_generalchart_messagepanel) { // sms邮件区域
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				rawY = event.getRawY();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float deltaY = event.getRawY() - rawY;
				// Only upward drags shorter than the open height resize the panel.
				if (deltaY < 0 && deltaY > -PULL_DOWN_HEADER) {
					pulldownLayoutParams.height = (int) (PULL_DOWN_HEADER + deltaY);
					messagePanel.setLayoutParams(pulldownLayoutParams);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// A release within 0.0556 of the width of its start, 40 pixels on a 720-pixel
				// screen, goes to the activity's own touch handling and leaves the panel open.
				if (Math.abs(event.getRawY() - rawY) < (int) (screenWidth * 0.0556)) { // 短距离，交给默认处理

					return super.onTouchEvent(event);
				}
				isPullDown = false;
				pulldownLayoutParams.height = 0;
				messagePanel.setLayoutParams(pulldownLayoutParams);
				messagePanel.setVisibility(View.INVISIBLE);
			}
		} else if (id == R.id.activity_generalchart_title) { // 下拉区
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// With the panel closed, a press is taken only below 0.0556 of the width from the
				// screen top and between 0.375 and 0.675 of the width across: 270 to 486 pixels on
				// a 720-pixel screen. Other presses go to the activity's touch handling. With the
				// panel open, the press is not consumed here.
				if (!isPullDown) {
					rawY = event.getRawY();
					if (rawY > (int) (screenWidth * 0.0556) && event.getRawX() < (int) (screenWidth * 0.675) && event.getRawX() > (int) (screenWidth * 0.375)) {
						return true;
					} else {
						return super.onTouchEvent(event);
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float deltaY = event.getRawY() - rawY;
				if (!isPullDown && deltaY > 0 && deltaY < PULL_DOWN_HEADER) {
					pulldownLayoutParams.height = (int) deltaY;
					messagePanel.setVisibility(View.VISIBLE);
					messagePanel.setLayoutParams(pulldownLayoutParams);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Release over the title opens the panel fully.
				isPullDown = true;
				pulldownLayoutParams.height = PULL_DOWN_HEADER;
				messagePanel.setLayoutParams(pulldownLayoutParams);
				messagePanel.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}

}
