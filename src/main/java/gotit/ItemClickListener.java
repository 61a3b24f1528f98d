package gotit;

/** What the academy list does with a tapped domain, subject, unit or concept. */
public interface ItemClickListener extends OnBotObjectClickListener {
}
