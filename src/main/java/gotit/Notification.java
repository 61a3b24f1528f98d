/*
 * Gson-mapped user notification whose raw_data action string is turned into an integer code
 * through a static table, and that code drives filtering, unread counting and the text built by
 * getMessage. Code 0 stands for every action that is unknown or explicitly mapped to 0; such
 * notifications are removed by filterKnown, not counted by countActionable and given an empty
 * message. getRemovalReason supplies the flag-specific ending for removed problems.
 */
package gotit;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.annotations.SerializedName;

public class Notification implements Serializable, Identifiable
{
    public static class RawData
    {
        @SerializedName("qid")
        public String questionId;

        @SerializedName("response_id")
        public String responseId;

        @SerializedName("actor_name")
        public String actorName;

        @SerializedName("message_id")
        public String messageId;

        @SerializedName("question_title")
        public String questionTitle;

        @SerializedName("amount")
        public String amount;

        @SerializedName("role")
        public String role;

        @SerializedName("actor_avatar")
        public String actorAvatar;

        @SerializedName("action")
        public String action;

        @SerializedName("expert_name")
        public String expertName;

        @SerializedName("credits_count")
        public String creditsCount;

        @SerializedName("sessions_count")
        public String sessionsCount;

        @SerializedName("flag")
        public String flag;
    }

    /**
     * Shared, mutable static table filled once below; several actions map to 0 and so behave
     * exactly like unknown ones.
     */
    public static final Map<String, Integer> actionCodes = new HashMap<>();

    @SerializedName("nid")
    public String notificationId;

    @SerializedName("created")
    public long createdAt;

    @SerializedName("raw_data")
    public RawData rawData;

    /**
     * read is compared with 0 to treat a notification as unread.
     */
    @SerializedName("read")
    public int read;

    static {
        actionCodes.put("question_rejected", 3);
        actionCodes.put("add_answer", 2);
        actionCodes.put("claim_question", 1);
        actionCodes.put("recommend_student", 0);
        actionCodes.put("chat_initiated", 0);
        actionCodes.put("chat_started", 0);
        actionCodes.put("explanation_posted", 0);
        actionCodes.put("referral_register", 13);
        actionCodes.put("referral_first_ask", 0);
        actionCodes.put("credit_gifted", 15);
        actionCodes.put("problem_routed", 16);
        actionCodes.put("problem_graded", 17);
        actionCodes.put("problem_flagged", 18);
        actionCodes.put("problem_dead", 19);
        actionCodes.put("chat_extended", 20);
        actionCodes.put("credits_converted", 21);
    }

    public static final List<Notification> filterKnown(List<Notification> notifications)
    {
        if (notifications != null)
        {
            // Walking backward keeps the remaining indices valid after remove(i); the same list is
            // modified and returned, and null comes back as null.
            for (int i = notifications.size() - 1; i >= 0; i--)
            {
                Notification notification = notifications.get(i);
                if (notification.getActionCode() == 0)
                {
                    notifications.remove(i);
                }
            }
        }

        return notifications;
    }

    public static final int countActionable(Notification[] notifications)
    {
        int unreadCount = 0;
        if (notifications != null)
        {
            for (Notification notification : notifications)
            {
                // Counts unread notifications with a nonzero code: an unread add_answer counts,
                // while an unread chat_started (code 0) and a read claim_question do not, giving
                // 1.
                if (notification.read == 0 && notification.getActionCode() != 0)
                {
                    unreadCount++;
                }
            }
        }

        return unreadCount;
    }

    public int getActionCode()
    {
        int result;
        // A missing rawData, a null action or an action absent from the table all give 0.
        if (rawData != null && actionCodes.containsKey(rawData.action))
        {
            result = actionCodes.get(rawData.action);
        }
        else
        {
            result = 0;
        }

        return result;
    }

    public String getMessage()
    {
        int action = getActionCode();

        switch (action)
        {
            // Returning early for code 0 means every later branch runs with a non-null rawData,
            // since any other code requires it.
            case 0:
                return "";

            case 13:
                // Referees get the credited amount; otherwise the referrer gets the earned amount
                // when one is present, else a generic prompt.
                if (rawData.role != null && rawData.role.equals("referee"))
                {
                    return String.format(
                            "You signed up with a friend's promo code! We've already put %s credits in your account!",
                            rawData.amount);
                }
                else if (rawData.amount != null)
                {
                    return String.format(
                            "A friend registered with your referral code! You've just earned %s credits!",
                            rawData.amount);
                }

                return "Your friend just signed up for HomeworkHelper! Just one more step before you get free credits";

            case 15:
                // A gift message needs a non-empty amount; without one the result is empty.
                if (!StringUtils.isEmpty(rawData.amount))
                {
                    return String.format("You've just been gifted %s credits from someone you know!", rawData.amount);
                }

                return "";

            case 1:
                return String.format("%s has begun working on your problem: %s", rawData.actorName,
                        rawData.questionTitle);

            case 2:  // Solution
                return String.format("%s has provided a step-by-step explanation for you", rawData.actorName);

            case 3: // Rejected
                // Flag "0" means flagged only; other flags append getRemovalReason, which is empty
                // for unlisted flags.
                if ("0".equals(rawData.flag))
                {
                    return "Your problem has been flagged.";
                }

                return "Your problem has been removed because " + getRemovalReason();

            case 16:
                // Both grading messages name the expert only when expertName is non-empty.
                if (!StringUtils.isEmpty(rawData.expertName))
                {
                    return rawData.expertName + " is grading your problem";
                }

                return "An expert is grading your problem";

            case 17: // Graded
                if (!StringUtils.isEmpty(rawData.expertName))
                {
                    return rawData.expertName + " has finished grading your problem";
                }

                return "Your problem has been graded";

            case 18: // Flagged
                return "Your problem has been flagged";

            case 19: // Not graded
                return "Your problem was not graded";

            case 20:  // Chat extension
                return "Whoa.. your chat is ending! To extend it, just go back to the session.";

            case 21:
                // Both counts are needed for the detailed text; sessionsCount must parse as an
                // integer, and only a value above 1 gets the plural: credits "40" with sessions
                // "2" gives "We just converted 40 credit rewards to 2 sessions", while "1" gives
                // "session".
                if (StringUtils.isEmpty(rawData.creditsCount) || StringUtils.isEmpty(rawData.sessionsCount))
                {
                    return "We just converted credit rewards and increased your available sessions";
                }

                int sessions = Integer.valueOf(rawData.sessionsCount);
                String message = "We just converted %s credit rewards to %s " + (sessions > 1 ? "sessions" : "session");

                return String.format(message, rawData.creditsCount, rawData.sessionsCount);

            default:
                return "";
        }
    }

    @Override
    public int getId()
    {
        // Derived from the string id's hashCode, so notificationId must be non-null and distinct
        // ids may share an id.
        return notificationId.hashCode();
    }

    public final String getRemovalReason()
    {
        // Flags "1" to "7" each map to a sentence ending; a null rawData, a null flag or any other
        // value gives an empty string.
        if (rawData != null && rawData.flag != null)
        {
            if ("1".equals(rawData.flag))
            {
                return "it contains multiple questions.";
            }
            else if ("2".equals(rawData.flag))
            {
                return "there was not enough information, please try again.";
            }
            else if ("3".equals(rawData.flag))
            {
                return "the question was not in English.";
            }
            else if ("4".equals(rawData.flag))
            {
                return "it was marked as spam.";
            }
            else if ("5".equals(rawData.flag))
            {
                return "it was not tagged with the appropriate subject. Please try again.";
            }
            else if ("6".equals(rawData.flag))
            {
                return "it was posted from an exam.";
            }
            else if ("7".equals(rawData.flag))
            {
                return "the image was not clear. Please try again.";
            }
        }

        return "";
    }
}
