/*
 * Shows the ask-flow screen used while the camera permission is missing. From here the user can
 * open the app's system settings page to grant the permission, or type a message and continue
 * without the camera. The message is edited in mCountableEditText; when the user confirms it, it
 * is copied into mMessage, and that text is sent on as the "selected_additional_detail" extra.
 * onResume finishes the screen with result 3 as soon as the permission is present. A result of 2
 * from the next screen is passed straight back to this screen's caller.
 */
package co.oblemex.android.screens.ask.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.screens.ask.choose_option.FirstChooseOptionActivity;
import co.oblemex.gotitviews.CountableEditText;

import gotit.AskFlowManager;
import gotit.FeatureFlags;
import gotit.StringUtils;

public class NoCameraPermissionActivity extends BaseAskActivity {
	@BindView(R.id.toolbar) public Toolbar mToolbar;
	@BindView(R.id.info_container) public View mInfoContainer;
	@BindView(R.id.message_container) public View mMessageContainer;
	@BindView(R.id.countable_text) public CountableEditText mCountableEditText;
	@BindView(R.id.message) public TextView mMessage;
	@BindView(R.id.next) public Button mNext;

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 2 from the started screen is forwarded unchanged and this screen closes as
		// well, so the caller sees the same code.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	@Override public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_no_camera_permission);
		ButterKnife.bind(this);

		mToolbar.setNavigationIcon(co.oblemex.android.R.drawable.vector_ic_arrow_back);

		setSupportActionBar(mToolbar);
		// Next stays disabled until a non-blank message is confirmed in the done listener below.
		mNext.setEnabled(false);
		mCountableEditText.setDoneButtonVisible(FeatureFlags.isDoneButtonEnabled());
		mCountableEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mCountableEditText.setOnEditTextDoneListener(newMsg -> {
			mMessage.setText(newMsg);
			mCountableEditText.setVisibility(View.GONE);
			mInfoContainer.setVisibility(View.VISIBLE);
			// The message is trimmed before the empty check, so input such as "  " leaves Next
			// disabled.
			mNext.setEnabled(!StringUtils.isEmpty(newMsg.trim()));
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		initBalanceView();
	}

	@OnClick(R.id.enable_camera)
	public void onEnableCameraClicked() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + getPackageName()));
		// NEW_TASK together with NO_HISTORY and EXCLUDE_FROM_RECENTS keeps the settings page out
		// of the history stack and the recents list, so leaving it does not return to it later.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
	}

	@OnClick(R.id.message_container)
	public void onMessageClicked() {
		mCountableEditText.setVisibility(View.VISIBLE);
		mInfoContainer.setVisibility(View.GONE);
	}

	@OnClick(R.id.next)
	public void onNextClicked() {
		AskFlowManager.getInstance().refresh();

		// When canProceed is false after the refresh, the click does nothing and no screen is
		// started.
		if (!AskFlowManager.getInstance().canProceed()) {
			return;
		}

		Intent intent = new Intent(this, FirstChooseOptionActivity.class);
		intent.putExtra("selected_additional_detail", mMessage.getText().toString());
		startActivityForResult(intent, 103);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (android.R.id.home == item.getItemId()) {
			// Up while editing leaves edit mode and puts the last confirmed message back into the
			// editor, which drops any unconfirmed typing; otherwise Up behaves like back and
			// cancels.
			if (mCountableEditText.getVisibility() == View.VISIBLE) {
				mCountableEditText.setVisibility(View.GONE);
				mCountableEditText.setText(mMessage.getText().toString());
				mInfoContainer.setVisibility(View.VISIBLE);
			} else {
				onBackPressed();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override public void onResume() {
		super.onResume();
		trackScreenView();
		// Checked on every resume, including the return from the settings page, so granting the
		// permission there ends this screen with result 3.
		if (hasPermission(Manifest.permission.CAMERA)) {
			setResult(3);
			finish();
		}
	}

	@Override public String getFlowName() {
		return "Ask Flow";
	}

	@Override public String getViewName() {
		return "No Camera View";
	}

}
