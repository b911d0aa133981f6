/*
 * Lets the user pick a server environment from a spinner and apply it across the app. Picking an
 * entry runs a fixed chain: jsEnvironment turns the label into a NetEnvironment with an id and
 * address. changeEnvironment copies that address into the static Constants fields and keeps the id
 * in the static environmentId. saveNetEnvironment then serializes the object to ne.out on external
 * storage, and readNetEnvironment can load it back. onResume maps the kept id back to a spinner
 * position, relying on the list order built in logicDispose. Other rows overwrite stored session
 * or password values, open a fixed web page, or close the screen.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velnenia.base.DefaultActivity;
import com.velnenia.constans.Constants;
import com.velnenia.model.NetEnvironment;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.brarodor.sjyyt.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * 切换环境，以及其他
 * 
 */
public class ChangeEnvironmentActivity extends DefaultActivity implements
		View.OnClickListener {
	private LinearLayout item_session_outofdate = null;
	private LinearLayout item_password = null;
	private Spinner spinner = null;
	private ArrayAdapter<String> spinnerAdapter;
	private ArrayList<String> environmentList = null;
	private TextView testh5;
	private ImageView tv_commonback;
	private TextView tv_commontitle;
	/**
	 * Static, so it outlives this screen and is shared by every instance for the life of the
	 * process. It stays 0 until changeEnvironment applies an environment with a non-empty address,
	 * and onResume shows 0 as the first entry.
	 */
	private static int environmentId = 0;
	@Override
	public void setupViewLayout() {

		setContentView(R.layout.activity_changeenvironment);

	}

	@Override
	public void initView() {
		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);
		testh5 = (TextView) findViewById(R.id.testh5);
		item_session_outofdate = (LinearLayout) findViewById(R.id.item_session_outofdate);
		item_password = (LinearLayout) findViewById(R.id.item_password);
		spinner = (Spinner) findViewById(R.id.spinner);
	}

	@Override
	public void listener() {
		tv_commonback.setOnClickListener(this);
		tv_commontitle.setText("切换环境");
		item_session_outofdate.setOnClickListener(this);
		item_password.setOnClickListener(this);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// the chosen item's name from the adapter: the item view is not laid out yet when the first
				// selection is reported
				String name = String.valueOf(parent.getItemAtPosition(position));
				// Build, apply, then persist, in that order: changeEnvironment reads the id and
				// address that jsEnvironment filled in, and the saved copy is the one just
				// applied.
				NetEnvironment ne = jsEnvironment(name);
				changeEnvironment(ne);
				saveNetEnvironment(ne);
				Toast.makeText(ChangeEnvironmentActivity.this,
						name, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		testh5.setOnClickListener(this);
	}

	public static NetEnvironment ne;

	@Override
	public void logicDispose() {
		// Labels must match the strings tested in jsEnvironment exactly, and positions must match
		// onResume. The layout is: 0–4 for the five named entries, 5–23 for 新测试外网8181–8199, 24–31
		// for 测试内网8181–8188, and 32–40 for 测试外网8181–8189. Inserting or moving an item shifts every
		// later mapping.
		environmentList = new ArrayList<String>();
		environmentList.add("生产");
		environmentList.add("二期生产环境");
		environmentList.add("准发布");
		environmentList.add("外网测试");
		environmentList.add("内网测试");
		environmentList.add("新测试外网8181");
		environmentList.add("新测试外网8182");
		environmentList.add("新测试外网8183");
		environmentList.add("新测试外网8184");
		environmentList.add("新测试外网8185");
		environmentList.add("新测试外网8186");
		environmentList.add("新测试外网8187");
		environmentList.add("新测试外网8188");
		environmentList.add("新测试外网8189");
		environmentList.add("新测试外网8190");
		environmentList.add("新测试外网8191");
		environmentList.add("新测试外网8192");
		environmentList.add("新测试外网8193");
		environmentList.add("新测试外网8194");
		environmentList.add("新测试外网8195");
		environmentList.add("新测试外网8196");
		environmentList.add("新测试外网8197");
		environmentList.add("新测试外网8198");
		environmentList.add("新测试外网8199");

		environmentList.add("测试内网8181");
		environmentList.add("测试内网8182");
		environmentList.add("测试内网8183");
		environmentList.add("测试内网8184");
		environmentList.add("测试内网8185");
		environmentList.add("测试内网8186");
		environmentList.add("测试内网8187");
		environmentList.add("测试内网8188");

		environmentList.add("测试外网8181");
		environmentList.add("测试外网8182");
		environmentList.add("测试外网8183");
		environmentList.add("测试外网8184");
		environmentList.add("测试外网8185");
		environmentList.add("测试外网8186");
		environmentList.add("测试外网8187");
		environmentList.add("测试外网8188");
		environmentList.add("测试外网8189");
		// The closed spinner uses the app's own item layout, while the opened list uses the
		// platform dropdown row.
		spinnerAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_environment_item, environmentList);
		spinnerAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commonback:
			finish();
			break;
		case R.id.testh5:
			// Opens the web view with a fixed page URL and title, then finishes this screen so
			// that Back from the page does not return here.
			Intent intent_flowshare = new Intent(this, WebviewActivity.class);
			intent_flowshare
					.putExtra(
							"url",
							"http://h5demo.example/uploads/sjyyt/WPF/takephotos/takePhotoDemo.html");
			intent_flowshare.putExtra("title", "我的h5页面");
			startActivity(intent_flowshare);
			finish();
			break;
		case R.id.item_session_outofdate:
			try {
				// Only acts when a session is already stored. It replaces the session with "123",
				// which the toast reports as a forced expiry. An empty or absent session changes
				// nothing and shows no toast.
				String session = SPUtils.getStringPreference(this, "user",
						"session", "");
				if (session != null && session.length() > 0) {
					SPUtils.setStringPreferences(this, "user", "session", "123");
					Utils.showToast(this, "Session强制过期成功!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.item_password:
			try {
				// Same pattern as the session row: a stored non-empty userPwd is replaced with
				// "123", and nothing happens when none is stored.
				String userpwd = SPUtils.getStringPreference(this, "user",
						"userPwd", "");
				if (userpwd != null && userpwd.length() > 0) {
					SPUtils.setStringPreferences(this, "user", "userPwd", "123");
					Utils.showToast(this, "密码修改成功!");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 切换环境
	 */
	public static void changeEnvironment(NetEnvironment ne) {
		MyLogUtil.LogD("ChangeEnv", "changeEnvironment");
		String address = ne.getAddress();
		// "".endsWith(address) is true only for an empty address, so the block runs only when
		// jsEnvironment set a non-empty address. A name it did not recognize never reaches here
		// with an address, so the current settings stay as they are.
		if (!"".endsWith(address)) {
			Constants.APP_DOMAIN = address;
			Constants.APP_TEST_DOMAIN = address;
			// The trace key is cleared on every switch so that only id 1 keeps a collector URL.
			// For example, switching from 生产 (id 1) to 准发布 (id 3) leaves TrACE_APP_KEY empty.
			Constants.TrACE_APP_KEY = "";
			environmentId = ne.getId();
			if (environmentId == 1) {
				Constants.TrACE_APP_KEY = "http://probe-collector.example:8080/TRACEProbeService/accept";
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Maps the kept id back to its list position. The three test series offset the port: 测试内网
		// → port, 测试外网 → 10000 + port, 新测试外网 → 20000 + port. For example, 28185 gives 5 + (28185 −
		// 28181) = 9, and 18183 gives 32 + 2 = 34. When the position changes, the spinner's
		// listener reports the new selection and applies and saves that environment again.
		switch (environmentId) {
		// 0 means nothing has been applied yet in this process, so it shows the same first entry
		// as id 1.
		case 0:
		case 1:// 生产环境
			spinner.setSelection(0);
			break;
		case 2:// 二期生产环境
			spinner.setSelection(1);
			break;
		case 3:// 准发布
			spinner.setSelection(2);
			break;
		case 4:// 外网测试
			spinner.setSelection(3);
			break;
		case 5:// 内网测试
			spinner.setSelection(4);
			break;
		case 8181:
			spinner.setSelection(24);
			break;
		case 8182:
			spinner.setSelection(25);
			break;
		case 8183:
			spinner.setSelection(26);
			break;
		case 8184:
			spinner.setSelection(27);
			break;
		case 8185:
			spinner.setSelection(28);
			break;
		case 8186:
			spinner.setSelection(29);
			break;
		case 8187:
			spinner.setSelection(30);
			break;
		case 8188:
			spinner.setSelection(31);
			break;
		case 18181:
			spinner.setSelection(32);
			break;
		case 18182:
			spinner.setSelection(33);
			break;
		case 18183:
			spinner.setSelection(34);
			break;
		case 18184:
			spinner.setSelection(35);
			break;
		case 18185:
			spinner.setSelection(36);
			break;
		case 18186:
			spinner.setSelection(37);
			break;
		case 18187:
			spinner.setSelection(38);
			break;
		case 18188:
			spinner.setSelection(39);
			break;
		case 18189:
			spinner.setSelection(40);
			break;
		case 28181:
			spinner.setSelection(5);
			break;
		case 28182:
			spinner.setSelection(6);
			break;
		case 28183:
			spinner.setSelection(7);
			break;
		case 28184:
			spinner.setSelection(8);
			break;
		case 28185:
			spinner.setSelection(9);
			break;
		case 28186:
			spinner.setSelection(10);
			break;
		case 28187:
			spinner.setSelection(11);
			break;
		case 28188:
			spinner.setSelection(12);
			break;
		case 28189:
			spinner.setSelection(13);
			break;
		case 28190:
			spinner.setSelection(14);
			break;
		case 28191:
			spinner.setSelection(15);
			break;
		case 28192:
			spinner.setSelection(16);
			break;
		case 28193:
			spinner.setSelection(17);
			break;
		case 28194:
			spinner.setSelection(18);
			break;
		case 28195:
			spinner.setSelection(19);
			break;
		case 28196:
			spinner.setSelection(20);
			break;
		case 28197:
			spinner.setSelection(21);
			break;
		case 28198:
			spinner.setSelection(22);
			break;
		case 28199:
			spinner.setSelection(23);
			break;

		// Any other id leaves the spinner wherever it already is.
		default:
			break;

		}

	}

	/**
	 * 把切换的环境序列化到文本中去
	 * 
	 * **/
	public static void saveNetEnvironment(NetEnvironment ne) {
		// Writes only when external storage is mounted, replacing any earlier ne.out. Failures are
		// printed and otherwise ignored, so the in-memory switch still holds without a saved copy.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStorageDirectory();
			File sdFile = new File(sdCardDir, "ne.out");
			try {
				FileOutputStream fos = new FileOutputStream(sdFile);
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(ne);
				oos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从文本中读取 配置选择的环境
	 **/
	public static NetEnvironment readNetEnvironment() {
		NetEnvironment ne = null;
		// Unlike saveNetEnvironment, this does not check the mount state first. An unmounted card
		// or a missing file ends in FileNotFoundException, and the method returns null.
		File sdCardDir = Environment.getExternalStorageDirectory();
		File sdFile = new File(sdCardDir, "ne.out");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(sdFile);
			ObjectInputStream ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					// Accepts NetEnvironment plus classes sitting directly in java.lang.
					// "java.lang." is 10 characters long, so any further dot from index 10 on
					// means a subpackage. For example, java.lang.String passes, but
					// java.lang.reflect.Proxy is rejected. The InvalidClassException this throws
					// is caught below as an IOException, so the result is null.
					String name = desc.getName();
					if (!NetEnvironment.class.getName().equals(name)
							&& !(name.startsWith("java.lang.") && name.indexOf('.', 10) < 0)) {
						throw new InvalidClassException(name, "unexpected class");
					}
					return super.resolveClass(desc);
				}
			};
			ne = (NetEnvironment) ois.readObject();
			ois.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closes the file stream in the finally block as well, so it is released even when the
			// object stream failed partway through reading.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Null whenever reading failed for any of the caught reasons, so callers must handle a
		// missing saved environment.
		return ne;
	}

	/**
	 * Turns a spinner label into a new NetEnvironment by exact string match. The id encodes the
	 * entry: 1–5 for the named environments, the port itself for 测试内网, 10000 + port for 测试外网, and
	 * 20000 + port for 新测试外网. For example, "测试外网8183" gives 18183, which onResume maps to position
	 * 34.
	 */
	public static NetEnvironment jsEnvironment(String neName) {
		NetEnvironment ne = new NetEnvironment();
		ne.setName(neName);
		if (neName.equals("生产")) {
			ne.setId(1);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("二期生产环境")) {
			ne.setId(2);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("准发布")) {
			ne.setId(3);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("外网测试")) {
			ne.setId(4);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("内网测试")) {
			ne.setId(5);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} // 测试内网
		else if (neName.equals("测试内网8181")) {
			ne.setId(8181);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8182")) {
			ne.setId(8182);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8183")) {
			ne.setId(8183);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8184")) {
			ne.setId(8184);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8185")) {
			ne.setId(8185);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8186")) {
			ne.setId(8186);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8187")) {
			ne.setId(8187);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试内网8188")) {
			ne.setId(8188);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} // 测试外网
		else if (neName.equals("测试外网8181")) {
			ne.setId(18181);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8182")) {
			ne.setId(18182);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8183")) {
			ne.setId(18183);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8184")) {
			ne.setId(18184);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8185")) {
			ne.setId(18185);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8186")) {
			ne.setId(18186);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8187")) {
			ne.setId(18187);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8188")) {
			ne.setId(18188);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("测试外网8189")) {
			ne.setId(18189);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}// 新测试外网
		else if (neName.equals("新测试外网8181")) {
			ne.setId(28181);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8182")) {
			ne.setId(28182);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8183")) {
			ne.setId(28183);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8184")) {
			ne.setId(28184);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8185")) {
			ne.setId(28185);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8186")) {
			ne.setId(28186);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8187")) {
			ne.setId(28187);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8188")) {
			ne.setId(28188);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8189")) {
			ne.setId(28189);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8190")) {
			ne.setId(28190);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8191")) {
			ne.setId(28191);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8192")) {
			ne.setId(28192);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8193")) {
			ne.setId(28193);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		} else if (neName.equals("新测试外网8194")) {
			ne.setId(28194);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}else if (neName.equals("新测试外网8195")) {
			ne.setId(28195);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}else if (neName.equals("新测试外网8196")) {
			ne.setId(28196);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}else if (neName.equals("新测试外网8197")) {
			ne.setId(28197);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}else if (neName.equals("新测试外网8198")) {
			ne.setId(28198);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}else if (neName.equals("新测试外网8199")) {
			ne.setId(28199);
			ne.setAddress("http://10.67.245.200:55790/lnweb/");
		}
		// A name matching no branch returns the object with only its name set. changeEnvironment
		// then skips it if its address is empty.
		return ne;
	}

}
