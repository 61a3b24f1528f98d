/*
 * Gives the solver bot an eagerly built singleton with one nested API. The API holds no state:
 * each call forwards at once to the Network that ServiceLocator returns at that moment.
 */
package gotit;

import java.util.List;

import io.reactivex.Observable;

/** The solver bot's own calls: the moods (the mindsets of the app config) and the hand-over of a question to an expert. */
public class NetworkManager {
    /**
     * Built when the class loads, so getInstance never returns null.
     */
    private static final NetworkManager INSTANCE = new NetworkManager();
    private final SolverBotApi solverBotApi = new SolverBotApi();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public SolverBotApi getSolverBotApi() {
        return solverBotApi;
    }

    /**
     * Stateless, so the single shared instance works for every caller.
     */
    public static class SolverBotApi {
        /**
         * Always asks fetchMindsets with refreshOnFailure set to true.
         */
        public Observable<List<MindsetOption>> getMoods() {
            return ServiceLocator.getInstance().getNetwork().fetchMindsets(true);
        }

        /**
         * Maps the bot's names onto addSolverQuestion's parameters: moodId to mindsetId, moodName
         * to mindsetDescription and optionId to solverOption.
         */
        public Observable<Question> postQuestion(String description, int moodId, String moodName, String sessionId, String optionId) {
            return ServiceLocator.getInstance().getNetwork().addSolverQuestion(description, moodId, moodName, sessionId, optionId);
        }
    }
}
