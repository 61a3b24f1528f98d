/*
 * Callback for a tap on an AcademyObject shown by the bot.
 */
package gotit;

public interface OnBotObjectClickListener {
    void onObjectClick(AcademyObject object);
}
