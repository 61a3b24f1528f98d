/*
 * Shows a test-prep menu from a HeaderData stream that subclasses supply. The data is loaded on
 * every resume and after every sticky purchase event, then rendered as a list whose options open
 * web pages. An optional webview modal opens once per intent. EventBus registration lasts from
 * resume to pause, so purchase events are received only while the screen is in front.
 */
package co.oblemex.android.screens.testprep.a_base;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;
import co.oblemex.android.screens.webview.WebviewActivity;

import gotit.OptionClickListener;
import gotit.PrepAdapter;
import gotit.HeaderData;
import gotit.PurchaseEvent;
import gotit.Logger2;
import gotit.RxUtils;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseTestPrepActivity extends BaseActivity {
	public static final Logger2 log = Logger2.create().tag("BASE TEST PREP").clearContext();

	@BindView(R.id.recycler_option)
	public RecyclerView recyclerOptions;

	public PrepAdapter adapter;

	/**
	 * Called again for every load, so each call should return a fresh stream.
	 */
	public abstract Observable<HeaderData> getPrepSource();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_prep);
		ButterKnife.bind(this);
		setupToolbar();
	}

	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPrepData();
		// Registering after the load starts means a pending sticky PurchaseEvent is delivered
		// right away and triggers a second load.
		EventBus.getDefault().register(this);
	}

	@Subscribe(sticky = true)
	public void onUnlockFeatureCompletedEvent(PurchaseEvent event) {
		// Removing the sticky event stops it from firing again at the next resume's registration.
		EventBus.getDefault().removeStickyEvent(event);
		loadPrepData();
	}

	/**
	 * Each subscription lasts until destroy, not pause, so several loads can be active at once.
	 * Errors are only logged, and the list keeps what it showed before.
	 */
	public final void loadPrepData() {
		getPrepSource().compose(RxUtils.ioToMain())
		          .compose(bindUntilDestroy())
		          .subscribe(headerData -> {
			          renderPrepData(headerData);
		          }, error -> log.infoThrowable(error, ""));
	}

	public void renderPrepData(HeaderData headerData) {
		final HeaderData.ModalInfo modal = headerData.modal;
		if(modal!=null && modal.type.equals("webview_modal")){
			String url = headerData.modal.url;
			// Defaults to true and is set to false at the end of each render, so within this
			// intent the modal opens at most once, even across reloads.
			if(getIntent().getBooleanExtra("canShowModal", true)) {
				startActivity(WebviewActivity.createWebviewIntent(this, url));
			}
		}
		// Every render builds a new layout manager and adapter, which replaces the previous list
		// content.
		recyclerOptions.setLayoutManager(new LinearLayoutManager(this));
		adapter = new PrepAdapter(this, headerData.menuItems,
		                          headerData.headerImageUrl,
		                          headerData.subheaderText);
		recyclerOptions.setAdapter(adapter);
		adapter.setOnOptionClickListener(new OptionClickListener() {
			@Override
			public void onOptionClick(HeaderData.MenuItem menuItem) {
				String action = menuItem.action;
				// The menu item's action string is passed as the web page address.
				startActivity(WebviewActivity.createWebviewIntent(BaseTestPrepActivity.this, action));
			}
		});
		getIntent().putExtra("canShowModal", false);
	}
}
