/*
 * Drives the ask flow's screens end to end under Robolectric, building each activity, tapping its
 * views and then checking either what the backend stub recorded or the intent the screen started
 * next, which is often built as the following screen. State moves between screens both through
 * intent extras and through the AskFlowManager singleton, which holds the source and cropped
 * bitmaps, the OCR data and the may-ask flag. Tests that tap an ask or pick control therefore
 * first call checkCanAsk and wait for canAsk. pick drives spinners, rechoose plays a
 * result-returning picker against a paused summary, and cropAndRecognise prepares a photo and runs
 * recognition.
 */
package co.oblemex.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.screens.ask.camera.AskCameraActivity;
import co.oblemex.gotitviews.camera.CameraView;
import co.oblemex.android.screens.ask.camera.NoCameraPermissionActivity;
import co.oblemex.android.screens.ask.choose_option.FirstChooseOptionActivity;
import co.oblemex.android.screens.ask.choose_option.RechooseOptionActivity;
import co.oblemex.android.screens.ask.choose_subject.RechooseSubjectActivity;
import co.oblemex.android.screens.ask.choose_subject.FirstChooseSubjectActivity;
import co.oblemex.android.screens.ask.solver_bot.SolverBotActivity;
import co.oblemex.android.screens.ask.choose_stem_session_type.ChooseStemSessionTypeActivity;
import co.oblemex.android.screens.ask.choose_domain.ChooseDomainAskActivity;
import co.oblemex.android.screens.ask.english_attach_file.AttachFileAskActivity;
import co.oblemex.android.screens.ask.concept_clinic.AskConceptClinicProblemActivity;
import co.oblemex.android.screens.main.MainActivity;
import co.oblemex.android.screens.ask.confirm.ConfirmAskActivity;
import co.oblemex.android.screens.ask.camera.views.PESListView;
import co.oblemex.android.screens.ask.crop_image.OcrCropImageActivity;
import co.oblemex.android.screens.ask.crop_image.RecropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import co.oblemex.android.screens.ask.crop_image.OcrSampleImageActivity;
import co.oblemex.android.screens.ask.english_attach_file.ConfirmProblemAskActivity;
import co.oblemex.android.screens.ask.english_attach_file.ProblemSubmittedAskActivity;
import co.oblemex.android.screens.chat.ocrbot.OCRBotActivity;
import gotit.AcademyObject;
import gotit.AskFlowManager;
import gotit.ServiceLocator;
import co.oblemex.android.screens.chat.expert.ExpertChatActivity;

@RunWith(RobolectricTestRunner.class)
public class AskScreensTest extends ScreenTestBase {

    @Test
    public void confirmingPostsTheQuestionWhileASessionIsLeftAndOpensItsChat() throws Exception {
        // With no session and no free question left, asking is refused.
        backend.quotas.put("7", 0);
        ConfirmAskActivity refused = Robolectric.buildActivity(ConfirmAskActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConfirmAskActivity.class)
                .putExtra("selected_subject_id", 3).putExtra("selected_option_id", 1)).setup().get();
        ((TextView) refused.findViewById(R.id.message_container).findViewById(R.id.btn_text)).setText("Solve x^2 = 4");
        View ask = refused.findViewById(R.id.btn_ask);
        ask.performClick();
        // Waits until the ask button can be tapped again, so the refused attempt has finished
        // before checking.
        await(ask::isClickable);
        // Refused before posting: the server's own refusal would have shown its dialog.
        assertTrue(backend.questions.isEmpty() && ShadowDialog.getLatestDialog() == null);

        // One session is now available; the last assertion checks that asking used it up, from 1
        // to 0.
        backend.sessions.put("7", 1);
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmAskActivity.class)
                .putExtra("selected_subject_id", 3).putExtra("selected_subject_text", "Algebra")
                .putExtra("selected_option_id", 1).putExtra("selected_option_text", "Explain");
        ConfirmAskActivity activity = Robolectric.buildActivity(ConfirmAskActivity.class, confirm).setup().get();
        ((TextView) activity.findViewById(R.id.message_container).findViewById(R.id.btn_text)).setText("Solve x^2 = 4");

        activity.findViewById(R.id.btn_ask).performClick();
        await(() -> !backend.questions.isEmpty());
        JsonObject question = backend.questions.values().iterator().next();
        assertEquals("Solve x^2 = 4", question.get("title").getAsString());
        assertEquals("Algebra", question.getAsJsonObject("subject").get("title").getAsString());
        Intent chat = nextStartedOf(ExpertChatActivity.class);
        // The chat is opened for the question just posted, identified by the qid the stub
        // assigned.
        assertEquals(question.get("qid").getAsString(), chat.getStringExtra("selected_question"));
        assertEquals(0, (int) backend.sessions.get("7"));
    }

    @Test
    public void theSummaryChangesItsHelpAndSubjectBeforeAsking() throws Exception {
        ServiceLocator.getInstance().getServerApi().getAuthStatus().blockingFirst();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ConfirmAskActivity.class)
                .putExtra("selected_subject_id", 3).putExtra("selected_subject_text", "Algebra")
                .putExtra("selected_option_id", 1).putExtra("selected_option_text", "Explain the steps");
        org.robolectric.android.controller.ActivityController<ConfirmAskActivity> screen = Robolectric.buildActivity(ConfirmAskActivity.class, first).setup();
        ConfirmAskActivity confirm = screen.get();
        AskFlowManager.getInstance().checkCanAsk();
        // The option and subject rows only act once the flow manager reports that asking is
        // allowed.
        await(() -> AskFlowManager.getInstance().canAsk());

        // The option picker lists 3 rows; row index 1 is the option with id 2, "Check my answer",
        // as the assertions below expect.
        rechoose(screen, R.id.option_container, RechooseOptionActivity.class, 3, 1);
        // Runs the first result's posted work before the second picker starts, so the two results
        // do not interleave.
        ShadowLooper.idleMainLooper();
        // The subject picker lists 4 rows; row index 3 is subject id 4, "Chemistry".
        rechoose(screen, R.id.subject_container, RechooseSubjectActivity.class, 4, 3);

        await(() -> texts(confirm).contains("Check my answer") && texts(confirm).contains("Chemistry"));
        // The picked ids are checked in the summary's own intent, which is where the screen writes
        // them back.
        assertEquals(2, confirm.getIntent().getIntExtra("selected_option_id", 0));
        assertEquals(4, confirm.getIntent().getIntExtra("selected_subject_id", 0));
    }

    @Test
    public void theSummaryRecropsItsPhotoAndAsksWithTheNewCrop() throws Exception {
        backend.sessions.put("7", 1);
        // The photo as the crop screen left it: the whole picture, saved where every crop is saved.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // The same 400x300 bitmap serves as both source and crop, as if nothing had been cut away.
        AskFlowManager.getInstance().setSourceBitmap(photo);
        AskFlowManager.getInstance().setCroppedBitmap(photo);
        // The path the saved crop gets is what the summary receives as selected_cropped_image.
        String saved = gotit.ImageSaver.saveImage(RuntimeEnvironment.getApplication().getCacheDir(), "ask", "cropped.jpeg", photo);
        org.robolectric.android.controller.ActivityController<ConfirmAskActivity> screen = Robolectric.buildActivity(ConfirmAskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmAskActivity.class).putExtra("selected_subject_id", 3)
                        .putExtra("selected_option_id", 1).putExtra("selected_option_text", "Explain")
                        .putExtra("selected_cropped_image", saved)).setup();
        screen.get().findViewById(R.id.image_container).performClick();

        // The summary is paused while the recrop screen is in front, as it would be on a device.
        screen.pause();
        RecropImageActivity recrop = Robolectric.buildActivity(RecropImageActivity.class, nextStartedOf(RecropImageActivity.class)).setup().get();
        ((CropImageView) recrop.findViewById(R.id.crop_image_view)).setCropRect(new android.graphics.Rect(0, 0, 200, 100));
        recrop.findViewById(R.id.next).performClick();
        // Finishing shows the recrop screen has saved the new crop and closed.
        await(recrop::isFinishing);
        // Resuming lets the summary pick up the new crop before asking.
        screen.resume();

        ((TextView) screen.get().findViewById(R.id.message_container).findViewById(R.id.btn_text)).setText("Solve it");
        ShadowLooper.idleMainLooper();
        screen.get().findViewById(R.id.btn_ask).performClick();
        await(() -> !backend.photos.isEmpty());
        byte[] sent = backend.photos.values().iterator().next();
        // The 200-pixel crop, halved as the crop screen saves it, not the 400-pixel first one.
        assertEquals(100, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }

    @Test
    public void aCroppedPhotoIsReadAndHandedToThePhotoBot() throws Exception {
        OcrCropImageActivity activity = cropAndRecognise();
        // The option selector only becomes visible after recognition has answered.
        await(() -> activity.findViewById(R.id.select_option).getVisibility() == View.VISIBLE);
        assertEquals("x^2 = 4", AskFlowManager.getInstance().getOcrData().getFormats().getQuestion());

        // Tapping the bot row chooses the photo bot; send then starts it with the recognised data
        // as the "ocr-data" parcel.
        activity.findViewById(R.id.bot_container).performClick();
        activity.findViewById(R.id.send).performClick();
        Intent bot = nextStartedOf(OCRBotActivity.class);
        assertEquals("x^2 = 4", ((OcrData) bot.getParcelableExtra("ocr-data")).getFormats().getQuestion());
    }

    @Test
    public void aWritingQuestionWithADocIsPostedOnceAtATime() throws Exception {
        String doc = "https://docs.google.com/document/d/essay";
        // File type 1 is passed alongside the link to the writing document.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmProblemAskActivity.class)
                .putExtra("EXTRA_ASK_ENGLISH_FILE_NAME", doc).putExtra("EXTRA_ASK_ENGLISH_FILE_TYPE", 1);
        ConfirmProblemAskActivity activity = Robolectric.buildActivity(ConfirmProblemAskActivity.class, confirm).setup().get();
        // Tapping the description opens the counted editor; the IME done action commits the typed
        // text to the screen.
        activity.findViewById(R.id.text_problem_description).performClick();
        EditText editor = activity.findViewById(R.id.countable_text).findViewById(R.id.edit_text);
        editor.setText("Check my thesis");
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // onAskClicked is called directly rather than through a view click.
        activity.onAskClicked();
        Intent submitted = nextStartedOf(ProblemSubmittedAskActivity.class);
        JsonObject question = backend.questions.values().iterator().next();
        assertEquals("Check my thesis", question.get("title").getAsString());
        assertEquals(doc, question.get("doc_url").getAsString());
        // The submitted screen shows that problem.
        ProblemSubmittedAskActivity shown = Robolectric.buildActivity(ProblemSubmittedAskActivity.class, submitted).setup().get();
        // The submitted screen must show the question id, its title and the document link
        // together.
        await(() -> texts(shown).contains(question.get("qid").getAsString()) && texts(shown).contains("Check my thesis") && texts(shown).contains(doc));

        // A second ask while that question is open is turned away with a dialog, and the stub
        // still holds only one question.
        activity.onAskClicked();
        awaitDialog();
        assertEquals(1, backend.questions.size());
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsReadWholeAndGoesToTheCropScreen() throws Exception {
        // The picture's lower half is red; the provider streams it a few bytes at a time.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // The picture is white with its lower half, rows 100 to 199, painted red: 300 * 100 =
        // 30000 pixels.
        picture.eraseColor(android.graphics.Color.WHITE);
        int[] red = new int[300 * 100];
        java.util.Arrays.fill(red, android.graphics.Color.RED);
        picture.setPixels(red, 0, 300, 0, 100, 300, 100);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/picked/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo,
                new java.io.FilterInputStream(new java.io.ByteArrayInputStream(png.toByteArray())) {
                    @Override
                    public int read(byte[] buffer, int offset, int length) throws java.io.IOException {
                        // Each read returns at most 64 bytes, so only a reader that loops to end
                        // of stream gets the whole PNG.
                        return super.read(buffer, offset, Math.min(length, 64));
                    }

                    @Override
                    public int available() {
                        // Reporting 0 available bytes means no reader can size its buffer from
                        // available().
                        return 0;
                    }
                });
        // Storage and camera permissions are granted so the camera screen opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AskCameraActivity activity = Robolectric.buildActivity(AskCameraActivity.class).setup().get();
        AskFlowManager.getInstance().checkCanAsk();
        await(() -> AskFlowManager.getInstance().canAsk());

        activity.findViewById(R.id.select_image).performClick();
        // Tapping the gallery button starts the picker for a result; the test answers it with the
        // photo URI.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));

        // Once the photo is read, the camera screen starts the crop screen for a result.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(crop.getComponent().getClassName().contains("CropImageActivity"));
        assertEquals(300, AskFlowManager.getInstance().getSourceImage().getWidth());
        // Pixel (150, 190) lies in the red half near the bottom; a decode that stopped partway
        // through the stream would fail this check.
        assertEquals(android.graphics.Color.RED, AskFlowManager.getInstance().getSourceImage().getPixel(150, 190));
    }

    @Test
    public void theSubjectsComeFromTheAppConfigAndThePickedOneGoesToConfirm() throws Exception {
        ServiceLocator.getInstance().getServerApi().getAuthStatus().blockingFirst();
        FirstChooseSubjectActivity activity = Robolectric.buildActivity(FirstChooseSubjectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The stub's app config yields four subjects, one of them "Algebra".
        await(() -> list.getChildCount() == 4 && texts(activity).contains("Algebra"));

        // The ask flow has checked, as it does when it starts, that a question may be asked.
        AskFlowManager.getInstance().checkCanAsk();
        await(() -> AskFlowManager.getInstance().canAsk());
        // Row index 2 is subject id 3, "Algebra", which the confirm intent must carry.
        list.getChildAt(2).findViewById(R.id.container).performClick();
        Intent confirm = nextStartedOf(ConfirmAskActivity.class);
        assertEquals(3, confirm.getIntExtra("selected_subject_id", 0));
        assertEquals("Algebra", confirm.getStringExtra("selected_subject_text"));
    }

    @Test
    public void aSolvedPhotoIsConfirmedThenItsSolutionGoesToAnExpertWithAMood() throws Exception {
        // With show_solution_card set in the stub's recognition reply, the crop screen goes
        // through the solver dialogs rather than straight to the option selector.
        backend.recognition.addProperty("show_solution_card", 1);
        OcrCropImageActivity crop = cropAndRecognise();
        // The accuracy dialog comes first; confirming it brings up the options dialog.
        awaitShown(crop, "solver_bot_accuracy_dialog").findViewById(R.id.confirm_button).performClick();
        RecyclerView options = awaitShown(crop, "solver_bot_options_dialog").findViewById(R.id.options_recycler_view);
        // The stub offers one solver option, and its id is "solve".
        await(() -> options.getChildCount() == 1);
        options.getChildAt(0).performClick();

        SolverBotActivity solver = Robolectric.buildActivity(SolverBotActivity.class, nextStartedOf(SolverBotActivity.class)).setup().get();
        // The solver screen loads the stub's card page for the chosen option,
        // "/solvers/card/solve".
        assertEquals(backend.url() + "/solvers/card/solve", shadowOf((WebView) solver.findViewById(R.id.latex_webview)).getLastLoadedUrl());
        LinearLayout moods = solver.findViewById(R.id.mindsets_layout);
        // Three moods are shown; index 1 is the one sent as mindset_id "2".
        await(() -> moods.getChildCount() == 3);
        moods.getChildAt(1).findViewById(R.id.button).performClick();
        ((TextView) solver.findViewById(R.id.description_edit_text)).setText("Why two answers?");
        solver.findViewById(R.id.btn_ask).performClick();
        // Asking shows a confirmation dialog, and only its submit button posts the question.
        awaitShown(solver, "solver_bot_confirmation_dialog").findViewById(R.id.submit_button).performClick();

        Intent chat = nextStartedOf(ExpertChatActivity.class);
        JsonObject question = backend.questions.get(chat.getStringExtra("selected_question"));
        assertEquals("Why two answers?", question.get("title").getAsString());
        assertEquals("2", question.get("mindset_id").getAsString());
        assertEquals("solve", question.get("solver_option").getAsString());
        // The question carries the solver session id from the recognised OCR data, tying it to
        // that solver run.
        assertEquals(AskFlowManager.getInstance().getOcrData().getSolverSessionId(), question.get("solver_session_id").getAsString());
    }

    @Test
    public void aPhotoTheBotCannotSolveGoesOnToTheChoiceOfHelpAndThenOfSubject() throws Exception {
        backend.recognition.addProperty("show_solution_card", 1);
        // Marking the photo unsolvable makes the crop screen show the failure dialog instead of
        // solver options.
        backend.recognition.addProperty("is_solvable", false);
        OcrCropImageActivity crop = cropAndRecognise();
        awaitShown(crop, "solver_bot_failure_dialog").findViewById(R.id.submit_button).performClick();

        FirstChooseOptionActivity choice = Robolectric.buildActivity(FirstChooseOptionActivity.class, nextStartedOf(FirstChooseOptionActivity.class)).setup().get();
        RecyclerView list = choice.findViewById(R.id.recycler_view);
        // Three kinds of help are listed; index 1 is option id 2, "Check my answer", passed on to
        // the subject choice.
        await(() -> list.getChildCount() == 3 && texts(choice).contains("Check my answer"));
        list.getChildAt(1).findViewById(R.id.container).performClick();
        Intent subject = nextStartedOf(FirstChooseSubjectActivity.class);
        assertEquals(2, subject.getIntExtra("selected_option_id", 0));
        assertEquals("Check my answer", subject.getStringExtra("selected_option_text"));
    }

    @Test
    public void aPhotoTakenWithTheCameraAfterATapToFocusGoesToTheCropScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AskCameraActivity activity = Robolectric.buildActivity(AskCameraActivity.class).setup().get();
        AskFlowManager.getInstance().checkCanAsk();
        await(() -> AskFlowManager.getInstance().canAsk());
        CameraView camera = activity.findViewById(R.id.camera_view);
        // The camera view's camera field is set once it has opened; touching before then would
        // have nothing to focus.
        await(() -> camera.camera != null);
        // A down event at (200, 300) stands for a tap to focus, and it shows the focus marker.
        activity.onTouch(camera, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 200, 300, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_focus_id).getVisibility());

        activity.findViewById(R.id.capture).performClick();
        // The device's camera answers with the picture it took.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The capture callback is invoked directly with a 640x480 JPEG, in place of the device
        // answering the capture request.
        camera.jpegCallback.onPictureTaken(jpeg.toByteArray(), camera.camera);

        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName().contains("CropImageActivity"));
        assertTrue(AskFlowManager.getInstance().getSourceImage().getWidth() > 0);
    }

    @Test
    public void aSampleProblemFromTheCameraScreenIsReadAndCanGoToThePhotoBot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AskCameraActivity camera = Robolectric.buildActivity(AskCameraActivity.class).setup().get();
        RecyclerView samples = ((PESListView) camera.findViewById(R.id.layout_pes_list)).getListview();
        // Tapping the description area loads the sample problems list, which the stub fills with
        // two entries.
        camera.findViewById(R.id.layout_desc).performClick();
        await(() -> samples.getChildCount() == 2);
        // Row index 1 is sample 1, the id the bot intent must carry.
        samples.getChildAt(1).performClick();

        OcrSampleImageActivity sample = Robolectric.buildActivity(OcrSampleImageActivity.class, nextStartedOf(OcrSampleImageActivity.class)).setup().get();
        // The sample's bitmap is placed in the flow manager before recognition starts.
        assertEquals(280, AskFlowManager.getInstance().getBitmap().getWidth());
        await(() -> sample.findViewById(R.id.select_option).getVisibility() == View.VISIBLE);
        // The stub records the recognition request by sample id, as "sample:1", so no photo is
        // uploaded for a sample.
        assertEquals(Arrays.asList("sample:1"), backend.recognized);
        sample.findViewById(R.id.bot_container).performClick();
        sample.findViewById(R.id.send).performClick();
        Intent bot = nextStartedOf(OCRBotActivity.class);
        assertEquals(1, bot.getIntExtra("sampleId", -1));
        assertEquals("x^2 = 4", ((OcrData) bot.getParcelableExtra("ocr-data")).getFormats().getQuestion());
    }

    @Test
    public void aConceptClinicQuestionNamesItsSubjectUnitAndConceptAndOpensItsChat() throws Exception {
        // Signing in with these names makes the camera button lead to the session-type choice,
        // where the concept clinic is offered.
        signIn("academy", "concept-clinic");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_camera).performClick();
        ChooseStemSessionTypeActivity type = Robolectric.buildActivity(ChooseStemSessionTypeActivity.class,
                nextStartedOf(ChooseStemSessionTypeActivity.class)).setup().get();
        type.findViewById(R.id.concept_clinic_button).performClick();
        AskConceptClinicProblemActivity clinic = Robolectric.buildActivity(AskConceptClinicProblemActivity.class,
                nextStartedOf(AskConceptClinicProblemActivity.class)).setup().get();

        // Subject, unit and concept are picked in order, as each later spinner fills in from the
        // one before.
        pick(clinic.findViewById(R.id.subject_spinner), "Algebra");
        pick(clinic.findViewById(R.id.unit_spinner), "Linear equations");
        pick(clinic.findViewById(R.id.concept_spinner), "Slope");
        clinic.findViewById(R.id.btn_ask).performClick();

        Intent chat = nextStartedOf(ExpertChatActivity.class);
        JsonObject question = backend.questions.get(chat.getStringExtra("selected_question"));
        assertEquals("Algebra", question.getAsJsonObject("subject").get("title").getAsString());
        // The unit and concept are sent as ids, 21 and 31, taken from the stub's catalogue for the
        // titles picked.
        assertEquals("21", question.get("academy_unit_id").getAsString());
        assertEquals("31", question.get("academy_concept_id").getAsString());
    }

    @Test
    public void writingHelpIsOfferedOnlyWhileNoWritingQuestionIsOpen() throws Exception {
        signIn("english-subject");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_camera).performClick();
        ChooseDomainAskActivity domain = Robolectric.buildActivity(ChooseDomainAskActivity.class,
                nextStartedOf(ChooseDomainAskActivity.class)).setup().get();
        domain.findViewById(R.id.domain_writing_button).performClick();
        // With no writing question open, the writing button goes straight to attaching a file.
        nextStartedOf(AttachFileAskActivity.class);

        // An open writing question, qid 90 for user "7", with discussion_status 0 and a document
        // link, is added directly to the stub.
        JsonObject open = new JsonObject();
        open.addProperty("qid", "90");
        open.addProperty("uid", "7");
        open.addProperty("doc_url", "https://docs.google.com/document/d/essay");
        open.addProperty("discussion_status", 0);
        backend.questions.put("90", open);
        domain.findViewById(R.id.domain_writing_button).performClick();
        // The second tap now shows an AlertDialog instead of opening anything.
        await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void withoutTheCameraAQuestionCanBeTypedAndGoesOnToTheChoiceOfHelp() throws Exception {
        AskCameraActivity camera = Robolectric.buildActivity(AskCameraActivity.class).setup().get();
        // The camera permission request is answered with a denial, which sends the user to the
        // screen where the question is typed.
        camera.onRequestPermissionsResult(shadowOf(camera).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        NoCameraPermissionActivity typed = Robolectric.buildActivity(NoCameraPermissionActivity.class,
                nextStartedOf(NoCameraPermissionActivity.class)).setup().get();
        AskFlowManager.getInstance().checkCanAsk();
        await(() -> AskFlowManager.getInstance().canAsk());

        typed.findViewById(R.id.message_container).performClick();
        View editor = typed.findViewById(R.id.countable_text);
        ((TextView) editor.findViewById(R.id.edit_text)).setText("   ");
        editor.findViewById(R.id.auto_done).performClick();
        assertTrue(!typed.findViewById(R.id.next).isEnabled());
        ((TextView) editor.findViewById(R.id.edit_text)).setText("Solve 2x + 3 = 7");
        editor.findViewById(R.id.auto_done).performClick();
        // Taps closer together than one frame count as one.
        ShadowLooper.idleMainLooper();
        typed.findViewById(R.id.next).performClick();
        // The typed question travels on as selected_additional_detail.
        assertEquals("Solve 2x + 3 = 7", nextStartedOf(FirstChooseOptionActivity.class).getStringExtra("selected_additional_detail"));
    }

    /** Waits for the spinner to offer the title, then picks it. */
    private static void pick(Spinner spinner, String title) throws Exception {
        // A one-element array lets the lambda record the index, since captured locals must be
        // effectively final.
        int[] position = {-1};
        await(() -> {
            // Scans every item on each poll and keeps the last match, since the spinner's items
            // may arrive after a load.
            for (int i = 0; i < spinner.getCount(); i++) {
                if (title.equals(((AcademyObject) spinner.getItemAtPosition(i)).getTitle())) {
                    position[0] = i;
                }
            }
            // Waiting continues until a match is found after the first item.
            return position[0] > 0;
        });
        spinner.setSelection(position[0]);
        // Selection can be applied after a post, so this waits until the spinner reports it.
        await(() -> spinner.getSelectedItemPosition() == position[0]);
    }

    /**
     * Taps the summary's container, picks the row at {@code pick} of the {@code rows} that the
     * re-choice screen lists, and hands its result back. The summary is paused while the picker
     * is up, and takes the picker's result as it resumes.
     */
    private static void rechoose(org.robolectric.android.controller.ActivityController<ConfirmAskActivity> screen, int container,
                                 Class<? extends Activity> picker, int rows, int pick) throws Exception {
        ConfirmAskActivity confirm = screen.get();
        confirm.findViewById(container).performClick();
        // Pausing the summary while the picker is up matches the lifecycle it sees on a device.
        screen.pause();
        // The intent started for a result is also the one the result is delivered against below.
        Intent started = shadowOf(confirm).getNextStartedActivityForResult().intent;
        Activity choice = Robolectric.buildActivity(picker, started).setup().get();
        RecyclerView list = choice.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() == rows);
        list.getChildAt(pick).findViewById(R.id.container).performClick();
        // Finishing means the picker has set its result code and data.
        await(choice::isFinishing);
        // Robolectric does not route the result between the two separately built activities, so it
        // is handed back here by hand.
        shadowOf(confirm).receiveResult(started, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        // Resuming after the result arrives is the order in which a device delivers it.
        screen.resume();
    }

    /** Crops a photo with recognition on and waits for the recognizer's answer. */
    private OcrCropImageActivity cropAndRecognise() throws Exception {
        // A fresh 400x300 photo is the image to crop.
        AskFlowManager.getInstance().setSourceBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        // Clearing the OCR data first means the wait below can only end on this recognition's
        // answer, not one left in the singleton.
        AskFlowManager.getInstance().setOcrData((OcrData) null);
        AskFlowManager.getInstance().checkCanAsk();
        await(() -> AskFlowManager.getInstance().canAsk());
        OcrCropImageActivity crop = Robolectric.buildActivity(OcrCropImageActivity.class).setup().get();
        crop.findViewById(R.id.next).performClick();
        await(() -> AskFlowManager.getInstance().getOcrData() != null);
        // Exactly one recognition request must reach the stub for the single crop.
        assertEquals(1, backend.recognized.size());
        return crop;
    }
}
