/*
 * Loads a KVM device's time settings into a Swing panel and writes edited settings back. The
 * settings are time zone, manual versus network time, date, time of day, and master and slave time
 * server addresses. initPage disables the confirm button and runs KvmApiTimeGet inside a progress
 * dialog; on success it fills every widget and then re-enables the button.
 * saveButtonActionPerformed checks both server addresses, packs the selections into a string map
 * and sends it through KvmApiTimeSet in another progress dialog. Both calls use kvmSession, so
 * setKvmSession must run before either of them.
 */
package com.wx.desk.ui;

import com.wx.ablayer.kvmapi.KvmSession;
import com.wx.ablayer.model.DeskDPage;
import com.wx.ablayer.model.ModalManager;
import com.wx.ablayer.model.ProcessDialog;
import com.wx.desk.ctx.Context;
import com.wx.desk.ctx.Log;
import com.wx.desk.kvm.KvmApiTimeGet;
import com.wx.util.BUtil;
import com.wx.util.CUtil;
import com.wx.util.HttpResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new panel each time the bean is requested, so each instance
 * keeps its own session and widget state.
 */
@Component(value = "PageKvm_time")
@Scope(value = "prototype")
public class PageKvmTime extends JPanel implements DeskDPage {

	private Logger log = Log.getLogger(getClass());
	
	/**
	 * Stays null until setKvmSession is called; both the get and the set API calls wrap this
	 * session in their parameter objects.
	 */
	private KvmSession kvmSession = null;

	@Override
	public void setKvmSession(KvmSession kvmSession) {
		this.kvmSession = kvmSession;
	}

	/**
	 * Spring injects this after the constructor finishes, so the constructor must not use it; only
	 * initPage and the save handler do.
	 */
	@Resource
	private ModalManager modalManager = null;
	
	@Resource
	private KvmMainFrame mainFrame = null;
	
	/**
	 * The order of steps matters: initComponents creates the widgets, then the zone list is
	 * installed, and only then does i18n overwrite the built-in Chinese captions.
	 */
	public PageKvmTime() {
		initComponents();
		// The device gets the zone's position in this list, not its text. Load selects by
		// timeAreaIndex and save sends getSelectedIndex, so "None" is 0 and "(GMT+08:00) Beijing
		// China" is 26. Inserting or reordering entries changes what every stored index means.
		timeAreaCombox.setModel(new DefaultComboBoxModel<String>(
				new String[] { "None", "(GMT-11:00) Midway Islands",
						"(GMT-10:00) Hawaii", "(GMT-09:00) Alaska",
						"(GMT-08:00) Pacific time",
						"(GMT-07:00) mountain area time",
						"(GMT-06:00) Belize", "(GMT-05:00) Eastern time",
						"(GMT-04:00) The Atlantic time",
						"(GMT-04:00) Dominican",
						"(GMT-03:30) Newfoundland time",
						"(GMT-03:00) Beilen", "(GMT-03:00) Salvatore",
						"(GMT-03:00) St Paul", "(GMT-02:00) South Georgia",
						"(GMT-01:00) Cape Verde",
						"(GMT-01:00) Assyr Archipelago",
						"(GMT+00:00) Greenland", "(GMT+01:00) Paris",
						"(GMT+02:00) Amman", "(GMT+03:00) Moscow",
						"(GMT+03:00) Aden", "(GMT+04:00) Dubai",
						"(GMT+05:00) Pakistan", "(GMT+05:30) India",
						"(GMT+07:00) Indonesia", "(GMT+08:00) Beijing China",
						"(GMT+08:00) Western Australia",
						"(GMT+09:00) Tokyo Japan", "(GMT+10:00) Saipan",
						"(GMT+11:00) kosrae", "(GMT+12:00) Fiji",
						"(GMT+12:00) Tongatapu" }));
		
		i18n();
	}
	
	/**
	 * Replaces each caption set in initComponents with the text I18nKvm.getStr returns for its
	 * key; the zone names and the combo values stay untranslated.
	 */
	private void i18n(){
		label_timeZone.setText(I18nKvm.getStr("timeZone"));
		timeUserDefineRadio.setText(I18nKvm.getStr("userDefined"));
		timeFromNetRadio.setText(I18nKvm.getStr("synWithNetServer"));
		saveButton.setText(I18nKvm.getStr("bt_confirm"));
		fd_date.setText(I18nKvm.getStr("fd_date"));
		label_month.setText(I18nKvm.getStr("month"));
		label_day.setText(I18nKvm.getStr("day"));
		label_year.setText(I18nKvm.getStr("year"));
		label_time.setText(I18nKvm.getStr("fd_time"));
		label_hour.setText(I18nKvm.getStr("hour"));
		label_minute.setText(I18nKvm.getStr("minute"));
		label_second.setText(I18nKvm.getStr("second"));
		fd_mainTimeServer.setText(I18nKvm.getStr("fd_mainTimeServer"));
		fd_slaveTimeServer.setText(I18nKvm.getStr("fd_slaveTimeServer"));
	}

	@Override
	public void initPage(HttpResponse rsp, Object evn) {
		// The button stays off until a load succeeds, so a save cannot send the untouched default
		// selections; if the load fails it stays off.
		saveButton.setEnabled(false);
		// The lookup runs as a ProcessCallback, so the progress dialog frames the device round
		// trip and the widgets are only touched after a reply arrives.
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_reqTimeParams"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				
				// Calls the get API synchronously with the session and waits for its ApiReturn;
				// isSuccess decides between filling the form and showing the timed error dialog.
				KvmApiTimeGet.ApiReturn get = Context.abLayer().layerCallDirectly(new KvmApiTimeGet.ApiParam(kvmSession));
				
				if (get.isSuccess()) {
					
					// Declared final so the Runnable below can capture it. Its keys end in "Index"
					// and differ from the keys the save map uses.
					final Map<String, String> rtMap = get.getTimeInfo();
					
					// All widget changes are grouped in one Runnable given to
					// CUtil.runOrLaterInSwing instead of being made directly in the callback.
					CUtil.runOrLaterInSwing(new Runnable() {
						public void run() {
							// Each index value must be a decimal integer string; Integer.valueOf
							// throws on a missing or non-numeric value. The remaining lines,
							// including re-enabling the button, then do not run.
							timeAreaCombox.setSelectedIndex(Integer.valueOf(rtMap.get("timeAreaIndex")));
							
							boolean isUserDefinedTime = Boolean.valueOf(rtMap.get("isUserDefinedTime"));
							// The button group allows one selected radio, so selecting the
							// user-defined model also clears the network radio.
							timeDefineGroup.setSelected(timeUserDefineRadio.getModel(), isUserDefinedTime);//如果是true，则为用户指定时间，反之为NET服务器同步;
							
							// monthIndex is zero-based while the items are "1" to "12". For
							// example, monthIndex "3" becomes 4, so item "4" is selected, which is
							// index 3 again. The day combo works the same way.
							monthCombox.setSelectedItem(String.valueOf(Integer.valueOf(rtMap.get("monthIndex")) + 1));
							dayCombox.setSelectedItem( String.valueOf(Integer.valueOf(rtMap.get("dayIndex")) + 1));
							// The year is selected by position: index 0 is 2012, so yearIndex "12"
							// selects 2024.
							yearCombox.setSelectedIndex( Integer.valueOf(rtMap.get("yearIndex")));
							
							// Hour, minute and second lists start at 0, so each index equals the
							// value shown; for example, index 30 shows "30".
							hourCombox.setSelectedIndex(Integer.valueOf(rtMap.get("hourIndex")));
							minuteCombox.setSelectedIndex(Integer.valueOf(rtMap.get("minuteIndex")));
							secondCombox.setSelectedIndex(Integer.valueOf(rtMap.get("secondIndex")));
							
							masterServerIP.setText(rtMap.get("masterTimeServer"));//主服务器
							slaveServerIp.setText(rtMap.get("slaveTimeServer"));//从属服务器
							// Re-enabled only after every field has been set, so Confirm always
							// submits values taken from the device.
							saveButton.setEnabled(true);
						}
					});
					
				} else {
					//不成功，并弹出错误提示框
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_reqTimeParamFialed"));
				}
			}
		});
		
	}

	// 构造月份下拉框数据模型类：
	private class MonthComModel extends DefaultComboBoxModel {
		/**
		 * The values live in this list rather than in the base model's storage. JComboBox finds
		 * items and indexes through getSize and getElementAt, so these overrides are what
		 * selection uses.
		 */
		private List<String> month = new ArrayList<String>();

		public MonthComModel() {
			for (int i = 1; i <= 12; i++) {
				month.add(String.valueOf(i));
			}
		}

		@Override
		public int getSize() {
			return month.size();
		}

		@Override
		public Object getElementAt(int index) {
			return month.get(index);
		}
	}

	// 构造日期下拉框数据模型类：
	private class DayComModel extends DefaultComboBoxModel {
		private List<String> day = new ArrayList<String>();

		public DayComModel() {
			// Always 31 entries, "1" to "31", whatever the month; the day index sent on save is
			// the zero-based position here.
			for (int i = 1; i <= 31; i++) {
				day.add(String.valueOf(i));
			}
		}

		@Override
		public int getSize() {
			return day.size();
		}

		@Override
		public Object getElementAt(int index) {
			return day.get(index);
		}
	}

	// 构造年份下拉框数据模型类：
	private class YearComModel extends DefaultComboBoxModel {
		private List<String> year = new ArrayList<String>();

		public YearComModel() {
			// 89 entries, 2012 through 2100 inclusive; the device sees the offset from 2012, not
			// the year number.
			for (int i = 2012; i <= 2100; i++) {
				year.add(String.valueOf(i));
			}
		}

		@Override
		public int getSize() {
			return year.size();
		}

		@Override
		public Object getElementAt(int index) {
			return year.get(index);
		}
	}

	// 构造小时下拉框数据模型类：
	private class HourComModel extends DefaultComboBoxModel {
		private List<String> hour = new ArrayList<String>();

		public HourComModel() {
			// 24 entries, "0" to "23", so position and hour are the same number.
			for (int i = 0; i <= 23; i++) {
				hour.add(String.valueOf(i));
			}
		}

		@Override
		public int getSize() {
			return hour.size();
		}

		@Override
		public Object getElementAt(int index) {
			return hour.get(index);
		}
	}

	// 构造分钟和秒下拉框数据模型类：
	private class MinuteSecondComModel extends DefaultComboBoxModel {
		private List<String> values = new ArrayList<String>();

		/**
		 * 60 entries, "0" to "59". initComponents gives the minute and the second combo separate
		 * instances, because a combo box model keeps its own selected item and a shared one would
		 * tie the two selections together.
		 */
		public MinuteSecondComModel() {
			for (int i = 0; i <= 59; i++) {
				values.add(String.valueOf(i));
			}
		}

		@Override
		public int getSize() {
			return values.size();
		}

		@Override
		public Object getElementAt(int index) {
			return values.get(index);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Builds the widgets with Chinese placeholder captions and Microsoft YaHei fonts, attaches
		// the value models, wires the confirm button and lays everything out. The constructor
		// calls it first, before any other setup.
		timeDefineGroup = new javax.swing.ButtonGroup();
		label_timeZone = new javax.swing.JLabel();
		timeUserDefineRadio = new javax.swing.JRadioButton();
		timeFromNetRadio = new javax.swing.JRadioButton();
		timeAreaCombox = new javax.swing.JComboBox<String>();
		fd_date = new javax.swing.JLabel();
		monthCombox = new JComboBox<String>();
		label_month = new javax.swing.JLabel();
		dayCombox = new JComboBox<String>();
		label_day = new javax.swing.JLabel();
		yearCombox = new JComboBox<String>();
		label_year = new javax.swing.JLabel();
		fd_mainTimeServer = new javax.swing.JLabel();
		masterServerIP = new javax.swing.JTextField();
		fd_slaveTimeServer = new javax.swing.JLabel();
		slaveServerIp = new javax.swing.JTextField();
		label_time = new javax.swing.JLabel();
		hourCombox = new JComboBox<String>();
		label_hour = new javax.swing.JLabel();
		minuteCombox = new JComboBox<String>();
		label_minute = new javax.swing.JLabel();
		secondCombox = new JComboBox<String>();
		label_second = new javax.swing.JLabel();
		saveButton = new javax.swing.JButton();

		label_timeZone.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
		label_timeZone.setHorizontalAlignment(SwingConstants.LEFT);
		label_timeZone.setText("时区设置");

		// Both radios go into one ButtonGroup, so choosing one clears the other; the network radio
		// starts selected.
		timeDefineGroup.add(timeUserDefineRadio);
		timeUserDefineRadio.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
		timeUserDefineRadio.setText("用户指定");

		timeDefineGroup.add(timeFromNetRadio);
		timeFromNetRadio.setFont(new java.awt.Font("微软雅黑", 1, 14)); // NOI18N
		timeFromNetRadio.setSelected(true);
		timeFromNetRadio.setText("与NET服务器同步");

		timeAreaCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

		fd_date.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		fd_date.setHorizontalAlignment(SwingConstants.RIGHT);
		fd_date.setText("日期：");

		monthCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		// Each date and time combo gets its own model instance here; the zone combo gets its list
		// later, in the constructor.
		monthCombox.setModel(new MonthComModel());

		label_month.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_month.setText("月");

		dayCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		dayCombox.setModel(new DayComModel());

		label_day.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_day.setText("日");

		yearCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		yearCombox.setModel(new YearComModel());

		label_year.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_year.setText("年");

		fd_mainTimeServer.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		fd_mainTimeServer.setHorizontalAlignment(SwingConstants.RIGHT);
		fd_mainTimeServer.setText("主时间服务器：");

		masterServerIP.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

		fd_slaveTimeServer.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		fd_slaveTimeServer.setHorizontalAlignment(SwingConstants.RIGHT);
		fd_slaveTimeServer.setText("从时间服务器：");

		slaveServerIp.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N

		label_time.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_time.setHorizontalAlignment(SwingConstants.RIGHT);
		label_time.setText("时间：");

		hourCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		hourCombox.setModel(new HourComModel());

		label_hour.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_hour.setText("时");

		minuteCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		minuteCombox.setModel(new MinuteSecondComModel());

		label_minute.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_minute.setText("分");

		secondCombox.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		secondCombox.setModel(new MinuteSecondComModel());

		label_second.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		label_second.setText("秒");

		saveButton.setFont(new java.awt.Font("微软雅黑", 0, 12)); // NOI18N
		saveButton.setText("确认");
		// The anonymous listener only forwards to saveButtonActionPerformed, which does the
		// checking and sending.
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		// The horizontal group places the date row and time row in aligned columns, then the
		// server fields, the zone controls and the two full-width radios. The vertical group
		// stacks them top to bottom as zone label, zone combo, user radio, date row, time row,
		// network radio, server rows and the confirm button.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addGroup(layout.createSequentialGroup()
								.addComponent(fd_date, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(monthCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE))
							.addGroup(layout.createSequentialGroup()
								.addComponent(label_time, javax.swing.GroupLayout.PREFERRED_SIZE, 135, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addComponent(hourCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addGroup(layout.createSequentialGroup()
								.addComponent(label_month)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(dayCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
							.addGroup(layout.createSequentialGroup()
								.addComponent(label_hour)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(minuteCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE)))
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(label_minute))
							.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addGap(1, 1, 1)
								.addComponent(label_day)))
						.addGap(18, 18, 18)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(yearCombox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(secondCombox, 0, 57, Short.MAX_VALUE))
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addGroup(layout.createSequentialGroup()
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(label_second))
							.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
								.addGap(1, 1, 1)
								.addComponent(label_year))))
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
							.addComponent(fd_slaveTimeServer, javax.swing.GroupLayout.DEFAULT_SIZE, 143, Short.MAX_VALUE)
							.addComponent(fd_mainTimeServer, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(saveButton))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
							.addComponent(masterServerIP)
							.addComponent(slaveServerIp)))
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
						.addComponent(label_timeZone, javax.swing.GroupLayout.PREFERRED_SIZE, 255, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
							.addGap(4, 4, 4)
							.addComponent(timeAreaCombox, javax.swing.GroupLayout.PREFERRED_SIZE, 255, javax.swing.GroupLayout.PREFERRED_SIZE)))
					.addComponent(timeFromNetRadio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addComponent(timeUserDefineRadio, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(256, Short.MAX_VALUE))
		);
		// The date and time rows use baseline alignment so combos and their unit labels line up,
		// with fixed 18-pixel gaps between rows.
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(label_timeZone, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(timeAreaCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(timeUserDefineRadio)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(fd_date)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(monthCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_month)
						.addComponent(dayCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_day)
						.addComponent(yearCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_year)))
				.addGap(18, 18, 18)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(label_time)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(hourCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_hour)
						.addComponent(minuteCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_minute)
						.addComponent(secondCombox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addComponent(label_second)))
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(timeFromNetRadio)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
					.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(fd_mainTimeServer)
							.addComponent(masterServerIP, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addComponent(fd_slaveTimeServer))
					.addComponent(slaveServerIp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
				.addGap(35, 35, 35)
				.addComponent(saveButton)
				.addContainerGap(129, Short.MAX_VALUE))
		);
	}// </editor-fold>

	/**
	 * Sends positions rather than values, matching what initPage reads back. For example, 5 March
	 * 2024 at 09:07:30 goes out as month "2", day "4", year "12", hour "9", minute "7", second
	 * "30".
	 */
	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String timeArea = String.valueOf(timeAreaCombox.getSelectedIndex());
		
		// String.valueOf turns the radio state into "true" or "false", the same form initPage
		// parses with Boolean.valueOf.
		String isUserDefinedTime = String.valueOf(timeUserDefineRadio.isSelected());//用户定义时间 
		
		String timeMonth = String.valueOf(monthCombox.getSelectedIndex());
		String timeDay = String.valueOf(dayCombox.getSelectedIndex());
		String timeYear = String.valueOf(yearCombox.getSelectedIndex());
		String timeHour = String.valueOf(hourCombox.getSelectedIndex());//小时index可从0开始
		String timeMinute = String.valueOf(minuteCombox.getSelectedIndex());
		String timeSecond = String.valueOf(secondCombox.getSelectedIndex());
		
		// Trimming keeps stray spaces from failing the address check and from being sent to the
		// device.
		String masterTimeServer = masterServerIP.getText().trim();//主服务器IP
		String slaveTimeServer = slaveServerIp.getText().trim();//从属服务器IP
		
		String content = null;
		if (!BUtil.isValidIp(masterTimeServer) && !"0.0.0.0".equals(masterTimeServer)) {
			content = I18nKvm.getStr("msg_firstDnsServerInvalid");
		}
		if(!BUtil.isValidIp(slaveTimeServer) && !"0.0.0.0".equals(slaveTimeServer)){
			content = I18nKvm.getStr("msg_secondDnsServerInvalid");
		}
		// Any failed check shows a timed message and returns before a map is built or a progress
		// dialog is opened.
		if(null != content) {
			modalManager.showMessageDialogTimed(mainFrame, true, content);
			return;
		}
		
		// Final so the callback can capture it; the keys here ("timeArea", "timeMonth" and so on)
		// differ from the "Index" keys that the get reply uses.
		final Map<String, String> p = new HashMap<String, String>();
		p.put("timeArea", timeArea);
		p.put("isUserDefinedTime", isUserDefinedTime);
		p.put("timeMonth", timeMonth);
		p.put("timeDay", timeDay);
		p.put("timeYear", timeYear);
		p.put("timeMinute", timeMinute);
		p.put("timeSecond", timeSecond);
		p.put("masterTimeServer", masterTimeServer);
		p.put("slaveTimeServer", slaveTimeServer);
		p.put("timeHour", timeHour);
		// Adds the local clock in milliseconds since the epoch as a decimal string next to the
		// chosen fields.
		p.put("curTime", System.currentTimeMillis()+"");
		
		// As with the load, the set call runs inside a progress dialog and reports success or
		// failure with a timed message; the form keeps its values either way.
		modalManager.showProcessDialog(mainFrame, true, I18nKvm.getStr("process_saveTimeParams"), new ProcessDialog.ProcessCallback() {
			@Override
			protected void doCallback(ProcessDialog processDialog) {
				
				// Uses the same kvmSession as the load, so the write goes to the device the form
				// was filled from.
				com.wx.desk.kvm.KvmApiTimeSet.ApiReturn set = Context.abLayer().layerCallDirectly(new com.wx.desk.kvm.KvmApiTimeSet.ApiParam(kvmSession, p));
				
				if (set.isSuccess()) {
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_saveTimeParamSuccess"));
				} else {
					//保存不成功，并弹出错误提示框
					modalManager.showMessageDialogTimed(mainFrame, true, I18nKvm.getStr("msg_saveTimeParamsFaield"));
				}
			}
		});
	}

	// Variables declaration - do not modify
	private javax.swing.JComboBox dayCombox;
	private javax.swing.JLabel fd_date;
	private javax.swing.JLabel fd_mainTimeServer;
	private javax.swing.JLabel fd_slaveTimeServer;
	private javax.swing.JComboBox hourCombox;
	private javax.swing.JLabel label_day;
	private javax.swing.JLabel label_hour;
	private javax.swing.JLabel label_minute;
	private javax.swing.JLabel label_month;
	private javax.swing.JLabel label_second;
	private javax.swing.JLabel label_time;
	private javax.swing.JLabel label_timeZone;
	private javax.swing.JLabel label_year;
	private javax.swing.JTextField masterServerIP;
	private javax.swing.JComboBox minuteCombox;
	private javax.swing.JComboBox monthCombox;
	private javax.swing.JButton saveButton;
	private javax.swing.JComboBox secondCombox;
	private javax.swing.JTextField slaveServerIp;
	/**
	 * Holds the zone list set in the constructor; its selected index is sent as "timeArea".
	 */
	private javax.swing.JComboBox timeAreaCombox;
	/**
	 * Groups the two time-source radios; initPage selects through it, and save reads only
	 * timeUserDefineRadio.
	 */
	private javax.swing.ButtonGroup timeDefineGroup;
	private javax.swing.JRadioButton timeFromNetRadio;
	private javax.swing.JRadioButton timeUserDefineRadio;
	private javax.swing.JComboBox yearCombox;
	// End of variables declaration
}
