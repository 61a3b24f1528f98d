/*
 * Shows and edits the user's name, avatar, grade level and credit count. onResume registers with
 * EventBus and reloads every value from the account repository with blocking calls. Name edits go
 * to Account on every change and are uploaded when the user presses back. An avatar change is a
 * chain of results: request code 105 returns from the image picker and opens the cropper, and 106
 * returns from CropAvatarActivity, after which the file is stored, compressed and uploaded.
 * Tapping one of five grade views marks it and sends that grade to the repository.
 */
package co.oblemex.android.screens.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.a_base.BaseActivity;

import gotit.Account;
import gotit.AccessibilityHelper;
import gotit.AnalyticsManager;
import gotit.CollectionUtils;
import gotit.DiskCacheStrategy;
import gotit.GradeLevels;
import gotit.ImagePicker;
import gotit.ImagePickerOptions;
import gotit.ImageLoader;
import gotit.ImageRequestBuilder;
import gotit.ImageUtils;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SettingResponse;
import com.bumptech.glide.request.target.SimpleTarget;
import gotit.StringUtils;
import gotit.SurgeInfoEvent;
import gotit.User;

import java.io.File;
import java.util.List;
import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.request.transition.Transition;

public class ProfileActivity extends BaseActivity implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * Shared logger tagged "Profile" for avatar paths, grades and errors.
     */
    public static final Logger2 logger = Logger2.create().tag("Profile").clearContext();

    @BindView(R.id.edit_name) public EditText mEditTextName;
    @BindView(R.id.img_background) public ImageView mImageBackground;
    @BindView(R.id.img_avatar) public ImageView mImageAvatar;
    @BindView(R.id.tv_credit_reward) public TextView mTextNumberOfCredit;
    /**
     * The view order must match GradeLevels.levels, because selectLevel and onLevelClicked pair
     * index i of both.
     */
    @BindViews({ R.id.level_college, R.id.level_12, R.id.level_11, R.id.level_9, R.id.level_other })
    public List<TextView> mLevels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Keeps the soft keyboard from resizing or panning this layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ButterKnife.bind(this);
        setupToolbar();
        mEditTextName.addTextChangedListener(this);
        mEditTextName.setOnFocusChangeListener(this);

        AnalyticsManager.getInstance().newEvent("edit_profile_view did appear").submit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits event delivery to the time the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
        refreshProfile();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    public final void refreshProfile() {
        // Each blocking call holds the main thread until the repository emits.
        String name = ServiceLocator.getInstance().getAccountRepository().getName().blockingGet();
        setNameText(name);
        String avatarPath = ServiceLocator.getInstance().getAccountRepository().getAvatar().blockingGet();
        showAvatar(avatarPath);
        User user = ServiceLocator.getInstance().getAccountRepository().getUser().blockingFirst();
        selectLevel(user.getGrade());
        updateCreditText();
    }

    public final void requestGalleryPermission() {
        String readStorage = Manifest.permission.READ_EXTERNAL_STORAGE;
        // If every permission is granted, openGallery runs again and now passes its permission
        // check; if any is denied, nothing happens.
        requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionResult(String[] permissions, String[] grantResults,
                                           boolean isAllGranted) {
                if (isAllGranted) {
                    openGallery();
                }
            }
        }, readStorage, new String[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 105 is the picker request from openGallery; only the first picked URI is cropped and an
        // empty list is ignored.
        if (resultCode == RESULT_OK && requestCode == 105) {
            List<Uri> uriList = ImagePicker.getImages(this, data);
            if (!CollectionUtils.isEmpty(uriList)) {
                openCropper(uriList.get(0));
            }
        } else if (requestCode == 106) {
            if (resultCode == RESULT_OK) {

                //Avatar changed.
                AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance()
                        .newEvent("profile updated");
                event.putAttribute("status", "completed");
                event.putAttribute("profile_item", "image");
                // The old value is read before the new path is stored below.
                event.putAttribute("previous_value_exists", !"".equals(Account.getAvatar()));
                event.submit();

                String filePath = data.getStringExtra("EXTRA_FILEPATH");
                // The local path is stored first so the avatar survives a failed upload; on
                // success the server's path replaces it.
                Account.setAvatar(filePath);
                ImageUtils.compress(filePath, 1);
                // On success a non-empty server path is stored and shown; on error the
                // repository's current avatar is shown again.
                uploadProfile(null, new File(filePath)).subscribe(response -> {
                    if (!StringUtils.isEmpty(response.getAvatarPath())) {
                        Account.setAvatar(response.getAvatarPath());
                        showAvatar(response.getAvatarPath());
                    }
                }, e -> {
                    String avatar = ServiceLocator.getInstance().getAccountRepository().getAvatar().blockingGet();
                    showAvatar(avatar);
                });
            }
        } else { // cancelled

            // Reached for every result that is neither an OK 105 nor a 106, including a cancelled
            // picker.
            AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("profile updated");
            event.putAttribute("status", "cancelled");
            event.submit();
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the name upload finishes; success also stores the server's
        // name, while failure closes without it.
        showProgress(0,R.string.all_please_wait);
        uploadProfile(mEditTextName.getText().toString(), (File) null).subscribe(response -> {
            hideProgress();
            Account.setName(response.getName());
            super.onBackPressed();
        }, throwable -> {
            hideProgress();
            super.onBackPressed();
        });
    }

    public final void setNameText(String name) {
        mEditTextName.setText(name);
    }

    public final Observable<SettingResponse> uploadProfile(String name, File file) {
        // Either argument may be null: onBackPressed sends only the name and the avatar paths send
        // only the file.
        return ServiceLocator.getInstance().getAccountRepository().updateProfile(name, file)
                .compose(lifecycleTransformer())
                .compose(RxUtils.ioToMain());
    }

    /**
     * Also bound to taps on layout_avatar; without the read permission it requests it first.
     */
    @OnClick(R.id.layout_avatar) public void openGallery() {
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startActivityForResult(ImagePicker
                            .with(this)
                            .setOptions(new ImagePickerOptions(true))
                            .getIntent("Select Image"),
                    105);
        } else {
            requestGalleryPermission();
        }
    }

    public final void openCropper(Uri uri) {
        Intent intent = new Intent(this, CropAvatarActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, 106);
    }

    public final void showAvatar(String path) {
        // Logged before the empty check, so null and empty paths are logged too.
        logger.infoFormat("Avatar path: " + path);
        if (StringUtils.isEmpty(path)) return;

        File avatarFile = new File(path);
        // An existing local file is shown and uploaded again with results and errors ignored; this
        // happens on every call, including each refreshProfile.
        if (avatarFile.exists()) {

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            mImageAvatar.setImageBitmap(bitmap);
            mImageBackground.setImageBitmap(bitmap);
            uploadProfile(null, avatarFile).subscribe(response -> {

            }, e -> {

            });
        } else if (!StringUtils.isEmpty(path) && path.startsWith("http")) {
            try {
                ImageRequestBuilder<String> imageRequest = ImageLoader
                        .with(this)
                        .load(path)
                        .build();
                imageRequest.setDiskCacheStrategy(DiskCacheStrategy.NONE);
                imageRequest.setSkipMemoryCache(true);
                imageRequest.into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        mImageAvatar.setImageBitmap(resource);
                        mImageBackground.setImageBitmap(resource);
                    }
                });
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //Set the new account name..
        Account.setName(s.toString());
    }

    /**
     * Clears every view, then activates the one whose GradeLevels value equals level; if none
     * matches, all stay inactive. The "true"/"false" content descriptions are set only while
     * accessibility is not enabled. mLevels must hold at least as many views as GradeLevels.levels
     * has values.
     */
    public final void selectLevel(int level) {
        for (int i = 0; i < GradeLevels.levels.length; i++) {
            mLevels.get(i).setActivated(false);

            if (!AccessibilityHelper.getInstance().isEnabled()) {
                mLevels.get(i).setContentDescription("false");
            }

            if (level == GradeLevels.levels[i]) {
                mLevels.get(i).setActivated(true);

                if (!AccessibilityHelper.getInstance().isEnabled()) {
                    mLevels.get(i).setContentDescription("true");
                }
            }
        }
    }

    @OnClick({R.id.level_college, R.id.level_12, R.id.level_11, R.id.level_9, R.id.level_other})
    public void onLevelClicked(View v) {
        // Holds a grade value, not an index; it keeps the first grade if the clicked view is not
        // in mLevels. Tapping level_11, the third view, ends with GradeLevels.levels[2].
        int selectedIndex = GradeLevels.levels[0];
        int index = 0;
        for (TextView button : mLevels) {
            button.setActivated(button == v);
            if (button == v) {
                selectedIndex = GradeLevels.levels[index];
            }
            index++;
        }
        updateGrade(selectedIndex);
    }

    public final void updateGrade(final int grade) {
        logger.debugFormat("grade :" + grade);
        // The server-confirmed grade is copied into the cached User and sent to analytics; on
        // error it is only logged and the tapped view stays marked.
        ServiceLocator.getInstance().getAccountRepository().setGrade(grade)
                .compose(bindLifecycle())
                .compose(RxUtils.ioToMain())
                .subscribe(sessionResponse -> {
                    int resultGrade = sessionResponse.user.getGrade();
                    User user = ServiceLocator.getInstance().getAccountRepository().getUser().blockingFirst();
                    user.setGrade(resultGrade);
                    AnalyticsManager.AnalyticsEvent event = AnalyticsManager.getInstance().newEvent("Set Grade");
                    event.putAttribute("grade", resultGrade);
                    event.submit();
                }, error -> logger.infoThrowable(error, "Error"));
    }

    public final void updateCreditText() {
        int creditCount = ServiceLocator.getInstance().getSessionManager().getUser().blockingGet().getCredits();
        // Any count below 2, including 0, uses the singular string, so 0 shows
        // profile_you_have_1_credit with 0 and 5 shows profile_you_have_x_credit with 5.
        if (creditCount < 2) {
            mTextNumberOfCredit.setText(Html.fromHtml(getString(R.string.profile_you_have_1_credit
                    , creditCount)));
        } else {
            mTextNumberOfCredit.setText(Html.fromHtml(getString(R.string.profile_you_have_x_credit
                    , creditCount)));
        }
    }

    @Subscribe
    public void onSurgeInfoChangeEvent(SurgeInfoEvent event) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus moves the cursor after the last character of the name.
        if (hasFocus) {
            // move cursor to end
            mEditTextName.setSelection(mEditTextName.getText().length());
        }
    }
}
