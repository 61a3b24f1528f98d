/*
 * A lazily created singleton keeps the ask flow's values in plain fields, so each screen reads
 * what an earlier screen stored. checkCanAsk subscribes to the server check and writes back
 * canAsk, the open question id and the status; a refusal is also posted to the default EventBus.
 * canAsk combines that answer with the last stored balance. refresh, reset and update are other
 * names for the check, and canProceed, isActive and canContinue are other names for canAsk.
 */
package gotit;

import android.app.Dialog;
import android.graphics.Bitmap;

import co.oblemex.android.R;
import co.oblemex.android.backend.server_api.json.ocr.OcrData;
import co.oblemex.android.backend.server_api.json.ocr.OcrOption;
import co.oblemex.android.screens.a_base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The state of one ask flow, shared by its screens: the photo as taken and as cropped, the sample
 * problem, the recognition result, and whether the student may ask now. Screens re-check the
 * last (GET /questions/canask) and then test it; the names of those pairs differ by screen.
 */
public class AskFlowManager {
    private static final Logger2 LOG = Logger2.create().tag("ASK").clearContext();
    private static AskFlowManager instance;

    private Bitmap sourceBitmap;
    private Bitmap croppedBitmap;
    /**
     * -1 until a sample problem is chosen.
     */
    private int sampleIndex = -1;
    private OcrData ocrData;
    private OcrOption ocrOption;
    /**
     * Volatile because the subscribe callback writes it while screens read it; true until a server
     * answer says otherwise.
     */
    private volatile boolean canAsk = true;
    /**
     * Never null: a missing canAskInfo is stored as "".
     */
    private volatile String pendingQuestionId = "";
    private String askStatus;
    /** Whether the balance last read had sessions; true until a balance says otherwise. */
    private boolean hasSessions = true;
    /**
     * Free questions left. It is 0 until setQuota is called, so until then canAsk depends on
     * hasSessions alone.
     */
    private int quota;

    /** Posted when the server says that a question is still open. */
    public static class CannotAskEvent {
    }

    public static synchronized AskFlowManager getInstance() {
        if (instance == null) {
            instance = new AskFlowManager();
        }
        return instance;
    }

    /** The progress dialog, shown, that the caller dismisses when the wait is over. */
    public static Dialog createDialog(BaseActivity activity) {
        return android.app.ProgressDialog.show(activity, null, activity.getString(R.string.all_please_wait), true, false);
    }

    /** Asks the server in the background; a refusal is posted as CannotAskEvent. */
    public void checkCanAsk() {
        // A new check drops the balance that the confirm screen stored and read back at once.
        hasSessions = true;
        ServiceLocator.getInstance().getNetwork().checkCanAsk()
                .compose(RxUtils.ioToMain())
                .subscribe(response -> {
                    // The server sends canAsk as a number, and any nonzero value allows asking;
                    // for example, 0 refuses and 1 allows.
                    canAsk = response.canAsk != 0;
                    pendingQuestionId = response.canAskInfo == null ? "" : response.canAskInfo;
                    askStatus = response.status;
                    if (!canAsk) {
                        // Posted only on a refusal. An allowed answer sends no event, so screens
                        // read canAsk instead.
                        EventBus.getDefault().post(new CannotAskEvent());
                    }
                }, error -> LOG.infoThrowable(error, "checkCanAsk"));
    }

    /** No question is open, and the last balance read had a session or free quota left. */
    public boolean canAsk() {
        // For example, canAsk true, hasSessions false and quota 2 give true, while quota 0 gives
        // false. A server refusal gives false whatever the balance.
        return canAsk && (hasSessions || quota > 0);
    }

    /**
     * Same as checkCanAsk, so it also resets hasSessions to true; reset and update below behave
     * the same way.
     */
    public void refresh() {
        checkCanAsk();
    }

    public boolean canProceed() {
        return canAsk();
    }

    public void reset() {
        checkCanAsk();
    }

    public boolean isActive() {
        return canAsk();
    }

    public void update() {
        checkCanAsk();
    }

    public boolean canContinue() {
        return canAsk();
    }

    public void setCanAsk(boolean canAsk) {
        this.canAsk = canAsk;
    }

    public void setAskStatus(String status) {
        askStatus = status;
    }

    public void setHasSessions(boolean hasSessions) {
        this.hasSessions = hasSessions;
    }

    public void setQuota(int quota) {
        this.quota = quota;
    }

    /** The open question's id: "" when there is none. */
    public String getPendingQuestionId() {
        return pendingQuestionId;
    }

    /**
     * The only setter of the source photo, which getBitmap and getSourceImage both read; setBitmap
     * writes the cropped photo instead.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /** The photo as taken or picked, before cropping. */
    public Bitmap getBitmap() {
        return sourceBitmap;
    }

    public Bitmap getSourceImage() {
        return sourceBitmap;
    }

    /** The cropped photo. */
    public void setBitmap(Bitmap bitmap) {
        croppedBitmap = bitmap;
    }

    public void setCroppedBitmap(Bitmap bitmap) {
        croppedBitmap = bitmap;
    }

    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    public void setSampleIndex(int index) {
        sampleIndex = index;
    }

    /**
     * Returns the index given to setSampleIndex, or -1 if none was set.
     */
    public int getSampleId() {
        return sampleIndex;
    }

    public void setOcrData(OcrData ocrData) {
        this.ocrData = ocrData;
    }

    public OcrData getOcrData() {
        return ocrData;
    }

    public void setOcrOption(OcrOption ocrOption) {
        this.ocrOption = ocrOption;
    }

    public OcrOption getOcrOption() {
        return ocrOption;
    }
}
