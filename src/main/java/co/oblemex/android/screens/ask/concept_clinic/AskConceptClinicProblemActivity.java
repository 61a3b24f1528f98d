/*
 * Lets the user pick a subject, then a unit, then a concept from three chained spinners, and posts
 * a concept-clinic question for that choice. Each spinner's list keeps a hint entry at index 0, so
 * a selected index of 0 means nothing is chosen yet. Choosing a subject clears the units and
 * concepts and fetches units for it. Choosing a unit clears the concepts and fetches concepts for
 * it. The ask button is enabled only when all three indices are above 0. A click first checks the
 * ask allowance, then posts the subject tid, unit id and concept id, opens the chat and logs an
 * analytics event.
 */
package co.oblemex.android.screens.ask.concept_clinic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.oblemex.android.R;
import co.oblemex.android.screens.ask.a_helper.BaseAskActivity;
import co.oblemex.android.views.ButtonProgressBar;

import gotit.AcademyObject;
import gotit.AcademyObjectAdapter;
import gotit.AccessibilityHelper;
import gotit.AnalyticsManager;
import gotit.AskFlowManager;
import gotit.Concept;
import gotit.Logger2;
import gotit.RxUtils;
import gotit.ServiceLocator;
import gotit.SessionManager;
import gotit.Subject;
import gotit.TopicItem;
import gotit.Unit;

import java.util.ArrayList;
import java.util.List;

public class AskConceptClinicProblemActivity extends BaseAskActivity {
	public static final Logger2 LOGGER = Logger2.create().tag(AskConceptClinicProblemActivity.class.getCanonicalName()).clearContext();

	@BindView(R.id.toolbar) public Toolbar mToolbar;
	@BindView(R.id.content_layout) public FrameLayout mContentLayout;
	@BindView(R.id.loading) public ProgressBar mLoadingView;

	@BindView(R.id.subject_container_spinner) public LinearLayout mSubjectContainer;
	@BindView(R.id.subject_spinner) public Spinner mSubjectSpinner;

	@BindView(R.id.unit_container_spinner) public LinearLayout mUnitContainer;
	@BindView(R.id.unit_spinner) public Spinner mUnitSpinner;

	@BindView(R.id.concept_container_spinner) public LinearLayout mConceptContainer;
	@BindView(R.id.concept_spinner) public Spinner mConceptSpinner;

	@BindView(R.id.btn_ask) public ButtonProgressBar mAskExpert;

	/**
	 * Each list is rebuilt by its setter with the hint entry at index 0, and that list backs the
	 * matching spinner's adapter.
	 */
	public List<Subject> subjects;
	public AcademyObjectAdapter subjectAdapter;
	public List<Unit> units;
	public AcademyObjectAdapter unitAdapter;
	public List<Concept> concepts;
	public AcademyObjectAdapter conceptAdapter;

	/**
	 * Positions in the lists above, where 0 is the hint entry; a change to one resets the indices
	 * below it.
	 */
	public int selectedSubjectIndex;
	public int selectedUnitIndex;
	public int selectedConceptIndex;

	/**
	 * Static forwarders called by the spinner listeners created in the setters.
	 */
	public static void onSubjectItemSelected(AskConceptClinicProblemActivity activity, int position) {
		activity.handleSubjectSelected(position);
	}

	public static void onUnitItemSelected(AskConceptClinicProblemActivity activity, int position) {
		activity.handleUnitSelected(position);
	}

	public static void onConceptItemSelected(AskConceptClinicProblemActivity activity, int position) {
		activity.handleConceptSelected(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_concept_clinic_problem);
		ButterKnife.bind(this);

		mToolbar.setNavigationIcon(R.drawable.vector_ic_arrow_back);
		setSupportActionBar(mToolbar);
		setupActionBar();
		initBalanceView();

		// With every index at 0, the next call disables the ask button until a full selection
		// exists.
		selectedSubjectIndex = 0;
		selectedUnitIndex = 0;
		selectedConceptIndex = 0;
		updateAskButton();
		// The subjects shown come from the current session state, cast to SessionManager.
		SessionManager sessionManager = (SessionManager) ServiceLocator.getInstance().getSession().getState().getValue();
		List<TopicItem> subjects = sessionManager.getSubjects();
		setSubjects(subjects);
		// An empty list becomes hint-only, size 1, so the unit and concept spinners start
		// disabled.
		setUnits(new ArrayList<>());
		setConcepts(new ArrayList<>());

		// This runs after all three lists exist, because updateSpinnerAccessibility reads values
		// by the spinner's selected position.
		updateSpinnerAccessibility(mSubjectContainer, mSubjectSpinner, this.subjects, R.string.accessibility_select_subject_from_dropdown_list);
		updateSpinnerAccessibility(mUnitContainer, mUnitSpinner, units, R.string.accessibility_select_unit_from_dropdown_list);
		updateSpinnerAccessibility(mConceptContainer, mConceptSpinner, concepts, R.string.accessibility_select_concept_from_dropdown_list);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (AccessibilityHelper.getInstance().isEnabled()) {
			mToolbar.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 from a screen started here is passed back to this screen's caller,
		// and this screen then closes.
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	@OnClick(R.id.btn_ask)
	public void onAskClicked() {
		// Every failure path below hides this progress again. On success postQuestion keeps it
		// showing until its own result arrives.
		mAskExpert.showProgress();
		ServiceLocator.getInstance()
			.getNetwork()
			.checkCanAsk()
			.compose(requestTransformer())
			.compose(RxUtils.ioToMain())
			.subscribe(
				canAskResult -> {
					// The allowance is decided only by remaining > 0; for example, remaining 0
					// sets canAsk false and shows the dialog instead of posting.
					AskFlowManager.getInstance().setCanAsk(canAskResult.remaining > 0);
					AskFlowManager.getInstance().setAskStatus(canAskResult.status);
					if (AskFlowManager.getInstance().canAsk()) {
						postQuestion();
					} else {
						mAskExpert.hideProgress();
						showOneQuestionDialog();
					}
				},
				e -> {
					mAskExpert.hideProgress();
					LOGGER.infoThrowable(e, "Cannot ask");
				}
			);
	}

	public final void postQuestion() {

		// This relies on all three indices pointing at real entries, which holds while the button
		// stays enabled only for indices above 0. The subject is sent by tid, but the unit and
		// concept are sent by id.
		Subject currentSubject = subjects.get(selectedSubjectIndex);
		Unit currentUnit = units.get(selectedUnitIndex);
		Concept currentConcept = concepts.get(selectedConceptIndex);

		ServiceLocator.getInstance()
			.getNetwork()
			.postConceptClinicQuestion(currentSubject.getTid(), currentUnit.getId(), currentConcept.getId())
			.compose(requestTransformer())
			.compose(RxUtils.ioToMain())
			.subscribe(
				question -> {
					// The progress state is replaced by the success state, not hidden.
					mAskExpert.showSuccess();
					openChatWithQuestion(question.getQuestionId());

					AnalyticsManager.AnalyticsEvent testEvent = AnalyticsManager.getInstance().newEvent("Post Concept Clinic");
					testEvent.putAttribute("subject", currentSubject.getTitle());
					testEvent.putAttribute("subject_id", currentSubject.getId());
					testEvent.putAttribute("unit", currentUnit.getTitle());
					testEvent.putAttribute("unit_id", currentUnit.getId());
					testEvent.putAttribute("concept", currentConcept.getTitle());
					testEvent.putAttribute("concept_id", currentConcept.getId());
					testEvent.submit();
				},
				e -> {
					LOGGER.infoThrowable(e, "post nlu question");
					mAskExpert.hideProgress();
					handleRequestError(e);
				}
			);
	}

	public final void handleSubjectSelected(int position) {
		// A negative position, such as AdapterView.INVALID_POSITION (-1), is ignored.
		if (position < 0) {
			return;
		}
		// Reselecting the current position does nothing. This includes position 0 reported after a
		// fresh adapter, because the index was already reset to 0.
		if (selectedSubjectIndex != position) {
			// The description comes from the spinner's own selected position, not from
			// selectedSubjectIndex, so it can run before the index is updated.
			updateSpinnerAccessibility(mSubjectContainer, mSubjectSpinner, this.subjects, R.string.accessibility_select_subject_from_dropdown_list);
			selectedSubjectIndex = position;
			// Units and concepts are cleared at once, so no stale lower-level choice can stay
			// paired with the new subject.
			selectedUnitIndex = 0;
			setUnits(new ArrayList<>());
			selectedConceptIndex = 0;
			setConcepts(new ArrayList<>());
			updateAskButton();

			// The hint entry, index 0, triggers no fetch and leaves the lower spinners hint-only
			// and disabled.
			if (selectedSubjectIndex > 0) {
				final Subject subject = subjects.get(selectedSubjectIndex);
				showLoading();
				ServiceLocator.getInstance()
					.getAcademyApi()
					.getUnits(subject.getId())
					.compose(lifecycleTransformer())
					.compose(RxUtils.ioToMain())
					.subscribe(
						units -> {
							showContent();
							// The result is copied because setUnits inserts the hint at index 0
							// into the list it receives.
							setUnits(new ArrayList<>(units));
						},
						e -> showContent()
					);
			}
		}
	}

	/**
	 * Mirrors handleSubjectSelected one level down: it resets only the concepts, and a real unit
	 * fetches concepts by unit id.
	 */
	public final void handleUnitSelected(int position) {
		if (position < 0) {
			return;
		}
		if (selectedUnitIndex != position) {
			updateSpinnerAccessibility(mUnitContainer, mUnitSpinner, this.units, R.string.accessibility_select_unit_from_dropdown_list);
			selectedUnitIndex = position;
			selectedConceptIndex = 0;
			setConcepts(new ArrayList<>());
			updateAskButton();

			if (selectedUnitIndex > 0) {
				final Unit unit = units.get(selectedUnitIndex);
				showLoading();
				ServiceLocator.getInstance()
					.getAcademyApi()
					.getConcepts(unit.getId())
					.compose(lifecycleTransformer())
					.compose(RxUtils.ioToMain())
					.subscribe(
						concepts -> {
							showContent();
							// This is copied for the same reason as the units: setConcepts inserts
							// its hint into the given list.
							setConcepts(new ArrayList<>(concepts));
						},
						e -> showContent()
					);
			}
		}
	}

	/**
	 * Concepts are the last level, so a change only records the index and refreshes the button.
	 */
	public final void handleConceptSelected(int position) {
		if (position < 0) {
			return;
		}
		if (selectedConceptIndex != position) {
			updateSpinnerAccessibility(mConceptContainer, mConceptSpinner, this.concepts, R.string.accessibility_select_concept_from_dropdown_list);
			selectedConceptIndex = position;
			updateAskButton();
		}
	}

	public final void updateAskButton() {
		// For example, indices 2, 1, 0 disable the button until a concept is picked; indices 2, 1,
		// 3 enable it.
		boolean enable = selectedSubjectIndex > 0 && selectedUnitIndex > 0 && selectedConceptIndex > 0;
		mAskExpert.setEnabled(enable);
	}

	public final void showLoading() {
		// While loading, the content layout stops taking clicks and the progress view shows.
		mContentLayout.setClickable(false);
		mLoadingView.setVisibility(View.VISIBLE);
	}

	public final void showContent() {
		mContentLayout.setClickable(true);
		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * The argument list is mutated, not copied; null is treated as empty. A new adapter and
	 * listener are attached on every call, and the spinner is enabled only when at least one real
	 * unit follows the hint.
	 */
	public final void setUnits(ArrayList<Unit> units) {
		if (units == null) {
			units = new ArrayList<>();
		}
		Unit hintUnit = new Unit();
		hintUnit.setId(0);
		hintUnit.setTitle(getString(R.string.academy_select_unit));
		units.add(0, hintUnit);
		this.units = units;
		unitAdapter = new AcademyObjectAdapter(this, R.layout.item_academy_object, this.units);
		mUnitSpinner.setAdapter(unitAdapter);
		mUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				onUnitItemSelected(AskConceptClinicProblemActivity.this, i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		mUnitSpinner.setEnabled(this.units.size() > 1);
	}

	/**
	 * Always builds a fresh list. The hint has id 0 and tid 0. Each topic's academy tid becomes
	 * the subject id, which is used to fetch units, and its tid becomes the subject tid, which is
	 * used when posting.
	 */
	public final void setSubjects(List<TopicItem> bySubjects) {
		List<Subject> subjects = new ArrayList<>();
		Subject hintSubject = new Subject();
		hintSubject.setId(0);
		hintSubject.setTid(0);
		hintSubject.setTitle(getString(R.string.academy_select_subject));
		subjects.add(hintSubject);
		// A null or empty input leaves only the hint, so the subject spinner ends up disabled.
		if (bySubjects != null && bySubjects.size() > 0) {
			for (TopicItem topicItem : bySubjects) {
				Subject subject = new Subject();
				subject.setId(topicItem.getAcademyTid());
				subject.setTid(topicItem.getTid());
				subject.setTitle(topicItem.getTitle());
				subjects.add(subject);
			}
		}
		this.subjects = subjects;
		subjectAdapter = new AcademyObjectAdapter(this, R.layout.item_academy_object, this.subjects);
		mSubjectSpinner.setAdapter(subjectAdapter);
		mSubjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				onSubjectItemSelected(AskConceptClinicProblemActivity.this, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mSubjectSpinner.setEnabled(this.subjects.size() > 1);
	}

	/**
	 * Works like setUnits: the given list is mutated with a hint at index 0, and the spinner is
	 * enabled only for more than one entry.
	 */
	public final void setConcepts(ArrayList<Concept> concepts) {
		if (concepts == null) {
			concepts = new ArrayList<>();
		}
		Concept hintConcept = new Concept();
		hintConcept.setId(0);
		hintConcept.setTitle(getString(R.string.academy_select_concept));
		concepts.add(0, hintConcept);
		this.concepts = concepts;
		conceptAdapter = new AcademyObjectAdapter(this, R.layout.item_academy_object, this.concepts);
		mConceptSpinner.setAdapter(conceptAdapter);
		mConceptSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
				onConceptItemSelected(AskConceptClinicProblemActivity.this, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mConceptSpinner.setEnabled(this.concepts.size() > 1);
	}

	@Override
	public String getViewName() {
		return null;
	}

	@Override
	public String getFlowName() {
		return null;
	}

	/**
	 * This does nothing unless accessibility is enabled. It hides the spinner from accessibility
	 * and speaks through the container: the hint text, the selected item's title when the position
	 * is above 0, then the double-tap prompt. The values list must be the one backing the spinner,
	 * since it is indexed by the spinner's selected position.
	 */
	public final void updateSpinnerAccessibility(LinearLayout containerSpinner, Spinner spinner, List<? extends AcademyObject> values, int hintRes) {
		if (!AccessibilityHelper.getInstance().isEnabled()) {
			return;
		}
		spinner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		if (spinner.getSelectedItemPosition() > 0) {
			AcademyObject item = values.get(spinner.getSelectedItemPosition());
			containerSpinner.setContentDescription(
				getString(hintRes) + "\n" + item.getTitle() + "\n" + getString(R.string.accessibility_double_tap_to_change)
			);
		} else {
			containerSpinner.setContentDescription(getString(hintRes) + "\n" + getString(R.string.accessibility_double_tap_to_change));
		}
	}
}
