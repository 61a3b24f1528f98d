/*
 * The photo bot screen: adds actions to close the chat and start asking.
 */
package gotit;

public interface OcrView extends ChatView {
    void closeChat();

    void openAskFlow();
}
