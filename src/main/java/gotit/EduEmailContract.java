package gotit;

/** The screen side of the school e-mail step of sign-up. */
public interface EduEmailContract {
}
