/*
 * Copies SIM contacts into the app's database and writes stored contacts back onto a SIM, spinning
 * a circle image while either job runs. onClick checks the SIM state, may ask for confirmation,
 * then starts an ImportAsync or ExportAsync. Each task swaps the two buttons' listeners, sets
 * isRotating and its own busy flag, and reports through publishProgress, where the negative ERROR
 * and START codes travel beside real counts. mHandler keeps the spin going by re-posting
 * BEGIN_ROTATE while isRotating holds. The import count is stored as the string preference
 * "sim_card" in file "sp" and read back at start.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.base.DefaultActivity;
import com.velnenia.db.DbFactory;
import com.velnenia.db.DbOperator;
import com.velnenia.utils.MyLogUtil;
import com.velnenia.utils.SPUtils;
import com.velnenia.utils.Utils;
import com.velnenia.widget.SimConfirmDialog;
import com.custom.view.MyImageView;
import com.custom.view.MyRelativeLayout;
import com.brarodor.sjyyt.R;

/**
 * 保卡备份 SIM
 */
public class SimCardActivity extends DefaultActivity implements View.OnClickListener {

	private ImageView tv_commonback;
	private TextView tv_commontitle;
	private MyRelativeLayout import_sim, export_sim;
	// 图片
	private ImageView sim_circle;
	/**
	 * Visible only when the stored import count is above zero; a click opens SimContactsActivity.
	 */
	private MyImageView sim_baked;
	private RotateAnimation sim_card_anim;
	/**
	 * The 10-degree step the next animation frame covers; both start at 0.
	 */
	private float fromDegree, toDegree;

	/**
	 * sum shows the import count, out_sum the export count, and doing_hint the running job's text.
	 */
	private TextView sum, out_sum, doing_hint;
	// 备份过
	private int baked;

	/**
	 * isRotating ends the handler loop; isImporting and isExporting make prevent() ask before
	 * leaving.
	 */
	private boolean isRotating, isImporting, isExporting;
	private ExportAsync exportAsync;
	private ImportAsync importAsync;
	private TelephonyManager telephonyManager;

	/**
	 * ERROR and START are negative, so onProgressUpdate can tell them apart from counts, which are
	 * never below 0.
	 */
	private final static int BEGIN_ROTATE = 1;
	private final static int ERROR = -1;
	private final static int START = -2;

	@Override
	public void setupViewLayout() {
		setContentView(R.layout.activity_sim_card);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		isRotating = false;
		isImporting = false;
		isExporting = false;
		// The preference is held as a string; ImportAsync writes it as decimal digits, so parseInt
		// reads it back.
		baked = Integer.parseInt(SPUtils.getStringPreference(this, "sp",
				"sim_card", "0"));

	}

	@Override
	public void initView() {

		tv_commonback = (ImageView) findViewById(R.id.tv_commonback);
		tv_commontitle = (TextView) findViewById(R.id.tv_commontitle);

		/** 设置标题 **/
		tv_commontitle.setText("SIM卡号码备份");

		sim_circle = (ImageView) findViewById(R.id.sim_circle);
		sim_baked = (MyImageView) findViewById(R.id.sim_baked);
		import_sim = (MyRelativeLayout) findViewById(R.id.import_sim);
		export_sim = (MyRelativeLayout) findViewById(R.id.export_sim);

		sum = (TextView) findViewById(R.id.sum);
		out_sum = (TextView) findViewById(R.id.out_sum);

		doing_hint = (TextView) findViewById(R.id.doing);

		sum.setText(String.valueOf(baked));
		sim_baked.setVisibility(baked > 0 ? View.VISIBLE : View.INVISIBLE);

		// Builds a first animation from 0 to 0 degrees, so sim_card_anim is not null before any
		// rotation.
		setAnime();

	}

	// 每30毫秒旋转一次，直到停止
	private Handler mHandler = new Handler() {

		// Each BEGIN_ROTATE runs one 30 ms step and moves the range on by 10 degrees. The first
		// message spins 0 to 0, then 10 to 20, and so on. When fromDegree passes 350 (reaching
		// 360) it resets to 0, so the next step is 0 to 10.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case BEGIN_ROTATE:
				setAnime();
				sim_circle.startAnimation(sim_card_anim);

				fromDegree = fromDegree + 10;
				if (fromDegree > 350) {
					fromDegree = 0;
				}
				toDegree = fromDegree + 10;

				// The step that finds isRotating false still animates once but posts no further
				// message, so the loop ends there.
				if (isRotating) {
					mHandler.sendEmptyMessageDelayed(BEGIN_ROTATE, 30);
				}
				break;

			}

		}
	};

	@Override
	public void listener() {

		tv_commonback.setOnClickListener(this);
		import_sim.setOnClickListener(this);
		export_sim.setOnClickListener(this);
		sim_baked.setOnClickListener(this);

	}

	@Override
	public void logicDispose() {

	}

	@Override
	protected void onDestroy() {

		// cancel(true) interrupts the worker; both loops also check isCancelled before each row.
		if (importAsync != null) {
			importAsync.cancel(true);
		}
		if (exportAsync != null) {
			exportAsync.cancel(true);
		}

		super.onDestroy();

	}

	@Override
	public void onBackPressed() {

		// The back key goes through the same check as the title-bar back button.
		prevent();
	}

	/**
	 * fillAfter keeps the image at toDegree between steps, and the pivot is the image's centre, so
	 * the short steps join into a steady turn.
	 */
	private void setAnime() {

		sim_card_anim = new RotateAnimation(fromDegree, toDegree,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sim_card_anim.setFillAfter(true);
		sim_card_anim.setDuration(30);
		sim_card_anim.setInterpolator(new LinearInterpolator());
	}

	// 如果正在导入和导出，跳到确认框
	private void prevent() {
		// While a task runs, leaving needs confirmation, and the dialog cannot be dismissed by
		// back or an outside tap, only by its buttons.
		if (isImporting || isExporting) {
			final SimConfirmDialog back_confirm = new SimConfirmDialog(context,
					"正在备份手机号，是否确认返回？");
			back_confirm.setOnClickListener(new SimConfirmDialog.OnClickListener() {

				@Override
				public void onClick() {
					back_confirm.dismiss();
					finish();
				}
			});
			back_confirm.show();
			back_confirm.setCancelable(false);
		} else {
			finish();
		}

	}

	// 检查SIM状态
	private boolean isSimStateOk() {
		// Returns true only for SIM_STATE_READY; every other state shows a toast and returns
		// false.
		String mString = "";
		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_UNKNOWN:
			mString = "未知状态";
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			mString = "需要NetworkPIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			mString = "需要PIN解锁";
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			mString = "需要PUN解锁";
			break;
		case TelephonyManager.SIM_STATE_READY:
			return true;
		case TelephonyManager.SIM_STATE_ABSENT:
			mString = "请检查是否已插入SIM卡";
			break;
		}

		Utils.showToast(this, mString);
		return false;

	}

	@Override
	public void onClick(View v) {

		final SimConfirmDialog confirm;

		switch (v.getId()) {
		case R.id.tv_commonback:

			prevent();

			break;

		case R.id.sim_baked:
			startActivity(new Intent(this, SimContactsActivity.class));
			break;
		case R.id.export_sim:

			if (!isSimStateOk()) {
				return;
			}

			final SimConfirmDialog dialog = new SimConfirmDialog(context,
					"是否将已有号码导入SIM卡？");
			dialog.setOnClickListener(new SimConfirmDialog.OnClickListener() {

				@Override
				public void onClick() {
					exportAsync = new ExportAsync();
					exportAsync.execute();
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setCancelable(false);
			break;

		case R.id.import_sim:
			if (!isSimStateOk()) {
				return;
			}
			// Re-reads the preference instead of using baked, since baked is set only in
			// setupViewLayout and goes stale after an import.
			int old_baked = Integer.parseInt(SPUtils.getStringPreference(this,
					"sp", "sim_card", "0"));
			// With no earlier import it starts at once; otherwise it asks first, because
			// ImportAsync deletes the stored contacts before reading the SIM.
			if (old_baked == 0) {
				importAsync = new ImportAsync();
				importAsync.execute();
			} else {
				confirm = new SimConfirmDialog(context, "存在历史记录，是否覆盖？");
				confirm.setOnClickListener(new SimConfirmDialog.OnClickListener() {

					@Override
					public void onClick() {

						importAsync = new ImportAsync();
						importAsync.execute();
						confirm.dismiss();
					}
				});
				confirm.show();
				confirm.setCancelable(false);
			}
			break;
		}

	}

	/**
	 * Returns the count only when every SIM row was stored; otherwise it returns null, and
	 * onPostExecute then resets the screen without a dialog.
	 */
	private class ImportAsync extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {
			Integer outcount = null, import_counts = 0;
			DbOperator db = DbFactory.NewDbOperator(SimCardActivity.this);
			Uri uri = Uri.parse("content://icc/adn");
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { "display_name", "data1" }, null, null, null);

			if (cursor != null) {
				// While importing, the import button does nothing and the export button only shows
				// a busy toast.
				import_sim.setOnClickListener(null);
				export_sim.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.showToast(SimCardActivity.this, "正在备份中。。。");
					}
				});
				publishProgress(START);
				isRotating = true;
				isImporting = true;
				mHandler.sendEmptyMessage(BEGIN_ROTATE);

				// The old backup is deleted before the first row is read, so a failed run leaves
				// only the rows stored so far.
				db.delAllContacts(context);

				int nameRow = cursor.getColumnIndex("name");
				int numberRow = cursor.getColumnIndex("number");

				while (cursor.moveToNext() && !this.isCancelled()) {
					String name = cursor.getString(nameRow);
					String phone_no = cursor.getString(numberRow);
					try {
						// A -1 result counts as failure and stops the loop. Each success saves the
						// running count, so if 3 rows are stored and the 4th fails, "sim_card"
						// holds "3".
						if ((db.importSimContacts(context, name, phone_no)) == -1) {
							publishProgress(ERROR);
							break;
						} else {
							import_counts++;
							publishProgress(import_counts);
							SPUtils.setStringPreferences(
									SimCardActivity.this, "sp", "sim_card",
									"" + import_counts);
						}
					} catch (Exception e) {
						// The loop keeps going after an exception until the cancel issued in
						// onProgressUpdate is seen by isCancelled.
						publishProgress(ERROR);

					}

				}

			} else {
				publishProgress(ERROR);
			}
			db.close();

			// With 5 SIM rows and 5 stored the result is 5; a run cancelled after 3 returns null.
			if (cursor != null && cursor.getCount() == import_counts) {

				SPUtils.setStringPreferences(SimCardActivity.this, "sp",
						"sim_card", "" + import_counts);

				cursor.close();
				outcount = import_counts;
			}

			return outcount;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// A cancelled task gets no onPostExecute, so listeners, flags and hint are restored
			// here. The dialog's button starts a new ImportAsync, which clears the stored contacts
			// again.
			if (values[0] == ERROR) {

				importAsync.cancel(true);

				import_sim.setOnClickListener(SimCardActivity.this);
				export_sim.setOnClickListener(SimCardActivity.this);

				isRotating = false;
				isImporting = false;

				doing_hint.setText("");

				final SimConfirmDialog wrong = new SimConfirmDialog(context,
						"导入SIM号码失败");
				wrong.setOkBtn(false);
				wrong.setOnClickListener(new SimConfirmDialog.OnClickListener() {

					@Override
					public void onClick() {
						wrong.dismiss();

						importAsync = new ImportAsync();
						importAsync.execute();
					}
				});
				wrong.show();
				wrong.setCancelable(false);
			} else {
				if (values[0] == START) {
					doing_hint.setText("正在从旧卡备份至手机……");
				} else {
					sum.setText(String.valueOf(values[0]));
				}
			}

		}

		@Override
		protected void onPostExecute(Integer result) {

			export_sim.setOnClickListener(SimCardActivity.this);
			import_sim.setOnClickListener(SimCardActivity.this);

			isRotating = false;
			isImporting = false;
			doing_hint.setText("");

			if (result != null) {
				final SimConfirmDialog success = new SimConfirmDialog(context,
						"您已成功导出SIM卡" + result + "个号码");
				success.setOnClickListener(new SimConfirmDialog.OnClickListener() {

					@Override
					public void onClick() {
						success.dismiss();
					}
				});
				success.hideCancel(true);
				success.show();
				success.setCancelable(false);

				sim_baked.setVisibility(result > 0 ? View.VISIBLE
						: View.INVISIBLE);

				sum.setText(String.valueOf(result));
			}
		}

	}

	/**
	 * Reads contacts from the app database (column 0 name, column 1 number) and writes each to the
	 * SIM through exportSimContacts.
	 */
	private class ExportAsync extends AsyncTask<Object, Integer, Integer> {

		@Override
		protected Integer doInBackground(Object... params) {

			Integer outcount = null, export_counts = 0;
			DbOperator db = DbFactory.NewDbOperator(SimCardActivity.this);
			Cursor cursor = db.getSimQueryCursor();

			if (cursor != null) {
				import_sim.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Utils.showToast(SimCardActivity.this, "正在导入SIM卡中。。。");
					}
				});
				// While exporting, the export button does nothing and the import button only shows
				// a busy toast.
				export_sim.setOnClickListener(null);
				publishProgress(START);
				isRotating = true;
				isExporting = true;
				mHandler.sendEmptyMessage(BEGIN_ROTATE);

				while (cursor.moveToNext() && !this.isCancelled()) {

					try {
						String name = cursor.getString(0);
						String phone_no = cursor.getString(1);
						MyLogUtil.LogD("name", name + " " + phone_no);
						// A null result stops the export early and returns the count so far. That
						// count is not null, so onPostExecute reports it as a success: 4 rows
						// written before a null gives 4.
						if ((db.exportSimContacts(context, name, phone_no)) == null) {

							publishProgress(export_counts);
							db.close();
							return export_counts;
						} else {
							export_counts++;
							publishProgress(export_counts);
						}

					} catch (Exception e) {
						// As in ImportAsync, the loop runs on until the cancel from
						// onProgressUpdate takes effect.
						publishProgress(ERROR);

					}

				}

			} else {
				publishProgress(ERROR);
			}
			db.close();

			// A full pass returns the row count; a cancelled one returns null.
			if (cursor != null && cursor.getCount() == export_counts) {
				cursor.close();
				outcount = export_counts;
			}

			return outcount;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			// Mirrors the import error path; the retry button starts a new ExportAsync over the
			// whole cursor.
			if (values[0].intValue() == ERROR) {

				exportAsync.cancel(true);

				import_sim.setOnClickListener(SimCardActivity.this);
				export_sim.setOnClickListener(SimCardActivity.this);

				isRotating = false;
				isExporting = false;
				doing_hint.setText("");

				final SimConfirmDialog wrong = new SimConfirmDialog(context,
						"导出SIM号码失败");
				wrong.setOkBtn(false);

				wrong.setOnClickListener(new SimConfirmDialog.OnClickListener() {

					@Override
					public void onClick() {
						wrong.dismiss();

						exportAsync = new ExportAsync();
						exportAsync.execute();
					}
				});
				wrong.show();
				wrong.setCancelable(false);
			} else {
				if (values[0] == START) {
					doing_hint.setText("正在导出至新卡……");
				} else {
					out_sum.setText(String.valueOf(values[0]));
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {

			import_sim.setOnClickListener(SimCardActivity.this);
			export_sim.setOnClickListener(SimCardActivity.this);

			isRotating = false;
			isExporting = false;
			doing_hint.setText("");

			if (result != null) {

				final SimConfirmDialog success = new SimConfirmDialog(context,
						"您已成功导入SIM卡" + result + "个号码,如果遇到SIM卡没有号码的情况，则需要重启手机完成备份。");
				success.setOnClickListener(new SimConfirmDialog.OnClickListener() {

					@Override
					public void onClick() {
						success.dismiss();
					}
				});
				success.hideCancel(true);
				success.show();
				success.setCancelable(false);

				sum.setText(String.valueOf(result));

			}
		}

	}

}
