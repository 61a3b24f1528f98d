/*
 * A lazily created singleton holding one QuizRepository, whose getQuiz wraps a GET of /quiz in an
 * Observable through RxUtils.fromCallable.
 */
package gotit;

import io.reactivex.Observable;

/** Data that screens load by kind; for now the quiz page. */
public class DataManager {
    private static DataManager instance;
    private final QuizRepository quizRepository = new QuizRepository();

    /**
     * synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public QuizRepository getQuizRepository() {
        return quizRepository;
    }

    public static class QuizRepository {
        public Observable<QuizResponse> getQuiz() {
            return RxUtils.fromCallable(() -> ApiClient2.get("/quiz", QuizResponse.class));
        }
    }
}
