/*
 * A debug screen for choosing which server the app talks to: one default line or one of six fixed
 * hosts, all on port 80. A selection either sets the HttpHelper proxy or goes through ProxyHelper
 * with the application context, depending on the proxy-all checkbox at that moment. The choice is
 * saved to a private preferences file and re-selected in onCreate by restoreState. onCreate fills
 * serverIds before restoreState, which looks hosts up in it, and binds the views before listeners
 * are attached to them.
 */
package com.garrora.melrinia.ui.activity.ucenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.daldaza.BaseActivity;
import com.daldaza.HttpHelper;
import com.garrora.melrinia.UrlConfig;
import com.garrora.melrinia.R;
import com.garrora.melrinia.ui.view.CustomRadioGroup;
import com.melrinia.kywidgetlib.apptitle.MyAppTitle;
import com.garrora.melrinia.utils.ProxyHelper;

import java.util.HashMap;

/**
 * 选择服务器页面
 */
public class ChangeServerActivity extends BaseActivity {

	private CustomRadioGroup serverGroup;
	private CheckBox addRandomCheck;
	/**
	 * Maps each fixed host string to its radio button id and is only read by restoreState to turn
	 * a saved host back into a button; its keys must match the hosts passed to selectServer in the
	 * switch.
	 */
	private HashMap<String, Integer> serverIds = new HashMap<String, Integer>();
	private CheckBox proxyAllCheck;
	private MyAppTitle appTitle;
	/**
	 * Name of the preferences file holding the keys "host", "isproxyapi" and "isopendebug", shared
	 * by restoreState, saveServer and useDefaultServer.
	 */
	public static String DEBUG_FILE_NAME="CHANGE_SERVER_DEBUG_FILE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_server);
		initTitle();
		fillServerIds();
		bindViews();
		setListeners();
		restoreState();
	}

	// key值与布局中RadioGroup里RadioButton的id相对应
	private void fillServerIds() {
		serverIds.put("203.0.113.43", R.id.changeserver_serverline_43);
		serverIds.put("203.0.113.35", R.id.changeserver_serverline_35);
		serverIds.put("203.0.113.37", R.id.changeserver_serverline_37);
		serverIds.put("203.0.113.40", R.id.changeserver_serverline_40);
		serverIds.put("203.0.113.50", R.id.changeserver_serverline_50);
		serverIds.put("203.0.113.42", R.id.changeserver_serverline_42);
	}

	private void bindViews() {
		serverGroup = (CustomRadioGroup) findViewById(R.id.changeserver_radiogroup);
		addRandomCheck = (CheckBox) findViewById(R.id.changeserver_addrandom);
		proxyAllCheck = (CheckBox) findViewById(R.id.changeserver_proxyall);
	}

	// 页面重置时自动选中之前选中项
	private void restoreState() {
		SharedPreferences sharedPreferences = getSharedPreferences(DEBUG_FILE_NAME,Context.MODE_PRIVATE);
		String savedServer = sharedPreferences.getString("host", "");
		// When nothing has been saved yet, proxy-all defaults to checked.
		boolean isProxyApi = sharedPreferences.getBoolean("isproxyapi", true);
		boolean isopendebug = sharedPreferences.getBoolean("isopendebug", false);
		proxyAllCheck.setChecked(isProxyApi);
		// isopendebug is false by default and after useDefaultServer, so the default line wins
		// even if a stale host were stored.
		if (!isopendebug) {
			serverGroup.check(R.id.changeserver_serverline);
		} else {
			if (serverIds.get(savedServer) != null)
				serverGroup.check(serverIds.get(savedServer));
			else
				serverGroup.check(R.id.changeserver_serverline);
		}
	}

	private void setListeners() {
		serverGroup
				.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedIdChangeListener() {

					@Override
					public void onCheckedIdChanged(CustomRadioGroup group,
							int checkedId) {
						// Any id not listed here is ignored, leaving proxy and preferences
						// unchanged.
						switch (checkedId) {
						case R.id.changeserver_serverline:
							useDefaultServer();
							break;
						case R.id.changeserver_serverline_43:
							selectServer("203.0.113.43", 80);
							break;
						case R.id.changeserver_serverline_35:
							selectServer("203.0.113.35", 80);
							break;
						case R.id.changeserver_serverline_37:
							selectServer("203.0.113.37", 80);
							break;
						case R.id.changeserver_serverline_40:
							selectServer("203.0.113.40", 80);
							break;
						case R.id.changeserver_serverline_50:
							selectServer("203.0.113.50", 80);
							break;
						case R.id.changeserver_serverline_42:
							selectServer("203.0.113.42", 80);
							break;
						}
					}

				});
		addRandomCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The random flag is handed to HttpHelper only; it is not saved, and
						// restoreState does not set this checkbox.
						HttpHelper.setAddRandom(isChecked);
					}
				});
		proxyAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking only clears the HttpHelper proxy; checking it applies nothing until
				// the next server is selected.
				if (!isChecked) {
					HttpHelper.clearProxy();
				}
			}
		});
	}

	private void selectServer(String serverAddress, int port) {
		// Which helper receives the host is decided by the checkbox state at selection time, and
		// that same state is saved as isproxyapi.
		if (proxyAllCheck.isChecked()) {
			HttpHelper.setProxy(serverAddress, port);
		} else {
			ProxyHelper.setProxy(getApplicationContext(), serverAddress, port);
		}
		saveServer(serverAddress,proxyAllCheck.isChecked());
	}

	// 保存用户选中的服务器地址
	private void saveServer(String serverHost,boolean isproxyapi){
		SharedPreferences sharedPreferences = getSharedPreferences(DEBUG_FILE_NAME, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("host", serverHost);
		editor.putBoolean("isproxyapi", isproxyapi);
		// Marking debug as open is what lets restoreState re-select this host later.
		editor.putBoolean("isopendebug", true);
		// commit writes synchronously on the calling thread, so the choice is stored before the
		// listener returns.
		editor.commit();
	}
	
	private void useDefaultServer() {
		HttpHelper.clearProxy();
		// A failure here is only printed, so the preferences below are still reset.
		try {
			ProxyHelper.clearProxy(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = getSharedPreferences(DEBUG_FILE_NAME, Context.MODE_PRIVATE).edit();
		// Removing the host and clearing the flag makes restoreState pick the default line next
		// time.
		editor.remove("host");
		editor.putBoolean("isopendebug", false);
		editor.commit();
	}

	private void initTitle(){
		appTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		// The left title button is wired to onBackPressed, so it behaves like the system back key.
		appTitle.initViewsVisible(true, false, true, false, true);
		appTitle.setRightButtonTitleOrImage(true, UrlConfig.blankPadding, 0);
		appTitle.setAppTitle(getString(R.string.activity_changeserver_title));
		appTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				onBackPressed();
			}
		});
	}
}
