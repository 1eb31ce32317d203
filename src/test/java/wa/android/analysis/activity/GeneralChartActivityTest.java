/*
 * Drives the analysis chart screen under Robolectric against a local sales server fed with rows,
 * then checks its title, path, date, chart points, table cells and drawables after clicks, drags
 * and date picks. Each test calls start first, which serves the rows and launches the screen.
 * Helpers then either idle the main looper, for actions that send nothing, or wait for the
 * server's answer, for actions that load a level. After each test the static action type is
 * restored and the server is stopped, so neither carries over into the next test.
 */
package wa.android.analysis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import dataserver.SalesServer;
import garvalor.mobile.platform.charts.ChartView;
import garvalor.mobile.platform.charts.series.SeriesPoint;
import garvalor.mobile.platform.superlist.SuperlistView;
import wa.android.analysis.R;
import wa.android.analysis.adapter.BottomGridViewAdapter;
import wa.android.analysis.constants.ActionTypes;
import wa.android.analysis.view.BottomPanel;
import wa.android.app.analysis.AppDriver;
import wa.android.common.activity.SettingActivity;
import wa.android.constants.CommonServers;

@RunWith(RobolectricTestRunner.class)
public class GeneralChartActivityTest {
	/**
	 * The first argument is the number of days ago, followed by product line, brand, sales
	 * channel, sales organisation, customer, count and money, as the points and table cells below
	 * show. Yesterday's product lines come to 家电 300+200=500, 数码 150.5 and 厨具 0; two days ago
	 * holds only 家电 500.
	 */
	private static final String[] SALES = {
			AppDriver.row(1, "家电", "海风", "直营", "华北", "甲", "3", "300"),
			AppDriver.row(1, "家电", "晨光", "经销", "华东", "乙", "2", "200"),
			AppDriver.row(1, "数码", "星河", "直营", "华东", "乙", "1", "150.5"),
			AppDriver.row(1, "厨具", "禾田", "网店", "华南", "丙", "4", "0"),
			AppDriver.row(2, "家电", "海风", "直营", "华北", "甲", "5", "500") };

	/**
	 * Set by start and stopped after each test; null when start never ran.
	 */
	private SalesServer server;
	/**
	 * The screen that AppDriver.start launches; every view helper looks up its views here.
	 */
	private GeneralChartActivity chart;

	@After
	public void stopServer() {
		// This action type is static and aRefusedOrFailedRequestGivesAnEmptyLevelToGoBackFrom
		// changes it, so it is restored here even when that test fails part-way.
		ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS = "qryDayAnalysis";
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Must run before any helper, because chart and server stay null until then.
	 */
	private void start(String... rows) throws Exception {
		server = AppDriver.serve(rows);
		chart = AppDriver.start();
	}

	private View view(int id) {
		return chart.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Only for views whose handler sends no request; idle just runs the pending main-thread work.
	 */
	private void click(int id) {
		view(id).performClick();
		AppDriver.idle();
	}

	/** Clicks a view whose handler requests a level, and waits for the answer. */
	private void request(View view) {
		view.performClick();
		AppDriver.answered();
	}

	private void request(int id) {
		request(view(id));
	}

	/**
	 * Advances the main looper clock by 500 ms, so the sliding panels reach their final position
	 * before it is read.
	 */
	private void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The drawable resource a background was created from; the screen swaps these to mark a chosen
	 * or unchosen state.
	 */
	private static int art(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The icon of a bottom grid cell. */
	private static int icon(Adapter grid, int position) {
		// A grid cell's first child is its icon; position selects the cell.
		return shadowOf(((ImageView) ((ViewGroup) grid.getView(position, null, null)).getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	/** The amount line, a TextView of the chart panel's own. */
	private String amountLine() {
		// Found by its text among the shown children only, so it is null when nothing is picked,
		// for example on a day without data.
		ViewGroup panel = (ViewGroup) view(R.id.activity_generalchart_chartpanel);
		for (int i = 0; i < panel.getChildCount(); i++) {
			View child = panel.getChildAt(i);
			if (child instanceof TextView && child.isShown() && ((TextView) child).getText().toString().contains("销售金额")) {
				return ((TextView) child).getText().toString();
			}
		}
		return null;
	}

	/** The chart shown, if any: the list and the no-data image take the chart view away. */
	private ChartView chartView() {
		ViewGroup layout = (ViewGroup) view(R.id.activity_generalchart_chartview);
		View shown = layout == null ? null : layout.getChildAt(0);
		// The chart frame holds the chart at child 0; a hidden or replaced chart gives null.
		return shown instanceof ChartView && shown.isShown() ? (ChartView) shown : null;
	}

	/** The chart's points as "argument=value". */
	private List<String> points() {
		List<String> points = new ArrayList<String>();
		// Only the first series is read; each point reads as argument=value, for example 家电=500.0.
		for (SeriesPoint point : chartView().getChart().getDataSeries().get(0).getPoints()) {
			points.add(point.getArgument() + "=" + point.getValue());
		}
		return points;
	}

	private SuperlistView table() {
		// Found by type among the panel's children; null while a chart rather than the list is
		// shown.
		ViewGroup panel = (ViewGroup) view(R.id.activity_generalchart_chartpanel);
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildAt(i) instanceof SuperlistView) {
				return (SuperlistView) panel.getChildAt(i);
			}
		}
		return null;
	}

	private static String cell(SuperlistView table, int row, int column) {
		// Row 0 is the header; data rows start at 1.
		return ((TextView) ((ViewGroup) table.getChildAt(row)).getChildAt(column)).getText().toString();
	}

	/** The drill menu's entries, by their text. */
	private List<String> options() {
		// Clicking viewsub opens the menu before it is read, so the menu stays open after this
		// call, and drill relies on that.
		click(R.id.activity_generalchart_viewsub);
		ViewGroup menu = (ViewGroup) view(R.id.activity_generalchart_suboptions);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < menu.getChildCount(); i++) {
			names.add(((TextView) menu.getChildAt(i).findViewById(R.id.layout_option_text)).getText().toString());
		}
		return names;
	}

	/** Picks a dimension from the drill menu and waits for its level. */
	private void drill(String dimension) {
		options();
		// findText gives the entry's text view, whose parent is the clickable entry.
		request((View) AppDriver.findText(view(R.id.activity_generalchart_suboptions), dimension).getParent());
	}

	/** Picks a day in the date picker and waits for its level. */
	private void pick(Calendar day) {
		click(R.id.activity_generalchart_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The date is set first, then the positive button both closes the picker and loads the
		// level.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		request(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * The pattern is the caller's because the screen formats dates differently depending on how
	 * the day was set.
	 */
	private static String daysAgo(int days, String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	private boolean noDataShown(int art) {
		View image = view(R.id.activity_generalchart_nodata);
		// No data means the image is visible with the expected art and no chart is shown at the
		// same time.
		return image.getVisibility() == View.VISIBLE && art(image) == art && chartView() == null;
	}

	private void touch(View view, int action, float x, float y) {
		// Down and event time are the same instant with no meta state; each event is recycled
		// after dispatch.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private void drag(View view, float x, float fromY, float toY) {
		// A down, one move and an up at the same x: a straight vertical drag.
		touch(view, MotionEvent.ACTION_DOWN, x, fromY);
		touch(view, MotionEvent.ACTION_MOVE, x, toY);
		touch(view, MotionEvent.ACTION_UP, x, toY);
	}

	@Test
	public void opensOnYesterdaysSalesAsAPie() throws Exception {
		start(SALES);
		assertEquals("产品线", text(R.id.activity_generalchart_title_name));
		// The opening date is unpadded (yyyy-M-d), while the day buttons later show padded dates
		// (yyyy-MM-dd).
		assertEquals(daysAgo(1, "yyyy-M-d"), text(R.id.activity_generalchart_date));
		assertEquals("当前位置:产品线", text(R.id.activity_generalchart_path));
		// Yesterday's three product lines, money summed per line as worked out above SALES.
		assertEquals(List.of("家电=500.0", "数码=150.5", "厨具=0.0"), points());
		assertEquals(R.drawable.reportform_sliding_circle_click, art(view(R.id.layout_chartswitch_pie_image)));
		// The first item is picked at first, with money shown to two decimals: 500 becomes 500.00.
		assertEquals("家电销售金额500.00", amountLine());
		// Yesterday is the latest day, so next day is hidden, and the root has no parent, so back
		// is hidden.
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_nextday).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_back).getVisibility());
	}

	@Test
	public void opensOnADayWithoutSalesOrMoneyWithAnImage() throws Exception {
		// Only a row from two days ago exists, so yesterday has no items at all and the no_data
		// image shows with no amount line.
		start(AppDriver.row(2, "家电", "海风", "直营", "华北", "甲", "5", "500"));
		assertTrue(noDataShown(R.drawable.no_data));
		assertNull(amountLine());
		// The first server is stopped before start replaces the server field with a new one.
		server.stop();
		start(AppDriver.row(1, "家电", "海风", "直营", "华北", "甲", "5", "0"));
		// One item whose money is 0 shows pie_mask instead of no_data.
		assertTrue(noDataShown(R.drawable.pie_mask));
	}

	@Test
	public void chartKindIsSwitchedFromTheSidePanel() throws Exception {
		start(SALES);
		View panel = view(R.id.activity_generalchart_switch_heh);
		// The activator slides the side panel in until its x is 0.
		click(R.id.layout_charswitch_activite);
		slide();
		assertEquals(0, ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).x);
		assertEquals(R.drawable.reportform_sliding_push, art(view(R.id.layout_charswitch_activite)));
		ChartView pie = chartView();
		int[][] kinds = { { R.id.layout_chartswitch_histogram_image, R.drawable.reportform_sliding_histogram_click },
				{ R.id.layout_chartswitch_line_image, R.drawable.reportform_sliding_line_click },
				{ R.id.layout_chartswitch_pie_image, R.drawable.reportform_sliding_circle_click } };
		for (int[] kind : kinds) {
			click(kind[0]);
			slide();
			// Each kind builds a new ChartView, yet the points stay the same.
			assertTrue(chartView() != pie);
			assertEquals(List.of("家电=500.0", "数码=150.5", "厨具=0.0"), points());
			assertEquals(kind[1], art(view(kind[0])));
			assertEquals(R.drawable.reportform_sliding_pop, art(view(R.id.layout_charswitch_activite)));
			// Picking a kind slides the panel back off screen, to a negative x, and the activator
			// returns to its pop art.
			assertTrue(((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).x < 0);
		}
		// With pie picked last, the histogram has gone back to its unclicked art.
		assertEquals(R.drawable.reportform_sliding_histogram_unclick, art(view(R.id.layout_chartswitch_histogram_image)));
		click(R.id.layout_chartswitch_list_image);
		SuperlistView table = table();
		// A header plus three items; counts and money use two decimals, so 数码's 1 and 150.5 read
		// 1.00 and 150.50.
		assertEquals(4, table.getChildCount());
		assertEquals(List.of("产品线", "销售数量", "销售金额"), List.of(cell(table, 0, 0), cell(table, 0, 1), cell(table, 0, 2)));
		assertEquals(List.of("数码", "1.00", "150.50"), List.of(cell(table, 2, 0), cell(table, 2, 1), cell(table, 2, 2)));
		assertEquals(R.drawable.reportform_sliding_list_click, art(view(R.id.layout_chartswitch_list_image)));
		assertEquals(R.drawable.reportform_sliding_circle_unclick, art(view(R.id.layout_chartswitch_pie_image)));
		assertNull(chartView());
	}

	@Test
	public void aTappedColumnOrRowIsPicked() throws Exception {
		start(SALES);
		ChartView columns = chartView();
		// x is the middle of the second of three equal slots across the padded width (left padding
		// + inner width × 1.5/3), and y is 2 px above the bottom, which picks 数码.
		float x = columns.getPaddingLeft() + (columns.getWidth() - columns.getPaddingLeft() - columns.getPaddingRight()) * 1.5f / 3;
		touch(columns, MotionEvent.ACTION_DOWN, x, columns.getHeight() - 2);
		touch(columns, MotionEvent.ACTION_UP, x, columns.getHeight() - 2);
		AppDriver.idle();
		assertEquals("数码销售金额150.50", amountLine());
		click(R.id.layout_chartswitch_list_image);
		// Switching to the list resets the pick to the first item, 家电.
		assertEquals("家电销售金额500.00", amountLine());
		((ViewGroup) table().getChildAt(3)).getChildAt(0).performClick();
		AppDriver.idle();
		// Row 3 is 厨具, since row 0 is the header.
		assertEquals("厨具销售金额0.00", amountLine());
		drill("销售渠道");
		assertEquals("当前位置:产品线(厨具)/销售渠道", text(R.id.activity_generalchart_path));
		// The drilled level sits under 厨具, whose money is 0, so it shows pie_mask rather than
		// no_data.
		assertTrue(noDataShown(R.drawable.pie_mask));
	}

	@Test
	public void drillsDownByTheDimensionsNotYetOnThePath() throws Exception {
		start(SALES);
		// At the root only product line is on the path, so the other four dimensions are offered.
		assertEquals(List.of("品牌", "销售渠道", "销售组织", "客户"), options());
		// Clicking the open menu itself closes it.
		click(R.id.activity_generalchart_suboptions);
		assertEquals(View.GONE, view(R.id.activity_generalchart_suboptions).getVisibility());
		drill("品牌");
		assertEquals("家电", text(R.id.activity_generalchart_title_name));
		assertEquals("当前位置:产品线(家电)/品牌", text(R.id.activity_generalchart_path));
		assertEquals(List.of("海风=300.0", "晨光=200.0"), points());
		// The drilled level opens with the histogram chosen.
		assertEquals(R.drawable.reportform_sliding_histogram_click, art(view(R.id.layout_chartswitch_histogram_image)));
		assertEquals(List.of("销售渠道", "销售组织", "客户"), options());
		drill("销售组织");
		// Under 家电 and 海风, only 华北 remains: 300.
		assertEquals(List.of("华北=300.0"), points());
		assertEquals(List.of("销售渠道", "客户"), options());
		drill("客户");
		// After customer only sales channel is left; viewsub stays visible and clicking it loads
		// that dimension directly, so request is used here rather than click.
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_viewsub).getVisibility());
		request(R.id.activity_generalchart_viewsub);
		assertEquals(View.GONE, view(R.id.activity_generalchart_suboptions).getVisibility());
		assertEquals("当前位置:产品线(家电)/品牌(海风)/销售组织(华北)/客户(甲)/销售渠道", text(R.id.activity_generalchart_path));
		assertEquals(List.of("直营=300.0"), points());
		// Every dimension is now on the path, so viewsub is no longer shown.
		assertTrue(view(R.id.activity_generalchart_viewsub).getVisibility() != View.VISIBLE);
	}

	@Test
	public void backReturnsToTheParentLevelAsItWasLeft() throws Exception {
		start(SALES);
		// The root is moved to two days ago and switched to the list before drilling, so that back
		// can be checked to restore both.
		request(R.id.activity_generalchart_lastday);
		click(R.id.layout_chartswitch_list_image);
		drill("品牌");
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_back).getVisibility());
		// The brand level moves to three days ago, which has no rows.
		request(R.id.activity_generalchart_lastday);
		assertTrue(noDataShown(R.drawable.no_data));
		click(R.id.activity_generalchart_back);
		// Back restores the parent's own day (two days ago, padded) and its list: a header plus
		// 家电.
		assertEquals(daysAgo(2, "yyyy-MM-dd"), text(R.id.activity_generalchart_date));
		assertEquals("产品线", text(R.id.activity_generalchart_title_name));
		assertEquals("当前位置:产品线", text(R.id.activity_generalchart_path));
		assertEquals(2, table().getChildCount());
		assertEquals("家电", cell(table(), 1, 0));
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_back).getVisibility());

		// A day picked below the root leaves back the parent's own day.
		drill("品牌");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// Picking yesterday in the brand level shows yesterday's 家电 brands, yet back still returns
		// the root at two days ago.
		pick(day);
		assertEquals(List.of("海风=300.0", "晨光=200.0"), points());
		click(R.id.activity_generalchart_back);
		assertEquals(daysAgo(2, "yyyy-MM-dd"), text(R.id.activity_generalchart_date));
		assertEquals(2, table().getChildCount());
	}

	@Test
	public void arrowsLoadTheNextAndPreviousItemOfTheParentLevel() throws Exception {
		start(SALES);
		drill("品牌");
		// 家电 is the parent level's first item, so forward is hidden; backward moves to the next
		// item.
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_forward).getVisibility());
		request(R.id.activity_generalchart_backward);
		assertEquals("当前位置:产品线(数码)/品牌", text(R.id.activity_generalchart_path));
		assertEquals("数码", text(R.id.activity_generalchart_title_name));
		assertEquals(List.of("星河=150.5"), points());
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_forward).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_backward).getVisibility());
		request(R.id.activity_generalchart_backward);
		assertEquals(List.of("禾田=0.0"), points());
		// 厨具 is the last item, so backward is hidden.
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_backward).getVisibility());
		request(R.id.activity_generalchart_forward);
		assertEquals("当前位置:产品线(数码)/品牌", text(R.id.activity_generalchart_path));
		drill("销售渠道");
		// The brand level under 数码 holds only 星河, so the channel level has no sibling to move to
		// and both arrows are hidden.
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_forward).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_backward).getVisibility());
	}

	@Test
	public void dayButtonsAndThePickerReloadTheLevelForThatDay() throws Exception {
		start(SALES);
		request(R.id.activity_generalchart_lastday);
		assertEquals(daysAgo(2, "yyyy-MM-dd"), text(R.id.activity_generalchart_date));
		// Two days ago holds only 家电.
		assertEquals(List.of("家电=500.0"), points());
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_nextday).getVisibility());
		request(R.id.activity_generalchart_nextday);
		assertEquals(daysAgo(1, "yyyy-MM-dd"), text(R.id.activity_generalchart_date));
		assertEquals(3, points().size());
		// Back on yesterday, the latest day, so next day hides again.
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_nextday).getVisibility());

		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -2);
		pick(day);
		assertEquals(daysAgo(2, "yyyy-M-d"), text(R.id.activity_generalchart_date));
		assertEquals(List.of("家电=500.0"), points());
		assertEquals(View.VISIBLE, view(R.id.activity_generalchart_nextday).getVisibility());

		day.add(Calendar.DATE, 1);
		click(R.id.activity_generalchart_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker is asked for a year past yesterday; the asserts show it holds the date at
		// yesterday instead.
		picker.updateDate(day.get(Calendar.YEAR) + 1, day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		assertEquals(day.get(Calendar.YEAR), picker.getDatePicker().getYear());
		assertEquals(day.get(Calendar.DAY_OF_MONTH), picker.getDatePicker().getDayOfMonth());
		request(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(daysAgo(1, "yyyy-M-d"), text(R.id.activity_generalchart_date));
		assertEquals(View.INVISIBLE, view(R.id.activity_generalchart_nextday).getVisibility());
	}

	@Test
	public void bottomPanelSwitchesTheDimensionAndOpensTheSettings() throws Exception {
		start(SALES);
		click(R.id.layout_chartswitch_list_image);
		GridView grid = (GridView) view(R.id.layout_bottompanel_grid);
		// One cell per dimension: five.
		assertEquals(5, grid.getCount());
		// Cell 1 makes brand the root dimension, so all four brands are shown across every product
		// line.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		AppDriver.answered();
		assertEquals("品牌", text(R.id.activity_generalchart_title_name));
		assertEquals("当前位置:品牌", text(R.id.activity_generalchart_path));
		assertEquals(List.of("海风=300.0", "晨光=200.0", "星河=150.5", "禾田=0.0"), points());
		assertEquals(R.drawable.menu_brand_e, icon(grid.getAdapter(), 1));
		// The brand dimension's own day stays there.
		request(R.id.activity_generalchart_lastday);

		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		// Idle, not answered: returning to product line sends no request and shows its level as it
		// was left, the list with 4 rows on yesterday.
		AppDriver.idle();
		assertEquals("产品线", text(R.id.activity_generalchart_title_name));
		assertEquals("当前位置:产品线", text(R.id.activity_generalchart_path));
		assertEquals(4, table().getChildCount());
		drill("品牌");
		assertEquals(daysAgo(1, "yyyy-M-d"), text(R.id.activity_generalchart_date));
		// The drill uses the product-line level's day, yesterday, not the two days ago set in the
		// brand dimension.
		assertEquals(List.of("海风=300.0", "晨光=200.0"), points());

		// The three cells of version 0.7: product line, sales organisation and customer.
		BottomGridViewAdapter three = new BottomGridViewAdapter(chart, 720, true);
		// The chosen cell gets its _e icon and the others their _n icon.
		three.setChosen(2);
		assertEquals(R.drawable.menu_organization_n, icon(three, 1));
		assertEquals(R.drawable.menu_customer_e, icon(three, 2));

		BottomPanel panel = (BottomPanel) grid.getParent();
		// The bottom panel's resting y; wakeup raises it, and a second wakeup brings it back to
		// exactly this y.
		int down = ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).y;
		click(R.id.layout_bottompanel_wakeup);
		slide();
		assertTrue(((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).y < down);
		click(R.id.layout_bottompanel_wakeup);
		slide();
		assertEquals(down, ((AbsoluteLayout.LayoutParams) panel.getLayoutParams()).y);

		click(R.id.layout_bottompanel_uppanel_setting);
		// The settings cell starts SettingActivity.
		assertEquals(SettingActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void messagePanelSendsAScreenshotByEmailOrSms() throws Exception {
		start(SALES);
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		File shot = new File(pictures, "TEMP.png");
		View panel = view(R.id.activity_generalchart_messagepanel);
		// A 50 px drag down on the pull-down button opens the message panel to more than 60 px
		// high.
		drag(view(R.id.activity_generalchart_pulldownbutton), 10, 10, 60);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(panel.getLayoutParams().height > 60);
		click(R.id.activity_generalchart_email);
		Intent mail = shadowOf(chart).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		// The screenshot is written as TEMP.png in the public Pictures directory; deleting it lets
		// the SMS check below prove the file is written again.
		assertEquals(Uri.fromFile(shot), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shot.delete());

		drag(view(R.id.activity_generalchart_pulldownbutton), 10, 10, 60);
		// The same drag closes the panel, and a drag on the title opens it as well.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		drag(view(R.id.activity_generalchart_title), 160, 30, 80);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(R.id.activity_generalchart_sms);
		Intent sms = shadowOf(chart).getNextStartedActivity();
		assertEquals("image/*", sms.getType());
		assertEquals(Uri.fromFile(shot), sms.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(shot.length() > 0);
	}

	@Test
	public void aRefusedOrFailedRequestGivesAnEmptyLevelToGoBackFrom() throws Exception {
		start(SALES);
		// A request the server doesn't answer with data still opens the drilled level, empty, with
		// its path.
		ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS = "qryNothing";
		drill("品牌");
		assertTrue(noDataShown(R.drawable.no_data));
		assertEquals("当前位置:产品线(家电)/品牌", text(R.id.activity_generalchart_path));
		click(R.id.activity_generalchart_back);
		assertEquals(3, points().size());

		ActionTypes.ANALYSIS_QRY_DAY_ANALYSIS = "qryDayAnalysis";
		// With the server stopped the request fails outright, and the outcome is the same empty
		// level that back can leave.
		server.stop();
		drill("品牌");
		assertTrue(noDataShown(R.drawable.no_data));
		assertEquals("当前位置:产品线(家电)/品牌", text(R.id.activity_generalchart_path));
		click(R.id.activity_generalchart_back);
		assertEquals("当前位置:产品线", text(R.id.activity_generalchart_path));
		assertEquals(3, points().size());

		// An answer that can't be read, here an item without a name, fails the reload.
		HttpServer unnamed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 let the system choose a free port; this server returns one fixed answer to every
		// request.
		unnamed.createContext(CommonServers.SERVER_SERVLET_WA, exchange -> {
			// One item for component WA00011 with an itemid and money but no name.
			byte[] body = "{WA00011:[{flag:0,responselist:[{returnvalue:[{saledatalist:{saledata:[{itemid:x,money:1}]}}]}]}]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		unnamed.start();
		// Later requests from the screen go to this server, since the address is read per request.
		CommonServers.setServerAddress(chart, "http://localhost:" + unnamed.getAddress().getPort());
		try {
			request(R.id.activity_generalchart_lastday);
			assertTrue(noDataShown(R.drawable.no_data));
			// The failed reload shows no data but keeps the root path.
			assertEquals("当前位置:产品线", text(R.id.activity_generalchart_path));
			request(R.id.activity_generalchart_nextday);
			assertTrue(noDataShown(R.drawable.no_data));
		} finally {
			// Stops at once, even when an assert above failed.
			unnamed.stop(0);
		}
	}
}
